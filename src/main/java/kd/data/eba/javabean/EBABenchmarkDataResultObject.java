/*
 * Pairs a benchmark query parameter with a string-keyed map of benchmark data objects, sent as a
 * two-slot array of JSON strings. getV fills slot 0 with the parameter's JSON and slot 1 with the
 * map's JSON. setV parses both back, rebuilding each map entry from its nested "v" list through
 * EBABenchmarkDataObject.loadFromDataList. IOExceptions from JSONUtils are logged and not
 * rethrown, so a failed parse can leave some fields updated and others not.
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

public class EBABenchmarkDataResultObject
        implements IEBAJsonArraySerialization, Serializable
{

    /**
     * Assigned in the static block at the end of the class.
     */
    private static Log logger;
    private static final long serialVersionUID = 6849665063965312539L;
    private EBABenchmarkQueryParam ebaBenchmarkQueryParam;
    private Map<String, EBABenchmarkDataObject> ebaBenchmarkDataObjectMap;
    private static final int ebaBenchmarkQueryParamIndex = 0;
    private static final int ebaBenchmarkDataObjectMapIndex = 1;

    public EBABenchmarkDataResultObject()
    {
    }

    public EBABenchmarkDataResultObject(EBABenchmarkQueryParam ebaBenchmarkQueryParam)
    {
        this.ebaBenchmarkQueryParam = ebaBenchmarkQueryParam;
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public EBABenchmarkQueryParam getEbaBenchmarkQueryParam()
    {
        return ebaBenchmarkQueryParam;
    }

    public void setEbaBenchmarkQueryParam(EBABenchmarkQueryParam ebaBenchmarkQueryParam)
    {
        this.ebaBenchmarkQueryParam = ebaBenchmarkQueryParam;
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public Map<String, EBABenchmarkDataObject> getEbaBenchmarkDataObjectMap()
    {
        return ebaBenchmarkDataObjectMap;
    }

    public void setEbaBenchmarkDataObjectMap(Map<String, EBABenchmarkDataObject> ebaBenchmarkDataObjectMap)
    {
        this.ebaBenchmarkDataObjectMap = ebaBenchmarkDataObjectMap;
    }

    /**
     * Gives empty defaults: a fresh query parameter and an empty map with initial capacity 16.
     */
    protected void initialization()
    {
        ebaBenchmarkQueryParam = new EBABenchmarkQueryParam();
        ebaBenchmarkDataObjectMap = new HashMap<>(16);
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
     * A null array is ignored and more than two slots are rejected. A one-slot array updates only
     * the query parameter.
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

    protected Object[] appendSerializedArray(Object targetArray[])
    {
        try
        {
            // A null parameter leaves slot 0 null, while slot 1 is always written, even when the
            // map is null.
            if (ebaBenchmarkQueryParam != null)
                targetArray[ebaBenchmarkQueryParamIndex] = JSONUtils.toString(ebaBenchmarkQueryParam);
            targetArray[ebaBenchmarkDataObjectMapIndex] = JSONUtils.toString(ebaBenchmarkDataObjectMap);
        }
        catch (IOException e)
        {
            logger.error("EBABenchmarkDataResultObject ", ExceptionUtils.getExceptionStackTraceMessage(e));
        }
        return targetArray;
    }

    protected void updateValueArray(Object v[])
    {
        try
        {
            // An existing map is kept, and parsed entries are added or overwrite matching keys, so
            // calling setV twice merges the two results.
            if (ebaBenchmarkDataObjectMap == null)
                ebaBenchmarkDataObjectMap = new HashMap<>(16);
            ebaBenchmarkQueryParam = JSONUtils.cast((String) v[ebaBenchmarkQueryParamIndex], EBABenchmarkQueryParam.class);
            if (v.length > 1)
            {
                // Each value has the serialized EBABenchmarkDataObject shape. For example,
                // {"k1":{"v":[{"a":1}]}} becomes key k1 with dataMap {a:1}.
                HashMap<String, Map> dataObjectMapBuf = JSONUtils.cast((String) v[ebaBenchmarkDataObjectMapIndex], HashMap.class);
                for (Map.Entry<String, Map> entry : dataObjectMapBuf.entrySet())
                {
                    List values = (ArrayList) entry.getValue().get("v");
                    ebaBenchmarkDataObjectMap.put(entry.getKey(), (new EBABenchmarkDataObject()).loadFromDataList(values));
                }
            }
        }
        catch (IOException e)
        {
            logger.error("EBABenchmarkDataResultObject ", ExceptionUtils.getExceptionStackTraceMessage(e));
        }
    }

    static 
    {
        logger = LogFactory.getLog(EBABenchmarkDataResultObject.class);
    }
}
