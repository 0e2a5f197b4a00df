/*
 * Prepares a new business indicator group. It copies the use organisation passed by the opening
 * view, or clears it when none is given, and assigns a globally unique long id as the group
 * number.
 */
package kd.data.eba.indicator;

import java.util.EventObject;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class EBABizIndicatorGroupEdit extends AbstractFormPlugin {

    private static final Log logger = LogFactory.getLog(EBABizIndicatorGroupEdit.class);
    private static final String FORMID = "eba_bizindicatorgroup";

    @Override
    public void afterCreateNewData(EventObject e) {
        super.afterCreateNewData(e);
        // 用于带出上级菜单的使用组织
        String useorg = (String) this.getView().getFormShowParameter().getCustomParam("useorg");
        if (StringUtils.isNotEmpty(useorg)) {
            // Long.valueOf throws NumberFormatException if the passed value is not a plain number.
            getModel().setValue("useorg", Long.valueOf(useorg));
        } else {
            getModel().setValue("useorg", null);
        }
        // 分组编码
        this.getModel().setValue("number", DB.genGlobalLongId());
        // Resetting the changed flag keeps these programmatic defaults from counting as user edits
        // to the new record.
        this.getModel().setDataChanged(false);
    }

}
