/*
 * Edits a business indicator. The group picker is narrowed to groups of the record's use
 * organisation plus system groups, sorted ascending. The base-info panel is locked once the saved
 * record is referenced by other data. Locking is checked after data binding and after a successful
 * Save; a successful SaveAndNew unlocks the panel for the fresh record. The isRefrenced page-cache
 * entry is present exactly while the panel is locked by this code.
 */
package kd.data.eba.indicator;

import java.util.EventObject;

import kd.bos.entity.operate.Save;
import kd.bos.entity.operate.SaveAndNew;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.basedata.BaseDataRefrenceHelper;

public class EBABizIndicatorEdit extends AbstractFormPlugin {

    private static final String FORMID = "eba_bizindicator";

    @Override
    public void registerListener(EventObject evt) {
        BasedataEdit group = this.getControl("group");
        group.addBeforeF7SelectListener(event -> {
            ListShowParameter lsp = (ListShowParameter)event.getFormShowParameter();
            long useOrgId = lsp.getUseOrgId();
            // When the picker carries 0 as its use org, the value is taken from the model's
            // useorg_id field instead.
            if (useOrgId == 0l){
                useOrgId = (long)this.getModel().getValue("useorg_id");
            }
            // This matches groups whose useorg equals the org, or whose issystem is true. The same
            // filter goes to both the tree and the list so the two views agree.
            QFilter or = new QFilter("useorg", "=", useOrgId)
                    .or(new QFilter("issystem", "=", Boolean.TRUE));
            lsp.getTreeFilterParameter().getQFilters().add(or);
            lsp.getListFilterParameter().getQFilters().add(or);
            lsp.getListFilterParameter().setOrderBy("order asc");
        });
    }

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        this.lockCtrls();
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        OperationResult operationResult = args.getOperationResult();
        if (args.getSource() instanceof Save) {
            if (operationResult.isSuccess()) {
                this.lockCtrls();
            }
        }
        if (args.getSource() instanceof SaveAndNew) {
            if (operationResult.isSuccess()) {
                this.unlockCtrls();
            }
        }
    }

    /**
     * <h2>锁定部分控件</h2>
     */
    private void lockCtrls() {
        Long pkValue = (Long) this.getModel().getDataEntity().getPkValue();
        // A pk of 0 or less skips the reference lookup, so a record that has no positive key is
        // never locked.
        if (pkValue > 0 && BaseDataRefrenceHelper.isRefrenced(FORMID, pkValue)) {
            this.getView().setEnable(Boolean.FALSE, new String[]{"fs_baseinfo"});
            this.getPageCache().put("isRefrenced", "true");
        }
    }

    /**
     * <h2>解锁部分控件</h2>
     */
    private void unlockCtrls() {
        this.getView().setEnable(Boolean.TRUE, new String[]{"fs_baseinfo"});
        this.getPageCache().remove("isRefrenced");
    }
}
