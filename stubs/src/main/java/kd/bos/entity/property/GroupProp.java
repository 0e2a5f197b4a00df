package kd.bos.entity.property;

import kd.bos.metadata.EntityMeta;

/** Stand-in for the host's group property: the reference that files records under a group entity. */
public class GroupProp extends BasedataProp {
    public GroupProp(String name, String baseEntityId) {
        super(name, baseEntityId, baseEntityId);
    }

    public String getGroupTableName() {
        EntityMeta m = EntityMeta.get(getBaseEntityId());
        return m == null ? null : m.table;
    }
}
