/*
 * Builds a TreeNode hierarchy from the eba_mark_treenode rows of one node type, optionally reading
 * and writing it as JSON in the benchmarking distributed cache. Each node's data is a JSON string
 * holding its row order and id, and the root carries type "root" with id 0. Industry category
 * trees are then tagged with a level type by depth. Companion helpers evict the cache entry and
 * walk a built tree to collect ids or leaf names. Rows link to parents by number, so numbers are
 * expected to be unique within one query result.
 */
package kd.data.eba.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.tree.TreeNode;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.util.StringUtils;
import kd.data.eba.cache.CacheHelper;
import kd.data.eba.cache.CacheModule;
import kd.data.eba.enums.EBATreeNodeTypeEnum;

/**
 * @description : 构建树节点
 */
public class EBAMarkTreeUtil {

    private final static String FORMID_EBA_MARK_TREENODE = "eba_mark_treenode";
    private final static String KEY_TREE_NODE_TYPE = "treenodetype";
    private final static String KEY_ORDER = "order";
    private final static String KEY_NAME = "name";
    private final static String KEY_PARENT_NUMBER = "parentnumber";
    private final static String KEY_NUMBER = "number";

    /**
     * These four tags are written into a child's data "type" for depths one to four of an industry
     * category tree.
     */
    private final static String KEY_FIRSTLEVELNUMBER = "tradefirstlevel";

    private final static String KEY_SECONDLEVELNUMBER = "tradesecondlevel";

    private final static String KEY_THIRDLEVELNUMBER = "tradethirdlevel";

    private final static String KEY_FOURTHLEVELNUMBER = "tradefourthlevel";

    private final static String KEY_ID = "id";

    private final static String KEY_ORG = "org";

    /**
     * The cache key is args[0] when given, otherwise the node type. With getCache, a cached tree
     * is returned without querying. With updateCache, the freshly built tree is stored with
     * timeout 86400.
     */
    public static TreeNode buildTreeNode(String treeNodeType, String text,
        boolean getCache, boolean updateCache, Long orgId, String... args) {

        // cache key is args[0] when given, otherwise the node type
        String cacheKey = treeNodeType;
        if (args != null && args.length > 0) {
            cacheKey = args[0];
        }

        // from cache
        if (getCache) {
            String treeNodeJson = CacheHelper
                .getDistributeCache(CacheModule.benchmarking, "data")
                .get(cacheKey);
            // A missing or empty cached value falls through to a fresh build, which is cached only
            // when updateCache is set.
            if (StringUtils.isNotEmpty(treeNodeJson)) {
                return SerializationUtils.fromJsonString(treeNodeJson, TreeNode.class);
            }
        }

        // build query params
        List<QFilter> filters = new ArrayList<>(1);
        QFilter qFilter = new QFilter(KEY_TREE_NODE_TYPE, "=", treeNodeType);
        // need org filter:
        if (orgId != null) {
            List<Long> orgIds = new ArrayList<>(2);
            orgIds.add(orgId);
            orgIds.add(0L);
            qFilter.and(KEY_ORG, "in", orgIds);
        }
        filters.add(qFilter);

        // get tree data from EBA_MARK_TREENODE
        DynamicObjectCollection results = QueryServiceHelper.query(FORMID_EBA_MARK_TREENODE,
            String.join(", ", KEY_ID, KEY_NUMBER, KEY_PARENT_NUMBER, KEY_NAME,
                KEY_ORDER),
            filters.toArray(new QFilter[0]), KEY_ORDER);

        // define root node
        TreeNode root = new TreeNode();

        // set root node data
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "root");
        jsonObject.put(KEY_ORDER, 0);
        jsonObject.put(KEY_ID, 0);
        root.setData(jsonObject.toJSONString());

        root.setText(text);
        root.setParentid("");
        root.setId("0");
        root.setIsOpened(true);

        // have child
        if (results != null && !results.isEmpty()) {
            // Maps node number to node, with the root under its id "0", so parent numbers can be
            // resolved in a second pass once every row is read.
            Map<String, TreeNode> treeNodeMap = new LinkedHashMap<>();
            treeNodeMap.put(root.getId(), root);
            // One JSON object is reused for all rows and cleared after each, so no values carry
            // over from one row to the next.
            JSONObject jsonObjectSub = new JSONObject();
            // create treeNode and set properties
            for (DynamicObject result : results) {
                TreeNode treeNode;
                // has a parent node
                if (!StringUtils.isEmpty(result.getString(KEY_PARENT_NUMBER))
                    && !"0".equals(result.getString(KEY_PARENT_NUMBER))) {
                    treeNode = new TreeNode(result.getString(KEY_PARENT_NUMBER),
                        result.getString(KEY_NUMBER), result.getString(KEY_NAME));
                } else {
                    // top-level node under root
                    treeNode = new TreeNode(root.getId(), result.getString(KEY_NUMBER),
                        result.getString(KEY_NAME));
                }
                jsonObjectSub.put(KEY_ORDER, result.getInt(KEY_ORDER));
                jsonObjectSub.put(KEY_ID, result.getLong(KEY_ID));
                treeNode.setData(jsonObjectSub.toJSONString());
                // A duplicate number replaces the earlier node in the map, so only the last row
                // with that number is kept and attached.
                treeNodeMap.put(result.getString(KEY_NUMBER), treeNode);
                jsonObjectSub.clear();
            }

            // deal with It's parent nodes
            for (Map.Entry<String, TreeNode> entry : treeNodeMap.entrySet()) {
                // Only the root has an empty parent id. Every parent number must be present in the
                // same result set, because otherwise get returns null and addChild throws
                // NullPointerException.
                if (StringUtils.isNotEmpty(entry.getValue().getParentid())) {
                    treeNodeMap.get(entry.getValue().getParentid()).addChild(entry.getValue());
                }
            }
        }
        // deal with special type
        if (EBATreeNodeTypeEnum.INDUSTRYCATEGORY.getType().equalsIgnoreCase(treeNodeType)) {
            traverseIndustryCategoryTreeNode(root, 1);
        }

        // save in cache
        if (updateCache) {
            // Stored after the industry tags are applied, so a cached tree already carries them.
            CacheHelper
                .getDistributeCache(CacheModule.benchmarking, "data")
                .put(cacheKey, SerializationUtils.toJsonString(root),
                    86400);
        }
        return root;
    }

    /**
     * Uses the same key rule as buildTreeNode, so it must be called with the same node type and
     * first argument used to cache the tree.
     */
    public static void removeCacheFromTreeNode(String treeNodeType, String... args) {
        String cacheKey = treeNodeType;
        if (args != null && args.length > 0) {
            cacheKey = args[0];
        }
        CacheHelper
            .getDistributeCache(CacheModule.benchmarking, "data")
            .remove(cacheKey);

    }

    /**
     * @Description : 行业标签一二三四级分类
     * @param treeNode
     * @param tier
     * @return : void
     */
    private static void traverseIndustryCategoryTreeNode(TreeNode treeNode, int tier) {
        // Recurses through every depth; below depth four the data is re-serialized without a type
        // tag.
        if (treeNode.getChildren() != null) {
            for (TreeNode treeNodeChild : treeNode.getChildren()) {
                JSONObject jsonObjectSub = JSON.parseObject(
                    treeNodeChild.getData().toString(), JSONObject.class);
                switch (tier) {
                    case 1:
                        jsonObjectSub.put("type", KEY_FIRSTLEVELNUMBER);
                        break;
                    case 2:
                        jsonObjectSub.put("type", KEY_SECONDLEVELNUMBER);
                        break;
                    case 3:
                        jsonObjectSub.put("type", KEY_THIRDLEVELNUMBER);
                        break;
                    case 4:
                        jsonObjectSub.put("type", KEY_FOURTHLEVELNUMBER);
                        break;
                    default:
                        break;
                }

                treeNodeChild.setData(jsonObjectSub.toJSONString());
                traverseIndustryCategoryTreeNode(treeNodeChild, tier + 1);
            }
        }
    }

    /**
     * @Description : 获取树的Id集合
     * @param currentNode
     * @param nodeIdList
     * @return : List<Long>
     */
    public static List<Long> getNodeIdList(TreeNode currentNode, List<Long> nodeIdList) {
        if (nodeIdList == null) {
            nodeIdList = new ArrayList<>();
        }

        if (currentNode != null) {
            JSONObject jsonObject = JSON.parseObject(
                currentNode.getData().toString(), JSONObject.class);
            if (jsonObject != null) {
                long nodeId = jsonObject.getLong(KEY_ID);
                nodeIdList.add(nodeId);
                List<TreeNode> childrenNodeList = currentNode.getChildren();
                if (!CollectionUtils.isEmpty(childrenNodeList)) {
                    for (TreeNode childNode : childrenNodeList) {
                        getNodeIdList(childNode, nodeIdList);
                    }
                }
            }
        }
        return nodeIdList;
    }

    /**
     * Only nodes whose children list is null count as leaves, mapped from their id as a string to
     * their text. A node with an empty children list adds nothing, and entries follow depth-first
     * order.
     */
    public static Map<String, Object> getEndNodeNumberAndName(TreeNode currentNode,
        LinkedHashMap<String, Object> resultMap) {
        if (resultMap == null) {
            resultMap = new LinkedHashMap<>();
        }
        if (currentNode != null) {
            List<TreeNode> childrenNode = currentNode.getChildren();

            if (childrenNode == null) {
                // is end node
                JSONObject jsonObject = JSON.parseObject(
                    currentNode.getData().toString(), JSONObject.class);
                resultMap.put(String.valueOf(jsonObject.getLong(KEY_ID)), currentNode.getText());
            } else {
                for (TreeNode treeNode : childrenNode) {
                    getEndNodeNumberAndName(treeNode, resultMap);
                }
            }
        }
        return resultMap;
    }

}
