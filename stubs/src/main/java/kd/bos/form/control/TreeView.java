/** Stand-in for the host's tree view: the nodes it shows, its focus and node click listeners. */
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.entity.tree.TreeNode;
import kd.bos.form.FormView;
import kd.bos.form.control.events.TreeNodeClickListener;
import kd.bos.form.control.events.TreeNodeEvent;

public class TreeView extends Control {
    private final List<TreeNodeClickListener> nodeClickListeners = new ArrayList<>();
    private final List<TreeNode> nodes = new ArrayList<>();
    private final TreeState treeState = new TreeState();

    public TreeView(String key, FormView view) {
        super(key, view);
    }

    public void addTreeNodeClickListener(TreeNodeClickListener listener) {
        nodeClickListeners.add(listener);
    }

    @Override
    public void clearListeners() {
        super.clearListeners();
        nodeClickListeners.clear();
    }

    public void addNode(TreeNode node) {
        nodes.add(node);
        List<String> children = new ArrayList<>();
        node.iterate(10, n -> children.add(n.getId() + " " + n.getText()));
        view.log("tree " + key + " + " + children.remove(0) + (children.isEmpty() ? "" : " " + children));
    }

    public List<TreeNode> getNodes() {
        return nodes;
    }

    public TreeState getTreeState() {
        return treeState;
    }

    /** A user's click on a node: it gets the focus, then the listeners hear of it. */
    public void nodeClick(String nodeId) {
        focus(nodeId);
        TreeNodeEvent e = new TreeNodeEvent(this, nodeId);
        for (TreeNodeClickListener l : new ArrayList<>(nodeClickListeners)) {
            l.treeNodeClick(e);
        }
    }

    /** Moves the focus to the node, as the tree does when its model's current node changes. */
    public void focus(String nodeId) {
        TreeNode node = null;
        for (int i = 0; node == null && i < nodes.size(); i++) {
            node = nodes.get(i).getTreeNode(nodeId);
        }
        Map<String, Object> focus = new HashMap<>();
        focus.put("id", nodeId);
        focus.put("text", node == null ? null : node.getText());
        focus.put("isParent", node != null && node.getChildren() != null && !node.getChildren().isEmpty());
        treeState.setFocusNode(focus);
    }
}
