/*
 * Returns the ids of the organizations that the permission filter reports as main organizations
 * for the given property, entity and app. Only organizations with status "C" that are both
 * accounting and business organizations are kept, and the result is capped by orderBy and top.
 */
package kd.data.eba.utils;

import java.util.HashSet;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.filter.PermissionFilterUtil;
import kd.bos.entity.property.BasedataProp;
import kd.bos.orm.query.QFilter;

public class EBAGetOrgsUtils {
    // 根据基础资料及对应字段，取出主业务组织数据，返回组织ID集合数据
    public static Set<Long> getOrgIdsByPermission(BasedataProp prop, String entityName, String appId,String selectFields,
                                               String orderBy, int top){
        QFilter filter = new QFilter("status", "=", "C").and("fisaccounting", "=", true).and("isbizorg", "=", true);
        DynamicObjectCollection objCol =  PermissionFilterUtil.getMainOrgIds(prop,entityName,appId,filter,selectFields,orderBy,top);
        // An empty set is returned rather than null, so callers can iterate without checks.
        if(objCol == null || objCol.isEmpty()){
            return new HashSet<>();
        }
        Set<Long> qualifiedOrgIdSet = new HashSet<>(objCol.size());
        for(DynamicObject dyc : objCol){
            qualifiedOrgIdSet.add(dyc.getLong("id"));
        }
        return qualifiedOrgIdSet;
    }
}
