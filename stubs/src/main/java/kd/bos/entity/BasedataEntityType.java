package kd.bos.entity;

import kd.bos.metadata.EntityMeta;

/** Stand-in for the host's base data entity type. */
public class BasedataEntityType extends MainEntityType {
    public BasedataEntityType(EntityMeta meta) {
        super(meta);
    }
}
