/** Stand-in for the host's tree model of a tree list: root, current node, group property and node refresh. */
package kd.bos.entity.datamodel;

import kd.bos.entity.property.GroupProp;
import kd.bos.entity.tree.TreeNode;

public interface ITreeModel {
    TreeNode getRoot();

    Object getCurrentNodeId();

    void setCurrentNodeId(Object nodeId);

    GroupProp getGroupProp();

    void refreshNode(Object nodeId);
}
