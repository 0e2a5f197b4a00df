/*
 * Form plugin that lets a user run the KPI query by hand and see the indicators in an entry grid.
 * It listens to the advcontoolbarap toolbar. The querydata item reads the selected org, org view,
 * book type, account table, period type and period from the model, runs an EBAKpiWorkTask with
 * amount precision 2, and writes the indicators into entryentity. The cleardata item empties that
 * grid. insertEntryEntity clears the grid before adding rows, so a repeated query replaces the
 * rows instead of appending to them.
 */
package kd.data.eba.thread;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.TableValueSetter;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.data.eba.javabean.EBAFinancialDataObject;
import kd.data.eba.javabean.EBAFinancialIndicator;

/*
 * Description  : 测试类
 */
public class EBATestQueryGlDataFormPlugin extends AbstractFormPlugin {
    private static Log logger = LogFactory.getLog(EBATestQueryGlDataFormPlugin.class);

    private static final String period = "period";
    private static final String orgView = "orgview";
    private static final String bookType = "booktype";
    private static final String accTable = "accounttable";
    private static final String periodType = "periodtype";

    private static final String entryKey = "entryentity";

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        this.addItemClickListeners("advcontoolbarap");
    }

    @Override
    public void itemClick(ItemClickEvent evt) {
        IDataModel model = this.getModel();
        super.itemClick(evt);
        String key = evt.getItemKey();
        switch (key) {
            case "querydata": {
                List<Long> orgIds = new ArrayList<>();
                // Only the single org field is used here, which gives a one-element list. The
                // casts to primitive long below require each of those fields to be filled, because
                // unboxing a null throws NullPointerException.
                orgIds.add( (Long) this.getModel().getValue("org_id"));
                long orgViewId = (long) model.getValue("orgview_id");
                long bookTypeId = (long) model.getValue("booktype_id");
                long accTableId = (long) model.getValue("accounttable_id");
                long periodTypeId = (long) model.getValue("periodtype_id");
                long periodId = (long) model.getValue("period_id");
                logger.info("orgIds " + orgIds);
                logger.info("orgViewId " + orgViewId);
                logger.info("bookTypeId " + bookTypeId);
                logger.info("accTableId " + accTableId);
                logger.info("periodTypeId " + periodTypeId);
                logger.info("periodId " + periodId);

                // doTask runs on the current thread rather than through EBAWorkTaskManager, so the
                // click handler waits for the whole KPI query to finish.
                EBAKpiWorkTask workTask = new EBAKpiWorkTask(orgIds, orgViewId, bookTypeId, accTableId, periodTypeId, periodId,2);
                EBAFinancialDataObject financialDataObject = workTask.doTask();
                // 存在entry中
                HashMap<String, EBAFinancialIndicator> inancialIndicatorMap = financialDataObject.getFinancialIndicatorMap();
                insertEntryEntity(inancialIndicatorMap);

            }
            break;
            case "cleardata": {
               this.getModel().deleteEntryData(entryKey);
            }
            break;
        }

    }

    private void insertEntryEntity(HashMap<String, EBAFinancialIndicator> inancialIndicatorMap) {
        // 插入数据
        AbstractFormDataModel dataModel =(AbstractFormDataModel) this.getModel();
        dataModel.deleteEntryData(entryKey);

        // Columns are declared as number, name and value, and each addRow must supply its values
        // in that same order.
        TableValueSetter tvs = new TableValueSetter(new String[0]);
        tvs.addField("number", new Object[0]);
        tvs.addField("name", new Object[0]);
        tvs.addField("value", new Object[0]);

        for (EBAFinancialIndicator financialIndicator : inancialIndicatorMap.values()) {
            // An indicator whose value is the string "NaN" is shown as 1.0; any other value goes
            // into the grid unchanged.
            if("NaN".equals(financialIndicator.getValue())) {
                tvs.addRow(new Object[]{financialIndicator.getNumber(), financialIndicator.getName(), 1.0D});
            } else {
                tvs.addRow(new Object[]{financialIndicator.getNumber(), financialIndicator.getName(), financialIndicator.getValue()});
            }

        }
        // Adds all collected rows in one call. If the indicator map is empty, the grid stays empty
        // after the earlier delete.
        dataModel.batchCreateNewEntryRow(entryKey, tvs);
        this.getModel().endInit();
    }

    /**
     * Reads the multi-select org field and maps each selected row to its fbasedataid_id, keeping
     * the collection's order. An empty selection gives an empty list.
     */
    protected List<Long> getOrgValue() {
        DynamicObjectCollection orgs = (DynamicObjectCollection)this.getModel().getValue("org");
       return orgs.stream().map(x -> {
            return x.getLong("fbasedataid_id");
        }).collect(Collectors.toList());
    }
}
