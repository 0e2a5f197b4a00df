package kd.bos.servicehelper.basedata;

import java.util.Arrays;

import kd.bos.metadata.EntityMeta;
import kd.bos.orm.Orm;
import kd.bos.orm.query.QFilter;

/** Stand-in for the host's base data service: the filter for the records an org may use. */
public class BaseDataServiceHelper {
    /** Records of the org (its useorg or createorg, 0 meaning shared); others are not narrowed. */
    public static QFilter getBaseDataFilter(String entity, Long orgId) {
        EntityMeta m = Orm.meta(entity);
        String field = m.type("useorg") != null ? "useorg" : m.type("createorg") != null ? "createorg" : null;
        return field == null ? new QFilter("id", "!=", 0L) : new QFilter(field, "in", Arrays.asList(orgId, 0L));
    }
}
