/*
 * Every load goes through Orm and ignores selectFields, so objects carry all their fields, while
 * the host loads only the listed properties; loadSingleFromCache here reads no cache.
 */
package kd.bos.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.Orm;
import kd.bos.orm.query.QFilter;

/** Stand-in for the host's business data service: full objects of an entity, loaded or new. */
public class BusinessDataServiceHelper {

    public static DynamicObject[] load(String entity, String selectFields, QFilter[] filters) {
        return Orm.load(entity, filters, null);
    }

    public static DynamicObject[] load(String entity, String selectFields, QFilter[] filters, String orderBy) {
        return Orm.load(entity, filters, orderBy);
    }

    public static DynamicObject loadSingle(Object pk, String entity) {
        return Orm.loadSingle(entity, pk);
    }

    public static DynamicObject loadSingle(Object pk, String entity, String selectFields) {
        return Orm.loadSingle(entity, pk);
    }

    public static DynamicObject loadSingle(Object pk, MainEntityType type) {
        return Orm.loadSingle(type.getName(), pk);
    }

    public static DynamicObject loadSingle(String entity, String selectFields, QFilter[] filters) {
        DynamicObject[] all = Orm.load(entity, filters, null);
        return all.length == 0 ? null : all[0];
    }

    public static DynamicObject loadSingleFromCache(Object pk, String entity) {
        return Orm.loadSingle(entity, pk);
    }

    public static DynamicObject newDynamicObject(String entity) {
        return new DynamicObject(new MainEntityType(Orm.meta(entity)));
    }
}
