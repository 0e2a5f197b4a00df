package kd.bos.entity.property;

/** Stand-in for the host's parent reference property (a reference to the same entity). */
public class ParentBasedataProp extends BasedataProp {
    public ParentBasedataProp(String name, String baseEntityId) {
        super(name, "parent", baseEntityId);
    }
}
