/*
 * Pairs a KPI query parameter with a string-keyed map of financial indicators, using the same
 * two-slot JSON-string array as the benchmark result. getV writes the parameter's JSON to slot 0
 * and the map's JSON to slot 1. setV parses them back, and each indicator is rebuilt from its
 * positional "v" list [number, name, value]. IOExceptions are logged, not thrown.
 */
package kd.data.eba.javabean;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.util.ExceptionUtils;
import kd.bos.util.JSONUtils;

public class EBAFinancialDataObject
        implements IEBAJsonArraySerialization, Serializable
{

    private static Log logger;
    private static final long serialVersionUID = -2684512092021519124L;
    private EBAKpiQueryParam kpiQueryParam;
    private HashMap<String, EBAFinancialIndicator> financialIndicatorMap;
    public static final int kpiQueryParamIndex = 0;
    public static final int financialIndicatorMapIndex = 1;

    public EBAFinancialDataObject()
    {
    }

    /**
     * Gives empty defaults: an empty indicator map and a fresh KPI query parameter.
     */
    protected void initialization()
    {
        financialIndicatorMap = new HashMap<>();
        kpiQueryParam = new EBAKpiQueryParam();
    }

    protected Object[] appendSerializedArray(Object targetArray[])
    {
        try
        {
            // A null parameter leaves slot 0 null, while the map's JSON is always written.
            if (kpiQueryParam != null)
                targetArray[kpiQueryParamIndex] = JSONUtils.toString(kpiQueryParam);
            targetArray[financialIndicatorMapIndex] = JSONUtils.toString(financialIndicatorMap);
        }
        catch (IOException e)
        {
            logger.error("EBAFinancialDataObject ", ExceptionUtils.getExceptionStackTraceMessage(e));
        }
        return targetArray;
    }

    protected void updateValueArray(Object v[])
    {
        try
        {
            // Keeps an existing map and adds or overwrites entries, so repeated setV calls merge
            // rather than replace.
            if (financialIndicatorMap == null)
                financialIndicatorMap = new HashMap<>();
            if (v[kpiQueryParamIndex] != null)
                kpiQueryParam = JSONUtils.cast((String) v[kpiQueryParamIndex], EBAKpiQueryParam.class);
            if (v.length > 1)
            {
                HashMap<String, Map> financialIndicatorMapBuf = JSONUtils.cast((String) v[financialIndicatorMapIndex], HashMap.class);
                if (financialIndicatorMapBuf != null)
                for (Map.Entry<String, Map> entry : financialIndicatorMapBuf.entrySet())
                {
                    // For example, {"x":{"v":["N1","Sales",3.5]}} becomes key x with number N1,
                    // name Sales and value 3.5.
                    List values = (ArrayList) entry.getValue().get("v");
                    financialIndicatorMap.put(entry.getKey(), (new EBAFinancialIndicator()).loadFromDataList(values));
                }
            }
        }
        catch (IOException e)
        {
            logger.error("EBAFinancialDataObject ", ExceptionUtils.getExceptionStackTraceMessage(e));
        }
    }

    public Object[] getV()
    {
        Object[] array = new Object[getArraySize()];
        return appendSerializedArray(array);
    }

    private int getArraySize()
    {
        return 2;
    }

    /**
     * A null array is ignored and more than two slots are rejected. One slot updates only the
     * query parameter.
     */
    public void setV(Object[] v)
    {
        if (v == null)
            return;
        if (v.length > getArraySize())
            throw new IllegalArgumentException(String.format("Expect %s Array Size:%s, but acutal size=%s", new Object[] {
                getClass().getName(), Integer.valueOf(getArraySize()), Integer.valueOf(v.length)
            }));
        updateValueArray(v);
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public EBAKpiQueryParam getKpiQueryParam()
    {
        return kpiQueryParam;
    }

    public void setKpiQueryParam(EBAKpiQueryParam kpiQueryParam)
    {
        this.kpiQueryParam = kpiQueryParam;
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public HashMap<String, EBAFinancialIndicator> getFinancialIndicatorMap()
    {
        return financialIndicatorMap;
    }

    public void setFinancialIndicatorMap(HashMap<String, EBAFinancialIndicator> financialIndicatorMap)
    {
        this.financialIndicatorMap = financialIndicatorMap;
    }

    static 
    {
        logger = LogFactory.getLog(EBAFinancialDataObject.class);
    }
}
