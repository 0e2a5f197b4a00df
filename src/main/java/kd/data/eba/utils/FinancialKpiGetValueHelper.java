/*
 * Reads financial report figures for one organisation and period and stores them in a
 * caller-supplied map. Each key is a report item number plus a one-digit column suffix. Each
 * public get*Value method calls TaxReportFormHelper.collectBal for one report kind, loads that
 * report's item rows, and pairs the i-th value row with the i-th item row, so both lists must come
 * back in the same order. The same map is passed in, filled and returned, so callers can chain the
 * methods over one map. translateDesc turns seven-digit codes in formula text back into labels,
 * using the suffix meanings the get*Value methods write. getSamePeriodOfYear supplies the period
 * one year away for the last-year columns.
 */
package kd.data.eba.utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;

public class FinancialKpiGetValueHelper {

    // 资产负债表
    private static final String GL_BALANCESHEET = "gl_balancesheet";
    // 现金流量表
    private static final String GL_CASHFLOWSTAT = "gl_cashflowstat";

    /**
     * Report unit value that marks income-statement items in dealDesp; items whose unit matches
     * none of the three constants get the six-column tax adjustment labels.
     */
    private static final String GL_SHOWINCOME = "gl_showincome";

    /**
     * 获取资产负债表内指标
     */
    public static Map<String, BigDecimal> getBalanceValue(Long orgId, Set<Long> orgs, Long accView, Long bookType,
            Long accTableId, Long periodType, Long period, int amtprecision, Map<String, BigDecimal> balMap) {

        // 资产负债表取值
        List<List<BigDecimal>> balValueList = TaxReportFormHelper.collectBal(orgId, orgs, accView, bookType, accTableId,
                periodType, period, "balancesheet", 4, amtprecision);
        // 处理资产负债表
        if (!balValueList.isEmpty())
            balMap = dealBalance(balValueList, balMap, orgId, accTableId);

        // The map comes back unchanged when collectBal yields no rows.
        return balMap;
    }

    /**
     * 整理资产负债表数据
     */
    private static Map<String, BigDecimal> dealBalance(List<List<BigDecimal>> balValueList,
            Map<String, BigDecimal> balMap, Long orgId, Long accTableId) {
        // 获取负债行号
        Set<Long> orgIds = new HashSet<>();
        orgIds.add(orgId);
        // Each row holds an asset item number and an equity item number side by side, the two
        // halves of one balance sheet line.
        DynamicObjectCollection dycts = TaxReportFormHelper.getBalSheets(orgIds, accTableId);
        // Without item rows no key can be formed, so the map is returned untouched.
        if (dycts.isEmpty())
            return balMap;
        List<String> assetItemNumbers = new ArrayList<>();
        List<String> equityItemNumbers = new ArrayList<>();

        // Entries are paired with value rows by index only, so this order must match the value
        // rows and there must be at least as many item rows as value rows.
        for (DynamicObject dynamicObject : dycts) {
            assetItemNumbers.add(dynamicObject.getString("asset"));
            equityItemNumbers.add(dynamicObject.getString("equity"));
        }
        // 整理数据
        for (int i = 0; i < balValueList.size(); i++) {
            // Value columns 0-1 belong to the asset item and 2-3 to the equity item; suffix 1 is
            // the opening balance and 2 the closing balance, e.g. asset "100001" gets keys
            // "1000011" and "1000012".
            balMap.put(assetItemNumbers.get(i) + "1", balValueList.get(i).get(0));
            balMap.put(assetItemNumbers.get(i) + "2", balValueList.get(i).get(1));
            balMap.put(equityItemNumbers.get(i) + "1", balValueList.get(i).get(2));
            balMap.put(equityItemNumbers.get(i) + "2", balValueList.get(i).get(3));
        }

        return balMap;
    }

    /**
     * 获取利润表内指标
     */
    public static Map<String, BigDecimal> getIncomeValue(Long orgId, Set<Long> orgs, Long accView, Long bookType,
            Long accTableId, Long periodType, Long period, int amtprecision, Map<String, BigDecimal> balMap, boolean includeSamePeriodLastYear) {

        // 利润表取值
        List<List<BigDecimal>> incomeValueList = TaxReportFormHelper.collectBal(orgId, orgs, accView, bookType, accTableId,
                periodType, period, "income", 2, amtprecision);

        Set<Long> orgIds = new HashSet<>();
        orgIds.add(orgId);
        // Item rows are loaded once and reused for both the current pass and the last-year pass.
        DynamicObjectCollection dycts = TaxReportFormHelper.getIncomeEdit(orgIds, accTableId, "income", null);
        // 处理利润表
        if (!incomeValueList.isEmpty()) {
            // Suffixes 1 and 2 hold the current period amount and cumulative amount; the last-year
            // pass below writes 3 and 4.
            balMap = dealShowincome(incomeValueList, balMap, 1, dycts);

            // The last-year columns are only filled when the current period returned rows.
            if (includeSamePeriodLastYear) {
                // 利润表 账期常量 如果是上年同期 则可通过当前会计账期查询上一单位会计账期 id
                DynamicObject lastyearof = getSamePeriodOfYear(period, 1);
                // When no period exists one year earlier, id 0 is still passed on to collectBal.
                long lastyearofId = lastyearof == null ? 0 : lastyearof.getLong("id");
                // 重新取得上年同期中的数值相关数据
                incomeValueList = TaxReportFormHelper.collectBal(orgId, orgs, accView, bookType, accTableId, periodType,
                        lastyearofId, "income", 2, amtprecision);
                if (!incomeValueList.isEmpty())
                    balMap = dealShowincome(incomeValueList, balMap, 3, dycts);
            }
        }

        return balMap;
    }

    /**
     * 整理利润表表数据
     */
    private static Map<String, BigDecimal> dealShowincome(List<List<BigDecimal>> incomeValueList,
            Map<String, BigDecimal> balMap, int firstColumnSuffix, DynamicObjectCollection dycts) {

        // 获取项目行号
        List<Long> projectIds = new ArrayList<>();
        // Maps each item row's balrowid to its report item id; value row i is looked up by
        // balrowid i, so row ids are expected to start at 0 and follow value order.
        Map<Integer, Long> reportMap = new HashMap<>();
        for (DynamicObject dynamicObject : dycts) {
            projectIds.add(dynamicObject.getLong("project"));
            reportMap.put(dynamicObject.getInt("balrowid"), dynamicObject.getLong("project"));
        }
        // Resolves all report item ids to their numbers in one query instead of one per row.
        QFilter qf = new QFilter("id", "in", projectIds);
        DynamicObjectCollection itemNos = QueryServiceHelper.query("gl_manage_rptitem", "id,number", qf.toArray());

        Map<Long, String> itemMaps = new HashMap<>();
        for (DynamicObject dynamicObject : itemNos) {
            itemMaps.put(dynamicObject.getLong("id"), dynamicObject.getString("number"));
        }

        // 整理数据
        for (int i = 0; i < incomeValueList.size(); i++) {
            // String concatenation appends the suffix digit to the item number; the parentheses on
            // the next line force numeric addition first, so suffix 3 gives a key ending in "4"
            // rather than "31".
            balMap.put(itemMaps.get(reportMap.get(i)) + firstColumnSuffix, incomeValueList.get(i).get(0));
            balMap.put(itemMaps.get(reportMap.get(i)) + (firstColumnSuffix + 1), incomeValueList.get(i).get(1));
        }

        return balMap;
    }

    /**
     * 获取利润调整表内指标
     */
    public static Map<String, BigDecimal> getTaxShowValue(Long orgId, Set<Long> orgs, Long accView, Long bookType,
            Long accTableId, Long periodType, Long period, int amtprecision, Map<String, BigDecimal> balMap) {
        // Keys get six suffixes from value columns 0 and 1: 1-2 for the current period, 3-4 for
        // the previous period, 5-6 for the same period last year.
        List<String> itemlist = new ArrayList<>();
        Set<Long> orgIds = new HashSet<>();
        orgIds.add(orgId);
        // Value row i is paired with item i, and the loops below run over the item count, so each
        // fetch must return at least that many rows.
        DynamicObjectCollection dycts = TaxReportFormHelper.getIncomeEdits(orgIds, accTableId, "taxshow", null);
        for (DynamicObject dynamicObject : dycts) {
            itemlist.add(dynamicObject.getString("number"));
        }
        List<List<BigDecimal>> incomeValueList = TaxReportFormHelper.collectBal(orgId, orgs, accView, bookType,
                accTableId, periodType, period, "taxshow", 2, amtprecision);
        // 处理利润调整表
        if (!incomeValueList.isEmpty())
            for (int i = 0; i < itemlist.size(); i++) {
                balMap.put(itemlist.get(i) + "1", incomeValueList.get(i).get(0));
                balMap.put(itemlist.get(i) + "2", incomeValueList.get(i).get(1));
            }
        // The previous-period columns are skipped entirely when no earlier period exists.
        DynamicObject lastmonthof = EBAUtil.getPreviousPeriod(period);
        // 上期金额
        long lastmonthofId = lastmonthof == null ? 0 : lastmonthof.getLong("id");
        if (lastmonthof != null) {
            incomeValueList = TaxReportFormHelper.collectBal(orgId, orgs, accView, bookType, accTableId, periodType,
                    lastmonthofId, "taxshow", 2, amtprecision);
            if (!incomeValueList.isEmpty())
                for (int i = 0; i < itemlist.size(); i++) {
                    balMap.put(itemlist.get(i) + "3", incomeValueList.get(i).get(0));
                    balMap.put(itemlist.get(i) + "4", incomeValueList.get(i).get(1));
                }
        }
        // Same period one year back; its columns are skipped if no such period is found.
        DynamicObject lastyearof = getSamePeriodOfYear(period, 1);
        long lastyearofId = lastyearof == null ? 0 : lastyearof.getLong("id");
        if (lastyearof != null) {
            incomeValueList = TaxReportFormHelper.collectBal(orgId, orgs, accView, bookType, accTableId, periodType,
                    lastyearofId, "taxshow", 2, amtprecision);
            if (!incomeValueList.isEmpty())
                for (int i = 0; i < itemlist.size(); i++) {
                    balMap.put(itemlist.get(i) + "5", incomeValueList.get(i).get(0));
                    balMap.put(itemlist.get(i) + "6", incomeValueList.get(i).get(1));
                }
        }
        return balMap;
    }

    /**
     * 获取现金流量表内指标
     */
    public static Map<String, BigDecimal> getCashFlowStatValue(Long orgId, Set<Long> orgs, Long accView, Long bookType,
            Long accTableId, Long periodType, Long period, int amtprecision, Map<String, BigDecimal> balMap) {

        // 取得当期相关数值
        List<List<BigDecimal>> cashFlowList = TaxReportFormHelper.collectBal(orgId, orgs, accView, bookType, accTableId,
                periodType, period, "cashflow", 2, amtprecision);
        // Cash flow rows are read in one value column only, so each period writes a single key:
        // suffix 1 for the current period, 2 for the same period last year.
        Set<Long> orgIds = new HashSet<>();
        orgIds.add(orgId);
        DynamicObjectCollection dycts = TaxReportFormHelper.getIncomeEdits(orgIds, accTableId, "cashflow", null);
        // 处理现金流量表
        if (!cashFlowList.isEmpty()) {
            balMap = dealCashFlowStat(cashFlowList, balMap, dycts, 1);
        }
        // This lookup runs even when the current period returned no rows.
        DynamicObject lastyearof = getSamePeriodOfYear(period, 1);
        long lastyearofId = lastyearof == null ? 0 : lastyearof.getLong("id");
        // 重新取得上年同期中的数值相关数据
        if (lastyearof != null) {
            cashFlowList = TaxReportFormHelper.collectBal(orgId, orgs, accView, bookType, accTableId, periodType,
                    lastyearofId, "cashflow", 2, amtprecision);
            if (!cashFlowList.isEmpty()) {
                balMap = dealCashFlowStat(cashFlowList, balMap, dycts, 2);
            }
        }
        return balMap;
    }

    /**
     * 整理现金流量表数据
     */
    private static Map<String, BigDecimal> dealCashFlowStat(List<List<BigDecimal>> cashFlowList,
            Map<String, BigDecimal> balMap, DynamicObjectCollection dycts, int columnSuffix) {

        // Item i is paired with value row i, so the item list must be at least as long as the
        // value list.
        List<String> itemlist = new ArrayList<>();
        for (DynamicObject dynamicObject : dycts) {
            itemlist.add(dynamicObject.getString("number"));
        }
        // 整理数据
        for (int i = 0; i < cashFlowList.size(); i++) {
            // E.g. item "100001" with suffix 2 yields key "1000012".
            balMap.put(itemlist.get(i) + columnSuffix, cashFlowList.get(i).get(0));
        }
        return balMap;
    }

    /**
     * 转换解析公式中下拉值内容
     */
    public static String translateDesc(String desp, Long orgId) {
        // A set keeps each distinct code so it is looked up only once.
        Set<String> desps = new HashSet<>();
        // 提取7位数字
        Pattern p = Pattern.compile("\\d{7}");
        // Any run of seven digits counts as a code: a six-digit item number followed by a
        // one-digit suffix; a longer digit run is cut into consecutive seven-digit pieces.
        Matcher m = p.matcher(desp);
        while (m.find()) {
            desps.add(m.group());
        }
        Map<String, String> map = dealDesp(desps, orgId);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            // String.replace swaps every occurrence of a code; codes with no matching report item
            // are absent from the map and stay as they were.
            desp = desp.replace(key, entry.getValue());
        }
        return desp;
    }

    /**
     * 处理转换公式内容
     */
    private static Map<String, String> dealDesp(Set<String> desps, Long orgId) {

        // Maps each seven-digit code to its display label.
        Map<String, String> map = new HashMap<>();
        // number->suffix
        Map<String, String> suffixMap = new HashMap<>();
        List<String> numbers = new ArrayList<>();

        // Splits each code into item number and suffix and gathers all suffixes seen for a number
        // comma-joined, e.g. "1000011" and "1000012" give "100001" -> "1,2", in set iteration
        // order.
        for (String s : desps) {
            String number = s.substring(0, 6);
            String suffix = s.substring(6);
            if (!suffixMap.containsKey(number)) {
                suffixMap.put(number, suffix);
                numbers.add(number);
            } else {
                suffixMap.put(number, suffixMap.get(number) + "," + suffix);
            }
        }

        // Narrows the item query with the platform's base data filter for the organisation.
        QFilter orgFilter = BaseDataServiceHelper.getBaseDataFilter("gl_manage_rptitem", orgId);
        QFilter numberfilter = new QFilter("number", "in", numbers);

        DynamicObjectCollection dyns = QueryServiceHelper.query("gl_manage_rptitem", "name,number,rptunit",
                new QFilter[] { orgFilter, numberfilter });

        for (DynamicObject dyn : dyns) {
            String number = dyn.getString("number");
            String name = dyn.getString("name");
            String rptunit = dyn.getString("rptunit");

            // Not null here, since the query only asked for numbers taken from suffixMap.
            String suffixStr = suffixMap.get(number);
            String[] suffixs = suffixStr.split(",");
            for (String suffix : suffixs) {
                // The label for a suffix depends on which report the item belongs to, matching the
                // keys the get*Value methods write.
                if (GL_BALANCESHEET.equals(rptunit)) {
                    if ("1".equals(suffix)) {
                        // Balance sheet: suffix 1 is the opening balance and every other suffix
                        // the closing balance.
                        map.put(number + suffix, ResManager.loadKDString("%s.期初余额",
                                "FinancialKpiGetValueHelper_0", "data-eba-formplugin", name));
                    } else
                        map.put(number + suffix, ResManager.loadKDString("%s.期末余额",
                                "FinancialKpiGetValueHelper_1", "data-eba-formplugin", name));
                } else if (GL_CASHFLOWSTAT.equals(rptunit)) {
                    // Cash flow: suffix 1 is the amount, any other suffix the same period last
                    // year.
                    if ("1".equals(suffix)) {
                        map.put(number + suffix,
                                ResManager.loadKDString("%s.金额", "FinancialKpiGetValueHelper_2", "data-eba-formplugin", name));
                    } else {
                        map.put(number + suffix, ResManager.loadKDString("%s.上年同期金额",
                                "FinancialKpiGetValueHelper_3", "data-eba-formplugin", name));
                    }
                } else if (GL_SHOWINCOME.equals(rptunit)) {
                    // Income statement: 1 current amount, 2 current cumulative, 3 last-year
                    // amount, anything else last-year cumulative.
                    if ("1".equals(suffix)) {
                        map.put(number + suffix, ResManager.loadKDString("%s.本期金额",
                                "FinancialKpiGetValueHelper_4", "data-eba-formplugin", name));
                    } else if ("2".equals(suffix)) {
                        map.put(number + suffix, ResManager.loadKDString("%s.本期累计",
                                "FinancialKpiGetValueHelper_5", "data-eba-formplugin", name));
                    } else if ("3".equals(suffix)) {
                        map.put(number + suffix, ResManager.loadKDString("%s.上年同期金额",
                                "FinancialKpiGetValueHelper_3", "data-eba-formplugin", name));
                    } else {
                        map.put(number + suffix, ResManager.loadKDString("%s.上年同期累计",
                                "FinancialKpiGetValueHelper_6", "data-eba-formplugin", name));
                    }
                } else {
                    // Other units use the tax adjustment layout 1 to 6; a suffix outside that
                    // range, such as 7, gets no label, so translateDesc leaves that code as it is.
                    if ("1".equals(suffix)) {
                        map.put(number + suffix, ResManager.loadKDString("%s.本期金额",
                                "FinancialKpiGetValueHelper_4", "data-eba-formplugin", name));
                    } else if ("2".equals(suffix)) {
                        map.put(number + suffix, ResManager.loadKDString("%s.本期累计",
                                "FinancialKpiGetValueHelper_5", "data-eba-formplugin", name));
                    } else if ("3".equals(suffix)) {
                        map.put(number + suffix, ResManager.loadKDString("%s.上期金额",
                                "FinancialKpiGetValueHelper_7", "data-eba-formplugin", name));
                    } else if ("4".equals(suffix)) {
                        map.put(number + suffix, ResManager.loadKDString("%s.上期累计",
                                "FinancialKpiGetValueHelper_8", "data-eba-formplugin", name));
                    } else if ("5".equals(suffix)) {
                        map.put(number + suffix, ResManager.loadKDString("%s.上年同期金额",
                                "FinancialKpiGetValueHelper_3", "data-eba-formplugin", name));
                    } else if ("6".equals(suffix)) {
                        map.put(number + suffix, ResManager.loadKDString("%s.上年同期累计",
                                "FinancialKpiGetValueHelper_6", "data-eba-formplugin", name));
                    }
                }
            }
        }
        return map;
    }

    // 根据当前会计期间获取同一期间数据 俩种取值方式 1-上年同期 -1下年同期
    public static DynamicObject getSamePeriodOfYear(long curperiodID, int beforeValue) {
        // Stays null when either the current period or its counterpart cannot be found.
        DynamicObject result = null;
        // 数据
        String entityName = "bd_period";
        String selector = "id,name,periodtype,periodyear,periodnumber,begindate,enddate";
        // 筛选条件
        DynamicObject[] periods = BusinessDataServiceHelper.load(entityName, selector,
                new QFilter[] { new QFilter("id", "=", curperiodID) });
        // An unknown period id yields null.
        if (periods == null || periods.length == 0) {
            return result;
        }
        DynamicObject curPeriod = periods[0];

        // Same period type, shifted year and same period number pick the counterpart, e.g. period
        // 3 of year Y with beforeValue 1 matches period 3 of year Y-1.
        QFilter filterType = new QFilter("periodtype", "=", curPeriod.get("periodtype_id"));
        QFilter filterYear = new QFilter("periodyear", "=", curPeriod.getInt("periodyear") - beforeValue);

        QFilter filterNum = new QFilter("periodnumber", "=", curPeriod.getInt("periodnumber"));

        DynamicObjectCollection cols = QueryServiceHelper.query("eba.utils.samePeriodOfYear", entityName, selector,
                new QFilter[] { filterType, filterYear, filterNum }, null);
        // If several periods match, the first one returned is used.
        if (cols.size() > 0) {
            result = cols.get(0);
        }
        return result;
    }

}
