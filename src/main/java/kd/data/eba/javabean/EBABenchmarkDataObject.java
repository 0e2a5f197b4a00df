/*
 * Wraps a single data map so it can be sent as a one-element positional array. getV returns
 * [dataMap] and setV or loadFromDataList read element 0 back. The field itself is excluded from
 * both JSON libraries, so it travels only through the "v" array.
 */
package kd.data.eba.javabean;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class EBABenchmarkDataObject
        implements IEBAJsonArraySerialization, Serializable
{

    private static final long serialVersionUID = -292461582210068716L;
    @JSONField(serialize = false)
    @JsonIgnore
    private Map<String, Object> dataMap;
    private static final int dataMapIndex = 0;

    public Map<String, Object> getDataMap()
    {
        return dataMap;
    }

    public void setDataMap(Map<String, Object> dataMap)
    {
        this.dataMap = dataMap;
    }

    /**
     * Used when rebuilding from parsed JSON, where element 0 is the map. An empty list throws from
     * get(0).
     */
    public EBABenchmarkDataObject loadFromDataList(List dataList)
    {
        dataMap = (Map) dataList.get(dataMapIndex);
        return this;
    }

    public Object[] getV()
    {
        Object[] array = new Object[getArraySize()];
        return appendSerializedArray(array);
    }

    private int getArraySize()
    {
        return 1;
    }

    /**
     * A null array is ignored and more than one element is rejected. The single element replaces
     * dataMap.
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

    protected void updateValueArray(Object v[])
    {
        dataMap = (Map) v[dataMapIndex];
    }

    protected Object[] appendSerializedArray(Object targetArray[])
    {
        targetArray[dataMapIndex] = dataMap;
        return targetArray;
    }

}
