package kd.bos.entity.property;

/** Stand-in for the host's base data reference property. */
public class BasedataProp extends FieldProp {
    private final String baseEntityId;

    public BasedataProp(String name, String type, String baseEntityId) {
        super(name, type);
        this.baseEntityId = baseEntityId;
    }

    public String getBaseEntityId() {
        return baseEntityId;
    }
}
