/** Stand-in for the host's tree list plug-in base: the tree model, node refresh and tree toolbar. */
package kd.bos.list.plugin;

import java.util.EventObject;

import kd.bos.entity.datamodel.ITreeModel;
import kd.bos.form.control.events.RefreshNodeEvent;
import kd.bos.list.IListView;
import kd.bos.list.ITreeListView;

public class AbstractTreeListPlugin extends AbstractListPlugin {
    public ITreeListView getTreeListView() {
        return ((IListView) getView()).getTreeListView();
    }

    public ITreeModel getTreeModel() {
        return getTreeListView().getTreeModel();
    }

    /** Loads the node's children with the tree model's filters and query params. */
    public void refreshNode(RefreshNodeEvent e) {
        getTreeModel().refreshNode(e.getNodeId());
    }

    public void initTreeToolbar(EventObject e) {
    }

    public void treeToolbarClick(EventObject e) {
    }
}
