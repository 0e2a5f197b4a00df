/*
 * Shows business indicator groups as a tree list, with each node sorted ascending by order. When
 * opened as a lookup, both the list and the tree are limited to the caller's use organisation plus
 * system groups. initialize and loadData only delegate to the base class.
 */
package kd.data.eba.indicator;

import java.util.Collections;

import kd.bos.entity.datamodel.events.LoadDataEventArgs;
import kd.bos.form.control.events.RefreshNodeEvent;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.list.ListShowParameter;
import kd.bos.list.plugin.AbstractTreeListPlugin;
import kd.bos.mvc.list.TreeListModel;
import kd.bos.orm.query.QFilter;

public class EBABizIndicatorGroupList extends AbstractTreeListPlugin {

    @Override
    public void preOpenForm(PreOpenFormEventArgs e) {
        super.preOpenForm(e);
        ListShowParameter lsp = (ListShowParameter)e.getFormShowParameter();
        if (lsp.isLookUp()){
            // 参照查询指标分类时，根据查询指标的使用组织进行过滤
            long useOrgId = lsp.getUseOrgId();
            // No fallback is applied here, so a use org of 0 matches only rows whose useorg is 0,
            // plus the system groups.
            QFilter or = new QFilter("useorg", "=", useOrgId)
                    .or(new QFilter("issystem", "=", Boolean.TRUE));
            lsp.getListFilterParameter().getQFilters().add(or);
            lsp.getListFilterParameter().setOrderBy("order asc");
            // 更改树视图的过滤
            lsp.getTreeFilterParameter().setQFilters(Collections.singletonList(or));
        }
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    public void loadData(LoadDataEventArgs e) {
        super.loadData(e);
    }

    @Override
    public void refreshNode(RefreshNodeEvent e) {
        // 业务单据指标分组列表,根据order字段进行排序
        TreeListModel model = (TreeListModel) this.getTreeModel();
        model.getQueryParas().put("order", "order asc");
        super.refreshNode(e);
    }
}
