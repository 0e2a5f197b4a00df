package kd.bos.dataentity;

/** Stand-in for the host's operation options (the code passes them along; none are read). */
public class OperateOption {
    public static OperateOption create() {
        return new OperateOption();
    }
}
