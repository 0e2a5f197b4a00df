/*
 * Computes KPI values for organisations. For each org it reads report figures keyed by item code
 * plus column, loads the org's enabled KPI definitions ordered by number, and evaluates each
 * expression through ScriptEngine with those figures as variables. It then serialises the result
 * map to JSON. The first getKpi overload resolves child orgs per org and keys output by KPI
 * number; the second reuses one caller-given child-org set and nests values under each org id.
 */
package kd.data.eba.utils;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.exception.KDException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.bos.util.JSONUtils;
import kd.data.eba.engine.ScriptEngine;

/**
 * 业务kpi指标服务（总账财务指标 gl_business_analskpi 的取值），由 bizservice.properties 注册为 FdaKpiService 与 EBAKpiService，
 * 供 EBAKpiUtil 通过 DispatchServiceHelper 调用。
 */
public class EBAKpiService {

    /**
     * Entity number used for the child-org lookup, the base-data org filter and the KPI definition
     * query.
     */
    private static final String GL_BIZ_ANALSKPI = "gl_business_analskpi";

    /**
     * @return JSON：{kpi编码: {"number", "name", "value"}}
     */
    public String getKpi(List<Long> orgIds, Long orgViewId, Long bookTypeId, Long accTableId, Long periodTypeId, Long periodId, int amtprecision) {
        // Insertion order is kept, so output follows org order then KPI number; when two orgs
        // share a KPI number, the later org's item replaces the earlier one but keeps its
        // position.
        Map<String, Object> result = new LinkedHashMap<>();
        for (Long orgId : orgIds) {
            Set<Long> childOrgSet = new HashSet<>();
            // The second set argument is a new set not kept afterwards, so only what the helper
            // adds to childOrgSet reaches the report query.
            TaxReportFormHelper.getBookTypeAndChildLeafOrg(orgId, orgViewId, GL_BIZ_ANALSKPI, new HashSet<>(), childOrgSet);
            Map<String, BigDecimal> values = getReportValues(orgId, childOrgSet, orgViewId, bookTypeId, accTableId, periodTypeId, periodId, amtprecision);
            for (DynamicObject kpi : getKpis(orgId)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("number", kpi.getString("number"));
                item.put("name", kpi.getString("name"));
                // An expression the engine rejects yields the string NaN for that KPI instead of
                // aborting the rest.
                item.put("value", calculate(kpi.getString("expression"), values, amtprecision));
                result.put(kpi.getString("number"), item);
            }
        }
        return toJson(result);
    }

    /**
     * @return JSON：{组织id: {kpi编码: 指标值}}
     */
    public String getKpi(List<Long> orgIds, Set<Long> childOrgSet, Long orgViewId, Long bookTypeId, Long accTableId, Long periodTypeId, Long periodId, int amtprecision) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (Long orgId : orgIds) {
            Map<String, BigDecimal> values = getReportValues(orgId, childOrgSet, orgViewId, bookTypeId, accTableId, periodTypeId, periodId, amtprecision);
            Map<String, Object> kpiValues = new LinkedHashMap<>();
            for (DynamicObject kpi : getKpis(orgId)) {
                kpiValues.put(kpi.getString("number"), calculate(kpi.getString("expression"), values, amtprecision));
            }
            // Org ids become string keys, so different orgs with the same KPI number stay apart.
            result.put(String.valueOf(orgId), kpiValues);
        }
        return toJson(result);
    }

    /**
     * 报表取值：资产负债表、利润表（含上年同期）、利润调整表、现金流量表，key：项目编码+列号
     */
    private Map<String, BigDecimal> getReportValues(Long orgId, Set<Long> orgs, Long orgViewId, Long bookTypeId, Long accTableId,
            Long periodTypeId, Long periodId, int amtprecision) {
        Map<String, BigDecimal> values = new HashMap<>();
        // Each helper receives the map returned by the previous one and returns it, so all four
        // report reads accumulate in one map in this order.
        values = FinancialKpiGetValueHelper.getBalanceValue(orgId, orgs, orgViewId, bookTypeId, accTableId, periodTypeId, periodId, amtprecision, values);
        values = FinancialKpiGetValueHelper.getIncomeValue(orgId, orgs, orgViewId, bookTypeId, accTableId, periodTypeId, periodId, amtprecision, values, true);
        values = FinancialKpiGetValueHelper.getTaxShowValue(orgId, orgs, orgViewId, bookTypeId, accTableId, periodTypeId, periodId, amtprecision, values);
        return FinancialKpiGetValueHelper.getCashFlowStatValue(orgId, orgs, orgViewId, bookTypeId, accTableId, periodTypeId, periodId, amtprecision, values);
    }

    private DynamicObjectCollection getKpis(Long orgId) {
        // Combines the entity's base-data visibility filter for this org with enable = "1";
        // sorting by number fixes the KPI order in the output.
        QFilter orgFilter = BaseDataServiceHelper.getBaseDataFilter(GL_BIZ_ANALSKPI, orgId);
        QFilter enableFilter = new QFilter("enable", "=", "1");
        return QueryServiceHelper.query(GL_BIZ_ANALSKPI, "number,name,expression", new QFilter[]{orgFilter, enableFilter}, "number");
    }

    /**
     * 公式取值：变量取报表值（无则为0），结果按金额精度四舍五入，非有限数值为"NaN"
     */
    private Object calculate(String expression, Map<String, BigDecimal> values, int amtprecision) {
        ScriptEngine engine = ScriptEngine.getEngine();
        Object result;
        try {
            Map<String, Object> ctx = new HashMap<>();
            // Every variable found in the expression is bound, defaulting to zero when no report
            // value exists, because an unbound name makes runScript throw KDBizException.
            for (String var : engine.extractVariables(expression)) {
                ctx.put(var, values.getOrDefault(var, BigDecimal.ZERO));
            }
            result = engine.runScript(expression, ctx);
        } catch (KDBizException e) {
            return "NaN";
        }
        // A boolean from a comparison, any other non-numeric result, or an infinite or NaN double
        // is reported as the string NaN.
        if (!(result instanceof Number) || !Double.isFinite(((Number) result).doubleValue())) {
            return "NaN";
        }
        // Scaling goes through the double value with HALF_UP: a result of 0.125 at precision 2
        // becomes 0.13, and 2/3 becomes 0.67.
        return BigDecimal.valueOf(((Number) result).doubleValue()).setScale(amtprecision, RoundingMode.HALF_UP);
    }

    private String toJson(Map<String, Object> result) {
        try {
            return JSONUtils.toString(result);
        } catch (IOException ex) {
            // The checked IOException from serialisation is rethrown as an unchecked KDException
            // with systemError, so getKpi callers need not handle it.
            throw new KDException(BosErrorCode.systemError, new Object[]{ex});
        }
    }
}
