/*
 * Customises the benchmark indicator tree list in three ways. Each node loads sorted ascending by
 * order. Clicking an indicator's name opens a modal help form showing its explanation and formula
 * text, and modify is refused when several rows are selected. The name-click handler takes the
 * clicked row's primary key, queries explain_tag and formula_tag from eba_benchindicator, and
 * passes them to eba_mark_help under the interpretation and algorithm keys.
 */
package kd.data.eba.indicator;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.control.events.RefreshNodeEvent;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.BillListHyperLinkClickEvent;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.ListShowParameter;
import kd.bos.list.plugin.AbstractTreeListPlugin;
import kd.bos.mvc.list.TreeListModel;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class EBABenchIndicatorListPlugin extends AbstractTreeListPlugin {

    @Override
    public void refreshNode(RefreshNodeEvent e) {
        // 基准值指标列表根据order字段进行排序
        TreeListModel model = (TreeListModel)this.getTreeModel();
        // The order entry has to be in the query parameters before super.refreshNode runs, because
        // that call builds and runs the node query.
        model.getQueryParas().put("order", "order asc");
        super.refreshNode(e);
    }

    @Override
    public void billListHyperLinkClick(HyperLinkClickArgs args) {
        if (!StringUtils.equals("name", args.getHyperLinkClickEvent().getFieldName())){
            return;
        }
        // The click is cancelled before the lookup and view-type checks. In lookup mode or a
        // non-list view, the default link action is still suppressed and nothing opens.
        args.setCancel(true);
        if (!(this.getView().getFormShowParameter() instanceof ListShowParameter)) {
            return;
        }
        ListShowParameter listShowParameter = (ListShowParameter)this.getView().getFormShowParameter();
        if (listShowParameter.isLookUp()) {
            return;
        }

        Object billId = ((BillListHyperLinkClickEvent)args.getHyperLinkClickEvent()).getCurrentRow().getPrimaryKeyValue();

        QFilter filter = new QFilter("id", "=", billId);
        // queryOne can return null when no row has this id; both custom params then fall back to
        // empty strings below.
        DynamicObject bill = QueryServiceHelper.queryOne("eba_benchindicator", "explain_tag,formula_tag", new QFilter[]{filter});

        FormShowParameter showParameter = new FormShowParameter();
        showParameter.setFormId("eba_mark_help");
        showParameter.getOpenStyle().setShowType(ShowType.Modal);
        showParameter.setCustomParam("interpretation", bill != null?bill.get("explain_tag"): "");
        showParameter.setCustomParam("algorithm", bill != null?bill.get("formula_tag") : "");
        this.getView().showForm(showParameter);
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        String operateKey = ((FormOperate) args.getSource()).getOperateKey();
        if ("modify".equalsIgnoreCase(operateKey)) {
            ListSelectedRowCollection selectedRows = args.getListSelectedData();
            // Only the modify operation is checked here. With two or more selected rows, a tip is
            // shown and the operation is cancelled, while zero or one row passes through.
            if (selectedRows.size() > 1) {
                this.getView().showTipNotification(ResManager.loadKDString("不支持批量修改，请重新选择数据。" , "EBABenchIndicatorListPlugin_0", "data-eba-formplugin", new Object[0]));
                args.setCancel(true);
            }
        }
    }
}
