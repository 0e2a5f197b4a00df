/*
 * Imports enabled indicators from a source application into new eba_bizindicator records for one
 * organization. On creation the form picks a default source application and limits the
 * organization picker to permitted organizations. It also takes the organization passed in by the
 * opening list. The "btn_obtain" toolbar item fills the import_data entry with candidates not yet
 * linked to that organization. The add and delete buttons move selected candidates into or out of
 * imported_data. Saving validates every imported_data row, builds one record per row and saves
 * them all through a single "save" operation; changing the organization empties both entries.
 */
package kd.data.eba.indicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.TableValueSetter;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.validate.BillStatus;
import kd.bos.form.IFormView;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.service.operation.OperationServiceImpl;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.bos.util.CollectionUtils;
import kd.data.eba.utils.EBAGetOrgsUtils;

public class EBABizIndicatorImportPlugin extends AbstractFormPlugin {
    /**
     * Number of the only source application accepted; it is also the entity queried for
     * candidates, because showImportFields reads the entity number from the chosen source
     * application.
     */
    private static final String FORMID_GL_BIZ_ANALSKPI = "gl_business_analskpi";
    /**
     * Target entity: used for the permission-based organization filter, the already-imported and
     * duplicate-number lookups, and the records created on save.
     */
    private static final String FORMID_EBA_BIZ_INDICATOR = "eba_bizindicator";

    @Override
    public void afterCreateNewData(EventObject e) {
        super.afterCreateNewData(e);
        IDataModel model = this.getModel();
        //源应用默认值
        DynamicObject sourceApplication = (DynamicObject) model.getValue("source_application");
        // Only fills the default when the field is empty, so a value already on the model is kept.
        if (sourceApplication == null) {
            model.setValue("source_application", FORMID_GL_BIZ_ANALSKPI);
        }
        BasedataEdit orgEdit = this.getControl("useorg");
        MainEntityType entityType = EntityMetadataCache.getDataEntityType(FORMID_EBA_BIZ_INDICATOR);
        // The permission lookup is keyed on the target entity's main organization property, so the
        // picker shows only organizations allowed for eba_bizindicator.
        BasedataProp orgProp = (BasedataProp) entityType.findProperty(entityType.getMainOrg());
        //核算组织需要加上过滤条件,根据权限过滤
        Set<Long> qualifiedOrgIdSet = EBAGetOrgsUtils.getOrgIdsByPermission(orgProp, FORMID_EBA_BIZ_INDICATOR, "eba", "id,name", "number", -1);
        // A null or empty permitted set adds no filter, leaving the organization picker
        // unrestricted.
        if (qualifiedOrgIdSet != null && !qualifiedOrgIdSet.isEmpty()) {
            orgEdit.setQFilters(Collections.singletonList(new QFilter("id", QCP.in, qualifiedOrgIdSet)));
        }

        //把业务指标列表的组织带过来
        Object orgId = getView().getFormShowParameter().getCustomParam("useorg");
        model.setValue("useorg", orgId);

    }


    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        //添加节点，删除节点
        String btnAdd = "btn_add_node";
        String btnDel = "btn_delete_node";
        String toolbarKey = "toolbarap";
        String importFieldsToolbarKey = "import_fields_toolbar";
        this.addClickListeners(new String[]{btnAdd, btnDel});
        this.addItemClickListeners(new String[]{toolbarKey, importFieldsToolbarKey});
        BasedataEdit group = this.getControl("group");
        // Limits the group picker to groups of the current organization plus system groups,
        // applying the same filter to the tree and the list.
        group.addBeforeF7SelectListener(event -> {
            ListShowParameter lsp = (ListShowParameter) event.getFormShowParameter();
            long useOrgId = lsp.getUseOrgId();
            // A use-org id of 0 means the picker carries none, so the organization on this form is
            // used instead.
            if (useOrgId == 0) {
                useOrgId = (long) getModel().getValue("useorg_id");
            }

            QFilter or = new QFilter("useorg", QCP.equals, useOrgId).or(new QFilter("issystem", QCP.equals, Boolean.TRUE));
            lsp.getTreeFilterParameter().getQFilters().add(or);
            lsp.getListFilterParameter().getQFilters().add(or);
            lsp.getListFilterParameter().setOrderBy("order asc");
        });
    }


    @Override
    public void propertyChanged(PropertyChangedArgs e) {
        super.propertyChanged(e);
        IDataModel model = this.getModel();
        IFormView view = this.getView();
        String name = e.getProperty().getName();
        // Any source application other than gl_business_analskpi is reset to it with a tip; the
        // early return keeps this change out of the organization branch.
        if ("source_application".equals(name)) {
            DynamicObject sourceApplication = (DynamicObject) model.getValue("source_application");
            if (sourceApplication == null) {
                return;
            }
            String sourceNumber = sourceApplication.getString("number");
            if (!FORMID_GL_BIZ_ANALSKPI.equals(sourceNumber)) {
                model.setValue("source_application", FORMID_GL_BIZ_ANALSKPI);
                view.showTipNotification(ResManager.loadKDString("源应用暂只支持财务指标类型。", "EBABizIndicatorImportPlugin_0", "data-eba-formplugin"));
            }

            return;
        }
        //如果修改组织,清空下面的单据体(指标导入及已导入单据体)
        if ("useorg".equals(name)) {
            model.deleteEntryData("import_data");
            model.deleteEntryData("imported_data");
        }
    }

    @Override
    public void itemClick(ItemClickEvent evt) {
        super.itemClick(evt);
        //获取指标按钮
        String itemKey = evt.getItemKey();
        if ("btn_obtain".equals(itemKey)) {
            showImportFields();
        } else if ("save".equals(itemKey)) {
            saveImportData();
        }
    }

    @Override
    public void click(EventObject evt) {
        super.click(evt);
        String key = ((Control) evt.getSource()).getKey();
        //单据体添加数据
        if ("btn_add_node".equals(key)) {
            addDataFromImportFields();
        } else if ("btn_delete_node".equals(key)) {
            //已导入指标删除数据
            removeDataFromDetail();
        }
    }

    private void showImportFields() {


        DynamicObject sourceApplication = (DynamicObject) this.getModel().getValue("source_application");
        if (sourceApplication == null) {
            this.getView().showTipNotification(ResManager.loadKDString("请选择源应用类型。", "EBABizIndicatorImportPlugin_1", "data-eba-formplugin"));
            return;
        }
        DynamicObject useOrg = (DynamicObject) this.getModel().getValue("useorg");
        if (useOrg == null) {
            this.getView().showTipNotification(ResManager.loadKDString("请选择核算组织。", "EBABizIndicatorImportPlugin_2", "data-eba-formplugin"));
            return;
        }
        // Clears earlier results so pressing obtain again replaces the candidate list instead of
        // appending to it.
        int totalRowCount = this.getModel().getEntryRowCount("import_data");
        if (totalRowCount > 0) {
            this.getModel().deleteEntryData("import_data");
        }

        //查询当前指标核算组织已存在的指标关系
        Long orgId = useOrg.getLong("id");
        QFilter orgIdFilter = new QFilter("useorg", QCP.equals, orgId);
        // Collects the source indicator ids already linked to this organization so that they can
        // be excluded below.
        DynamicObjectCollection bizIndicatorDyCol = QueryServiceHelper.query(FORMID_EBA_BIZ_INDICATOR, "business_indicator", orgIdFilter.toArray());
        List<Long> bizIndicatorIdList = bizIndicatorDyCol.stream().map(dy -> dy.getLong("business_indicator")).collect(Collectors.toList());
        String entityNumber = sourceApplication.getString("number");
        //获取源应用中尚未引入的已启用业务指标信息
        QFilter orgFilter = BaseDataServiceHelper.getBaseDataFilter(entityNumber, orgId);
        QFilter excludeIndicatorIdFilter = new QFilter("id", QCP.not_in, bizIndicatorIdList);
        QFilter enableFilter = new QFilter("enable", QCP.equals, "1");
        DynamicObjectCollection srcAppDyCol = QueryServiceHelper.query(entityNumber, "id,number,name,expression,reporttype", new QFilter[]{orgFilter, excludeIndicatorIdFilter, enableFilter}, "id");

        if (CollectionUtils.isNotEmpty(srcAppDyCol)) {

            AbstractFormDataModel model = (AbstractFormDataModel) this.getModel();
            // Rows are created in bulk between beginInit and endInit, and the grid is then
            // refreshed explicitly with updateView.
            model.beginInit();
            // Field order here must match the value order in each addRow array.
            TableValueSetter vs = new TableValueSetter(new String[0]);
            vs.addField("sourceid", new Object[0]);
            vs.addField("show_number", new Object[0]);
            vs.addField("show_name", new Object[0]);
            vs.addField("source_calculate", new Object[0]);
            vs.addField("source_report_type", new Object[0]);
            Iterator iterator = srcAppDyCol.iterator();

            while (iterator.hasNext()) {
                DynamicObject dy = (DynamicObject) iterator.next();
                Long id = dy.getLong("id");
                String number = dy.getString("number");
                String name = dy.getString("name");
                String reportType = dy.getString("reporttype");
                String expression = dy.getString("expression");
                //去除多选编码中的逗号分隔符
                reportType = reportType.replaceAll(",", "");
                vs.addRow(new Object[]{id, number, name, expression, reportType});
            }
            model.batchCreateNewEntryRow("import_data", vs);
            model.endInit();
            this.getView().updateView("import_data");
        }
    }


    private void addDataFromImportFields() {
        AbstractFormDataModel model = (AbstractFormDataModel) this.getModel();
        IFormView view = this.getView();
        EntryGrid importGrid = this.getControl("import_data");
        int[] selectedRow = importGrid.getSelectRows();
        if (selectedRow.length <= 0) {
            view.showTipNotification(ResManager.loadKDString("请选择需要添加的财务指标。", "EBABizIndicatorImportPlugin_3", "data-eba-formplugin"));
            return;
        }
        // Id of the leaf group node focused in the list, or null when none was focused.
        String groupId = (String) this.getView().getFormShowParameter().getCustomParam("groupid");
        //新增数据到已导入指标单据体
        model.beginInit();
        TableValueSetter vs = new TableValueSetter(new String[0]);
        vs.addField("number", new Object[0]);
        vs.addField("name", new Object[0]);
        vs.addField("group", new Object[0]);
        vs.addField("business_indicator", new Object[0]);
        vs.addField("source_business_indicator", new Object[0]);
        vs.addField("calculation_formula", new Object[0]);
        vs.addField("report_type", new Object[0]);
        vs.addField("benchmark_mapping", new Object[0]);
        vs.addField("main_indicator", new Object[0]);
        int rowCount = selectedRow.length;
        for (int index = 0; index < rowCount; ++index) {
            int rowIndex = selectedRow[index];
            DynamicObject importRow = model.getEntryEntity("import_data", rowIndex);
            // Selected indexes with no entry object are skipped rather than failing the batch.
            if (importRow == null) {
                continue;
            }
            String showNumber = importRow.getString("show_number");
            String showName = importRow.getString("show_name");
            Long sourceId = importRow.getLong("sourceid");
            String sourceCal = importRow.getString("source_calculate");
            String sourceRptType = importRow.getString("source_report_type");
            // Display text for the imported row, e.g. number "K01" and name "Sales" give
            // "K01.Sales"; the saved record instead gets the source id from
            // source_business_indicator.
            String businessIndicator = showNumber + "." + showName;
            // With no group id the group is left empty; benchmark_mapping starts empty and
            // main_indicator false, and the user must fill benchmark_mapping before saving.
            vs.addRow(new Object[]{showNumber, showName, groupId == null ? "" : Long.valueOf(groupId), businessIndicator, sourceId, sourceCal, sourceRptType, "", Boolean.FALSE});
        }
        model.batchCreateNewEntryRow("imported_data", vs);
        model.endInit();
        view.updateView("imported_data");
    }

    private void removeDataFromDetail() {
        EntryGrid detailGrid = this.getControl("imported_data");
        int[] selectRows = detailGrid.getSelectRows();
        if (selectRows.length <= 0) {
            this.getView().showTipNotification(ResManager.loadKDString("请选择需要移除的财务指标。", "EBABizIndicatorImportPlugin_4", "data-eba-formplugin"));
            return;
        }
        // Removes only rows from the imported list; they are not put back into import_data, so
        // obtaining again is needed to see them as candidates.
        this.getModel().deleteEntryRows("imported_data", selectRows);
    }

    private void saveImportData() {
        IFormView view = this.getView();
        IDataModel model = this.getModel();
        DynamicObject sourceApplication = (DynamicObject) model.getValue("source_application");
        if (sourceApplication == null) {
            view.showTipNotification(ResManager.loadKDString("请选择源应用类型。", "EBABizIndicatorImportPlugin_1", "data-eba-formplugin"));
            return;
        }
        DynamicObject useOrg = (DynamicObject) model.getValue("useorg");
        if (useOrg == null) {
            view.showTipNotification(ResManager.loadKDString("请选择核算组织。", "EBABizIndicatorImportPlugin_2", "data-eba-formplugin"));
            return;
        }
        // Saving requires at least one imported row.
        int totalRow = model.getEntryRowCount("imported_data");
        if (totalRow < 1) {
            view.showTipNotification(ResManager.loadKDString("请录入来源指标信息。", "EBABizIndicatorImportPlugin_5", "data-eba-formplugin"));
            return;
        }
        DynamicObject[] dynamicObjects = new DynamicObject[totalRow];
        List<String> indicatorNumberList = new ArrayList<>(totalRow);
        // Each row is validated as it is built; the first failure shows a tip with the 1-based row
        // number and returns, so nothing is saved unless every row passes.
        for (int i = 0; i < totalRow; ++i) {
            String indicatorNumber = (String) model.getValue("number", i);
            QFilter numberFilter = new QFilter("number", QCP.equals, indicatorNumber);
            QFilter useOrgFilter = new QFilter("useorg", QCP.equals, useOrg.getLong("id"));
            // Rejects a number that already exists for this organization, with one exists query
            // per row.
            boolean exists = QueryServiceHelper.exists(FORMID_EBA_BIZ_INDICATOR, new QFilter[]{numberFilter, useOrgFilter});
            if (exists) {
                view.showTipNotification(String.format(ResManager.loadKDString("第%1$d行编码%2$s已存在，不可重复创建。", "EBABizIndicatorImportPlugin_6", "data-eba-formplugin"), i + 1, indicatorNumber));
                return;
            }
            // Also rejects a number repeated within the entry itself, e.g. two rows both numbered
            // "K01" fail on the second.
            if (indicatorNumberList.contains(indicatorNumber)) {
                view.showTipNotification(String.format(ResManager.loadKDString("第%1$d行编码%2$s重复，请修改。", "EBABizIndicatorImportPlugin_7", "data-eba-formplugin"), i + 1, indicatorNumber));
                return;
            }
            indicatorNumberList.add(indicatorNumber);
            DynamicObject indicator = BusinessDataServiceHelper.newDynamicObject(FORMID_EBA_BIZ_INDICATOR);
            indicator.set("number", indicatorNumber);
            indicator.set("name", model.getValue("name", i));
            indicator.set("useorg", model.getValue("useorg", i));
            // Fixed values for every imported record: status C, enabled "1", issystem "2", the
            // current user as creator and the current time.
            indicator.set("status", BillStatus.C);
            indicator.set("creator", RequestContext.get().getCurrUserId());
            indicator.set("enable", "1");
            indicator.set("createtime", new Date());
            indicator.set("group", model.getValue("group", i));
            indicator.set("issystem", "2");
            indicator.set("source_application", model.getValue("source_application"));
            //新增业务指标
            indicator.set("business_indicator", model.getValue("source_business_indicator", i));

            //新增主指标
            indicator.set("main_indicator", model.getValue("main_indicator", i));
            //新增对标指标库 指标和单位
            DynamicObject ebaIndicator = (DynamicObject) model.getValue("benchmark_mapping", i);
            // A missing benchmark mapping stops the save at this row, even though earlier rows
            // were already built.
            if (ebaIndicator == null) {
                view.showTipNotification(String.format(ResManager.loadKDString("第%d行对标指标映射必填。", "EBABizIndicatorImportPlugin_8", "data-eba-formplugin"), i + 1));
                return;
            }
            indicator.set("benchmark_library", ebaIndicator);
            // The unit is copied from the mapped benchmark indicator, not from the source
            // indicator.
            indicator.set("unit", ebaIndicator.getString("unit"));

            dynamicObjects[i] = indicator;
        }
        //批量新增指标信息
        OperationServiceImpl operationService = new OperationServiceImpl();
        // All built records go through one local "save" operation call, and its result decides the
        // notification.
        OperationResult opResult = operationService.localInvokeOperation("save", dynamicObjects, OperateOption.create());
        if (opResult.isSuccess()) {
            // On success the save item is disabled so the same rows cannot be submitted again.
            view.setEnable(Boolean.FALSE, new String[]{"save"});
            view.showSuccessNotification(ResManager.loadKDString("保存成功。", "EBABizIndicatorImportPlugin_9", "data-eba-formplugin"));
        } else {
            view.showErrorNotification(opResult.getMessage());
        }
    }
}
