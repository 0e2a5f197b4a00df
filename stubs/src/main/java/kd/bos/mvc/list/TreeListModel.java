/**
 * Stand-in for the host's tree list model: the tree of a list's group entity (the entity its group field
 * points at, or the entity itself when it has only a parent field). refreshNode queries the group records
 * with the tree filters and the "order" query param and hangs the node's descendants under it.
 */
package kd.bos.mvc.list;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.ITreeModel;
import kd.bos.entity.property.GroupProp;
import kd.bos.entity.tree.TreeNode;
import kd.bos.form.IPageCache;
import kd.bos.metadata.EntityMeta;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class TreeListModel implements ITreeModel {
    public static final String ROOT_ID = "root";
    private final GroupProp groupProp;
    private final Map<String, Object> queryParas = new HashMap<>();
    private List<QFilter> treeFilter = new ArrayList<>();
    private TreeNode root;
    private Object currentNodeId;

    public TreeListModel(String pageId, MainEntityType entityType) {
        EntityMeta m = entityType.getMeta();
        groupProp = m.group != null ? new GroupProp(m.group, m.refEntity(m.group)) : new GroupProp(m.parent, m.id);
    }

    public Map<String, Object> getQueryParas() {
        return queryParas;
    }

    /** The stand-in keeps the tree state in the model itself, so the page cache is not needed. */
    public void setCache(IPageCache cache) {
    }

    public TreeNode createRootNode() {
        return new TreeNode("", ROOT_ID, "全部");
    }

    @Override
    public TreeNode getRoot() {
        return root;
    }

    public void setRoot(TreeNode root) {
        this.root = root;
    }

    @Override
    public Object getCurrentNodeId() {
        return currentNodeId;
    }

    @Override
    public void setCurrentNodeId(Object nodeId) {
        currentNodeId = nodeId;
    }

    public List<QFilter> getTreeFilter() {
        return treeFilter;
    }

    public void setTreeFilter(List<QFilter> treeFilter) {
        this.treeFilter = treeFilter;
    }

    @Override
    public GroupProp getGroupProp() {
        return groupProp;
    }

    /** Loads the node's descendants: group records passing the tree filters, children in the "order" given. */
    @Override
    public void refreshNode(Object nodeId) {
        TreeNode node = root == null ? null : root.getTreeNode(String.valueOf(nodeId));
        if (node == null) {
            return;
        }
        EntityMeta g = EntityMeta.get(groupProp.getBaseEntityId());
        String parent = g.fields.entrySet().stream().filter(f -> "parent".equals(f.getValue()))
                .map(Map.Entry::getKey).findFirst().orElse(null);
        String select = "id" + (g.type("name") != null ? ",name" : "") + (parent != null ? "," + parent : "");
        Object order = queryParas.get("order");
        List<DynamicObject> rows = QueryServiceHelper.query(g.id, select, treeFilter.toArray(new QFilter[0]),
                order == null ? null : order.toString());
        Set<String> ids = new HashSet<>();
        rows.forEach(r -> ids.add(r.getString("id")));
        Map<String, List<DynamicObject>> children = new HashMap<>();
        for (DynamicObject r : rows) {
            String p = parent == null ? "0" : String.valueOf(r.getLong(parent));
            children.computeIfAbsent(ids.contains(p) ? p : ROOT_ID, k -> new ArrayList<>()).add(r);
        }
        node.setChildren(null);
        hang(node, children, g.type("name") != null);
    }

    private static void hang(TreeNode node, Map<String, List<DynamicObject>> children, boolean named) {
        for (DynamicObject r : children.getOrDefault(node.getId(), List.of())) {
            TreeNode child = new TreeNode(node.getId(), r.getString("id"), named ? r.getString("name") : r.getString("id"));
            node.addChild(child);
            hang(child, children, named);
        }
    }
}
