/**
 * Stand-in for the host's grouped base-data list plug-in: the base tree toolbar. btnnew opens the group
 * form (modal, new, under the current node), btnedit opens the current group, btndel deletes it when
 * nothing refers to it, btnrefresh reloads the tree.
 */
package kd.bos.form.plugin;

import java.util.EventObject;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.BillOperationStatus;
import kd.bos.db.DB;
import kd.bos.entity.datamodel.ITreeModel;
import kd.bos.form.CloseCallBack;
import kd.bos.form.ShowType;
import kd.bos.form.control.Control;
import kd.bos.list.plugin.AbstractTreeListPlugin;
import kd.bos.metadata.EntityMeta;
import kd.bos.servicehelper.basedata.BaseDataRefrenceHelper;

public class TemplateGroupBaseDataPlugin extends AbstractTreeListPlugin {
    @Override
    public void treeToolbarClick(EventObject e) {
        ITreeModel tree = getTreeModel();
        String key = ((Control) e.getSource()).getKey();
        String node = String.valueOf(tree.getCurrentNodeId());
        boolean root = node.equals(tree.getRoot().getId());
        String entity = tree.getGroupProp().getBaseEntityId();
        if ("btnrefresh".equals(key)) {
            getTreeListView().refreshTreeView();
        } else if ("btnnew".equals(key) || "btnedit".equals(key) && !root) {
            BaseShowParameter p = new BaseShowParameter();
            p.setFormId(entity);
            p.getOpenStyle().setShowType(ShowType.Modal);
            if ("btnnew".equals(key)) {
                p.setCustomParam("parent", root ? null : node);
                p.setCloseCallBack(new CloseCallBack(this, "group_bar_add"));
            } else {
                p.setBillStatus(BillOperationStatus.EDIT);
                p.setPkId(Long.valueOf(node));
                p.setCloseCallBack(new CloseCallBack(this, "group_bar_edit"));
            }
            getView().showForm(p);
        } else if ("btndel".equals(key) && !root) {
            if (BaseDataRefrenceHelper.isRefrenced(entity, Long.valueOf(node))) {
                getView().showErrorNotification("分组已被引用，不能删除。");
                return;
            }
            DB.update(null, "delete from " + EntityMeta.get(entity).table + " where fid = ?", new Object[]{Long.valueOf(node)});
            tree.setCurrentNodeId(tree.getRoot().getId());
            getTreeListView().refreshTreeView();
        }
    }
}
