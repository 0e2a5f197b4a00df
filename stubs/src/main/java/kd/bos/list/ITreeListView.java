/** Stand-in for the host's tree part of a list view: the tree control and its model. */
package kd.bos.list;

import kd.bos.entity.datamodel.ITreeModel;
import kd.bos.form.control.TreeView;

public interface ITreeListView {
    TreeView getTreeView();

    ITreeModel getTreeModel();

    void refreshTreeView();
}
