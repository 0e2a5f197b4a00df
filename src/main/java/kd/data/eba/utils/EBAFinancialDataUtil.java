/*
 * Collects benchmark indicator values for one request and writes them back into the result object.
 * The schema's accounting organization gets its values from a KPI task. That task runs for the
 * accounting period whose end date matches the benchmark year and period. Each benchmark company
 * gets its values from a separate task, keyed by benchmark library numbers. Both sources are
 * merged into one data map per indicator, keyed by company number. Tasks go through the shared
 * work-task manager, and each future is awaited before the next task is submitted, so the tasks
 * run one after another.
 */
package kd.data.eba.utils;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.util.StringUtils;
import kd.data.eba.enums.EBABenchMarkPerEnum;
import kd.data.eba.javabean.EBABenchmarkDataObject;
import kd.data.eba.javabean.EBABenchmarkDataResultObject;
import kd.data.eba.javabean.EBABenchmarkQueryParam;
import kd.data.eba.javabean.EBAFinancialDataObject;
import kd.data.eba.javabean.EBAFinancialIndicator;
import kd.data.eba.thread.EBAKpiWorkTask;
import kd.data.eba.thread.EBAWdFinancialTask;
import kd.data.eba.thread.EBAWorkTaskManager;

public class EBAFinancialDataUtil {

    /**
     * Eagerly created shared instance; the constructor is protected, so other code obtains it
     * through getInstance while subclasses can still be made.
     */
    private static final EBAFinancialDataUtil instance = new EBAFinancialDataUtil();

    protected EBAFinancialDataUtil() {
    }

    private static Log logger = LogFactory.getLog(EBAFinancialDataUtil.class);

    public static EBAFinancialDataUtil getInstance() {
        return instance;
    }

    private static final String BD_PERIOD = "bd_period";
    private static final String ENDDATE = "enddate";


    /**
     * Reads everything from the query param held by bdro and merges the results into bdro's
     * benchmark data map. Throws ParseException if the built period end date cannot be parsed, and
     * ExecutionException if a submitted task fails.
     */
    public void getFinancialData(EBABenchmarkDataResultObject bdro) throws ExecutionException, InterruptedException, ParseException {
        // 通过Kpi查询接口获取查询信息

        EBABenchmarkQueryParam benchmarkQueryParam = bdro.getEbaBenchmarkQueryParam();
        DynamicObject benchmarkSchema = benchmarkQueryParam.getBenchmarkSchema();
        EBAWorkTaskManager workTaskManager = EBAWorkTaskManager.getInstance();
        // Only the schema's single accounting organization is sent to the KPI task.
        List<Long> orgIds = Collections.singletonList(benchmarkSchema.getLong("account_organization_id"));
        // 核算维度视图
        long orgViewId = benchmarkSchema.getLong("view_id");
        // 账簿
        long bookTypeId = benchmarkSchema.getLong("book_type_id");
        // 科目表
        long accTableId = benchmarkSchema.getLong("account_table_id");
        // 期间类型
        long periodTypeId = benchmarkSchema.getLong("period_type_id");
        //对标参考年
        String benchmarkYear = benchmarkQueryParam.getBenchmarkYear();
        //对标参考期间
        String benchmarkPeriod = benchmarkQueryParam.getBenchmarkPeriod();
        //转化对标期间为标准日期格式
        benchmarkPeriod = EBABenchMarkPerEnum.convert(benchmarkPeriod).getDesc();
        // The converted period description must split on "/" into at least three parts; parts 1
        // and 2 become the month and day of the period end.
        String[] dateSplit = benchmarkPeriod.split("/");
        // Stays 0 when no bd_period row matches, and 0 is then passed to the KPI task.
        long periodId = 0L;
        //拼接字符串
        String times = benchmarkYear + "-" + dateSplit[1] + "-" + dateSplit[2] + " 23:59:59";
        DateFormat bf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = bf.parse(times);
        QFilter qFilter = new QFilter(ENDDATE,"=",date).and("periodtype","=",periodTypeId);
        // Takes at most one row, ordered by create time ascending and then by the adjust-period
        // flag descending, so among periods created at the same time an adjusting period is
        // preferred.
        DynamicObjectCollection rs = QueryServiceHelper.query(this.getClass().getName(),  BD_PERIOD, "id,isadjustperiod", qFilter.toArray(), "createtime,isadjustperiod DESC", 1);
        if (rs != null && !rs.isEmpty()) {
            periodId = rs.get(0).getLong("id");
        }
        //业务kpi指标
        Future<EBAFinancialDataObject> future = workTaskManager.submit(new EBAKpiWorkTask(orgIds, orgViewId, bookTypeId, accTableId, periodTypeId, periodId, 2));
        // Blocks until the KPI task finishes; its result is checked for null further down.
        EBAFinancialDataObject financialDataObject = future.get();
        // 指标详细数据
        DynamicObject[] indicatorArr = benchmarkQueryParam.getIndicatorArr();
        // Builds a quoted, comma-separated list; numbers A and B give 'A','B' once the trailing
        // comma is removed below.
        StringBuilder detailNumberSb=new StringBuilder();
        //指标位号赋值
        for (DynamicObject dynamicObject : indicatorArr) {
            String number = dynamicObject.getString("benchmark_library.number");
            // 考虑项目编码为空需要处理，不处理的话获取的其他指标为null
            if(!StringUtils.isBlank(number)){
                detailNumberSb.append('\'').append(number).append('\'').append(',');
            }
        }
        if (detailNumberSb.length() > 0) {
            detailNumberSb.deleteCharAt(detailNumberSb.length() - 1);
        }
        // 集团内对标公司
        Map<String, Object> benchmarkCompanyMap = benchmarkQueryParam.getBenchmarkCompanyMap();
        // 公司编码,指标项目编码，指标值
        Map<String, Map> companyFinancialMap = new HashMap<>(benchmarkCompanyMap.size());
        for (Map.Entry<String, Object> entry : benchmarkCompanyMap.entrySet()) {
            String number = entry.getKey();
            Date freportdate = null;
            try {
                freportdate = new SimpleDateFormat("yyyy-MM-dd").parse(benchmarkYear + "-" + dateSplit[1] + "-" + dateSplit[2]);
            } catch (ParseException e) {
                logger.info("freportdate error",e);
            }
            // Passes the benchmark period as stored in the param, not the converted description
            // held in the local variable. A non-numeric year throws NumberFormatException here.
            Future<Map<String, String>> financialData = workTaskManager.submit(new EBAWdFinancialTask(number,Integer.parseInt(benchmarkYear),
                    benchmarkQueryParam.getBenchmarkPeriod(),detailNumberSb.toString()));
            // Waits for each company before submitting the next; each company's map is stored
            // under its number.
            Map<String, String> financialMap = financialData.get();
            companyFinancialMap.put(number, financialMap);

        }

        String orgNumber = benchmarkSchema.getDynamicObject("account_organization").getString("number");
        // Reuses any existing map, so earlier entries survive and an entry with the same indicator
        // number is replaced.
        Map<String, EBABenchmarkDataObject> ebaBenchmarkDataObjectMap = bdro.getEbaBenchmarkDataObjectMap() == null ? new HashMap<>() : bdro.getEbaBenchmarkDataObjectMap();
        // With no KPI result, no entries are added, but the map is still written back at the end.
        if (financialDataObject != null) {
            HashMap<String, EBAFinancialIndicator> financialIndicatorMap = financialDataObject.getFinancialIndicatorMap();
            // 构建入参
            for (DynamicObject dynamicObject : indicatorArr) {
                EBABenchmarkDataObject daBenData = new EBABenchmarkDataObject();
                Map<String, Object> dataMap = new HashMap<>(companyFinancialMap.size());
                // The indicator's own number keys the output. The business indicator number looks
                // up this organization's value, and the benchmark library number looks up each
                // company's value.
                String number = (String) dynamicObject.get("number");
                String businessIndicator = (String) dynamicObject.getDynamicObject("business_indicator").get("number");
                String benchmarkLibrary = (String) dynamicObject.getDynamicObject("benchmark_library").get("number");
                // A value counts as missing when it is absent, null, "NaN" or empty; any other
                // text is parsed as a BigDecimal, and non-numeric text throws
                // NumberFormatException.
                if (financialIndicatorMap.get(businessIndicator) != null && financialIndicatorMap.get(businessIndicator).getValue() != null &&
                        !financialIndicatorMap.get(businessIndicator).getValue().toString().equals("NaN")
                        && !financialIndicatorMap.get(businessIndicator).getValue().toString().equals("")) {
                    BigDecimal bg = new BigDecimal(financialIndicatorMap.get(businessIndicator).getValue().toString());
                    String unit = dynamicObject.getDynamicObject("benchmark_library").getString("unit");
                    // Unit "3" multiplies by 100 before rounding, so 0.12345 becomes 12.345 and
                    // then 12.35 with HALF_UP at two decimals.
                    if ("3".equals(unit)) {
                        bg = bg.multiply(new BigDecimal("100"));
                    }
                    dataMap.put(orgNumber, bg.setScale(2, BigDecimal.ROUND_HALF_UP));
                } else {
                    // Keeps the organization's key present with a null value so the row still
                    // lists it.
                    dataMap.put(orgNumber, null);
                }
                if (financialIndicatorMap.get(businessIndicator) != null) {
                    logger.info("businessIndicator" + businessIndicator + "---value" + financialIndicatorMap.get(businessIndicator).getValue() + "valueString" + financialIndicatorMap.get(businessIndicator).getValue());
                }
                // Company values are copied as returned, without scaling or rounding. A missing
                // library number gives null, and a company whose number equals orgNumber
                // overwrites the organization's own value.
                for (Map.Entry<String, Map> entry : companyFinancialMap.entrySet()) {
                    dataMap.put(entry.getKey(), entry.getValue().get(benchmarkLibrary));
                }
                daBenData.setDataMap(dataMap);
                ebaBenchmarkDataObjectMap.put(number, daBenData);
            }
        } else {
            logger.info("总账对象为空");
        }
        bdro.setEbaBenchmarkDataObjectMap(ebaBenchmarkDataObjectMap);
    }
}
