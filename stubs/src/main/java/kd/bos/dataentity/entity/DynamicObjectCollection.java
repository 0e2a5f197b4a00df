package kd.bos.dataentity.entity;

import java.util.ArrayList;

import kd.bos.entity.MainEntityType;

/** Stand-in for the host's collection of data objects (query results, entry rows). */
public class DynamicObjectCollection extends ArrayList<DynamicObject> {
    private final MainEntityType type;
    private final DynamicObject parent;

    public DynamicObjectCollection() {
        this(null, null);
    }

    public DynamicObjectCollection(MainEntityType type, DynamicObject parent) {
        this.type = type;
        this.parent = parent;
    }

    /** Appends a new row of the collection's type (an untyped item for multi base data). */
    public DynamicObject addNew() {
        DynamicObject d = type == null ? new DynamicObject() : new DynamicObject(type);
        add(d);
        return d;
    }

    @Override
    public boolean add(DynamicObject d) {
        if (d != null) {
            d.setParent(parent);
        }
        return super.add(d);
    }
}
