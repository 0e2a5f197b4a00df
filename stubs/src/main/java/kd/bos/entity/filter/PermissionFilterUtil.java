/** Stand-in for the host's permission filter helper: the main orgs granted to the current user (perm_userperm). */
package kd.bos.entity.filter;

import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

public class PermissionFilterUtil {
    /** The orgs the current user may use the entity in, in grant order. */
    public static List<Long> getMainOrgIds(MainEntityType entityType, String formId) {
        long user = RequestContext.get().getCurrUserId();
        return PermissionServiceHelper.getAllPermOrgs(user, null, formId, null).getHasPermOrgs();
    }

    /** The granted org records of the org field's entity that also match the filter. */
    public static DynamicObjectCollection getMainOrgIds(BasedataProp prop, String entityName, String appId,
            QFilter filter, String selectFields, String orderBy, int top) {
        long user = RequestContext.get().getCurrUserId();
        List<Long> orgs = PermissionServiceHelper.getAllPermOrgs(user, appId, entityName, null).getHasPermOrgs();
        QFilter f = new QFilter("id", "in", orgs);
        return QueryServiceHelper.query(prop.getBaseEntityId(), selectFields,
                filter == null ? f.toArray() : new QFilter[]{filter, f}, orderBy, top);
    }
}
