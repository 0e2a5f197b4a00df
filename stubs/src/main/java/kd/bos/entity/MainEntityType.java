package kd.bos.entity;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.property.GroupProp;
import kd.bos.entity.property.ParentBasedataProp;
import kd.bos.metadata.EntityMeta;

/** Stand-in for the host's entity type: the metadata of an entity (or of one of its entries). */
public class MainEntityType {
    protected final EntityMeta meta;

    public MainEntityType(EntityMeta meta) {
        this.meta = meta;
    }

    public EntityMeta getMeta() {
        return meta;
    }

    /** The entity id, or the entry name for an entry. */
    public String getName() {
        return meta.parentMeta == null ? meta.id : meta.name;
    }


    public String getMainOrg() {
        return meta.mainOrg;
    }

    public IDataEntityProperty findProperty(String name) {
        if (name == null) {
            return null;
        }
        String n = name.toLowerCase();
        if ("id".equals(n)) {
            return new FieldProp("id", "long");
        }
        String t = meta.type(n);
        if (t == null) {
            return null;
        }
        if (n.equals(meta.group)) {
            return new GroupProp(n, t);
        }
        if ("parent".equals(t)) {
            return new ParentBasedataProp(n, meta.root().id);
        }
        return EntityMeta.isPlain(t) ? new FieldProp(n, t) : new BasedataProp(n, t, meta.refEntity(n));
    }

    public List<IDataEntityProperty> getProperties() {
        List<IDataEntityProperty> props = new ArrayList<>();
        props.add(findProperty("id"));
        meta.fields.keySet().forEach(f -> props.add(findProperty(f)));
        return props;
    }
}
