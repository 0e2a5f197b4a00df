package kd.bos.entity;

import kd.bos.metadata.EntityMeta;

/** Stand-in for the host's metadata cache: the entity type of an entity id (null if unknown). */
public class EntityMetadataCache {
    public static MainEntityType getDataEntityType(String entityId) {
        EntityMeta m = EntityMeta.get(entityId);
        return m == null ? null : new BasedataEntityType(m);
    }
}
