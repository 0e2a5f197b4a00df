/*
 * Resolves general ledger accounting organisations, views and account books. View maps come from
 * joining business-unit account books with main or statistic accounting-system views, giving view
 * id to org id to book type ids; most lookups merge both view kinds. Parent and child lookups walk
 * bos_org_structure rows one level at a time through recursive in-clause filters on copies of one
 * data set. Book lookups go through a per-thread cache, then a distributed cache, before querying
 * gl_accountbook. Permission lookups narrow results to the current user's orgs.
 */
package kd.data.eba.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.JoinType;
import kd.bos.algo.Row;
import kd.bos.cache.ThreadCache;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.AppMetadataCache;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.bos.util.StringUtils;
import kd.data.eba.cache.CacheHelper;
import kd.data.eba.cache.CacheKey;
import kd.data.eba.cache.CacheModule;
import kd.data.eba.cache.DistributeCache;
import kd.data.eba.enums.PermissonType;
import kd.data.eba.service.account.AccountBookInfo;

public class AccSysUtil {

    /**
     * @param entityId 实体id
     * @param type     权限类型
     * @return 有权限的会计主体列表
     */
    public static List<Long> getAcctOrgPkList(String entityId, PermissonType type) {
        // Permissions are checked against the gl app, whatever entity is passed.
        String appId = AppMetadataCache.getAppInfo("gl").getId();
        HasPermOrgResult permOrgRs = PermissionServiceHelper.getAllPermOrgs(getUserId(), appId, entityId, type.getPermId());
        // orgSet starts as every org that directly holds a business-unit book in any main or
        // statistic view.
        Set<Long> orgSet = new LinkedHashSet<>();
        Map<Long, Set<Long>> viewOrgMap = getViewOrgMap();
        for (Set<Long> orgs : viewOrgMap.values()) {
            orgSet.addAll(orgs);
        }
        List<Long> permOrgs = new ArrayList<>();
        // With all-org permission, permOrgs stays empty and no narrowing happens; otherwise orgSet
        // keeps only permitted book orgs.
        if (!permOrgRs.hasAllOrgPerm()) {
            permOrgs = permOrgRs.getHasPermOrgs();
            orgSet.retainAll(permOrgs);
        }
        //过滤出有权限的组织
        Set<Long> permChildOrg = new HashSet<>(orgSet);
        // The filter also narrows each view's own org set in place, so filteredViewOrgMap holds
        // only views with at least one permitted book org, each mapped to just those orgs.
        Map<Long, Set<Long>> filteredViewOrgMap = viewOrgMap.entrySet().stream()
                .filter(x -> {
                    Set<Long> value = x.getValue();
                    value.retainAll(permChildOrg);
                    return !value.isEmpty();
                }).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
        // One structure query serves all kept views; each loop pass copies it and filters by view,
        // so the shared data set is closed only after the loop.
        DataSet orgStructureByViews = getOrgStructureByViews(filteredViewOrgMap.keySet());
        Set<Long> parentOrgs = new LinkedHashSet<>();
        // Worked case: view V with tree A > B > C, C holding a book, user permitted on A and C
        // only. orgSet is {C}, the ancestors of C are [A, B], permission narrowing leaves [A], and
        // adding orgSet gives [A, C].
        for (Map.Entry<Long, Set<Long>> entry : filteredViewOrgMap.entrySet()) {
            List<Long> rs = new LinkedList<>();
            Set<Long> orgs = entry.getValue();
            orgs.retainAll(orgSet);
            if (!orgs.isEmpty()) {
                try (DataSet viewOrgs = orgStructureByViews.copy().filter("view = " + entry.getKey())) {
                    rs = getParentOrgId(viewOrgs, orgs, false);
                }
            }
            parentOrgs.addAll(rs);
        }
        orgStructureByViews.close();
        // Ancestors get the same permission narrowing as book orgs, and orgSet is appended
        // afterwards so ancestors come first in the returned list.
        if (!permOrgRs.hasAllOrgPerm()) {
            parentOrgs.retainAll(permOrgs);
        }
        parentOrgs.addAll(orgSet);
        return new ArrayList<>(parentOrgs);
    }

    /**
     * 获取当前用户ID
     *
     * @return 用户ID
     */
    public static long getUserId() {
        // Parses the context user id string; a non-numeric id throws NumberFormatException.
        return Long.parseLong(RequestContext.get().getUserId());
    }

    /**
     * 获取主视图和统计视图下的直接组织机构 Map<视图Id, Set< 组织id >>
     */
    private static Map<Long, Set<Long>> getViewOrgMap() {
        // Keeps only the org keys of each view, dropping the book type lists.
        Map<Long, Map<Long, List<Long>>> viewOrgBTMap = getViewOrgBTMap();
        Map<Long, Set<Long>> viewOrgMap = new HashMap<>(viewOrgBTMap.size());
        for (Map.Entry<Long, Map<Long, List<Long>>> entry : viewOrgBTMap.entrySet()) {
            Set<Long> orgSet = new HashSet<>(entry.getValue().keySet());
            viewOrgMap.put(entry.getKey(), orgSet);
        }
        return viewOrgMap;
    }

    /**
     * 获取主视图和统计视图下 组织与帐簿类型的映射关系 <视图id,<组织id , 帐簿类型Id集合>>
     */
    public static Map<Long, Map<Long, List<Long>>> getViewOrgBTMap() {
        Map<Long, Map<Long, List<Long>>> mainViewOrgBTMap = getMainViewOrgBTMap();
        Map<Long, Map<Long, List<Long>>> statViewOrgBTMap = getStatViewOrgBTMap();
        // Statistic view entries replace main view entries that share a view id, and the main map
        // is returned as the merged result.
        mainViewOrgBTMap.putAll(statViewOrgBTMap);
        return mainViewOrgBTMap;
    }

    /**
     * Each call queries and rebuilds the map, then stores its serialized form in the distributed
     * gl cache under the main or statistic key.
     */
    private static Map<Long, Map<Long, List<Long>>> getViewOrgBTMapHelper(boolean isMainView) {
        DistributeCache cache = CacheHelper.getDistributeCache(CacheModule.accSys, "gl");
        cache.get(isMainView ? "accsys-mainvieworgbooktype-cache" : "accsys-statvieworgbooktype-cache");
        Map<Long, Map<Long, List<Long>>> result = new HashMap<>();
        QFilter[] bookQF = {new QFilter("isbizunit", "=", "1")};
        QFilter[] viewQF = {new QFilter("ismainview", "=", isMainView)};
        try (DataSet bookDataSet = QueryServiceHelper.queryDataSet(
                AccSysUtil.class.getName() + ".getMainViewOrgBTMap#getBook", "gl_accountbook", "bookstype,org,accountingsys", bookQF, null);
             DataSet viewDataSet = QueryServiceHelper.queryDataSet(
                     AccSysUtil.class.getName() + ".getMainViewOrgBTMap#getView", "bd_accountingsysviewsch", "id,accountingsys", viewQF, null);
             DataSet finish = bookDataSet.join(viewDataSet, JoinType.INNER)
                     .on("accountingsys", "accountingsys")
                     .select(new String[]{"bookstype", "org"}, new String[]{"id",})
                     .finish()
        ) {
            for (Row row : finish) {
                long viewId = row.getLong("id");
                long org = row.getLong("org");
                long bookType = row.getLong("bookstype");
                // Gets or creates the org map for the view and the book type list for the org,
                // then appends. Rows (V1,O1,T1), (V1,O1,T2), (V1,O2,T1) give {V1: {O1: [T1, T2],
                // O2: [T1]}}; a repeated row appends the same type again.
                Map<Long, List<Long>> viewValue = result.get(viewId);
                Map<Long, List<Long>> orgBookTypeMap;
                if (viewValue != null) {
                    orgBookTypeMap = viewValue;
                    List<Long> orgValue = orgBookTypeMap.get(org);
                    List<Long> bookTypeList;
                    if (orgValue != null) {
                        bookTypeList = orgValue;
                    } else {
                        bookTypeList = new ArrayList<>();
                    }
                    bookTypeList.add(bookType);
                    orgBookTypeMap.put(org, bookTypeList);
                } else {
                    orgBookTypeMap = new HashMap<>();
                    List<Long> bookTypes = new ArrayList<>();
                    bookTypes.add(bookType);
                    orgBookTypeMap.put(org, bookTypes);
                }
                result.put(viewId, orgBookTypeMap);
            }
        }
        CacheHelper.getDistributeCache(CacheModule.accSys, "gl").put(isMainView ? "accsys-mainvieworgbooktype-cache" : "accsys-statvieworgbooktype-cache", EBAUtil.toSerializedString(result));
        return result;
    }

    private static Map<Long, Map<Long, List<Long>>> getMainViewOrgBTMap() {
        return getViewOrgBTMapHelper(true);
    }

    /**
     * 获取统计视图下 组织与帐簿类型的映射关系 <视图id,<组织id , 帐簿类型Id集合>>
     */
    private static Map<Long, Map<Long, List<Long>>> getStatViewOrgBTMap() {
        return getViewOrgBTMapHelper(false);
    }

    //获取组织机构视图
    private static DataSet getOrgStructureByViews(Collection<Long> views) {
        // The caller owns the returned data set and must close it; rows carry org, parent and
        // view.
        QFilter viewFilter = new QFilter("view", QCP.in, views);
        return QueryServiceHelper.queryDataSet("GLUtil.getParentOrgId", "bos_org_structure", "org,parent,view", new QFilter[]{viewFilter}, null);
    }

    /**
     * Returns the ancestors of the given orgs within orgDataSet, higher levels first; with
     * includeChildSelf the orgs themselves are appended at the end. Null or empty input gives an
     * empty list.
     */
    private static List<Long> getParentOrgId(DataSet orgDataSet, Set<Long> childList, boolean includeChildSelf) {
        LinkedList<Long> result = new LinkedList<>();
        if (childList == null || childList.isEmpty()) {
            return result;
        }
        getParentOrgIdHelper(childList, result, orgDataSet);
        if (includeChildSelf) {
            result.addAll(childList);
        }
        return result;
    }

    private static void getParentOrgIdHelper(Set<Long> childList, LinkedList<Long> result, DataSet orgDataSet) {
        Set<Long> parentOrgId = new LinkedHashSet<>();
        String childStr = "(0)";
        if (!childList.isEmpty()) {
            // Set.toString gives [1, 2], which becomes the in-clause (1, 2); the (0) default
            // applies only to an empty set.
            childStr = childList.toString().replace('[', '(').replaceFirst("]", ")");
        }
        try (DataSet parentOrgSet = orgDataSet.copy().filter("org in " + childStr)) {
            // A parent id of null or 0 marks a root and ends the walk for that branch.
            for (Row row : parentOrgSet) {
                Long parent = row.getLong("parent");
                if (parent != null && parent != 0) {
                    parentOrgId.add(parent);
                }
            }
            if (parentOrgId.size() > 0) {
                // Each newly seen parent is pushed to the front, so a later, higher level lands
                // before lower ones; recursion stops when a level finds no parents.
                for (Long pid : parentOrgId) {
                    if (!result.contains(pid)) {
                        result.addFirst(pid);
                    }
                }
                getParentOrgIdHelper(parentOrgId, result, orgDataSet);
            }
        }
    }

    private static Long getBookIdFromCache(long org, long bookType) {
        // Per-thread result first; on a miss, the distributed cache holds the id as a string, and
        // only an empty entry falls back to querying gl_accountbook by org and book type. A found
        // id is written to the distributed cache; no book yields null and nothing is stored there.
        return ThreadCache.get(ThreadCacheKey.getBookIdKey(org, bookType), () -> {
            String key = CacheKey.getKey(org, bookType);
            DistributeCache cache = CacheHelper.getDistributeCache(CacheModule.book, "gl");
            String bookIdStr = cache.get(key);
            long result;
            if (StringUtils.isEmpty(bookIdStr)) {
                QFilter orgF = new QFilter("org", "=", org);
                QFilter bookTypeF = new QFilter("bookstype", "=", bookType);
                DynamicObject book = QueryServiceHelper.queryOne("gl_accountbook", "id", new QFilter[]{orgF, bookTypeF});
                if (book == null) {
                    return null;
                }
                result = book.getLong("id");
                cache.put(key, String.valueOf(result));
            } else {
                result = Long.parseLong(bookIdStr);
            }
            return result;
        });
    }

    /**
     * 获取帐簿信息
     *
     * @param orgSet 组织机构Id集合
     * @param bType  帐簿类型Id
     */
    public static List<AccountBookInfo> getBookFromAccSys(Set<Long> orgSet, long bType) {
        List<AccountBookInfo> result = new ArrayList<>();
        // Orgs with no book of that type are left out, so the result may be shorter than orgSet
        // and follows its iteration order.
        for (Long org : orgSet) {
            AccountBookInfo bookInfo = getBookFromAccSys(org, bType);
            if (bookInfo != null) {
                result.add(bookInfo);
            }
        }
        return result;
    }

    public static AccountBookInfo getBookFromAccSys(long org, long bookType) {
        // A second thread cache layer holds the AccountBookInfo wrapper built from the cached book
        // id.
        return ThreadCache.get(ThreadCacheKey.getAccountBookKey(org, bookType), () -> {
            Long bookId = getBookIdFromCache(org, bookType);
            return bookId == null ? null : new AccountBookInfo(bookId);
        });
    }

    /**
     * 获取组织所在的视图
     *
     * @param orgId 组织Id
     * @return 视图Id的集合
     */
    public static Set<Long> getViewByOrg(Long orgId) {
        // Candidate views are all main and statistic views with book orgs; the statistic map is
        // used below to skip views where orgId itself holds a book.
        Map<Long, Set<Long>> viewOrgMap = getViewOrgMap();
        Map<Long, Set<Long>> statViewOrgMap = getStatViewOrgMap();
        Set<Long> viewList = new LinkedHashSet<>();
        QFilter orgFilter = new QFilter("org", QCP.equals, orgId);
        QFilter viewFilter = new QFilter("view", QCP.in, viewOrgMap.keySet());
        DynamicObjectCollection orgStructure = QueryServiceHelper.query("bos_org_structure", "view,view.number number", new QFilter[]{orgFilter, viewFilter});
        //先根据视图代码升序排序, 代码含冒号时取冒号后的部分比较
        orgStructure.sort((v1, v2) -> {
            String num1 = v1.getString("number");
            if (num1 == null) return -1;
            String num2 = v2.getString("number");
            if (num2 == null) return 1;
            String[] split1 = num1.split(":");
            String[] split2 = num2.split(":");
            String splitNum1 = split1.length > 1 ? split1[1] : split1[0];
            String splitNum2 = split2.length > 1 ? split2[1] : split2[0];
            return splitNum1.compareTo(splitNum2);
        });
        for (DynamicObject dyn : orgStructure) {
            long view = dyn.getLong("view");
            Set<Long> orgs = statViewOrgMap.get(view);
            // 组织在该统计视图下直接关联账簿时, 跳过该视图
            if (orgs != null && orgs.contains(orgId)) {
                continue;
            }
            viewList.add(view);
        }
        Set<Long> result = new LinkedHashSet<>();
        DataSet orgStructureByViews = getOrgStructureByViews(viewList);
        // A view is kept when orgId is one of the view's book orgs or an ancestor of one; the
        // result follows the sorted view order.
        for (Long view : viewList) {
            Set<Long> orgs = viewOrgMap.get(view);
            List<Long> parentOrgId;
            try (DataSet viewOrgs = orgStructureByViews.copy().filter("view = " + view)) {
                parentOrgId = getParentOrgId(viewOrgs, orgs, true);
            }
            if (parentOrgId.contains(orgId)) {
                result.add(view);
            }
        }
        orgStructureByViews.close();
        return result;
    }

    /**
     * 获取统计视图下直接关联账簿的组织 Map<视图Id, Set< 组织id >>
     */
    private static Map<Long, Set<Long>> getStatViewOrgMap() {
        // Same reduction as getViewOrgMap, but built only from statistic views.
        Map<Long, Map<Long, List<Long>>> viewOrgBTMap = getStatViewOrgBTMap();
        Map<Long, Set<Long>> viewOrgMap = new HashMap<>(viewOrgBTMap.size());
        for (Map.Entry<Long, Map<Long, List<Long>>> entry : viewOrgBTMap.entrySet()) {
            Set<Long> orgSet = new HashSet<>(entry.getValue().keySet());
            viewOrgMap.put(entry.getKey(), orgSet);
        }
        return viewOrgMap;
    }

    /**
     * 获取所有的子组织
     *
     * @param ovType             组织视图树的类型
     * @param iOrgViewId         组织视图Id
     * @param parentList         组织Id
     * @param includeParentSelf  是否包括组织自身
     * @return 组织Id的集合
     */
    public static Set<Long> getChildOrgId(String ovType, Long iOrgViewId, Set<Long> parentList, boolean includeParentSelf) {
        // Returns an unordered set; null or empty parentList gives an empty set even with
        // includeParentSelf.
        Set<Long> result = new HashSet<>();
        if (parentList == null || parentList.size() == 0) {
            return result;
        }
        if (includeParentSelf) {
            result.addAll(parentList);
        }
        QFilter treeTypeFilter = new QFilter("view.treetype", "=", ovType);
        QFilter viewFilter = new QFilter("view", QCP.equals, iOrgViewId);
        // Rows are limited to the given view and tree type, so the walk stays inside one view
        // tree.
        try (DataSet orgDataSet = QueryServiceHelper.queryDataSet("GLUtil.getParentOrgId", "bos_org_structure", "org,parent", new QFilter[]{treeTypeFilter, viewFilter}, null)) {
            getChildOrgIdHelper(parentList, result, orgDataSet);
        }
        return result;
    }

    private static void getChildOrgIdHelper(Set<Long> parentList, Set<Long> result, DataSet orgDataSet) {
        Set<Long> childOrgId = new HashSet<>();
        // Replaces every bracket, turning [1, 2] into the in-clause (1, 2); parentList is never
        // empty here because both call sites pass only non-empty sets.
        String parentStr = parentList.toString().replace('[', '(').replace(']', ')');
        try (DataSet childOrgSet = orgDataSet.copy().filter("parent in " + parentStr)) {
            for (Row row : childOrgSet) {
                Long org = row.getLong("org");
                // Children with a null or 0 org are ignored; each level of found children is
                // added, then used as the next level's parents until a level is empty.
                if (org != null && org != 0) {
                    childOrgId.add(org);
                }
            }
            if (childOrgId.size() > 0) {
                result.addAll(childOrgId);
                getChildOrgIdHelper(childOrgId, result, orgDataSet);
            }
        }
    }

    /**
     * 组织基于帐簿类型的数据权限
     *
     * @param orgs 组织
     * @return 帐簿类型id集合
     */
    public static List<Long> getBookTypeDataPermission(List<Long> orgs) {
        // Returns null when the permission service gives no filter, and otherwise the ids of book
        // types passing that filter, possibly an empty list.
        QFilter permission = PermissionServiceHelper.getDataPermission(Long.parseLong(RequestContext.get().getUserId()), null, "bd_accountbookstype", orgs);
        List<Long> ids;
        if (null != permission) {
            ids = new ArrayList<>(10);
            try (DataSet ds = QueryServiceHelper.queryDataSet("AccSysUtil.getBookTypeCombo", "bd_accountbookstype", "id", new QFilter[]{permission}, null)) {
                for (Row row : ds) {
                    ids.add(row.getLong("id"));
                }
            }
            return ids;
        } else {
            return null;
        }
    }
}
