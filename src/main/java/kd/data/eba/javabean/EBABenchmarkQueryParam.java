/*
 * Carries the inputs of a benchmark query: schema, year, period, an indicator array and a company
 * map. getV exposes them as a five-slot positional array. The getters are marked not to serialize,
 * so JSON holds only that "v" array, and setV converts each slot back to its declared type with
 * ObjectConverter.
 */
package kd.data.eba.javabean;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ObjectConverter;

public class EBABenchmarkQueryParam
        implements IEBAJsonArraySerialization, Serializable
{

    private static final long serialVersionUID = -2341802547459421994L;
    private DynamicObject benchmarkSchema;
    private String benchmarkYear;
    private String benchmarkPeriod;
    private DynamicObject indicatorArr[];
    private Map<String, Object> benchmarkCompanyMap;
    /**
     * These slot positions must match the order used by appendSerializedArray and
     * updateValueArray.
     */
    public static final int benchmarkSchemaIndex = 0;
    public static final int benchmarkYearIndex = 1;
    public static final int benchmarkPeriodIndex = 2;
    public static final int indicatorArrIndex = 3;
    public static final int benchmarkCompanyMapIndex = 4;

    public EBABenchmarkQueryParam()
    {
    }

    /**
     * Stores the given references as they are, including the indicator array and the company map.
     */
    public EBABenchmarkQueryParam(DynamicObject benchmarkSchema, String benchmarkYear, String benchmarkPeriod, DynamicObject indicatorArr[], Map<String, Object> benchmarkCompanyMap)
    {
        this.benchmarkSchema = benchmarkSchema;
        this.benchmarkYear = benchmarkYear;
        this.benchmarkPeriod = benchmarkPeriod;
        this.indicatorArr = indicatorArr;
        this.benchmarkCompanyMap = benchmarkCompanyMap;
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public DynamicObject getBenchmarkSchema()
    {
        return benchmarkSchema;
    }

    public void setBenchmarkSchema(DynamicObject benchmarkSchema)
    {
        this.benchmarkSchema = benchmarkSchema;
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public String getBenchmarkYear()
    {
        return benchmarkYear;
    }

    public void setBenchmarkYear(String benchmarkYear)
    {
        this.benchmarkYear = benchmarkYear;
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public String getBenchmarkPeriod()
    {
        return benchmarkPeriod;
    }

    public void setBenchmarkPeriod(String benchmarkPeriod)
    {
        this.benchmarkPeriod = benchmarkPeriod;
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public DynamicObject[] getIndicatorArr()
    {
        return indicatorArr;
    }

    public void setIndicatorArr(DynamicObject indicatorArr[])
    {
        this.indicatorArr = indicatorArr;
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public Map<String, Object> getBenchmarkCompanyMap()
    {
        return benchmarkCompanyMap;
    }

    public void setBenchmarkCompanyMap(Map<String, Object> benchmarkCompanyMap)
    {
        this.benchmarkCompanyMap = benchmarkCompanyMap;
    }

    /**
     * Puts the raw objects into the slots and leaves turning them into JSON to the serializer that
     * calls getV.
     */
    protected Object[] appendSerializedArray(Object targetArray[])
    {
        targetArray[benchmarkSchemaIndex] = benchmarkSchema;
        targetArray[benchmarkYearIndex] = benchmarkYear;
        targetArray[benchmarkPeriodIndex] = benchmarkPeriod;
        targetArray[indicatorArrIndex] = indicatorArr;
        targetArray[benchmarkCompanyMapIndex] = benchmarkCompanyMap;
        return targetArray;
    }

    /**
     * Applies only a full five-slot array. setV accepts shorter ones, but for example a four-slot
     * array leaves every field unchanged.
     */
    protected void updateValueArray(Object v[])
    {
        if (v.length > 4)
        {
            benchmarkSchema = (DynamicObject) ObjectConverter.convert(v[benchmarkSchemaIndex], DynamicObject.class, false);
            benchmarkYear = (String) ObjectConverter.convert(v[benchmarkYearIndex], String.class, false);
            benchmarkPeriod = (String) ObjectConverter.convert(v[benchmarkPeriodIndex], String.class, false);
            indicatorArr = (DynamicObject[]) ObjectConverter.convert(v[indicatorArrIndex], DynamicObject[].class, false);
            benchmarkCompanyMap = (Map) ObjectConverter.convert(v[benchmarkCompanyMapIndex], Map.class, false);
        }
    }

    public Object[] getV()
    {
        Object[] array = new Object[getArraySize()];
        return appendSerializedArray(array);
    }

    private int getArraySize()
    {
        return 5;
    }

    /**
     * A null array is ignored and more than five slots are rejected.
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
}
