/*
 * Tree list plugin for eba_bizindicator that opens the import form after the "import" operation
 * completes. It opens eba_bizindicator_import in a new main tab and passes two custom parameters
 * to it. "useorg" is the first organization in the list's filter and "groupid" is the focused leaf
 * group node. EBABizIndicatorImportPlugin reads both, for the form's organization and for the
 * group of each row it adds.
 */
package kd.data.eba.indicator;

import java.util.EventObject;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.filter.ControlFilters;
import kd.bos.exception.KDBizException;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.control.TreeView;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.list.IListView;
import kd.bos.list.ITreeListView;
import kd.bos.list.plugin.AbstractTreeListPlugin;
import kd.bos.util.CollectionUtils;

public class EBABizIndicatorList extends AbstractTreeListPlugin {
    private static final String FORMID = "eba_bizindicator";
    private static final String KEY_USEORG = "useorg";
    private static final String TOOL_BAR_AP = "toolbarap";
    private static final String BTN_IMPORT = "import";


    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        this.addItemClickListeners(new String[]{TOOL_BAR_AP});
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        super.afterDoOperation(args);
        AbstractOperate op = (AbstractOperate) args.getSource();
        String key = op.getOperateKey();
        if (BTN_IMPORT.equals(key)) {
            openImportView();
        }
    }

    /**
     * 获取过滤条件中的核算组织
     */
    private Long getUseOrg() {
        // Stays 0 when the list has no control filters, and that 0 is then passed on as the
        // organization.
        long useorg = 0L;
        ControlFilters controlFilters = getControlFilters();
        if (controlFilters != null) {
            List<Object> vals = controlFilters.getFilter("useorg.id");
            // An organization filter that is present but empty is an error that stops the import
            // from opening.
            if (!CollectionUtils.isNotEmpty(vals)) {
                throw new KDBizException(ResManager.loadKDString("核算组织不能为空。", "EBABizIndicatorList_0", "data-eba-formplugin"));
            }
            // Only the first selected organization is used, e.g. filter values [101, 202] give
            // 101.
            useorg = Long.parseLong(String.valueOf(vals.get(0)));
        }
        return useorg;
    }


    private void openImportView() {


        FormShowParameter showParameter = new FormShowParameter();
        showParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        showParameter.setFormId(FORMID + "_import");
        showParameter.setCaption(ResManager.loadKDString("业务指标引入", "EBABizIndicatorList_1", "data-eba-formplugin"));
        //把核算组织信息传递到打开的界面
        showParameter.getCustomParams().put(KEY_USEORG, getUseOrg());

        ITreeListView treeListView = ((IListView) this.getView()).getTreeListView();
        TreeView treeView = treeListView.getTreeView();

        //把选中的分类节点传递到打开的界面
        showParameter.getCustomParams().put("groupid", getTreeNodeId(treeView));
        this.getView().showForm(showParameter);

    }

    /**
     * Returns the focused node id only when its isParent flag is explicitly false; no focus, a
     * parent node or a missing flag all give null.
     */
    private String getTreeNodeId(TreeView treeView) {
        Map<String, Object> focusNode = treeView.getTreeState().getFocusNode();
        if (focusNode == null) {
            return null;
        } else {
            Boolean isParent = (Boolean) focusNode.get("isParent");
            return isParent != null && !isParent ? treeView.getTreeState().getFocusNodeId() : null;
        }
    }

}
