/*
 * Builds the indicator group tree: a made-up root with id "0" plus one node per indicator group,
 * hung under its parent group or under the root. Groups are loaded in "order" sequence and created
 * in a first pass, then linked in a second pass, so a child listed before its parent still
 * attaches.
 */
package kd.data.eba.utils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.tree.TreeNode;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.util.CollectionUtils;
import kd.bos.util.StringUtils;

public class MetaDataHelper {

    public static TreeNode buildTreeNode(String text, Long org) {

        // System groups are always included; when an org is given, groups used by that org or by
        // org 0 are added.
        QFilter qFilter = new QFilter("issystem", "=", true);
        if (org != null) {
            List<Long> orgs = new ArrayList<Long>(2);
            orgs.add(org);
            orgs.add(0L);
            qFilter.or("useorg", "in", orgs);
        }

        // 获取指标分类
        DynamicObjectCollection results = QueryServiceHelper.query("eba_bizindicatorgroup",
                "id, number, parent, name, order", new QFilter[] { qFilter }, "order");
        TreeNode root = new TreeNode();
        // 指标组中没有这一项，因此构造
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "root");
        jsonObject.put("order", 0);
        jsonObject.put("id", 0);
        root.setData(jsonObject.toJSONString());

        root.setText(text);
        root.setParentid("");
        // Top-level groups store parent 0, and they are given this id as their parent.
        root.setId("0");
        root.setIsOpened(true);

        if (CollectionUtils.isNotEmpty(results)) {
            Map<String, TreeNode> treeNodeMap = new LinkedHashMap<String, TreeNode>();
            treeNodeMap.put(root.getId(), root);

            TreeNode treeNode;
            // One JSON object is reused for every group; its text is taken before clear, so each
            // node keeps its own values.
            JSONObject jsonObjectSub = new JSONObject();
            for (DynamicObject result : results) {

                if (result.getLong("parent") == 0) {
                    treeNode = new TreeNode(root.getId(), result.getString("number"), result.getString("name"));
                } else {
                    treeNode = new TreeNode(result.getLong("parent") + "", result.getString("number"),
                            result.getString("name"));
                }

                // 树状结构传入 指标组 id与排序
                jsonObjectSub.put("order", result.getInt("order"));
                jsonObjectSub.put("id", result.getLong("id"));
                // 将指标组id与排序码存入
                treeNode.setData(jsonObjectSub.toJSONString());
                // Keyed by group id as text, the same form children hold as parent id; every
                // non-zero parent is expected to be among the loaded groups.
                treeNodeMap.put(result.getLong("id") + "", treeNode);
                jsonObjectSub.clear();
            }

            for (Map.Entry<String, TreeNode> entry : treeNodeMap.entrySet()) {
                // Only the root has an empty parent id, so it is never attached to another node.
                if (StringUtils.isNotEmpty(entry.getValue().getParentid())) {
                    treeNodeMap.get(entry.getValue().getParentid()).addChild(entry.getValue());
                }
            }
        }
        return root;
    }

}
