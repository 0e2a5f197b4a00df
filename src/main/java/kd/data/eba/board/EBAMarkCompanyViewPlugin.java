/*
 * Shows one benchmark company's indicator values as a two-dimensional grid, with indicators as
 * rows and report date plus report period pairs as columns. Every trigger leads to
 * handleSelectLogic: opening the form, tag buttons, custom start and end dates, the monetary unit,
 * and tree node clicks. That method highlights the chosen tags and remembers them in the page
 * cache. It then filters eba_benchmarkdata by company, the group ids under the current tree node,
 * the date range and the report period. The column titles come from getTitleListMap, and the grid
 * columns and rows are pushed to the client through IClientViewProxy. initialize must build the
 * tree model before afterCreateNewData adds the root and afterBindData runs the first query.
 */
package kd.data.eba.board;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.tree.TreeNode;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.ShowType;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.Label;
import kd.bos.form.control.TreeView;
import kd.bos.form.control.events.EntryGridBindDataListener;
import kd.bos.form.control.events.RowClickEvent;
import kd.bos.form.control.events.RowClickEventListener;
import kd.bos.form.control.events.TreeNodeClickListener;
import kd.bos.form.control.events.TreeNodeEvent;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.mvc.list.TreeListModel;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.util.StringUtils;
import kd.data.eba.enums.ReportPeriodEnum;
import kd.data.eba.utils.EBAUtil;

/**
 * 标杆公司二维表详情表单
 */
public class EBAMarkCompanyViewPlugin extends AbstractFormPlugin implements TreeNodeClickListener, EntryGridBindDataListener, RowClickEventListener {
    /**
     * Written only in createRowsData, once per data row, with the formatted report date.
     */
    private static Log logger = LogFactory.getLog(EBAMarkCompanyViewPlugin.class);
    /**
     * Form opened by openBy; the company and report period travel as custom parameters of that
     * form.
     */
    private static final String FORMID = "eba_markcompanyview";

    /**
     * Report-period tag keys. They name the buttons and are the values kept in the page cache.
     * Apart from unlimited and newest, they are also matched directly against the reportperiod
     * field in queries.
     */
    private static final String KEY_UNLIMITEDREPORTPERIOD = "unlimitedreportperiod";
    private static final String KEY_FIRSTQUARTER = "firstquarter";
    private static final String KEY_MIDDLEREPORT = "middlereport";
    private static final String KEY_THIRDQUARTER = "thirdquarter";
    private static final String KEY_ANNUALREPORT = "annualreport";
    private static final String KEY_NEWEST = "newest";
    /**
     * Date-range tag keys; getDateRangeYearBasic turns oneyear, threeyear and fiveyear into year
     * spans, and unlimitedyear into no span.
     */
    private static final String KEY_UNLIMITEDYEAR = "unlimitedyear";
    private static final String KEY_ONEYEAR = "oneyear";
    private static final String KEY_THREEYEAR = "threeyear";
    private static final String KEY_FIVEYEAR = "fiveyear";
    /**
     * Custom date fields; a range taken from these is in use when no date-range tag is cached.
     */
    private static final String KEY_USERDIFINED_STARTDATE = "userdifined_startdate";
    private static final String KEY_USERDIFINED_ENDDATE = "userdifined_enddate";
    private static final String KEY_MONETARYUNIT = "monetaryunit";
    private static final String KEY_DETAILENTRYENTITY = "detailentryentity";


    /**
     * Holds the key of the highlighted report-period tag, so later events can un-highlight it and
     * re-run the same query.
     */
    private static final String PAGE_CACHE_REPORT_PERIOD_TAG = "pageCacheReportPeriodTag";
    /**
     * Holds the key of the highlighted date-range tag; it is set back to null whenever a custom
     * range replaces a preset one.
     */
    private static final String PAGE_CACHE_DATE_RANGE_TAG="pageCacheDateRangeTag";
    /**
     * 二维表报告期定制，按年查的报告期顺序
     */

    private static final List<String> PERIODLIST = Arrays.asList("annualreport","thirdquarter","middlereport","firstquarter");

    /**
     * Its current node id decides which benchmark groups are queried; treeNodeClick moves it and
     * getLeftTreeNodeList reads it.
     */
    private TreeListModel treeListModel;

    @Override
    public void initialize() {
        super.initialize();
        // Built here so the tree is ready before afterCreateNewData adds its root to the tree
        // view.
        treeListModel = EBATreeServiceHelper.buildTreeNode(this.getView());
    }

    @Override
    public void registerListener(EventObject e) {
        // The refresh button key has no case in click, so this class adds no handling of its own
        // for it.
        this.addClickListeners("buttonap-refresh",KEY_UNLIMITEDREPORTPERIOD,KEY_FIRSTQUARTER,
                KEY_MIDDLEREPORT,KEY_THIRDQUARTER,KEY_ANNUALREPORT,KEY_NEWEST,KEY_ONEYEAR,
                KEY_THREEYEAR,KEY_FIVEYEAR,KEY_UNLIMITEDYEAR);

        TreeView tv = this.getView().getControl("treeview");
        tv.addTreeNodeClickListener(this);

        // Row clicks are used only to show or hide the monetary unit field, depending on the
        // clicked row.
        EntryGrid entryGrid = this.getControl("detailentryentity");
        entryGrid.addRowClickListener(this);
    }

    @Override
    public void afterCreateNewData(EventObject e) {
        FormShowParameter fsp = this.getView().getFormShowParameter();
        // openBy puts the id in as a String; it is parsed to Long before it is set on the company
        // reference.
        Object companyId = fsp.getCustomParam("companyId");
        // Must come before setLabel, which reads name and number from this reference.
        this.getModel().setValue("markcompany", Long.valueOf(companyId.toString()));
        this.setLabel();
        TreeView tree = this.getView().getControl("treeview");
        TreeNode root = this.treeListModel.getRoot();
        // The root is made the current node so that the first query covers every group in the
        // tree.
        tree.addNode(root);
        treeListModel.setCurrentNodeId(root.getId());
    }


    @Override
    public void afterBindData(EventObject e) {
        FormShowParameter fsp = this.getView().getFormShowParameter();
        // Falls back to unlimited when the opener passed no period; the date range always starts
        // unlimited.
        String reportPeriodTag = KEY_UNLIMITEDREPORTPERIOD;
        String reportperiod = (String)fsp.getCustomParam("reportperiod");
        if(StringUtils.isNotEmpty(reportperiod)){
        	reportPeriodTag = reportperiod;
        }

        handleSelectLogic(reportPeriodTag, KEY_UNLIMITEDYEAR);
    }

    /**
     * 属性变化监听 自定义起止日期：跨度不可超过5年；货币单位变化时刷新
     *
     * @param e
     */
    @Override
    public void propertyChanged(PropertyChangedArgs e) {
        super.propertyChanged(e);
        String propertyName = e.getProperty().getName();
        // Only the first change entry is read; its old and new values decide the date-range tag
        // passed on below.
        ChangeData changeData = e.getChangeSet()[0];
        Object newValue = changeData.getNewValue();
        Object oldValue = changeData.getOldValue();

        if (KEY_USERDIFINED_STARTDATE.equalsIgnoreCase(propertyName) || KEY_USERDIFINED_ENDDATE.equalsIgnoreCase(propertyName)) {
            Date startDate = (Date)this.getModel().getValue(KEY_USERDIFINED_STARTDATE);
            Date endDate = (Date)this.getModel().getValue(KEY_USERDIFINED_ENDDATE);
            if (startDate != null && endDate != null) {
                Calendar startDateC = Calendar.getInstance();
                startDateC.setTime(startDate);
                Calendar endDateC = Calendar.getInstance();
                endDateC.setTime(endDate);
                // Compares calendar fields, not elapsed time. With start on day 10, month 3 of
                // year Y: an end on day 11, month 3 of Y+5 gives yearDiff 5, monthDiff 0, dayDiff
                // 1 and is rejected. Day 10 of that month is accepted. Any yearDiff of 4 passes
                // whatever the month and day.
                int yearDiff = endDateC.get(Calendar.YEAR) - startDateC.get(Calendar.YEAR);
                int monthDiff = endDateC.get(Calendar.MONTH) - startDateC.get(Calendar.MONTH);
                int dayDiff = endDateC.get(Calendar.DATE) - startDateC.get(Calendar.DATE);
                // 跨度不可超过5年，超过则提示并清空
                if (yearDiff > 5 || (yearDiff == 5 && monthDiff > 0) || (yearDiff == 5 && monthDiff == 0 && dayDiff > 0)) {
                    this.getView().showTipNotification(ResManager.loadKDString("时间范围≤5年。", "EBAMarkCompanyViewPlugin_0", "data-eba-formplugin"));
                    // Both fields are cleared; the return skips the refresh, so the grid keeps its
                    // previous content.
                    this.getModel().setValue(KEY_USERDIFINED_STARTDATE, null);
                    this.getModel().setValue(KEY_USERDIFINED_ENDDATE, null);
                    return;
                }
            }

            // A half-filled range does not refresh. If the old value was null (a date was
            // entered), null is passed so the custom dates are used. If both values are non-null,
            // null is also passed. If a date was cleared, the cached date-range tag is restored,
            // or threeyear when none is cached.
            if ((startDate != null && endDate != null) || (startDate == null && endDate == null)) {
                this.handleSelectLogic(this.getPageCache().get(PAGE_CACHE_REPORT_PERIOD_TAG), oldValue == null ? null : newValue == null ? StringUtils.isNotEmpty(this.getPageCache().get(PAGE_CACHE_DATE_RANGE_TAG)) ? this.getPageCache().get(PAGE_CACHE_DATE_RANGE_TAG) : KEY_THREEYEAR : null);
            }
        } else if (KEY_MONETARYUNIT.equalsIgnoreCase(propertyName)) {
            // 货币单位变化
            this.handleSelectLogic();
        }
    }


    @Override
    public void click(EventObject evt) {

        super.click(evt);
        // A period button keeps the cached date range, and a date-range button keeps the cached
        // period, so the two selections combine.
        Control ctl = (Control)evt.getSource();
        String key = ctl.getKey();
        switch(key) {
            case "unlimitedreportperiod":
            case "firstquarter":
            case "middlereport":
            case "thirdquarter":
            case "annualreport":
            case "newest":
                this.handleSelectLogic(key, this.getPageCache().get(PAGE_CACHE_DATE_RANGE_TAG));
                break;
            case "oneyear":
            case "threeyear":
            case "fiveyear":
            case "unlimitedyear":
                this.handleSelectLogic(this.getPageCache().get(PAGE_CACHE_REPORT_PERIOD_TAG), key);
                break;
        }

    }

    /**
     * 树节点点击
     * @param e 节点
     */
    @Override
    public void treeNodeClick(TreeNodeEvent e) {
        // Moving the current node narrows the next query to the groups in that node's subtree; the
        // label shows the node's text.
        String nodeId = (String)e.getNodeId();
        this.treeListModel.setCurrentNodeId(nodeId);
        Label label = this.getControl("normresult");
        TreeNode currNode = this.treeListModel.getRoot().getTreeNode(nodeId);
        label.setText(currNode.getText());
        handleSelectLogic();
    }

    /**
     * 详情分录点击事件
     * @param evt
     */
    @Override
    public void entryRowClick(RowClickEvent evt) {
        EntryGrid source = (EntryGrid)evt.getSource();
        String filedKey = source.getKey();
        
        // percentRow is written by createRowsData as JSON. It holds the row numbers of percent
        // indicators, which are never divided by the monetary unit, so the unit field is hidden
        // for them.
        String percentRow = this.getPageCache().get("percentRow");
		HashSet<Integer> percentRows = (HashSet<Integer>)SerializationUtils.fromJsonString(percentRow, HashSet.class);
        switch (filedKey) {
            case KEY_DETAILENTRYENTITY:
            	if (percentRows.contains(evt.getRow())) {
					this.getView().setVisible(Boolean.valueOf(false), new String[] { KEY_MONETARYUNIT });
				}else {
					this.getView().setVisible(Boolean.valueOf(true), new String[] { KEY_MONETARYUNIT });
				}
                break;
            default:
                break;
        }
    }

    private Long getCompanyId() {
        // Reads the id side of the markcompany reference set in afterCreateNewData.
        return (Long) this.getModel().getValue("markcompany_id");
    }

    private void setLabel() {
        Label label = this.getControl("companyname");
        DynamicObject value = (DynamicObject) this.getModel().getValue("markcompany");
        // Shows the company as name[number].
        label.setText(value.getString("name") + "[" + value.getString("number") + "]");
    }

    /**
     * 左侧树上、右侧按钮的上下联动（依据page缓存）
     */
    private void handleSelectLogic() {
    	// Repeats the last selection from the page cache; this is used after a tree click or a
    	// monetary unit change.
    	this.handleSelectLogic(this.getPageCache().get(PAGE_CACHE_REPORT_PERIOD_TAG), this.getPageCache().get(PAGE_CACHE_DATE_RANGE_TAG));
    }

    /**
     * 新id样式应用缓存
     *
     * @param reportPeriodTag 基础数据 > 二维表 > 标杆公司详情页 > 报告期 标签 ：无限制、第一季度、中期报告、第三季度、年度报告、最新
     * @param dateRangeTag 基础数据 > 二维表 > 标杆公司详情页 > 日期范围标签：一年、三年、五年、无限制、自定义
     */
    private void handleSelectLogic(String reportPeriodTag, String dateRangeTag) {
        // Removes the highlight from the previously cached period tag by sending empty font and
        // background colours to that control.
        String oldTag = getPageCache().get(PAGE_CACHE_REPORT_PERIOD_TAG);
        //去掉前一个标签样式
		if (StringUtils.isNotEmpty(oldTag)) {
			Map<String, Object> oldCheckTagCssMap = new HashMap<String, Object>();
			oldCheckTagCssMap.put("fc", "");
			oldCheckTagCssMap.put("bc", "");
			getView().updateControlMetadata(oldTag, oldCheckTagCssMap);
		}
		//应用标签样式、缓存标签
		Map<String, Object> checkReportPeriodTagCssMap = new HashMap<String, Object>();
		// Highlights the new period tag and caches it; the period tag is always replaced, even
		// when it is unchanged.
		checkReportPeriodTagCssMap.put("fc", "#3366FF");
		checkReportPeriodTagCssMap.put("bc", "#e5e5e5");
		getView().updateControlMetadata(reportPeriodTag, checkReportPeriodTagCssMap);
		getPageCache().put(PAGE_CACHE_REPORT_PERIOD_TAG, reportPeriodTag);


		// The old range tag is un-highlighted and its cache entry set to null. A null dateRangeTag
		// therefore leaves no tag cached, which marks that the custom dates are in use.
		oldTag = getPageCache().get(PAGE_CACHE_DATE_RANGE_TAG);
		if (StringUtils.isNotEmpty(oldTag)) {
			Map<String, Object> oldCheckTagCssMap = new HashMap<String, Object>();
			oldCheckTagCssMap.put("fc", "");
			oldCheckTagCssMap.put("bc", "");
			getView().updateControlMetadata(oldTag, oldCheckTagCssMap);
			getPageCache().put(PAGE_CACHE_DATE_RANGE_TAG, null);
		}
		// Picking a preset range clears the custom dates, so a preset and custom dates are never
		// both in effect.
		if (StringUtils.isNotEmpty(dateRangeTag)) {
			Map<String, Object> checkDateRangeTagCssMap = new HashMap<String, Object>();
			checkDateRangeTagCssMap.put("fc", "#3366FF");
			checkDateRangeTagCssMap.put("bc", "#e5e5e5");
			getView().updateControlMetadata(dateRangeTag, checkDateRangeTagCssMap);
			getPageCache().put(PAGE_CACHE_DATE_RANGE_TAG, dateRangeTag);
			getModel().setValue(KEY_USERDIFINED_STARTDATE,null);
			getModel().setValue(KEY_USERDIFINED_ENDDATE, null);
		}

        // Limits the data to this company and to the group ids of the current tree node's subtree.
        QFilter qFilter = new QFilter("markcompany", "=", this.getCompanyId())
                .and(new QFilter("benchmark.group", "in", getLeftTreeAllFocusIds()));
        //开始、结束日期 map K V [startDate, date] [endDate, date]
        Map<String, Date> dateRangeMap = getDateRangeYearBasic(dateRangeTag);
        // k = dateList、reportPeriodList ; v= [] List<String>
        Map<String, List<String>> titleListMap = getTitleListMap(reportPeriodTag, dateRangeMap);

        //标杆库限制、本地数据限制
        if(!KEY_UNLIMITEDYEAR.equals(dateRangeTag) || KEY_NEWEST.equals(reportPeriodTag)){//无限制年且非最新报告期时 不做时间限制
            // With unlimitedyear and newest, the map was narrowed to the latest date, so this
            // filter pins the data to that single date.
            qFilter.and(new QFilter("reportdate", ">=", dateRangeMap.get("startDate")).and("reportdate", "<=", dateRangeMap.get("endDate")));
        }
        // Empty for unlimited, and for newest when no report dates were found; then no period
        // filter is added.
        String reportPeriod = this.getReportPeriod(reportPeriodTag, titleListMap);
        if (StringUtils.isNotEmpty(reportPeriod)) {
            qFilter.and(new QFilter("reportperiod","=", reportPeriod));
        }
		// try-with-resources closes the DataSet. An empty result resets the grid to one blank
		// column.
		try (DataSet dataSet = QueryServiceHelper.queryDataSet("",
				"eba_benchmarkdata",
				"reportdate as FREPORTDATE,reportperiod as FREPORTPERIOD," + "reportdata as FREPORTDATA,"
						+ "benchmark.number as FDETAILNUMBER," + "benchmark.name as FDETAILNAME," + "benchmark.unit as FUNIT," + "benchmark.group as group",
				qFilter.toArray(), null)) {
			if (dataSet.hasNext()) {
				rebuildGridCols(dataSet, titleListMap);
			} else {
				clearGridCols();
			}
		}
    }


    /**
     * 清空标杆二维表列头、内容数据，创建二维表时默认添加一列控件
     */
    private void clearGridCols() {
        //清空内容列
        getModel().deleteEntryData(KEY_DETAILENTRYENTITY);
        //清除所有列，并添加一列
        Map<String, Object> gridMeta = createGridColumns(0,null);
        // createGridColumns with 0 yields a single empty text column, because the grid needs at
        // least one column.
        IClientViewProxy clientViewProxy =  this.getView().getService(IClientViewProxy.class);
        clientViewProxy.preInvokeControlMethod("detailentryentity","createGridColumns",new Object[]{gridMeta});
    }



    /**
     * 二维表列头、内容数据联动变化
     * @param dataSet 内容数据
     * @param titleListMap 日期时期列表
     */
    private void rebuildGridCols(DataSet dataSet,Map<String, List<String>> titleListMap) {
        // Includes the leading name column, because dateList always starts with an empty header
        // entry.
        int colCount = titleListMap.get("dateList").size();//列数

        //获取标杆库名称,数据，根据编码转换（通过编码关联）
        DynamicObjectCollection benchmarkLibCol = QueryServiceHelper
                .query("eba_benchindicator","id, number, name, unit",null);
        //创建编码 -> 名称映射
        Map<String,String> benchmarkLibMap = new HashMap<>();
        for (DynamicObject lib : benchmarkLibCol) {
            benchmarkLibMap.put(lib.getString("number"),lib.getString("name") + EBAUtil.getUnitText(lib.getString("unit")));
        }

        // The count goes in a map, which is passed to the helpers instead of the int.
        Map<String,Integer> colCountMap = new HashMap<>();
        colCountMap.put("colCount",colCount);
        Map<String, Object> data = createGridPageData(colCountMap,dataSet,titleListMap,benchmarkLibMap);

        // A count of 1 means only the placeholder header exists, with no report dates, so the grid
        // is cleared even though data rows were returned.
        if(colCountMap.get("colCount") == 1){
            clearGridCols();
        }else{
            //生成字段,生成内容
            Map<String, Object> gridMeta = createGridColumns(titleListMap.get("dateList").size(),titleListMap);
            IClientViewProxy clientViewProxy =  getView().getService(IClientViewProxy.class);
            clientViewProxy.preInvokeControlMethod("detailentryentity","createGridColumns",new Object[]{gridMeta});
            //注入数据
            clientViewProxy.setEntryProperty("detailentryentity", "data", data);
        }
    }

    /**
     * 根据报告期、日期范围获取日期、报告期列表
     * 对于最新 取 报告期集合中下标最小的报告期 （报告期表） //取前注意PERIODLIST,需要额外维护
     *
     * @param reportPeriodTag 基础数据 > 二维表 > 标杆公司详情页 > 报告期 标签 ：无限制、第一季度、中期报告、第三季度、年度报告、最新
     * @param dateRangeMap 基础数据 > 二维表 > 标杆公司详情页 > 日期范围标签：一年、三年、五年、无限制、自定义
     * @return Map<String, List < String>> k: dateList, reportPeriodList ; v = 各自 List<String> (注意倒序)
     *
     */
    private Map<String, List<String>> getTitleListMap(String reportPeriodTag, Map<String, Date> dateRangeMap) {
        // Returns two parallel lists: entry j of dateList and of reportPeriodList describe grid
        // column j. Index 0 holds the placeholders for the name column, an empty date and the
        // period label, and later entries run from newest date to oldest.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Map<String, List<String>> resultMap = new HashMap<>();
        List<String> dateList = new ArrayList<>();
        List<String> reportPeriodList = new ArrayList<>();
        dateList.add("");
        reportPeriodList.add(ResManager.loadKDString("报告期", "EBAMarkCompanyViewPlugin_1", "data-eba-formplugin"));
        resultMap.put("dateList", dateList);
        resultMap.put("reportPeriodList", reportPeriodList);

        QFilter qFilter = new QFilter("markcompany", "=", this.getCompanyId());
        // An empty map, from unlimitedyear, leaves the dates unrestricted; otherwise both bounds
        // are applied.
        if (!dateRangeMap.isEmpty()) {
            qFilter.and(new QFilter("reportdate", ">=", dateRangeMap.get("startDate")));
            qFilter.and(new QFilter("reportdate", "<=", dateRangeMap.get("endDate")));
        }
        // 最新 > 无限制
        if (!KEY_NEWEST.equalsIgnoreCase(reportPeriodTag) && !KEY_UNLIMITEDREPORTPERIOD.equalsIgnoreCase(reportPeriodTag)) {
            // A single period selected: one column per distinct report date of that period.
            qFilter.and(new QFilter("reportperiod","=", reportPeriodTag));
            DataSet dataSet = QueryServiceHelper.queryDataSet("EBAMarkCompanyDetailPlugin.getTitleListMap", "eba_benchmarkdata", "reportdate", qFilter.toArray(), null);
            // Grouping by date removes duplicate dates across indicators, and the descending sort
            // puts the newest column first.
            DataSet reportPeriodDs = dataSet.groupBy(new String[]{"reportdate"}).finish().orderBy(new String[]{"reportdate desc"});
            while (reportPeriodDs.hasNext()) {
                Row next = reportPeriodDs.next();
                dateList.add(sdf.format(next.getDate("reportdate")));
                reportPeriodList.add(reportPeriodTag);
            }
            reportPeriodDs.close();
            dataSet.close();
        } else {// 最新 or 无限制
            //针对最新 根据日期最新、报告期最小原则查询列
            Date newestDate = null;
            // Grouped by both date and period, so each date can contribute several columns.
            DataSet dataSet = QueryServiceHelper.queryDataSet(".getTitleListMap", "eba_benchmarkdata", "reportdate, reportperiod", qFilter.toArray(), null);
            DataSet reportPeriodDs = dataSet.groupBy(new String[]{"reportdate","reportperiod"}).finish().orderBy(new String[]{"reportdate desc"});
            // Newest keeps only the first row's date, which is the latest, and the period with the
            // lowest PERIODLIST index on that date. For example, if the latest date has
            // thirdquarter (index 1) and annualreport (index 0), annualreport is chosen.
            if (KEY_NEWEST.equalsIgnoreCase(reportPeriodTag)) {
                int periodIndex = 0;//结合一起遍历
                while (reportPeriodDs.hasNext()) {
                    Row next = reportPeriodDs.next();
                    String period = next.getString("reportperiod");
                    //一、初始newestDate 为最大 并拿到periodIndex
                    if (newestDate == null) {
                        newestDate = next.getDate("reportdate");
                        periodIndex = PERIODLIST.indexOf(period);//后续与此periodIndex比较取小
                        dateList.add(sdf.format(newestDate));
                        reportPeriodList.add(next.getString("reportperiod"));
                    } else {//二、之后存在相同最大日期
                        if (newestDate.getTime() == next.getDate("reportdate").getTime()) {
                            String nextPeriod = next.getString("reportperiod");
                            if (PERIODLIST.indexOf(nextPeriod) < periodIndex) {
                                periodIndex = PERIODLIST.indexOf(nextPeriod);
                                // Index 1 is the single chosen period after the placeholder, so
                                // remove and add swap it for the better-ranked period.
                                reportPeriodList.remove(1);//切换
                                reportPeriodList.add(next.getString("reportperiod"));
                            }
                        }
                    }
                }
                // The caller reads these to filter the main query to the newest date. If no rows
                // exist they stay null.
                dateRangeMap.put("startDate", newestDate);//更新时间范围
                dateRangeMap.put("endDate",newestDate);
            } else {//无限制
                //同一日期的报告期按PERIODLIST顺序依次放入reportPeriodList
                String[] periodArray = new String[4];
                while (reportPeriodDs.hasNext()) {
                    Row next = reportPeriodDs.next();
                    String reportPeriod = next.getString("reportperiod");
                    Date reportDate = next.getDate("reportdate");
                    if (newestDate == null) {//1.初始化 最大日期
                        newestDate = reportDate;
                        periodArray[PERIODLIST.indexOf(reportPeriod)] = reportPeriod;
                    } else {//2. 存在日期最大值
                        if (newestDate.getTime() == reportDate.getTime()) {//3. 是原始值 将占位放进去periodArray
                            periodArray[PERIODLIST.indexOf(reportPeriod)] = reportPeriod;
                        } else {//4. 不是 原始位置占位 -》 填进 reportPeriodList
                            for (String period : periodArray) {
                                if (period != null) {
                                    reportPeriodList.add(period);
                                }
                            }
                            //切换到下一日期
                            newestDate = reportDate;
                            periodArray = new String[4];//初始化
                            periodArray[PERIODLIST.indexOf(reportPeriod)] = reportPeriod;
                        }
                    }
                    // Added once per row, so a date with two periods appears twice. This keeps
                    // dateList aligned with reportPeriodList, and createRowsData looks up each
                    // cell by date plus period.
                    dateList.add(sdf.format(reportDate));
                }
                // Flushes the buffer for the last, oldest date, which the loop never flushes
                // because no further date change occurs.
                for (String period : periodArray) {
                    if (period != null) {
                        reportPeriodList.add(period);
                    }
                }
            }
            reportPeriodDs.close();
            dataSet.close();
        }
        return resultMap;
    }

    /**
     * 对二维表创建列头列
     * @param colCount 要创建的列数
     * @param titleListMap 存放二维表的日期、报告期map
     * @return 生成的二维表列头列的元数据
     */
    private Map<String, Object> createGridColumns(int colCount,Map<String, List<String>> titleListMap) {
        // Column i gets field column+i and header dateList[i-1]. Column 1 is a 160px text column
        // for indicator names; the others are 110px number columns. titleListMap is read only when
        // colCount is non-zero.
        List<Map<String, Object>> columns = new ArrayList<>();
        if(colCount != 0){
            List<String> dateList = titleListMap.get("dateList");
            for (int i = 1; i <= colCount; i++) {
                Map<String, Object> txtColumn = new HashMap<>();
                txtColumn.put("entity", "detailentryentity");
                txtColumn.put("dataIndex", "column" + i);//对应数据库字段，供界面取值用
                txtColumn.put("coltype", i);//列类型
                txtColumn.put("header", new LocaleString(dateList.get(i - 1)));//表头
                txtColumn.put("vi", 1);
                txtColumn.put("w", i == 1? new LocaleString("160px") : new LocaleString("110px"));// 列宽
                txtColumn.put("text-align", "default");
                Map<String, Object> txtEditor = new HashMap<>();
                txtEditor.put("type", i == 1 ? "text" : "number");//指定控件类型
                if(!(i == 1)){
                    txtEditor.put("zs", true);
                }
                txtColumn.put("editor", txtEditor);
                columns.add(txtColumn);
            }
        }else{
            //列数为0时，至少显示一列
            Map<String, Object> txtColumn = new HashMap<>();
            txtColumn.put("entity", "detailentryentity");
            txtColumn.put("dataIndex", "column"+1);
            txtColumn.put("coltype", 1);
            txtColumn.put("header", new LocaleString(""));
            txtColumn.put("vi", 1);
            txtColumn.put("w", new LocaleString("160px"));
            txtColumn.put("text-align", "default");
            Map<String, Object> txtEditor = new HashMap<>();
            txtEditor.put("type", "text");
            txtColumn.put("editor", txtEditor);
            columns.add(txtColumn);
        }
        Map<String, Object> gridMeta = new HashMap<>();
        // rk and seq name the row-key and sequence fields; createGridPageData places them at
        // positions 0 and 1 of each row.
        gridMeta.put("rk", "rk");
        gridMeta.put("seq", "seq");
        gridMeta.put("columns", columns);
        gridMeta.put("vi", 1);
        gridMeta.put("type", "grid");
        return gridMeta;
    }

    /**
     *
     * @param colCountMap 标杆二维表列的数量
     * @param dataSet 标杆数据 sql返回的Row数据
     * @param titleListMap 存放二维表的日期、报告期map
     * @param benchmarkLibMap 标杆库信息
     * @return 封装过的分录数据
     */
    private Map<String, Object> createGridPageData(Map<String, Integer> colCountMap, DataSet dataSet,
                                                   Map<String, List<String>> titleListMap,
                                                   Map<String, String> benchmarkLibMap){

        // dataindex maps each field name to its position in every row list: rk 0, seq 1, id 2, pid
        // 3, and columnN at N+3. With 3 columns, column1..column3 sit at positions 4..6, matching
        // the layout built in createRowsData.
        List<Object> rows = createRowsData(colCountMap,dataSet,titleListMap,benchmarkLibMap);
        Map<String, Object> data = new HashMap<>();
        data.put("rows", rows);//二维表行数据
        Map<String, Integer> dataIndex = new HashMap<>(colCountMap.get("colCount")+4);
        dataIndex.put("rk", 0);
        dataIndex.put("seq", 1);
        dataIndex.put("id", 2);
        dataIndex.put("pid", 3);
        for (int i = 0; i < colCountMap.get("colCount"); i++) {
            dataIndex.put("column" + (i + 1), i + 4);
        }
        data.put("dataindex", dataIndex);
        return data;
    }

    private List<Object> createRowsData(Map<String, Integer> colCountMap, DataSet dataSet,
                                        Map<String, List<String>> titleListMap,
                                        Map<String, String> benchmarkLibMap){

        // Builds the period header row, then one row per indicator, grouped by tree group in query
        // order. It also records which rows hold percent values, for entryRowClick.
        List<Object> rows = new ArrayList<>(); // 最终的 Grid data 数据
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        List<String> dateList = titleListMap.get("dateList");//日期
        List<String> reportPeriodList = titleListMap.get("reportPeriodList");//报告期
        //将原始数据结构化,K:二级指标标题; V:详情指标二级Map
        Map<String, Map<String, Map<String, Map<String, String>>>> dataMap = new LinkedHashMap<>();//LinkedHashMap保持插入顺序
		for (Row data : dataSet) {
			String group = data.getString("group");
			String detailNumber = data.getString("FDETAILNUMBER");// 详情指标编码
			String unit = data.getString("FUNIT");
			// The library name already carries the unit text; the queried name is used only when
			// the number is not in the library.
			String detailName = StringUtils.isNotEmpty(benchmarkLibMap.get(detailNumber)) ? benchmarkLibMap.get(detailNumber)
					: data.getString("FDETAILNAME");
			// Joined with commas; the row loop later splits it and takes index 1 as the display
			// name and index 2 as the unit code.
			String detailNumberAndName = detailNumber + ',' + detailName + ',' + unit;
			String reportDate = dateFormat.format(data.getDate("FREPORTDATE"));
			String reportPeriod = data.getString("FREPORTPERIOD");
			// 默认保留两位小数
			BigDecimal fReportData = (BigDecimal) data.get("FREPORTDATA");
			String reportData = null;
			logger.info("reportDate数据:" + reportDate);
			if (fReportData != null) {
				//金额类型的除以货币单位 其他类型直接保留2位小数
				if ("2".equals(unit)) {
					reportData =  fReportData.divide(new BigDecimal((String)this.getModel().getValue(KEY_MONETARYUNIT)), 2, BigDecimal.ROUND_HALF_UP).toString();
				}else {
					reportData = fReportData.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
				}
			}

			Map<String, String> detail = new HashMap<>();
			// The key is the formatted date followed by the period key, built the same way as the
			// cell lookup below, so the two must stay in the same form.
			String reportDatePeriod = reportDate + reportPeriod;
			detail.put("FREPORTDATE", reportDate);
			detail.put("FREPORTPERIOD", reportPeriod);
			detail.put("FREPORTDATA", reportData);
			
			if (dataMap.get(group) != null) {
				if (dataMap.get(group).get(detailNumberAndName) == null) {
					Map<String, Map<String, String>> detailMap = new HashMap<>();
					detailMap.put(reportDatePeriod, detail);
					dataMap.get(group).put(detailNumberAndName, detailMap);
				}else {
					dataMap.get(group).get(detailNumberAndName).put(reportDatePeriod, detail);
				}
				
			}else {
				// 新的二级指标分组
				Map<String, Map<String, Map<String,String>>> detailNameMap = new LinkedHashMap<>();
				Map<String, Map<String, String>> detailMap = new HashMap<>();
				detailMap.put(reportDatePeriod, detail);
				detailNameMap.put(detailNumberAndName, detailMap);
				dataMap.put(group, detailNameMap);
			}
		}
        // The first row has rk 0 and seq 1, and shows the display name of each column's period
        // from ReportPeriodEnum.
        List<Object> reportPeriodRow = new ArrayList<>(colCountMap.get("colCount") + 4);
        reportPeriodRow.add(0);
        reportPeriodRow.add(1);
        reportPeriodRow.add(null);//2级行不存在树状形式
        reportPeriodRow.add(null);
        //第一行仅报告期内容
        for (int j = 0; j < colCountMap.get("colCount"); j++) {
            reportPeriodRow.add(ReportPeriodEnum.getName(reportPeriodList.get(j)));
        }
        rows.add(reportPeriodRow);

        // i counts indicator rows across all groups; row j of the output gets rk i+2 and seq i+3.
        int i = 0;
        Set<Integer> percentRows = new HashSet<>(50);
        for (Map.Entry<String, Map<String, Map<String, Map<String, String>>>> entry : dataMap.entrySet()) {//层数
            Map<String, Map<String, Map<String, String>>> detailNameMap = entry.getValue();//一张表
            for (Map.Entry<String, Map<String, Map<String, String>>> detailNameEntry : detailNameMap.entrySet()) {
            	//一行
                List<Object> row = new ArrayList<>();
                row.add(i+2);
                row.add(i+3);
                row.add(null);//2级行不存在树状形式
                row.add(null);
                Map<String, Map<String, String>> detailMap = detailNameEntry.getValue();

                for (int j = 0; j < colCountMap.get("colCount"); j++) { // 每个二级表标题行的数据有colCount列
                    if(j == 0){//第一格为详情指标名称，其余为日期下对应的值
                        String[] entryRowDataNameSplit = detailNameEntry.getKey().split(",");
                        row.add(entryRowDataNameSplit[1]);
                        // 添加百分显示的行 3： 百分比
                        if (entryRowDataNameSplit.length == 3 && "3".equals(entryRowDataNameSplit[2])) {
							// Indicators with unit code 3 are percentages; their rk value is
							// recorded so entryRowClick can hide the monetary unit for them.
							percentRows.add(i + 2);
						}
                    }else{
                        // The cell is looked up by the column's date and period; a missing
                        // combination is shown as an empty string.
                        row.add(detailMap.get(dateList.get(j) + reportPeriodList.get(j)) == null ? "" : detailMap.get(dateList.get(j)+reportPeriodList.get(j)).get("FREPORTDATA"));
                    }
                }
                rows.add(row);
                i++;
            }
        }
		// The cache is overwritten on every rebuild, so it always describes the rows currently
		// shown.
		this.getView().getPageCache().put("percentRow", SerializationUtils.toJsonString(percentRows));

        return rows;
    }


    /**
     * @param dateRangeTag 基础数据 > 二维表 > 标杆公司详情页 > 日期范围基本条件
     * @return Map<String, Date> k endDate-结束日期 startDate-开始日期 ;  v date
     */
    private Map<String, Date> getDateRangeYearBasic(String dateRangeTag) {
        // An empty tag means a custom range: the model's dates are returned as they stand,
        // possibly null. unlimitedyear returns an empty map, and unknown tags fall back to 3
        // years.
        Map<String, Date> dateRangeMap = new HashMap<>();
        if (StringUtils.isEmpty(dateRangeTag)) {//自定义 -》从用户设置的日期中获取
            dateRangeMap.put("startDate",(Date)getModel().getValue(KEY_USERDIFINED_STARTDATE));
            dateRangeMap.put("endDate",(Date)getModel().getValue(KEY_USERDIFINED_ENDDATE));
            return dateRangeMap;
        }
        int yearInt = 3;//默认为3年

        switch (dateRangeTag) {
            case KEY_ONEYEAR://一年
                yearInt = 1;
                break;
            case KEY_THREEYEAR://三年
                yearInt = 3;
                break;
            case KEY_FIVEYEAR://五年
                yearInt = 5;
                break;
            case KEY_UNLIMITEDYEAR://无限制：不做日期范围限制
                return dateRangeMap;
            default:

                break;
        }

        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY,0);          //00:00:00
        c.set(Calendar.MINUTE,0);
        c.set(Calendar.SECOND,0);
        c.set(Calendar.MILLISECOND,0);
        // The end is today at midnight. The start goes back the given number of years and then to
        // 1 January. For example, with today 15 June of year Y and threeyear, the range is 1
        // January Y-3 to 15 June Y.
        dateRangeMap.put("endDate", c.getTime());
        c.add(Calendar.YEAR, -yearInt);
        c.set(Calendar.MONTH, 0); // 设置为一月
        c.set(Calendar.DAY_OF_MONTH, 1); // 设置为一日
        dateRangeMap.put("startDate", c.getTime());
        return dateRangeMap;
    }



    /**
     * Gives the value for the reportperiod filter: empty for unlimited, the tag itself for a
     * single period, and for newest the period getTitleListMap placed at index 1.
     */
    private String getReportPeriod(String reportPeriodTag, Map<String, List<String>> titleListMap) {
        String reportPeriod = "";
        switch (reportPeriodTag) {
            case KEY_UNLIMITEDREPORTPERIOD://无限制
                reportPeriod = "";
                break;
            case KEY_NEWEST://最新 下标 1
                reportPeriod = "";
                // Index 0 is the placeholder label, so a newest period exists only when the list
                // has more than one entry.
                if (!titleListMap.get("reportPeriodList").isEmpty() && titleListMap.get("reportPeriodList").size()>1) {
                    reportPeriod = titleListMap.get("reportPeriodList").get(1);
                }
                break;
            case KEY_FIRSTQUARTER://一季度
            case KEY_MIDDLEREPORT:
            case KEY_THIRDQUARTER:
            case KEY_ANNUALREPORT://年度
                reportPeriod = reportPeriodTag;
                break;
            default:
                break;

        }
        return reportPeriod;
    }

    /**
     * 打开标杆公司详情页
     * @param plugin 来源业务插件
     * @param caption 来源业务插件里的caption
     * @param companyId 来源二维表的companyId
     * @param reportperiod 按钮上携带的报告期
     */
    public static void openBy(AbstractFormPlugin plugin,String caption,String companyId, String reportperiod) {
        FormShowParameter fsp = new FormShowParameter();
        // Opens in a new main tab. afterCreateNewData reads companyId and afterBindData reads
        // reportperiod.
        fsp.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        fsp.setFormId(FORMID);
        fsp.setCaption(caption);
        fsp.getCustomParams().put("companyId", companyId);
        fsp.getCustomParams().put("reportperiod", reportperiod);
        plugin.getView().showForm(fsp);
    }

    private Set<Long> getLeftTreeAllFocusIds() {
        // Tree node ids are parsed as Long, so every node returned by getLeftTreeNodeList must
        // have a numeric id.
        return getLeftTreeNodeList().stream().map(treeNode -> Long.valueOf(treeNode.getId())).collect(Collectors.toSet());
    }
    /**
     * 获取当前树节点下的所有节点（排除根节点及固定节点）
     * @return 树节点List
     */
    private List<TreeNode> getLeftTreeNodeList() {
        TreeNode currNode = this.treeListModel.getRoot().getTreeNode(String.valueOf(this.treeListModel.getCurrentNodeId()));
        ArrayList<TreeNode> list = new ArrayList<>();
        // Walks the current node's subtree. The root, which has an empty parent id, and one fixed
        // node id are skipped, so neither is used as a group filter.
        currNode.iterate(10, treeNode -> {
            if ("".equals(treeNode.getParentid()) || "8609760E-EF83-4775-A9FF-CCDEC7C0B689".equals(treeNode.getId())) {//基础常量
                return;
            }
            list.add(treeNode);
        });
        return list;
    }
}
