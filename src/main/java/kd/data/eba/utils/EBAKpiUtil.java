/*
 * Fetches KPI values by invoking the general ledger's getKpi business service through
 * DispatchServiceHelper and casting the returned JSON string into a map. The first two overloads
 * call EBAKpiService, and the third calls FdaKpiService using fields from an EBAKpiQueryParam. A
 * null reply yields an empty map, and a JSON parse failure is rethrown as a KDException with
 * systemError.
 */
package kd.data.eba.utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.util.JSONUtils;
import kd.data.eba.javabean.EBAKpiQueryParam;

/**
 * 得到业务kpi指标
 */
public class EBAKpiUtil {

    /**
     * 得到业务kpi指标
     * @param orgIds 组织单元
     * @param childOrgSet 组织单元
     * @param orgViewId 核算维度视图id
     * @param bookTypeId 账簿id
     * @param accTableId 科目表id
     * @param periodTypeId 期间类型id
     * @param periodId 期间id
     * @param amtprecision 金额精度
     * @return key：组织单元id，value：{kpi id , 指标值}
     */
    public static Map<String, Object> getAllkpi(List<Long> orgIds, Set<Long> childOrgSet, Long orgViewId, Long bookTypeId, Long accTableId, Long periodTypeId, Long periodId, int amtprecision){
        Map<String, Object> resultMap = new HashMap<>();
        // The argument array is positional, so its order must match the remote getKpi parameters;
        // this overload also sends childOrgSet as the second argument.
        String result = (String) DispatchServiceHelper.invokeBizService("fi", "gl", "EBAKpiService", "getKpi", new Object[]{orgIds, childOrgSet, orgViewId, bookTypeId, accTableId, periodTypeId, periodId, amtprecision});
        if (result != null) {
            try {
                // The whole reply is cast to a HashMap; only IOException from parsing is
                // converted, and a non-JSON reply surfaces as that exception.
                resultMap = JSONUtils.cast(result,HashMap.class);
            } catch (IOException ex) {
                // 发给服务端通用的一个异常
                throw new KDException(BosErrorCode.systemError, new Object[]{ex});
            }
        }

        return resultMap;
    }


    public static Map<String, Map<String, Object>> getAllkpi(List<Long> orgIds, Long orgViewId, Long bookTypeId, Long accTableId, Long periodTypeId, Long periodId, int amtprecision){
        Map<String, Map<String, Object>> resultMap = new HashMap<>();
        // Same service and method as the overload above, but with seven arguments and no child
        // organization set.
        String result = (String) DispatchServiceHelper.invokeBizService("fi", "gl", "EBAKpiService", "getKpi", new Object[]{orgIds, orgViewId, bookTypeId, accTableId, periodTypeId, periodId, amtprecision});
        if (result != null) {
            try {
                // The cast to Map is unchecked; the nested values are whatever types the JSON
                // parser produced, not guaranteed inner maps.
                resultMap = JSONUtils.cast(result,Map.class);
            } catch (IOException ex) {
                // 发给服务端通用的一个异常
                throw new KDException(BosErrorCode.systemError, new Object[]{ex});
            }
        }

        return resultMap;
    }


    /**
     * 得到业务kpi指标
     * @param kpiQueryParam kpi查询类
     * @return key：组织单元id，value：{kpi id , 指标值}
     */
    public static Map<String, Map<String, Object>> getAllkpi(EBAKpiQueryParam kpiQueryParam){
        // Calls FdaKpiService instead of EBAKpiService, reading the seven arguments from the query
        // param in the same order as the overload above.
        String result = (String) DispatchServiceHelper.invokeBizService("fi", "gl", "FdaKpiService", "getKpi", new Object[]{kpiQueryParam.getOrgIds(),
                kpiQueryParam.getOrgViewId(), kpiQueryParam.getBookTypeId(), kpiQueryParam.getAccTableId(), kpiQueryParam.getPeriodTypeId(),
                kpiQueryParam.getPeriodId(), kpiQueryParam.getAmtprecision()});
        if (result != null) {
            try {
                return JSONUtils.cast(result,Map.class);
            } catch (IOException ex) {
                // 发给服务端通用的一个异常
                throw new KDException(BosErrorCode.systemError, new Object[]{ex});
            }
        } else {
            // A null reply gives a fresh empty map, so this overload never returns null.
            return new HashMap<>();
        }
    }

}
