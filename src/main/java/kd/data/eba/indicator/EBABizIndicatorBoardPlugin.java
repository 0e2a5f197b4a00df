/*
 * Drives a benchmarking board form: the user picks a benchmark scheme, an indicator category and
 * extra comparison companies, and the form fills a grid that compares the scheme organization's
 * indicator values with each chosen company. Shared state lives in the page cache as strings: the
 * count of fixed company cards, the selected indicator row, the scheme company number, the main
 * benchmark company number, a JSON list of company numbers with the scheme company first, and a
 * JSON map of benchmark company numbers to names. initPage seeds that list and map, so it must run
 * before fillBenchmarkContent can show data. companyChanged and the delete operation rewrite the
 * list and map, and each change of scheme, year, period, monetary unit, indicator row or company
 * set ends in fillBenchmarkContent rebuilding the grid. A compared company's cell also gets an
 * icon when a scheme detail's rule, built as a script expression, evaluates to true.
 */
package kd.data.eba.indicator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.script.ScriptEngineManager;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.tree.TreeNode;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.Label;
import kd.bos.form.control.events.RowClickEvent;
import kd.bos.form.control.events.RowClickEventListener;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.ComboItem;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.operate.FormOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListShowParameter;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.url.UrlService;
import kd.data.eba.engine.ScriptEngine;
import kd.data.eba.javabean.EBABenchmarkDataObject;
import kd.data.eba.javabean.EBABenchmarkDataResultObject;
import kd.data.eba.javabean.EBABenchmarkQueryParam;
import kd.data.eba.utils.EBAFinancialDataUtil;
import kd.data.eba.utils.EBAGetOrgsUtils;
import kd.data.eba.utils.EBAMarkTreeUtil;
import kd.data.eba.utils.EBAUtil;
import kd.data.eba.utils.MetaDataHelper;

/**
 * Form plugin that listens to entry row clicks on the indicator and benchmark grids and to F7
 * opening on the company picker, besides the usual form events.
 */
public class EBABizIndicatorBoardPlugin extends AbstractFormPlugin implements RowClickEventListener, BeforeF7SelectListener {
    private static final Log logger = LogFactory.getLog(EBABizIndicatorBoardPlugin.class);
    private static final String FORMID_EBA_INDICATOR = "eba_bizindicator";
    private static final String FORMID_EBA_BENCHMARK_SCHEMA = "eba_benchmarkschema";
    private static final String KEY_COMPANYNAME = "companyname";

    private static final String KEY_BENCHMARKSCHEMA = "benchmarkschema";
    private static final String KEY_BENCHMARKYEAR = "benchmarkyear";
    private static final String KEY_BENCHMARKPERIOD = "benchmarkperiod";


    private static final String KEY_FIRSTQUARTER = "firstquarter";
    private static final String KEY_MIDDLEREPORT = "middlereport";
    private static final String KEY_THIRDQUARTER = "thirdquarter";
    private static final String KEY_ANNUALREPORT = "annualreport";
    private static final String KEY_MONETARYUNIT = "monetaryunit";

    /*企业卡片字段 开始*/
    private static final String KEY_COMPANYCARDENTRYENTITY = "companycardentryentity";
    private static final String KEY_CURRENTCOMPANYCARD = "currentcompanycard";
    private static final String KEY_CURRENTCOMNAMECARD = "currentcomnamecard";
    private static final String KEY_COMPANYCARDFLEX = "companycardflex";
    private static final String KEY_COMNAMECARD = "comnamecard";
    private static final String KEY_TARGETCOMTEXT = "targetcomtext";
    private static final String KEY_COMREVENUECARDFLEX = "comrevenuecardflex";
    private static final String KEY_COMREVENUECARD = "comrevenuecard";
    private static final String KEY_COMNUMBERCARD = "comnumbercard";
    private static final String KEY_DELETECOMPANYENTRY = "deletecompanyentry";
    private static final String KEY_ADDCOMPANYCARD = "addcompanycard";
    private static final String KEY_ADDCOMFLEX = "addcomflex";
    private static final String KEY_LABELADDCOM = "labeladdcom";
    private static final String KEY_LABELADDCOMDESC = "labeladdcomdesc";
    /*企业卡片字段 结束*/

    private static final String KEY_INDICATORENTRYENTITY = "indicatorentryentity";
    private static final String KEY_INDICATORNAME = "indicatorcardname";

    private static final String KEY_INDICATORNUMBER = "indicatorcardnumber";
    private static final String VALUE_MAIN_INDICATOR_NUMBER = "mainindicator";

    /*指标卡片字段 开始*/
    private static final String KEY_INDICATORFLEX = "indicatorflex";
    private static final String KEY_INDICATORLABEL = "indicatorlabel";
    /*指标卡片字段 结束*/


    /*对标卡片字段 开始*/

    private static final String KEY_BENCHMARKENTRYENTITY = "benchmarkentryentity";
    private static final String KEY_BENCHMARKNAME = "benchmarkname";

    private static final String KEY_COMPANY1 = "company1";

    private static final String KEY_COMPANYCONTAIN2 = "companycontain2";
    private static final String KEY_COMPANY2 = "company2";
    private static final String KEY_PICTURE2 = "picture2";

    private static final String KEY_COMPANYCONTAIN3 = "companycontain3";
    private static final String KEY_COMPANY3 = "company3";
    private static final String KEY_PICTURE3 = "picture3";

    private static final String KEY_COMPANYCONTAIN4 = "companycontain4";
    private static final String KEY_COMPANY4 = "company4";
    private static final String KEY_PICTURE4 = "picture4";

    private static final String KEY_COMPANYCONTAIN5 = "companycontain5";
    private static final String KEY_COMPANY5 = "company5";
    private static final String KEY_PICTURE5 = "picture5";
    /*对标卡片字段 结束*/

    private static final String KEY_OPERATIONCOLUMNAP = "operationcolumnap";
    /*添加企业弹性和字段 */
    private static final String KEY_COMPANYCONTAIN = "companycontain";
    private static final String KEY_COMPANY = "company";
    private static final String KEY_PICTURE = "picture";
    private static final String KEY_FLEXF7 = "flexf7";
    private static final String KEY_COMPANYF7 = "companyf7";

    private static final String KEY_NAME = "name";
    private static final String KEY_NUMBER = "number";
    private static final String KEY_SCHEMA_DETAIL = "schema_detail";
    private static final String KEY_INDICATOR = "indicator";
    private static final String KEY_DEVIATION_TYPE = "deviation_type";
    private static final String KEY_JUDGE = "judge";
    private static final String KEY_VALUE = "value";
    private static final String KEY_PERCENTAGE_OR_VALUE = "percentage_or_value";
    private static final String KEY_ICON_REGION = "icon_region";
    private static final String KEY_EBA_MARK_COMPANY_DETAIL = "eba_markcompanyview";


    private static final String KEY_EBA_BENCHMARK_BOARD = "eba_benchmark_board";


    private static final String CUSTOM_COMPANY_NAME = "companyname";
    private static final String CUSTOM_CODE = "code";
    private static final String CUSTOM_SOURCE = "source";

    /**
     * Page cache keys; every value is stored as a string, with the company list and company map
     * held as JSON text and the counts and indexes as decimal numbers.
     */
    private static final String PAGE_CACHE_COMPANY_CARD_SOURCE_NUM = "companyCardSourceNum";
    private static final String PAGE_CACHE_CUR_COMPANY_NUMBER = "curCompanyNumber";
    private static final String PAGE_CACHE_CUR_BENCHMARK_COMPANY_NUMBER = "curBenchmarkCompanyNumber";
    private static final String PAGE_CACHE_CUR_INDICATOR_INDEX = "curIndicatorIndex";
    private static final String PAGE_CACHE_COMPANY_NUM_LIST = "companyNumList";
    private static final String PAGE_CACHE_BENCHMARK_COMPANY_MAP = "benchmarkCompanyMap";

    /**
     * Localized caption prefix for a company card; callers append the card's one-based position to
     * it.
     */
    private static String getTargetComText() {
        return ResManager.loadKDString("对标公司", "EBABizIndicatorBoardPlugin_10", "data-eba-formplugin");
    }

    /**
     * Grid value columns by position: index 0 holds the scheme's own organization and index i
     * holds the i-th compared company, matching the order of the cached company number list.
     */
    private static final List<String> companyColumnList = Arrays.asList(new String[]{"company1", "company2", "company3", "company4", "company5", "company6", "company7", "company8", "company9", "company10", "company11"});

    /**
     * Icon column for each position; index 0 is empty because the scheme organization is the
     * reference value and never gets a comparison icon.
     */
    private static final List<String> pictureColumnList = Arrays.asList(new String[]{"", "picture2", "picture3", "picture4", "picture5", "picture6", "picture7", "picture8", "picture9", "picture10", "picture11"});

    /**
     * Column container keys by position, shown or hidden as a whole when companies are added or
     * removed; index 0 reuses the first value column.
     */
    private static final List<String> companyContainList = Arrays.asList(new String[]{"company1", "companycontain2", "companycontain3", "companycontain4", "companycontain5", "companycontain6", "companycontain7", "companycontain8", "companycontain9", "companycontain10", "companycontain11"});

    /**
     * Maps a scheme detail's icon region value to an icon path relative to the web root; "-1" is
     * the transparent image that every compared cell starts with before any rule matches.
     */
    private static final Map<String, String> pictureMap = new HashMap<String, String>() {
        private static final long serialVersionUID = -242554771702705014L;

        {
            this.put("-1", "/icons/pc/other/bg_transparent.png");
            this.put("1", "/icons/pc/other/higher.png");
            this.put("2", "/icons/pc/other/lower.png");
            this.put("3", "/icons/pc/state/warning34_34.png");
        }
    };

    /**
     * Eight card backgrounds picked in rotation by setbackGroudImg, so the ninth card reuses the
     * first image in this cycle.
     */
    private static final String[] backGroupImgs = {"/images/pc/cardbackground/cwy_dbfxbg1_240_80.png", "/images/pc/cardbackground/cwy_dbfxbg2_240_80.png", "/images/pc/cardbackground/cwy_dbfxbg3_240_80.png", "/images/pc/cardbackground/cwy_dbfxbg8_240_80.png", "/images/pc/cardbackground/cwy_dbfxbg5_240_80.png", "/images/pc/cardbackground/cwy_dbfxbg6_240_80.png", "/images/pc/cardbackground/cwy_dbfxbg7_240_80.png", "/images/pc/cardbackground/cwy_dbfxbg4_240_80.png"};


    /*数据提取字段 开始*/

    private static final String KEY_BENCHMARK_COMPANY = "benchmark_company";
    private static final String KEY_ACCOUNT_ORGANIZATION = "account_organization";
    private static final String KEY_BENCHMARK_LIBRARY = "benchmark_library";
    private static final String KEY_UNIT = "unit";
    private static final String KEY_TOT_OPER_REV = "tot_oper_rev";
    private static final String KEY_NET_PROFIT_IS = "net_profit_is";

    /*数据提取字段 结束*/


    @Override
    public void afterCreateNewData(EventObject e) {
        // Sets up a new board: hides the company picker panel and operation column, fills the year
        // list, resets the cached card count and indicator row to zero, limits the scheme picker
        // to organizations the user may access, and preselects the first enabled scheme of those
        // organizations. When no organization or no scheme is found, the company and benchmark
        // areas stay hidden and a tip is shown. It ends by filling the benchmark grid and hiding
        // unused company columns.
        IFormView view = this.getView();

        view.setVisible(Boolean.FALSE, new String[]{"flexf7"});
        view.setVisible(Boolean.FALSE, new String[]{"operationcolumnap"});

        // Must run before any grid fill, because fillBenchmarkContent reads the year value that
        // this sets.
        this.initBenchMarkYearCombo();

        IDataModel model = this.getModel();

        // These two cache values are parsed as integers by later steps, so they are seeded before
        // anything reads them.
        this.getPageCache().put(PAGE_CACHE_COMPANY_CARD_SOURCE_NUM, "0");

        this.getPageCache().put(PAGE_CACHE_CUR_INDICATOR_INDEX, "0");


        // Organization ids come from the main organization property of the scheme entity, so the
        // picker only lists schemes whose accounting organization the user holds permission for.
        MainEntityType entityType = EntityMetadataCache.getDataEntityType(FORMID_EBA_BENCHMARK_SCHEMA);
        BasedataProp orgProp = (BasedataProp) entityType.findProperty(entityType.getMainOrg());
        Set<Long> orgIdSet = EBAGetOrgsUtils.getOrgIdsByPermission(orgProp, FORMID_EBA_BENCHMARK_SCHEMA, "eba", "id,name", "number", -1);
        BasedataEdit schemaEdit = this.getControl(KEY_BENCHMARKSCHEMA);
        schemaEdit.setQFilter(new QFilter(KEY_ACCOUNT_ORGANIZATION, "in", orgIdSet));

        //默认选中有权限组织下第一个启用的对标方案
        if (orgIdSet.size() > 0) {


            // setItemByNumber is tried on each enabled scheme in query order; the loop stops at
            // the first one that leaves a value in the model, so that scheme becomes the default.
            BasedataEdit benchmarkSchemaF7 = this.getControl(KEY_BENCHMARKSCHEMA);
            QFilter qFilter = new QFilter("enable", "=", '1').and(KEY_ACCOUNT_ORGANIZATION, "in", orgIdSet);
            DynamicObjectCollection benchmarkSchemaCol = QueryServiceHelper.query(FORMID_EBA_BENCHMARK_SCHEMA, "id,number,name", qFilter.toArray());
            for (DynamicObject benchmarkSchema : benchmarkSchemaCol) {
                benchmarkSchemaF7.setItemByNumber(benchmarkSchema.getString(KEY_NUMBER));
                // 取第一个作为默认值
                if (model.getValue(KEY_BENCHMARKSCHEMA) != null) {
                    break;
                }
            }

            // With a scheme chosen, the indicator category list must be built before initPage, and
            // both before the grid fill further down.
            DynamicObject schemaDo = (DynamicObject) model.getValue(KEY_BENCHMARKSCHEMA);
            if (schemaDo != null) {
                this.initIndicatorEntry(schemaDo.getLong("account_organization_id"));
                this.initPage(schemaDo);
            } else {
                // Same controls are hidden in both failure branches so the board shows only the
                // notification.
                view.setVisible(Boolean.FALSE, new String[]{KEY_COMPANYNAME, KEY_CURRENTCOMPANYCARD, KEY_ADDCOMPANYCARD, KEY_BENCHMARKNAME, companyColumnList.get(0)});
                view.showTipNotification(ResManager.loadKDString("暂无对标方案。", "EBABizIndicatorBoardPlugin_1", "data-eba-formplugin"));
            }
        } else {
            view.setVisible(Boolean.FALSE, new String[]{KEY_COMPANYNAME, KEY_CURRENTCOMPANYCARD, KEY_ADDCOMPANYCARD, KEY_BENCHMARKNAME, companyColumnList.get(0)});
            view.showTipNotification(ResManager.loadKDString("暂无组织权限。", "EBABizIndicatorBoardPlugin_2", "data-eba-formplugin"));
        }

        // Runs in every branch; with no scheme it only hides the indicator panel and returns.
        fillBenchmarkContent();

        // Hides company containers from index 4 down to one above the cached card count; with a
        // count of 1 after initPage, containers 4, 3 and 2 are hidden, and with a count of 0
        // containers 4 to 1 are hidden.
        for (int i = 4; i > Integer.parseInt(this.getPageCache().get(PAGE_CACHE_COMPANY_CARD_SOURCE_NUM)); i--) {
            view.setVisible(Boolean.FALSE, new String[]{companyContainList.get(i)});
        }

    }

    /**
     * Rebuilds the benchmark grid for the indicator category currently selected: one row per
     * indicator of that category in the scheme, one value column per cached company number, and an
     * icon per compared company. It reads the company list, the company map and the selected
     * indicator row from the page cache, loads the financial data for the scheme, year and period,
     * then formats each value and checks each scheme rule against the scheme organization's value.
     */
    private void fillBenchmarkContent() {
        IDataModel model = this.getModel();
        IFormView view = this.getView();

        DynamicObject schemaDo = (DynamicObject) model.getValue(KEY_BENCHMARKSCHEMA);

        if (schemaDo == null) {
            view.setVisible(Boolean.FALSE, new String[]{KEY_INDICATORFLEX});
            return;
        }

        // Both cache entries are written by initPage, companyChanged or the delete operation; this
        // method only reads them.
        List<String> companyNumList = JSON.parseArray(this.getPageCache().get(PAGE_CACHE_COMPANY_NUM_LIST), String.class);
        Map<String, Object> benchmarkCompanyMap = JSON.parseObject(this.getPageCache().get(PAGE_CACHE_BENCHMARK_COMPANY_MAP), Map.class);

        // Old rows are cleared first, so the grid is left empty whenever a check below returns
        // early.
        model.deleteEntryData(KEY_BENCHMARKENTRYENTITY);

        // The cached row index chooses the category; its number is either the main indicator
        // marker or a group id, which getIndicatorArr turns into a filter.
        String indicatorNumber = (String) model.getValue(KEY_INDICATORNUMBER, Integer.parseInt(this.getPageCache().get(PAGE_CACHE_CUR_INDICATOR_INDEX)));
        String indicatorName = (String) model.getValue(KEY_INDICATORNAME, Integer.parseInt(this.getPageCache().get(PAGE_CACHE_CUR_INDICATOR_INDEX)));
        view.setVisible(Boolean.TRUE, new String[]{KEY_INDICATORFLEX});

        Label indicatorLabel = view.getControl(KEY_INDICATORLABEL);
        indicatorLabel.setText(indicatorName);

        // Null when the scheme has no detail rows or no category number is available.
        DynamicObject[] indicatorArr = this.getIndicatorArr(indicatorNumber, schemaDo);

        // Needs the scheme organization plus at least one compared company in the list, and at
        // least one entry in the company map, before any data is requested.
        if (indicatorArr == null || indicatorArr.length == 0 || companyNumList.size() < 2 || benchmarkCompanyMap.isEmpty()) {
            return;
        }

        // The result object carries the query parameters in and the fetched data out;
        // getFinancialData fills it in place.
        EBABenchmarkDataResultObject ebaBenchmarkDataResultObject = new EBABenchmarkDataResultObject(new EBABenchmarkQueryParam(schemaDo, (String) model.getValue(KEY_BENCHMARKYEAR), (String) model.getValue(KEY_BENCHMARKPERIOD), indicatorArr, benchmarkCompanyMap));

        // A failure is logged and shown, but processing goes on; the result map is then checked
        // for null before use.
        try {
            EBAFinancialDataUtil.getInstance().getFinancialData(ebaBenchmarkDataResultObject);
        } catch (Exception e) {
            logger.error("EBABoardErr：" + e.getMessage() + " " + Arrays.toString(e.getStackTrace()));
            view.showErrorNotification(ResManager.loadKDString("数据获取失败。", "EBABizIndicatorBoardPlugin_3", "data-eba-formplugin"));
        }

        // Two decimal places with thousands separators, so 1234567.891 is shown as 1,234,567.89.
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");

        // Keyed by indicator number; each entry's data map is keyed by company number.
        Map<String, EBABenchmarkDataObject> ebaBenchmarkDataObjectMap = ebaBenchmarkDataResultObject.getEbaBenchmarkDataObjectMap();

        if (ebaBenchmarkDataObjectMap == null) {
            return;
        }

        // The scheme detail rows hold the icon rules, each tied to one indicator.
        DynamicObjectCollection schemaDetailCol = schemaDo.getDynamicObjectCollection(KEY_SCHEMA_DETAIL);

        ScriptEngineManager manager = new ScriptEngineManager(null);
        // Icon paths in pictureMap are relative, so the tenant's domain URL is put in front of
        // them.
        String webUrl = UrlService.getDomainContextUrlByTenantCode(RequestContext.get().getTenantCode());


        //每个指标添加一行
        for (DynamicObject indicatorDo : indicatorArr) {
            // The row is created and labelled even when no data came back for the indicator, so
            // every indicator of the category appears.
            int newIndex = model.createNewEntryRow(KEY_BENCHMARKENTRYENTITY);
            // Starts at 1 because position 0 has no icon column.
            for (int i = 1; i < companyNumList.size(); i++) {
                //默认添加空的图片
                model.setValue(pictureColumnList.get(i), webUrl + pictureMap.get("-1"), newIndex);
            }

            // The indicator's unit is kept in a hidden column so entryRowClick can read it back
            // per row.
            String unit = indicatorDo.getDynamicObject(KEY_BENCHMARK_LIBRARY).getString(KEY_UNIT);
            model.setValue(KEY_BENCHMARKNAME, indicatorDo.getString(KEY_NAME) + EBAUtil.getUnitText(unit), newIndex);
            model.setValue("indicator_unit", unit, newIndex);

            // Indicators missing from the fetched data keep only their name and blank icons.
            EBABenchmarkDataObject ebaBenchmarkDataObject = ebaBenchmarkDataObjectMap.get(indicatorDo.getString(KEY_NUMBER));
            if (ebaBenchmarkDataObject == null) {
                continue;
            }

            // The value at position 0 is the scheme organization's own value and is the reference
            // for every compared company in this row.
            Object centerCompanyValue = null;
            for (int i = 0; i < companyNumList.size(); i++) {
                Object companyValue = ebaBenchmarkDataObject.getDataMap().get(companyNumList.get(i));
                if (i == 0) {
                    centerCompanyValue = companyValue;
                }

                String reportData = null;
                // Commas, line breaks and carriage returns are stripped before BigDecimal parsing;
                // a blank value is written unchanged.
                if (companyValue != null) {
                    reportData = companyValue.toString();
                    if (StringUtils.isNotBlank(reportData.replaceAll("\n", "").replaceAll("\r", ""))) {
                        // For unit "2" the value is divided by the selected monetary unit:
                        // 1,234,567.891 with monetary unit 10000 gives 123.4567891, rounded half
                        // up to 123.46. Other units are only rounded to two places.
                        if ("2".equals(unit)) {
                            reportData = decimalFormat.format(
                                    new BigDecimal(reportData.replaceAll(",", "").replaceAll("\n", "").replaceAll("\r", "")).divide(
                                            new BigDecimal((String) model.getValue(KEY_MONETARYUNIT)), 2, BigDecimal.ROUND_HALF_UP));
                        } else {
                            reportData = decimalFormat.format(new BigDecimal(reportData.replaceAll(",", "").replaceAll("\n", "").replaceAll("\r", "")).setScale(2, BigDecimal.ROUND_HALF_UP));
                        }
                    }
                }

                // A null value clears the cell, so a company without data shows blank.
                model.setValue(companyColumnList.get(i), reportData, newIndex);

                /*计算图标*/
                if (i > 0 && schemaDetailCol != null && !schemaDetailCol.isEmpty() && StringUtils.isNotBlank(centerCompanyValue) && StringUtils.isNotBlank(companyValue)) {
                    // Each rule whose indicator number matches this row is checked in turn; when
                    // several match and evaluate true, the last one decides the icon.
                    for (DynamicObject schemaDetailDo : schemaDetailCol) {
                        if (schemaDetailDo.getDynamicObject(KEY_INDICATOR).getString(KEY_NUMBER).equals(indicatorDo.getString(KEY_NUMBER))) {
                            // Deviation type "1" compares by ratio, any other value by difference.
                            String opera = "1".equals(schemaDetailDo.getString(KEY_DEVIATION_TYPE)) ? "/" : "-";
                            String judge = schemaDetailDo.getString(KEY_JUDGE);
                            // With the percentage flag "1" the threshold is divided by 100 inside
                            // the script. Example: reference 120, company 100, deviation type "1",
                            // judge ">", value 10 as a percentage gives "(120/100)>10/100", which
                            // is 1.2 > 0.1 and therefore true.
                            String value = "1".equals(schemaDetailDo.getString(KEY_PERCENTAGE_OR_VALUE)) ? schemaDetailDo.getString(KEY_VALUE) + "/100" : schemaDetailDo.getString(KEY_VALUE);
                            // The raw values are used here, not the formatted or divided cell
                            // text, so the rule compares the values as fetched.
                            String compareValue = String.valueOf(companyValue).replace(",", "").replace("\n", "").replace("\r", "");
                            StringBuilder sb = new StringBuilder("(");
                            sb.append(String.valueOf(centerCompanyValue).replace(",", "").replace("\n", "").replace("\r", ""));
                            sb.append(opera);
                            sb.append(compareValue);
                            sb.append(")");
                            sb.append(judge);
                            sb.append(value);


                            String script = sb.toString();

                            // A script that fails or returns a non-boolean counts as false,
                            // leaving the transparent image.
                            if (executeScript(script)) {
                                String icon = schemaDetailDo.getString(KEY_ICON_REGION);
                                model.setValue(pictureColumnList.get(i), webUrl + pictureMap.get(icon), newIndex);

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the scheme's indicators that belong to the given category: the ids come from the
     * scheme detail rows, and the main indicator marker keeps those flagged as main while any
     * other number is read as a group id. Results are ordered by latest modification first.
     * Returns null when the scheme has no detail rows or the number is null.
     */
    private DynamicObject[] getIndicatorArr(String indicatorNumber, DynamicObject schemaDo) {
        DynamicObjectCollection schemaDetailCol = schemaDo.getDynamicObjectCollection(KEY_SCHEMA_DETAIL);
        if (schemaDetailCol != null && !schemaDetailCol.isEmpty() && indicatorNumber != null) {
            int i = 0;
            // One id per detail row, so an indicator listed twice gives a duplicate id that the
            // "in" filter absorbs.
            Long[] idArr = new Long[schemaDetailCol.size()];
            for (DynamicObject detailDo : schemaDetailCol) {
                idArr[i++] = detailDo.getDynamicObject(KEY_INDICATOR).getLong("id");
            }

            QFilter filter = new QFilter("id", "in", idArr);
            if (VALUE_MAIN_INDICATOR_NUMBER.equalsIgnoreCase(indicatorNumber)) {
                filter.and(new QFilter("main_indicator", "=", '1'));
            } else {
                // Any category number other than the main indicator marker must parse as a long,
                // or this throws NumberFormatException.
                filter.and(new QFilter("group", "=", Long.parseLong(indicatorNumber)));
            }

            // The field list aliases group as indicator_classify and loads benchmark_library,
            // which fillBenchmarkContent reads for each indicator's unit.
            return BusinessDataServiceHelper.load(FORMID_EBA_INDICATOR, "id,number,name,group as indicator_classify,source_application,business_indicator,benchmark_library", filter.toArray(), "modifytime desc");
        } else {
            return null;
        }
    }

    /**
     * 将原始金额，处理为 亿元
     */
    private String handleRevenueString(DecimalFormat decimalFormat, Object revenue) {
        // Strips commas and line breaks, divides by 100000000 and rounds half up to two places, so
        // "250,000,000" becomes "2.50".
        return decimalFormat.format(new BigDecimal(revenue.toString().replaceAll(",", "").replaceAll("\n", "").replaceAll("\r", "")).divide(new BigDecimal("100000000"), 2, BigDecimal.ROUND_HALF_UP));
    }


    /**
     * 执行公式
     */
    private boolean executeScript(String script) {
        // Runs a comparison expression through the project's script engine with an empty context,
        // so the script can only use the literal numbers written into it.
        try {
            Map<String, Object> ctx = new HashMap<>(1);
            // The cast expects a Boolean result; any other result type or engine error lands in
            // the catch.
            return (boolean) ScriptEngine.getEngine().runScript(script, ctx);
        } catch (Exception e) {
            // Errors are read as "rule not met" so a bad rule never stops the grid from filling.
            return false;
        }
    }


    /**
     * After data binding, highlights the first indicator category row so the visible selection
     * matches the default cached index of 0.
     */
    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        EntryGrid entryGrid = this.getControl(KEY_INDICATORENTRYENTITY);
        entryGrid.selectRows(0);
    }

    /**
     * Rebuilds the indicator category list for an organization: a fixed first row for main
     * indicators, then one row per end node of the indicator classification tree. The category
     * selected before the rebuild is found again by number and both the cache and the grid
     * selection move to it; when it is no longer present, row 0 is used.
     */
    private void initIndicatorEntry(Long orgId) {

        //获取指标分类树
        TreeNode root = MetaDataHelper.buildTreeNode(ResManager.loadKDString("全部", "EBABizIndicatorBoardPlugin_11", "data-eba-formplugin"), orgId);
        // Only leaf nodes become rows, mapped from node number to display name; an empty tree
        // leaves the old rows and cache as they are.
        Map<String, Object> numberNameMap = EBAMarkTreeUtil.getEndNodeNumberAndName(root, null);

        if (!numberNameMap.isEmpty()) {
            IDataModel model = this.getModel();
            // Read before the rows are deleted, because afterwards the cached index would point at
            // the new rows.
            String indicatorNumber = (String) model.getValue(KEY_INDICATORNUMBER, Integer.parseInt(this.getPageCache().get(PAGE_CACHE_CUR_INDICATOR_INDEX)));
            int needSelectRowIndex = 0;

            // Row 0 is always the main indicator row, so the tree rows start at index 1.
            model.deleteEntryData(KEY_INDICATORENTRYENTITY);

            int newIndex = model.createNewEntryRow(KEY_INDICATORENTRYENTITY);
            model.setValue(KEY_INDICATORNAME, ResManager.loadKDString("主要指标", "EBABizIndicatorBoardPlugin_5", "data-eba-formplugin"), newIndex);
            model.setValue(KEY_INDICATORNUMBER, VALUE_MAIN_INDICATOR_NUMBER, newIndex);

            for (Map.Entry<String, Object> entry : numberNameMap.entrySet()) {
                newIndex = model.createNewEntryRow(KEY_INDICATORENTRYENTITY);
                model.setValue(KEY_INDICATORNAME, entry.getValue(), newIndex);
                String keyNumber = entry.getKey();
                model.setValue(KEY_INDICATORNUMBER, keyNumber, newIndex);

                // Case is ignored when matching the previous selection.
                if (keyNumber.equalsIgnoreCase(indicatorNumber)) {
                    needSelectRowIndex = newIndex;
                }
            }

            // The cache is updated so the next fillBenchmarkContent reads the same row that the
            // grid shows selected.
            this.getPageCache().put(PAGE_CACHE_CUR_INDICATOR_INDEX, String.valueOf(needSelectRowIndex));
            EntryGrid entryGrid = this.getControl(KEY_INDICATORENTRYENTITY);
            entryGrid.selectRows(needSelectRowIndex);
        }
    }


    /**
     * Fills the year picker with six items, the current year Y down to Y-5, captioned with the
     * localized current-year text for Y and a year pattern for the rest; each item's value is the
     * plain year number. The default is Y-1, not the current year.
     */
    private void initBenchMarkYearCombo() {
        ComboEdit comboEdit = this.getControl(KEY_BENCHMARKYEAR);
        List<ComboItem> comboItemList = new ArrayList<>(6);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);

        for (int i = 0; i < 6; i++) {
            ComboItem comboItem = new ComboItem();
            LocaleString localeString = new LocaleString();
            String thisYearText = ResManager.loadKDString("本年", "EBABizIndicatorBoardPlugin_6", "data-eba-formplugin");
            String yearText = String.format(ResManager.loadKDString("%s年", "EBABizIndicatorBoardPlugin_12", "data-eba-formplugin"), year - i);
            localeString.setLocaleValue(i == 0 ? thisYearText : yearText);
            comboItem.setCaption(localeString);
            comboItem.setValue(String.valueOf(year - i));
            comboItemList.add(comboItem);
        }
        comboEdit.setComboItems(comboItemList);
        this.getModel().setValue(KEY_BENCHMARKYEAR, String.valueOf(year - 1));
    }

    /**
     * Loads the user's organization-dimension permission rows, skipping entry rows whose source is
     * "3", and keeps only those whose organization still exists.
     */
    private DynamicObject[] loadFuncPermDimObjInfo(Long userId) {
        QFilter filter = new QFilter("user", "=", userId).and("dimtype", "=", "DIM_ORG").and("entryentity.source", "!=", "3");
        DynamicObject[] arrUserPermObj = BusinessDataServiceHelper.load("perm_userperm", "id,org,includesuborg", filter.toArray());
        return filterDimObjId(arrUserPermObj);
    }


    /**
     * 过滤不存在的用户组织数据
     *
     * @return 返回正确的用户组织数据
     */
    private DynamicObject[] filterDimObjId(DynamicObject[] arrUserPermObj) {
        // Keeps each permission row whose org_id matches an id that loads from bos_org, and drops
        // the rest. Returns an empty array for null or empty input.
        if (arrUserPermObj == null || arrUserPermObj.length == 0) {
            return new DynamicObject[]{};
        }
        int arrUserPermObjLength = arrUserPermObj.length;
        // 过滤后的结果dynamicObject
        List<DynamicObject> newList = new ArrayList<>(arrUserPermObjLength);
        // 存储用户组织列数据
        List<Long> tempIdList = new ArrayList<>(arrUserPermObjLength);
        // Ids are parsed with Long.parseLong, so each row must carry a numeric org_id.
        for (DynamicObject tempDObj : arrUserPermObj) {
            newList.add(tempDObj);
            String dimObjId = tempDObj.getString("org_id");
            tempIdList.add(Long.parseLong(dimObjId));
        }

        // 找出存在的组织数据
        DynamicObject[] existArray = BusinessDataServiceHelper.load("bos_org", "id", new QFilter[]{new QFilter("id", "in", tempIdList)});

        // A mutable copy, because matched entries are removed from it while scanning.
        List<DynamicObject> existList = new ArrayList<>(existArray.length);
        existList.addAll(Arrays.asList(existArray).subList(0, existArray.length));

        // 过滤行操作
        for (Iterator iterator = newList.iterator(); iterator.hasNext(); ) {
            DynamicObject curObj = (DynamicObject) iterator.next();
            String curId = curObj.getString("org_id");
            boolean ifFound = false;
            // Each existing id is removed once it matches, so it can satisfy only one permission
            // row; a second row with the same org_id finds no match and is dropped.
            for (Iterator iterator2 = existList.iterator(); iterator2.hasNext(); ) {
                DynamicObject existObj = (DynamicObject) iterator2.next();
                String existId = existObj.getString("id");
                if (curId.equals(existId)) {
                    // 移除能在existList中找出同样id的部分
                    iterator2.remove();
                    ifFound = true;
                    break;
                }
            }
            // Rows without a match are removed through the iterator, so the outer scan is not
            // disturbed.
            if (!ifFound) {
                iterator.remove();
            }

        }
        return newList.toArray(new DynamicObject[0]);
    }


    /**
     * Registers the click targets that open the company picker or the company detail, row clicks
     * on both grids, and the company picker's F7 hook.
     */
    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        // The three add-company controls open the picker and the card panel opens the company
        // detail; click() dispatches on these keys.
        this.addClickListeners(new String[]{KEY_ADDCOMFLEX, KEY_LABELADDCOM, KEY_LABELADDCOMDESC, KEY_COMPANYCARDFLEX});

        // Both grids share entryRowClick, which tells them apart by key.
        EntryGrid entryGrid = this.getControl(KEY_BENCHMARKENTRYENTITY);
        entryGrid.addRowClickListener(this);

        EntryGrid indicatorCardEntry = this.getView().getControl(KEY_INDICATORENTRYENTITY);
        indicatorCardEntry.addRowClickListener(this);

        // 企业添加过滤
        BasedataEdit companyF7 = this.getControl(KEY_COMPANYF7);
        // With the lambda added in initF7, the company picker gets two before-F7 handlers: this
        // one preselects cached rows and the lambda sets the list filter.
        companyF7.addBeforeF7SelectListener(this);
        // Picker filters are attached here so they are already in place whenever a picker opens.
        this.initF7();
    }

    /**
     * Attaches the list filters that apply each time a picker opens. The scheme picker lists only
     * enabled schemes of permitted organizations, and the company picker lists only enabled
     * companies other than the scheme's main benchmark company.
     */
    private void initF7() {

        //方案过滤启用的
        BasedataEdit benchmarkSchemaF7 = this.getControl(KEY_BENCHMARKSCHEMA);
        // The permitted organizations are computed again on every opening, so permission changes
        // made during the session take effect.
        benchmarkSchemaF7.addBeforeF7SelectListener(beforeF7SelectEvent -> {

            ListShowParameter showParameter = (ListShowParameter) beforeF7SelectEvent.getFormShowParameter();

            //方案基础资料按组织过滤
            MainEntityType entityType = EntityMetadataCache.getDataEntityType(FORMID_EBA_BENCHMARK_SCHEMA);
            BasedataProp orgProp = (BasedataProp) entityType.findProperty(entityType.getMainOrg());
            Set<Long> orgIds = EBAGetOrgsUtils.getOrgIdsByPermission(orgProp, FORMID_EBA_BENCHMARK_SCHEMA, "eba", "id,name", "number", -1);


            QFilter qFilter = new QFilter("enable", "=", '1').and(KEY_ACCOUNT_ORGANIZATION, "in", orgIds);
            showParameter.getListFilterParameter().setFilter(qFilter);
        });

        BasedataEdit companyF7 = this.getControl(KEY_COMPANYF7);
        // The main benchmark company number is written by initPage; before that it is blank and
        // only the enabled filter applies.
        companyF7.addBeforeF7SelectListener(beforeF7SelectEvent -> {

            ListShowParameter showParameter = (ListShowParameter) beforeF7SelectEvent.getFormShowParameter();
            QFilter qFilter = new QFilter("enable", "=", '1');

            String curBenchmarkCompanyNumber = this.getPageCache().get(PAGE_CACHE_CUR_BENCHMARK_COMPANY_NUMBER);

            if (StringUtils.isNotBlank(curBenchmarkCompanyNumber)) {
                // Excludes the main benchmark company so it cannot be picked again as an extra
                // company.
                qFilter = qFilter.and(KEY_NUMBER, "not in", new String[]{curBenchmarkCompanyNumber});
            }
            showParameter.getListFilterParameter().setFilter(qFilter);
        });
    }


    /**
     * Sends clicks on the add-company controls to the company picker and clicks on a company card
     * to the company detail; other keys are ignored.
     */
    @Override
    public void click(EventObject evt) {
        super.click(evt);
        Control ctl = (Control) evt.getSource();
        String key = ctl.getKey();

        switch (key) {
            case KEY_ADDCOMFLEX:
            case KEY_LABELADDCOM:
            case KEY_LABELADDCOMDESC:
                this.showCompanyF7();
                break;
            case KEY_COMPANYCARDFLEX:
                this.showCompanyDetail();
                break;
        }
    }


    /**
     * 更新企业名称F7
     */
    private void showCompanyF7() {
        // Opens the company picker, excluding every company already shown as a card by its cached
        // companyid, so the same company cannot be added twice.
        BasedataEdit companyF7 = this.getControl(KEY_COMPANYF7);

        DynamicObjectCollection cols = this.getModel().getEntryEntity(KEY_COMPANYCARDENTRYENTITY);

        // The ids come from the card rows, where initPage and companyChanged store each company's
        // id.
        Set<Long> ids = cols.stream().map(dy -> dy.getLong("companyid")).collect(Collectors.toSet());

        companyF7.setQFilter(new QFilter("id", "not in", ids));

        // Opening the picker programmatically fires the before-F7 handlers registered for it.
        companyF7.click();
    }


    /**
     * 值改变监听
     */
    @Override
    public void propertyChanged(PropertyChangedArgs e) {
        // Reacts to field changes; only the first change set entry is read. A new scheme rebuilds
        // the category list and the page, a company selection goes through companyChanged, and a
        // year, period or monetary unit change only refills the grid. Other fields return without
        // refilling.
        super.propertyChanged(e);

        String propertyName = e.getProperty().getName();
        // Only the first change in the set is read, which covers a single-value edit.
        ChangeData changeData = e.getChangeSet()[0];
        Object newValue = changeData.getNewValue();
        Object oldValue = changeData.getOldValue();

        switch (propertyName) {
            case KEY_BENCHMARKSCHEMA:
                // Clearing the scheme puts the previous value back, so the board always has a
                // scheme once one is chosen; the grid is still refilled afterwards.
                if (newValue == null) {
                    this.getModel().setValue(KEY_BENCHMARKSCHEMA, oldValue);
                    break;
                }
                DynamicObject schemaDo = (DynamicObject) newValue;

                // Reverses the hiding done in afterCreateNewData when no scheme was found.
                this.getView().setVisible(Boolean.TRUE, new String[]{KEY_COMPANYNAME, KEY_CURRENTCOMPANYCARD, KEY_ADDCOMPANYCARD, KEY_BENCHMARKNAME, companyColumnList.get(0)});

                this.initIndicatorEntry(schemaDo.getLong("account_organization_id"));
                this.initPage(schemaDo);

                break;
            // An empty selection is ignored, so the cards are left as they are.
            case KEY_COMPANYF7:
                DynamicObjectCollection benchmarkComCol = (DynamicObjectCollection) newValue;
                if (benchmarkComCol == null || benchmarkComCol.isEmpty()) {
                    return;
                }
                // companyChanged refills the grid itself, so this branch returns instead of
                // breaking.
                this.companyChanged(newValue, oldValue);
                // The cached id list used to preselect picker rows no longer matches the new
                // selection and is dropped, so it will be rebuilt from the picker value on the
                // next delete.
                this.getPageCache().remove("companyIdList");
                return;
            // These three only change how the same data is fetched or shown, so a refill is
            // enough.
            case KEY_BENCHMARKYEAR:
            case KEY_BENCHMARKPERIOD:
            case KEY_MONETARYUNIT:

                break;
            // Returning here keeps unrelated edits from triggering a data fetch.
            default:
                return;
        }
        this.fillBenchmarkContent();
    }

    /**
     * Resets the board for a scheme: shows the scheme organization's name, makes the scheme's
     * benchmark company the only card, clears the company picker, and seeds the cache with a card
     * count of 1, the company number list [organization, benchmark company] and a map holding just
     * the benchmark company. A null scheme does nothing.
     */
    private void initPage(DynamicObject schemaDo) {

        if (schemaDo == null) {
            return;
        }

        DynamicObject org = schemaDo.getDynamicObject(KEY_ACCOUNT_ORGANIZATION);
        String companyName = org.getString(KEY_NAME);
        String companyNumber = org.getString(KEY_NUMBER);

        Label comNameLabel = this.getView().getControl(KEY_COMPANYNAME);
        comNameLabel.setText(companyName);

        Label comNameCardLabel = this.getView().getControl(KEY_CURRENTCOMNAMECARD);
        comNameCardLabel.setText(companyName);

        // Cached so later steps know the scheme organization's number.
        this.getPageCache().put(PAGE_CACHE_CUR_COMPANY_NUMBER, companyNumber);

        EntryGrid benchmarkGrid = this.getControl(KEY_BENCHMARKENTRYENTITY);
        // Column 0 is titled with the scheme organization, which fillBenchmarkContent places at
        // position 0.
        benchmarkGrid.setColumnProperty(companyColumnList.get(0), "header", new LocaleString(companyName));

        DynamicObject benchmarkCom = schemaDo.getDynamicObject(KEY_BENCHMARK_COMPANY);

        // All extra company cards from a previous scheme are dropped, and the picker is cleared to
        // match.
        this.getModel().deleteEntryData(KEY_COMPANYCARDENTRYENTITY);

        this.getModel().setValue(KEY_COMPANYF7, null);

        int newIndex = this.getModel().createNewEntryRow(KEY_COMPANYCARDENTRYENTITY);
        this.getModel().setValue(KEY_COMNAMECARD, benchmarkCom.getString(KEY_NAME), newIndex);

        //同步过来公司id，添加公司时，需过滤
        this.getModel().setValue("companyid", benchmarkCom.getLong("id"), newIndex);
        // With one card, newIndex is 0, so the caption gets the suffix 1.
        this.getModel().setValue(KEY_TARGETCOMTEXT, getTargetComText() + (newIndex + 1), newIndex);
        this.getModel().setValue(KEY_COMNUMBERCARD, benchmarkCom.getString(KEY_NUMBER), newIndex);

        /*设置卡片背景图*/
        this.setbackGroudImg(newIndex);

        // Shows the benchmark company's name as column 1 and hides columns 2 to 10.
        this.setBenchmarkEntryColumn(Collections.singletonList(benchmarkCom.getString(KEY_NAME)), 1);

        // One fixed card: the delete operation and companyChanged treat card rows below this count
        // as the scheme's own cards.
        this.getPageCache().put(PAGE_CACHE_COMPANY_CARD_SOURCE_NUM, "1");

        // Read by the company picker filter and the delete check so this company can be neither
        // re-added nor deleted.
        this.getPageCache().put(PAGE_CACHE_CUR_BENCHMARK_COMPANY_NUMBER, benchmarkCom.getString(KEY_NUMBER));


        // The scheme organization must stay first, because fillBenchmarkContent uses position 0 as
        // the reference value.
        List<String> companyNumList = new ArrayList<>(5);

        companyNumList.add(companyNumber);
        companyNumList.add(benchmarkCom.getString(KEY_NUMBER));

        // The map holds only benchmark companies, not the scheme organization.
        Map<String, Object> benchmarkCompanyMap = new HashMap<>();
        benchmarkCompanyMap.put(benchmarkCom.getString(KEY_NUMBER), benchmarkCom.getString(KEY_NAME));

        this.getPageCache().put(PAGE_CACHE_COMPANY_NUM_LIST, JSON.toJSONString(companyNumList));
        this.getPageCache().put(PAGE_CACHE_BENCHMARK_COMPANY_MAP, JSON.toJSONString(benchmarkCompanyMap));
    }


    /**
     * Sets a card's background from the rotating image list, joining the domain URL and the image
     * path with exactly one slash.
     */
    private void setbackGroudImg(int newIndex) {
        String rootUrl = UrlService.getDomainContextUrl();
        // Image paths start with a slash, so a trailing slash on the root is trimmed.
        if (rootUrl.endsWith("/")) {
            rootUrl = rootUrl.substring(0, rootUrl.length() - 1);
        }
        // Offset by one: row 0 takes the second image, and row 7 wraps to the first.
        this.getModel().setValue("backgroundimg", rootUrl + backGroupImgs[(newIndex + 1) % 8], newIndex);
    }


    /**
     * 处理企业变化
     */
    private void companyChanged(Object newValue, Object oldValue) {

        // Replaces the extra company cards with the companies now selected in the picker. It keeps
        // the fixed cards, removes the previous picker companies from the cached number list,
        // appends the new ones, rebuilds the company map from card 0 plus the new companies, then
        // updates the column headers and refills the grid. It enforces at most ten cards in total.
        if (newValue == null) {
            return;
        }
        IFormView view = this.getView();
        List<String> companyNumList = JSON.parseArray(this.getPageCache().get(PAGE_CACHE_COMPANY_NUM_LIST), String.class);
        Map<String, Object> benchmarkCompanyMap = JSON.parseObject(this.getPageCache().get(PAGE_CACHE_BENCHMARK_COMPANY_MAP), Map.class);

        IDataModel model = this.getModel();
        DynamicObjectCollection companies = (DynamicObjectCollection) newValue;
        DynamicObjectCollection oldCompanies = (DynamicObjectCollection) oldValue;

        // Number of fixed cards at the top, set to 1 by initPage.
        int sourceNum = Integer.parseInt(this.getPageCache().get(PAGE_CACHE_COMPANY_CARD_SOURCE_NUM));

        //如果添加完第十个公司后，不允许添加
        if ((companies.size() + sourceNum) == 10) {
            // With one fixed card and nine picked, the total is exactly 10: the add controls are
            // disabled and greyed, and the selection is kept.
            view.setEnable(Boolean.FALSE, new String[]{KEY_ADDCOMFLEX});
            Map<String, Object> cssMap = new HashMap<>();
            cssMap.put("fc", "#cccccc");
            view.updateControlMetadata(KEY_LABELADDCOM, cssMap);
            view.updateControlMetadata(KEY_LABELADDCOMDESC, cssMap);
        } else if ((companies.size() + sourceNum) > 10) {
            // With one fixed card and ten picked, the total is 11: a tip is shown, the previous
            // selection is restored and nothing else changes.
            view.showTipNotification(ResManager.loadKDString("分析看板的对标公司需<=10家。", "EBABizIndicatorBoardPlugin_8", "data-eba-formplugin"));
            model.setValue("companyf7", oldCompanies);
            return;
        }


        // Indexes of the card rows after the fixed ones; with 4 rows and one fixed card they are
        // 1, 2 and 3.
        int entryCount = model.getEntryRowCount(KEY_COMPANYCARDENTRYENTITY);
        int[] indexArr = new int[entryCount - sourceNum];
        for (int i = 0; i < entryCount - sourceNum; i++) {
            indexArr[i] = i + sourceNum;
        }

        // Skipped when only fixed cards exist, so an empty index array is never passed.
        if (indexArr.length > 0) {
            model.deleteEntryRows(KEY_COMPANYCARDENTRYENTITY, indexArr);
        }


        List<String> companyNameList = new ArrayList<>();

        // The map is rebuilt from scratch, starting with card 0's number and name.
        benchmarkCompanyMap.clear();
        // Card 0 is the scheme's benchmark company written by initPage.
        benchmarkCompanyMap.put((String) model.getValue(KEY_COMNUMBERCARD, 0), model.getValue(KEY_COMNAMECARD, 0));

        // The previous picker value is iterated without a null check, so an old value must be a
        // collection.
        List<String> oldCompanyNumList = new ArrayList<>();
        for (DynamicObject company : oldCompanies) {
            DynamicObject dynamicObject = (DynamicObject) company.get(1);
            oldCompanyNumList.add(dynamicObject.getString(KEY_NUMBER));
        }
        // Removes the earlier picker companies so re-selecting one does not duplicate its number.
        companyNumList.removeAll(oldCompanyNumList);

        // Each picked company gets a card and is appended to the number list and the map, in
        // picker order, so the column order matches the list order.
        for (DynamicObject company : companies) {
            int newIndex = model.createNewEntryRow(KEY_COMPANYCARDENTRYENTITY);

            // Each picker row holds the selected company object at property index 1.
            DynamicObject dynamicObject = (DynamicObject) company.get(1);
            model.setValue(KEY_COMNAMECARD, dynamicObject.getString(KEY_NAME), newIndex);

            //同步过来公司id，添加公司时，需过滤
            model.setValue("companyid", dynamicObject.getLong("id"), newIndex);
            model.setValue(KEY_COMNUMBERCARD, dynamicObject.getString(KEY_NUMBER), newIndex);
            model.setValue(KEY_TARGETCOMTEXT, getTargetComText() + (newIndex + 1), newIndex);
            this.setbackGroudImg(newIndex);

            companyNameList.add(dynamicObject.getString(KEY_NAME));
            companyNumList.add(dynamicObject.getString(KEY_NUMBER));
            benchmarkCompanyMap.put(dynamicObject.getString(KEY_NUMBER), dynamicObject.getString(KEY_NAME));
        }

        // The updated list and map must be cached before fillBenchmarkContent, which reads them
        // from the cache.
        this.getPageCache().put(PAGE_CACHE_COMPANY_NUM_LIST, JSON.toJSONString(companyNumList));
        this.getPageCache().put(PAGE_CACHE_BENCHMARK_COMPANY_MAP, JSON.toJSONString(benchmarkCompanyMap));

        // New names start at the column after the fixed cards; with one fixed card they begin at
        // column 2.
        this.setBenchmarkEntryColumn(companyNameList, sourceNum + 1);

        this.fillBenchmarkContent();
    }

    /**
     * Hides every company column from position 10 down to the given index and blanks its header,
     * then shows one column per name starting at that index with the name as header. Example:
     * index 2 with names A and B shows columns 2 and 3 titled A and B, and columns 4 to 10 stay
     * hidden.
     */
    private void setBenchmarkEntryColumn(List<String> companyNameList, int index) {

        EntryGrid benchmarkGrid = this.getControl(KEY_BENCHMARKENTRYENTITY);
        // Headers are reset to full-width spaces so a hidden column keeps no stale name.
        for (int i = 10; i >= index; i--) {
            this.getView().setVisible(Boolean.FALSE, new String[]{companyContainList.get(i)});
            benchmarkGrid.setColumnProperty(companyContainList.get(i), "header", new LocaleString("　　"));
        }

        // Names are expected to fit; an index above 10 after the loop would run past the column
        // list.
        for (String companyName : companyNameList) {
            this.getView().setVisible(Boolean.TRUE, new String[]{companyContainList.get(index)});
            benchmarkGrid.setColumnProperty(companyContainList.get(index), "header", new LocaleString(companyName + "　　"));
            index = index + 1;
        }
    }

    /**
     * 操作监听
     */
    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        // Handles the delete-company card operation: the scheme's main benchmark company is
        // refused, otherwise the card's company is removed from the cached picker id list, number
        // list and map, the headers are rebuilt, the grid is refilled and the add controls are
        // enabled again. Other operations pass through.
        super.beforeDoOperation(args);
        FormOperate operate = (FormOperate) args.getSource();
        String operateKey = operate.getOperateKey();

        if (KEY_DELETECOMPANYENTRY.equalsIgnoreCase(operateKey)) {
            IDataModel model = this.getModel();
            IFormView view = this.getView();

            // The card being deleted is the current row of the card grid.
            int curIndex = model.getEntryCurrentRowIndex(KEY_COMPANYCARDENTRYENTITY);
            String curBenchmarkComNum = this.getPageCache().get(PAGE_CACHE_CUR_BENCHMARK_COMPANY_NUMBER);

            String delComNum = (String) model.getValue(KEY_COMNUMBERCARD, curIndex);

            // Cancelling the operation keeps the main benchmark card.
            if (delComNum.equals(curBenchmarkComNum)) {
                view.showTipNotification(ResManager.loadKDString("对标方案中的主要对标公司不可删除。", "EBABizIndicatorBoardPlugin_9", "data-eba-formplugin"));
                args.setCancel(true);
                return;
            }

            // The fixed card count turns a card row index into a position in the picker id list.
            int sourceNum = Integer.parseInt(this.getPageCache().get(PAGE_CACHE_COMPANY_CARD_SOURCE_NUM));

            DynamicObjectCollection companies = (DynamicObjectCollection) model.getValue(KEY_COMPANYF7);
            // This list is used to preselect picker rows in beforeF7Select; on the first delete
            // after a selection it is built from the picker value.
            String companyIdsJson = this.getPageCache().get("companyIdList");

            List<Object> companyIds;
            // The fallback reads the picker rows' fbasedataid_id, so their order follows the
            // picker order, the same order companyChanged used to create the cards.
            if (StringUtils.isEmpty(companyIdsJson)) {
                companyIds = new ArrayList<>();
                for (DynamicObject company : companies) {
                    companyIds.add(company.getLong("fbasedataid_id"));
                }
            } else {
                companyIds = JSON.parseObject(companyIdsJson, new TypeReference<List<Object>>() {
                });
            }
            // Removal by position, not by value: with one fixed card, deleting card row 3 removes
            // list index 2.
            companyIds.remove(curIndex - sourceNum);
            this.getPageCache().put("companyIdList", JSON.toJSONString(companyIds));


            List<String> companyNameList = new ArrayList<>();
            List<String> companyNumList = JSON.parseArray(this.getPageCache().get(PAGE_CACHE_COMPANY_NUM_LIST), String.class);

            // The number is removed by value, so only its first occurrence goes.
            companyNumList.remove(delComNum);
            Map<String, Object> benchmarkCompanyMap = JSON.parseObject(this.getPageCache().get(PAGE_CACHE_BENCHMARK_COMPANY_MAP), Map.class);
            benchmarkCompanyMap.remove(delComNum);

            // Header names follow the cached number list order, skipping the scheme organization,
            // which has no map entry, and the main benchmark company, which keeps its fixed
            // column.
            for (String comNum : companyNumList) {
                if (benchmarkCompanyMap.get(comNum) == null || comNum.equals(curBenchmarkComNum)) {
                    continue;
                }
                companyNameList.add(benchmarkCompanyMap.get(comNum).toString());
            }
            this.getPageCache().put(PAGE_CACHE_COMPANY_NUM_LIST, JSON.toJSONString(companyNumList));
            this.getPageCache().put(PAGE_CACHE_BENCHMARK_COMPANY_MAP, JSON.toJSONString(benchmarkCompanyMap));

            // The remaining extra companies are packed from the column after the fixed cards, so
            // the freed column is closed up.
            this.setBenchmarkEntryColumn(companyNameList, sourceNum + 1);

            this.fillBenchmarkContent();
            // After any delete the total is under ten, so the add controls are enabled and
            // coloured again.
            view.setEnable(Boolean.TRUE, new String[]{KEY_ADDCOMFLEX});
            Map<String, Object> cssMap = new HashMap<>();
            cssMap.put("fc", "#3366FF");
            view.updateControlMetadata(KEY_LABELADDCOM, cssMap);
            view.updateControlMetadata(KEY_LABELADDCOMDESC, cssMap);
        }
    }

    /**
     * Selecting an indicator category row caches its index and refills the grid; selecting a
     * benchmark grid row shows the monetary unit picker except when that row's stored unit is "3".
     */
    @Override
    public void entryRowClick(RowClickEvent evt) {

        //分录行点击事件
        EntryGrid source = (EntryGrid) evt.getSource();
        String entryKey = source.getKey();
        switch (entryKey) {
            case KEY_INDICATORENTRYENTITY:
                // The grid's current row is cached as a string because fillBenchmarkContent parses
                // the cache value.
                int curIndex = this.getModel().getEntryCurrentRowIndex(KEY_INDICATORENTRYENTITY);
                this.getPageCache().put(PAGE_CACHE_CUR_INDICATOR_INDEX, String.valueOf(curIndex));
                this.fillBenchmarkContent();
                break;
            case KEY_BENCHMARKENTRYENTITY:
                // The unit comes from the hidden column fillBenchmarkContent fills for each
                // indicator row.
                String indicatorUnit = (String) this.getModel().getValue("indicator_unit", evt.getRow());
                if ("3".equals(indicatorUnit)) {
                    this.getView().setVisible(Boolean.FALSE, new String[]{KEY_MONETARYUNIT});
                } else {
                    this.getView().setVisible(Boolean.TRUE, new String[]{KEY_MONETARYUNIT});
                }
                break;
            default:
                break;
        }

    }


    /**
     * 跳转公司详情
     */
    private void showCompanyDetail() {

        // Opens the company detail form for the current card row in a new main tab, passing the
        // company's name, number and id plus this board's form id as the source. The tab caption
        // is the company name.
        int curIndex = this.getModel().getEntryCurrentRowIndex(KEY_COMPANYCARDENTRYENTITY);
        String companyName = (String) this.getModel().getValue(KEY_COMNAMECARD, curIndex);
        String code = (String) this.getModel().getValue(KEY_COMNUMBERCARD, curIndex);
        // The cast needs a Long value in the card's companyid field, which initPage and
        // companyChanged set.
        Long companyId = (Long) this.getModel().getValue("companyid", curIndex);

        // 创建FormShowParameter对象
        FormShowParameter showParameter = new FormShowParameter();

        // 设置目标表单Id
        showParameter.setFormId(KEY_EBA_MARK_COMPANY_DETAIL);
        // The source parameter tells the detail form which form opened it.
        showParameter.getCustomParams().put(CUSTOM_SOURCE, KEY_EBA_BENCHMARK_BOARD);
        showParameter.getCustomParams().put(CUSTOM_COMPANY_NAME, companyName);
        showParameter.getCustomParams().put(CUSTOM_CODE, code);
        showParameter.getCustomParams().put("companyId", companyId);

        // 设置弹窗标题
        showParameter.setCaption(companyName);

        //设置弹窗方式
        showParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);

        //显示表单
        this.getView().showForm(showParameter);
    }


    /**
     * Before the company picker opens, preselects the ids cached by the delete operation, so the
     * picker reflects the companies still on the board; when nothing is cached, no rows are
     * preselected.
     */
    @Override
    public void beforeF7Select(BeforeF7SelectEvent event) {
        String key = ((BasedataEdit) event.getSource()).getKey();
        // Other pickers that route here are left untouched.
        if (KEY_COMPANYF7.equals(key)) {
            ListShowParameter param = (ListShowParameter) event.getFormShowParameter();
            String companyIdsJson = this.getPageCache().get("companyIdList");
            if (StringUtils.isNotEmpty(companyIdsJson)) {
                List<Object> companyIds = JSON.parseObject(companyIdsJson, new TypeReference<List<Object>>() {
                });
                // The ids go in as parsed from JSON, in the order the cached list keeps them.
                param.setSelectedRows(companyIds.toArray());
            }
        }
    }
}
