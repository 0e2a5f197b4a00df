/*
 * Computes KPIs for one set of query inputs and wraps them in an EBAFinancialDataObject. The task
 * copies its fields into an EBAKpiQueryParam with isSys fixed to false and stores that parameter
 * on the result. It then passes the parameter to EBAKpiUtil.getAllkpi and turns each returned data
 * map into an EBAFinancialIndicator under the same key. call only delegates to doTask, so the task
 * can run on a pool through EBAWorkTaskManager or be invoked directly, as the query form plugin
 * does.
 */
package kd.data.eba.thread;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kd.data.eba.javabean.EBAFinancialDataObject;
import kd.data.eba.javabean.EBAFinancialIndicator;
import kd.data.eba.javabean.EBAKpiQueryParam;
import kd.data.eba.utils.EBAKpiUtil;

/*
 * Description  : 获取kpi的工作任务单元
 */
public class EBAKpiWorkTask implements Callable{

    /**
     * Query inputs. They must be set through the full constructor or the setters before doTask
     * runs, because the no-arg constructor leaves the ids null and amtprecision 0.
     */
    private List<Long> orgIds;
    private Long orgViewId;
    private Long bookTypeId;
    private Long accTableId;
    private Long periodTypeId;
    private Long periodId;
    private int amtprecision;

    public EBAKpiWorkTask() {

    }

    public EBAKpiWorkTask(List<Long> orgIds, Long orgViewId, Long bookTypeId, Long accTableId, Long periodTypeId, Long periodId, int amtprecision) {
        this.orgIds = orgIds;
        this.orgViewId = orgViewId;
        this.bookTypeId = bookTypeId;
        this.accTableId = accTableId;
        this.periodTypeId = periodTypeId;
        this.periodId = periodId;
        this.amtprecision = amtprecision;
    }

    @Override
    public EBAFinancialDataObject call() throws Exception {
        return this.doTask();
    }

    public EBAFinancialDataObject doTask() {
        EBAFinancialDataObject financialDataObject = new EBAFinancialDataObject();
        financialDataObject.setKpiQueryParam(new EBAKpiQueryParam(
                orgIds,
                orgViewId,
                bookTypeId,
                accTableId,
                periodTypeId,
                periodId,
                amtprecision,
                false
        ));
       // The parameter is read back from the result object, so the KPI query uses the same
       // instance that is stored on the result.
       Map<String,Map<String, Object>> map = EBAKpiUtil.getAllkpi(financialDataObject.getKpiQueryParam());
       HashMap<String,EBAFinancialIndicator> financialIndicatorMap = new HashMap<>();
       // Keys from getAllkpi are kept as they are. Each inner map is loaded into a fresh
       // indicator, so the result holds one indicator per returned key.
       for (Map.Entry<String,Map<String, Object>> entry : map.entrySet())  {
           financialIndicatorMap.put(entry.getKey(), new EBAFinancialIndicator().loadFromDataMap(entry.getValue()));
       }
       financialDataObject.setFinancialIndicatorMap(financialIndicatorMap);

       return financialDataObject;
    }

    public List<Long> getOrgIds() {
        return orgIds;
    }

    public void setOrgIds(List<Long> orgIds) {
        this.orgIds = orgIds;
    }

    public Long getOrgViewId() {
        return orgViewId;
    }

    public void setOrgViewId(Long orgViewId) {
        this.orgViewId = orgViewId;
    }

    public Long getBookTypeId() {
        return bookTypeId;
    }

    public void setBookTypeId(Long bookTypeId) {
        this.bookTypeId = bookTypeId;
    }

    public Long getAccTableId() {
        return accTableId;
    }

    public void setAccTableId(Long accTableId) {
        this.accTableId = accTableId;
    }

    public Long getPeriodTypeId() {
        return periodTypeId;
    }

    public void setPeriodTypeId(Long periodTypeId) {
        this.periodTypeId = periodTypeId;
    }

    public Long getPeriodId() {
        return periodId;
    }

    public void setPeriodId(Long periodId) {
        this.periodId = periodId;
    }

    public int getAmtprecision() {
        return amtprecision;
    }

    public void setAmtprecision(int amtprecision) {
        this.amtprecision = amtprecision;
    }
}
