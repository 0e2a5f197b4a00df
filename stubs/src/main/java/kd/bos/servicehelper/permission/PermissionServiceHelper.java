/** Stand-in for the host's PermissionServiceHelper: the orgs granted to a user are the DIM_ORG rows of perm_userperm. */
package kd.bos.servicehelper.permission;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.metadata.EntityMeta;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.servicehelper.QueryServiceHelper;

public class PermissionServiceHelper {

    /** The orgs granted to the user (with their sub-orgs in bos_org_structure where the grant includes them). */
    public static HasPermOrgResult getAllPermOrgs(long userId, String appId, String entityId, String permItemId) {
        return new HasPermOrgResult(false, new ArrayList<>(grantedOrgs(userId)));
    }

    /** No data rule beyond the org grant: null (no narrowing) when the user holds one of the orgs, else a filter matching nothing. */
    public static QFilter getDataPermission(long userId, String appId, String entityId, List<Long> orgs) {
        Set<Long> granted = grantedOrgs(userId);
        if (orgs == null || orgs.stream().anyMatch(granted::contains)) {
            return null;
        }
        return new QFilter("id", "=", 0L);
    }

    private static Set<Long> grantedOrgs(long userId) {
        QFilter filter = new QFilter("user", "=", userId).and("dimtype", "=", "DIM_ORG");
        Set<Long> orgs = new LinkedHashSet<>();
        Set<Long> withSubs = new LinkedHashSet<>();
        for (DynamicObject row : QueryServiceHelper.query("perm_userperm", "org, includesuborg", new QFilter[]{filter})) {
            orgs.add(row.getLong("org"));
            if (row.getBoolean("includesuborg")) {
                withSubs.add(row.getLong("org"));
            }
        }
        while (!withSubs.isEmpty() && EntityMeta.get("bos_org_structure") != null) {
            Set<Long> children = new LinkedHashSet<>();
            for (DynamicObject row : QueryServiceHelper.query("bos_org_structure", "org",
                    new QFilter[]{new QFilter("parent", "in", withSubs)})) {
                if (orgs.add(row.getLong("org"))) {
                    children.add(row.getLong("org"));
                }
            }
            withSubs = children;
        }
        return orgs;
    }
}
