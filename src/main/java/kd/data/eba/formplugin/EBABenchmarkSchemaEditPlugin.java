/*
 * Backs the benchmark scheme edit form, covering a cascade of dependent pickers and a row check on
 * save. The cascade runs from accounting organization to view, then book type, then account table
 * and period type. afterCreateNewData limits the organization picker to permitted orgs and, if an
 * org is already set, calls initData. propertyChanged reruns initData when the org, view or book
 * type changes. initData narrows the child orgs by view, permission and filing mapping, chooses a
 * default book type, then reads books to fill the account table and period type filters and
 * defaults. getVerAcctTable chooses the tables valid for the current period from book versions.
 */
package kd.data.eba.formplugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.property.BasedataProp;
import kd.bos.form.IFormView;
import kd.bos.form.control.Control;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.operate.FormOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListFilterParameter;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.data.eba.enums.PermissonType;
import kd.data.eba.service.account.AccountBookInfo;
import kd.data.eba.utils.AccSysUtil;
import kd.data.eba.utils.EBAGetOrgsUtils;

/**
 * 基准方案-编辑页面
 */
public class EBABenchmarkSchemaEditPlugin extends AbstractFormPlugin implements BeforeF7SelectListener {

    private static final String KEY_INDICATOR = "indicator";
    private static final String KEY_SCHEMA_DETAIL = "schema_detail";
    private static final String KEY_DEVIATION_TYPE = "deviation_type";
    private static final String KEY_PERCENTAGE_OR_VALUE = "percentage_or_value";
    private static final String KEY_ACCOUNT_ORGANIZATION = "account_organization";
    private static final String KEY_USE_ORG = "useorg";
    private static final String KEY_ADD_ROW = "add_row";
    /**
     * Entity number used both to find the main org property and to query org permissions in
     * afterCreateNewData.
     */
    private static final String KEY_EBA_BENCHMARK_SCHEMA = "eba_benchmarkschema";
    private static final String KEY_BOOK_TYPE = "book_type";
    private static final String KEY_account_table = "account_table";
    private static final String KEY_period_type = "period_type";
    private static final String KEY_VIEW = "view";

    @Override
    public void registerListener(EventObject evt) {
        // The same instance handles the F7 events of both the view and the indicator pickers.
        super.registerListener(evt);
        //添加行事件监听
        addClickListeners(KEY_ADD_ROW);
        //基准方案--编辑页面 视图
        BasedataEdit view = this.getControl(KEY_VIEW);
        view.addBeforeF7SelectListener(this);
        //指标
        BasedataEdit indicator = this.getControl(KEY_INDICATOR);
        indicator.addBeforeF7SelectListener(this);
        //动态F7设置过滤条件 指标指标  
        Long orgId = (Long) this.getModel().getValue("account_organization_id");
        if (orgId != null && orgId != 0) {
        	//按使用组织过滤指标
        	BasedataEdit indicatorEdit = this.getControl("indicator");
        	setF7ClickFilter(indicatorEdit, new QFilter("useorg","=",orgId));
        }
    }

    @Override
    public void click(EventObject evt) {
        super.click(evt);
        Control ctl = (Control) evt.getSource();
        // The handler only warns when no accounting organization is chosen. It does not add a row
        // itself.
        if (KEY_ADD_ROW.equalsIgnoreCase(ctl.getKey())) {
            DynamicObject org = (DynamicObject) this.getModel().getValue(KEY_ACCOUNT_ORGANIZATION);
            if (org == null) {
                this.getView().showTipNotification(ResManager.loadKDString("请选择核算组织。", "EBABenchmarkSchemaEditPlugin_0", "data-eba-formplugin"));
            }
        }
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        FormOperate operate = (FormOperate) args.getSource();
        String operateKey = operate.getOperateKey();
        // Only the save operation is checked. Other operations pass through untouched.
        if ("save".equalsIgnoreCase(operateKey)) {
            // 保存时，如果存在不完整行，弹出提示。
            StringBuilder notComplianceSbd = new StringBuilder();
            IDataModel model = this.getModel();
            int totalRow = model.getEntryRowCount(KEY_SCHEMA_DETAIL);
            // Collects the 1-based numbers of failing rows as ",2,5". substring(1) then drops the
            // leading comma to give "2,5" for the message, and any such row cancels the save.
            for (int i = 0; i < totalRow; i++) {
                int rowNumber = getRowNumberIfParamNotCompliance(model, i);
                if (rowNumber > -1) {
                    notComplianceSbd.append(",").append(rowNumber);
                }
            }
            if (notComplianceSbd.length() > 0) {
                String rowNumbers = notComplianceSbd.substring(1);
                this.getView().showTipNotification(
                        String.format(ResManager.loadKDString("第%s行数据请补充完整。", "EBABenchmarkSchemaEditPlugin_1", "data-eba-formplugin"), rowNumbers));
                args.setCancel(true);
            }
        }
    }

    /**
     * Returns -1 for a row that is fully filled or fully blank. Fully filled means deviation type,
     * judge, percentage-or-value and icon region are all set. Fully blank means those are empty
     * and value prints exactly "0.00". Any mix returns the 1-based row number, so index 3 gives 4.
     */
    private int getRowNumberIfParamNotCompliance(IDataModel dataModel, int index) {
        String deviationType = (String) dataModel.getValue(KEY_DEVIATION_TYPE, index);
        String judge = (String) dataModel.getValue("judge", index);
        String value = dataModel.getValue("value", index).toString();
        String percentageOrValue = (String) dataModel.getValue(KEY_PERCENTAGE_OR_VALUE, index);
        String iconRegion = (String) dataModel.getValue("icon_region", index);
        // The blank case compares the printed text of value, so only a value whose toString is
        // "0.00" counts as empty.
        boolean isCompliant = (StringUtils.isNotEmpty(deviationType) && StringUtils.isNotEmpty(judge) && StringUtils.isNotEmpty(percentageOrValue) && StringUtils.isNotEmpty(iconRegion)) ||
                (StringUtils.isEmpty(deviationType) && StringUtils.isEmpty(judge) && "0.00".equals(value) && StringUtils.isEmpty(percentageOrValue) && StringUtils.isEmpty(iconRegion));
        return isCompliant ? -1 : index + 1;
    }

    @Override
    public void propertyChanged(PropertyChangedArgs e) {
        super.propertyChanged(e);
        IDataModel model = this.getModel();
        // These ids are read after the change has been applied, so each branch passes the current
        // org, view and book type.
        Long orgId = (Long) model.getValue("account_organization_id");
        Long bookTypeId = (Long) model.getValue("book_type_id");
        Long orgViewId = (Long) model.getValue("view_id");
        switch (e.getProperty().getName()) {
            case KEY_DEVIATION_TYPE:
                // The focused row of the detail entry is the one whose deviation type just
                // changed. Its value is copied into percentage_or_value of the same row.
                int rowIndex = model.getEntryCurrentRowIndex(KEY_SCHEMA_DETAIL);
                String deviationType = (String) model.getValue(KEY_DEVIATION_TYPE, rowIndex);
                model.setValue(KEY_PERCENTAGE_OR_VALUE, deviationType, rowIndex);
                break;
            case KEY_VIEW: // 视图字段改变，BookType、period 都应该随之改变
                // Passing 0 as book type makes initData choose and set a default book type for the
                // new view.
                initData(orgId, orgViewId, 0L);
                break;
            case KEY_BOOK_TYPE:// 账簿类型改变，账表、期间都应该随之改变
                // A non-zero book type is kept. initData then only recomputes account table and
                // period type for it.
                initData(orgId, orgViewId, bookTypeId);
                break;
            case KEY_ACCOUNT_ORGANIZATION: // 核算组织改变，视图、账簿类型、账表、期间都应该随之改变
                if (orgId != null && orgId != 0) {
                    initData(orgId, 0L, 0L);
                }
                break;
        }
    }

    @Override
    public void afterCreateNewData(EventObject e) {
        //控制过滤核算组织 
        MainEntityType entityType = EntityMetadataCache.getDataEntityType(KEY_EBA_BENCHMARK_SCHEMA);
        // The entity's main org property drives the permission query. When the returned set is
        // null or empty, no org filter is applied to the picker.
        BasedataProp orgProp = (BasedataProp) entityType.findProperty(entityType.getMainOrg());
        Set<Long> qualifiedOrgIdSet = EBAGetOrgsUtils.getOrgIdsByPermission(orgProp, 
        		KEY_EBA_BENCHMARK_SCHEMA, "eba", "id,name", "number", -1);
        if (qualifiedOrgIdSet != null && !qualifiedOrgIdSet.isEmpty()) {
            BasedataEdit orgEdit = this.getControl(KEY_ACCOUNT_ORGANIZATION);
            setF7ClickFilter(orgEdit, new QFilter("id", "in", qualifiedOrgIdSet));
        }
        //如果核算组织已有值，则加载账簿类型、账表、期间
        Long orgId = (Long) getModel().getValue("account_organization_id");
        if (orgId != null && orgId != 0) {
            // Zeros for view and book type make initData choose both defaults and write them to
            // the model.
            initData(orgId, 0L, 0L);
        }
    }

    /**
     * Recomputes view, book type, account table and period type for an org. Zero for orgViewId or
     * bookTypeId means a default is chosen and written to the model. A non-zero value is used as
     * given.
     */
    private void initData(Long orgId, Long orgViewId, Long bookTypeId) {
        IDataModel model = this.getModel();
        IFormView view = this.getView();
        //获取核算组织对应的视图集合
        Set<Long> mainViewIds = AccSysUtil.getViewByOrg(orgId);
        // The view is replaced only when none was passed and the org has views. The first id in
        // the set's iteration order becomes the view.
        if (mainViewIds.size() > 0 && orgViewId == 0) {
           //默认取第一个视图
            orgViewId = mainViewIds.iterator().next();
            model.setValue("view", orgViewId);
        }
        //通过视图和核算组织，查找表身备案组织
        Set<Long> orgParent = new HashSet();
        // The org itself is the only root whose descendants are gathered for the chosen view.
        orgParent.add(orgId);
        //获得核算组织的所有下级
        Set<Long> childOrgSet = AccSysUtil.getChildOrgId("10", orgViewId, orgParent, true);
        //取权限
        List<Long> orgList = AccSysUtil.getAcctOrgPkList(view.getEntityId(), PermissonType.VIEW);
        //求交集
        childOrgSet.retainAll(orgList);
        //返回的Map  key=视图  value是 map key 是组织 value是bookType的set集合
        Map<Long, Map<Long, List<Long>>> viewOrgBTMap = AccSysUtil.getViewOrgBTMap();
        // This is null when the view has no mapping. bookTypes and childOrgSetDefault then stay
        // empty, which later yields no books.
        Map<Long, List<Long>> orgBTMap = viewOrgBTMap.get(orgViewId);
        Set<Long> bookTypes = new HashSet<>();
        //备案组织
        Set<Long> childOrgSetDefault = new HashSet<>();
        if (orgBTMap != null) {
            // After this, childOrgSet holds descendants that are both permitted and mapped under
            // the view. childOrgSetDefault keeps a copy for the book lookup.
            childOrgSet.retainAll(orgBTMap.keySet());
            childOrgSetDefault.addAll(childOrgSet);
            //返回In条件的组织 和 备案组织
            for (Map.Entry<Long, List<Long>> listEntry : orgBTMap.entrySet()) {
                // bookTypes becomes the union over those orgs. For example, org A with [1,2] and
                // org B with [2,3] give {1,2,3}.
                Long org = listEntry.getKey();
                if (childOrgSet.contains(org)) {
                	//备案组织对应的备案方案的并集
                    bookTypes.addAll(listEntry.getValue());
                }
            }
        }
        //求账簿类型权限 查询userid---> 权限--> 账簿核心ae
        long defaultBookType = 0L;
        List<Long> orgIds = new ArrayList<Long>();
        orgIds.addAll(childOrgSet);
        List<Long> btIds = AccSysUtil.getBookTypeDataPermission(orgIds);
        // A null permission list leaves bookTypes unchanged. Otherwise only the permitted ids
        // remain.
        if (btIds != null) {
            bookTypes.retainAll(btIds);
        }
        BasedataEdit bookTypeEdit = getControl(KEY_BOOK_TYPE);
        setF7ClickFilter(bookTypeEdit, new QFilter("id", "in", bookTypes));
        //查询bookTypes满足条件的第一条数据,优先根据查询条件
        //根据是否为主勾选方案，如果包括主勾选方案，则默认显示主勾选方案为默认值。
        QFilter fbt = new QFilter("id", "in", bookTypes);
        DynamicObjectCollection btDyn = QueryServiceHelper.query("bd_accountbookstype",
                "id,accounttype", new QFilter[]{fbt});
        // Each row overwrites defaultBookType, and the loop stops at the first row whose
        // accounttype is "1". With no such row the id of the last row visited is kept, and with no
        // rows it stays 0.
        for (DynamicObject bt : btDyn) {
            //默认是第一个
            defaultBookType = bt.getLong("id");
            if ("1".equals(bt.getString("accounttype"))) {
                //继续设置为主勾选方案   在赋值上面的
                defaultBookType = bt.getLong("id");
                break;
            }
        }

        //赋值默认账簿类型 
        if (bookTypeId == 0) {
            bookTypeId = defaultBookType;
            model.setValue(KEY_BOOK_TYPE, bookTypeId);
        }
        //1 获得账簿类型之前的 过滤好的 组织 2根据账簿类型过滤 3 获取账表-------[账簿]-----
        List<AccountBookInfo> bookInfoList = AccSysUtil.getBookFromAccSys(childOrgSetDefault, bookTypeId);
        if (bookInfoList != null && !bookInfoList.isEmpty()) {
        	//过滤重复账表
            Set<Long> accountTables = new HashSet<>(bookInfoList.size());
            //过滤重复期间
            Set<Long> periodTypes = new HashSet<>(bookInfoList.size());
            //赋默认值
            Long defaultAccountTable = 0L;
            Long defaultPeriodType = 0L;
            Long defaultCurPeriod = 0L;

            //读账簿   
            for (int i = 0; i < bookInfoList.size(); i++) {
                AccountBookInfo book = bookInfoList.get(i);
                long periodType = book.getPeriodTypeId(); 
                long accountTableId = book.getAccountTableId();
                //默认期间类型
                periodTypes.add(periodType);
                //默认账表
                accountTables.add(accountTableId);
                // Only the first book supplies the defaults for account table, period type and
                // current period.
                if (i == 0) {//满足条件加载的第一行 ，就是默认选中行
                    defaultAccountTable = accountTableId;
                    defaultPeriodType = periodType;
                    defaultCurPeriod = book.getCurPeriodId();
                }
            }
            //获得账簿之后，从账表版本中筛选账簿对应的账表,选择期间为当前期间（结束期间）
            List<Long> tableIds = getVerAcctTable(new ArrayList<>(Collections.singletonList(orgId)), bookTypeId, defaultCurPeriod);
            if (!tableIds.isEmpty()) {
                BasedataEdit accountTableEdit = this.getControl("account_table");
                setF7ClickFilter(accountTableEdit, new QFilter("id", "in", tableIds));
                // The first book's table is kept when the versioned tables include it. Otherwise
                // the first versioned table is set.
                if (tableIds.contains(defaultAccountTable)) {
                    model.setValue(KEY_account_table, defaultAccountTable);
                } else {
                    model.setValue(KEY_account_table, tableIds.get(0));
                }
            } else {
                // With no versioned tables, the default table is set and a zero default becomes
                // null. The picker is limited to the tables found on the books.
                model.setValue(KEY_account_table, defaultAccountTable == 0 ? null : defaultAccountTable);
                BasedataEdit accountTableEdit = this.getControl(KEY_account_table);
                setF7ClickFilter(accountTableEdit, new QFilter("id", "in", accountTables));
            }
            //账簿过滤期间
            BasedataEdit periodTypeEdit = this.getControl(KEY_period_type);
            setF7ClickFilter(periodTypeEdit, new QFilter("id", "in", periodTypes));
            // Period type always takes the first book's value, whichever table branch ran.
            model.setValue(KEY_period_type, defaultPeriodType);
        } else {
        	// 账簿类型 账表 期间均没有满足条件的数据 对其相关的字段值清空,并且相关表的数据一直为0
            model.setValue(KEY_account_table, null);
            model.setValue(KEY_period_type, null);
            BasedataEdit accountTableEdit = this.getControl(KEY_account_table);
            // With no books, both pickers are limited to id 0 after their values are cleared.
            setF7ClickFilter(accountTableEdit, new QFilter("id", "=", 0L));
            BasedataEdit periodTypeEdit = this.getControl(KEY_period_type);
            setF7ClickFilter(periodTypeEdit, new QFilter("id", "=", 0L));
        }
    }

    /**
     * 根据账簿版本获取组织在指定期间适用的账表
     *
     * @param endPeriodId 当前期间
     */
    private List<Long> getVerAcctTable(List<Long> orgIds, long bookTypeId, long endPeriodId) {
    	//筛选出来的F7组织
        QFilter forg = new QFilter("org", "in", orgIds);
        //账簿类型
        QFilter fbt = new QFilter("booktype", "=", bookTypeId);
        // The query sorts by org, then enableperiod descending, so each org's newest version comes
        // first.
        String selfield = StringUtils.join(new String[]{"org", "enableperiod", "oldaccttab", "accounttable"}, ",");
        //通过 账簿 获得 会计组织--生效期间 start-period --end--period
        DynamicObjectCollection col = QueryServiceHelper.query("gl_book_version", selfield,
                new QFilter[]{forg, fbt}, "org, enableperiod desc");
        // orgs records which orgs received a table from the version rows. acctTableIds is the
        // result and can hold the same id more than once.
        List<Long> orgs = new ArrayList<>(orgIds.size());
        //账簿对应的账表List
        List<Long> acctTableIds = new ArrayList<>(orgIds.size());
        if (!col.isEmpty()) {
            // With a single version row, the result depends on the period. A period after
            // enableperiod gives accounttable, an equal period gives accounttable and oldaccttab,
            // and an earlier one gives oldaccttab. For example, enableperiod 100 with period 90
            // gives only oldaccttab.
            if (col.size() == 1) {
                DynamicObject version = col.get(0);
                //看选取的期间对于账簿版本生效期间-- 生效期间（start）小
                if (endPeriodId > version.getLong("enableperiod")) {
                	//上面的和默认一样  加的全部是当前的账表
                    acctTableIds.add(version.getLong("accounttable"));
                } else if (endPeriodId == version.getLong("enableperiod")) {
                    acctTableIds.add(version.getLong("accounttable"));
                    //当前期间 主要 和 开始期间 相等 添加两个 账簿一样 ，只是账表不一样了
                    acctTableIds.add(version.getLong("oldaccttab"));

                } else {
                    acctTableIds.add(version.getLong("oldaccttab"));
                }
            } else {
                // org and acctTableId carry the previous row's org and oldaccttab into the next
                // pass. Both start at 0.
                long org = 0L;
                int size = col.size();
                long acctTableId = 0L;
                int i = 0;
                //满足条件的账簿版本记录之间
                for (DynamicObject rec : col) {
                    i++;
                    
                    // The check uses the org of the previous row. On the first row it tests 0,
                    // which orgs never contains.
                    if (!orgs.contains(org)) {
                    	// 上一版本帐薄中没有启用新的帐薄版本，使用最新账表
                    	//期间是当前期间
                        if (endPeriodId >= rec.getLong("enableperiod")) {
                            acctTableIds.add(rec.getLong("accounttable"));
                            orgs.add(rec.getLong("org"));
                        } else if (org != 0L && org != rec.getLong("org")) {
                            acctTableIds.add(acctTableId);
                            orgs.add(rec.getLong("org"));
                        }//期间是取的最新的期间
                        // The last row adds its oldaccttab when its check passes and the period is
                        // not after its enableperiod, as with a single version.
                        if (size == i && endPeriodId <= rec.getLong("enableperiod")) {
                            acctTableIds.add(rec.getLong("oldaccttab"));
                        }
                    }
                    // These are updated after the checks, so the next row compares against this
                    // one.
                    org = rec.getLong("org");
                    acctTableId = rec.getLong("oldaccttab");
                }
            }
        }
        //计算差集 满足条件的id 加入到 acctTableIds中
        orgIds.removeAll(orgs);
        // orgIds now lists only orgs not covered by versions. They are queried only if at least
        // one org was resolved from versions.
        if (orgs.size() != 0 && !orgIds.isEmpty()) {
        	//筛选的先关 组织和 对应的账簿类型 筛选对应的 账簿数据 查询出账表信息
            QFilter forg1 = new QFilter("org", "in", orgIds);
            // The account book entity names its book type field bookstype, while versions use
            // booktype.
            QFilter fbt1 = new QFilter("bookstype", "=", bookTypeId);
            // try-with-resources closes the DataSet after the rows are read.
            try (DataSet ds = QueryServiceHelper.queryDataSet(getClass().getName(), "gl_accountbook",
                    "accounttable", new QFilter[]{forg1, fbt1}, null)) {
                for (Row row : ds) {
                    acctTableIds.add(row.getLong("accounttable"));
                }
            }
        }
        // An empty list makes initData fall back to the tables taken from the books.
        return acctTableIds;
    }
    
    @Override
    public void afterBindData(EventObject e){
    	super.afterBindData(e);
    	
    	//默认显示‘如果’等提示
    	int totalRowCount = this.getModel().getEntryRowCount(KEY_SCHEMA_DETAIL);
        for (int i = 0; i < totalRowCount; i++) {
            // Every detail row gets the localized if and then labels each time data is bound.
            this.getModel().setValue("if", ResManager.loadKDString("如果值", "EBABenchmarkSchemaEditPlugin_2", "data-eba-formplugin"), i);
            this.getModel().setValue("then", ResManager.loadKDString("则为", "EBABenchmarkSchemaEditPlugin_3", "data-eba-formplugin"), i);  
        }
        // Clearing the flag keeps these label writes from marking the form as modified.
        this.getModel().setDataChanged(false);
    	
    }

    /**
     * 封装BasedataEdit的setQFilters
     */
    public static void setF7ClickFilter(BasedataEdit edit, QFilter qFilter) {
        // A null filter leaves the edit's current filters untouched. Otherwise they are replaced
        // by this single filter, so the last call wins.
        if (qFilter != null) {
            edit.setQFilters(Collections.singletonList(qFilter));
        }
    }

    /**
     * 基础资料弹窗事件
     *
     * @param evt 基础资料弹窗事件
     */
    @Override
    public void beforeF7Select(BeforeF7SelectEvent evt) {
        IDataModel model = this.getModel();
        // The key of the picker being opened picks the branch. Only view and indicator are
        // handled.
        String key = ((BasedataEdit) evt.getSource()).getKey();
        switch (key) {
            case KEY_VIEW:
                DynamicObject bookType = (DynamicObject) model.getValue(KEY_BOOK_TYPE);
                // The view picker needs a book type first, and opening is cancelled without one.
                if (bookType == null) {
                    this.getView().showTipNotification(ResManager.loadKDString("请选择账簿类型。", "EBABenchmarkSchemaEditPlugin_4", "data-eba-formplugin"));
                    evt.setCancel(true);
                } else {
                    ListShowParameter showParam = (ListShowParameter) evt.getFormShowParameter();
                    // The picker switches to the bos_listf7 list and adds an in-filter on the
                    // views of the current accounting organization.
                    showParam.setFormId("bos_listf7");
                    ListFilterParameter filterParam = showParam.getListFilterParameter();
                    Long orgId = (Long) model.getValue("account_organization_id");
                    Set<Long> mainViewIds = AccSysUtil.getViewByOrg(orgId);
                    filterParam.getQFilters().add(new QFilter("id", "in", mainViewIds));
                }
                break;
            case KEY_INDICATOR:
            	 ListShowParameter showParam = (ListShowParameter) evt.getFormShowParameter();
            	 Long orgId = (Long) model.getValue("account_organization_id");
            	 // The indicator list receives the org id as the groupid custom parameter. The
            	 // useorg filter itself is set in registerListener.
            	 showParam.setCustomParam("groupid", orgId);
            	break;
          default :
        }
    }

}
