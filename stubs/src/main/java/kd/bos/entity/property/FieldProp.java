package kd.bos.entity.property;

import kd.bos.dataentity.metadata.IDataEntityProperty;

/** Stand-in for the host's field property: a field's name and its metadata type. */
public class FieldProp implements IDataEntityProperty {
    protected final String name;
    protected final String type;

    public FieldProp(String name, String type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public String getName() {
        return name;
    }
}
