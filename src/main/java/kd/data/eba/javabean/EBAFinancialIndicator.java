/*
 * Holds one financial indicator's number, name and value, sent as the three-slot array [number,
 * name, value] through getV. The fields are hidden from both JSON libraries, so "v" is their only
 * serialized form. Values can also be loaded positionally from a list, by key from a map, or
 * through setV.
 */
package kd.data.eba.javabean;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class EBAFinancialIndicator
        implements IEBAJsonArraySerialization, Serializable
{

    private static final long serialVersionUID = 1238611808105944861L;
    @JSONField(serialize = false)
    @JsonIgnore
    private String number;
    @JSONField(serialize = false)
    @JsonIgnore
    private Object value;
    @JSONField(serialize = false)
    @JsonIgnore
    private String name;
    public static final int numberIndex = 0;
    public static final int nameIndex = 1;
    public static final int valueIndex = 2;

    public EBAFinancialIndicator()
    {
    }

    /**
     * Reads positions 0, 1 and 2. A list shorter than three throws, and slots 0 and 1 must be
     * strings or null.
     */
    public EBAFinancialIndicator loadFromDataList(List dataList)
    {
        number = (String) dataList.get(numberIndex);
        name = (String) dataList.get(nameIndex);
        value = dataList.get(valueIndex);
        return this;
    }

    /**
     * Only the keys number, value and name are read. Other keys are ignored and missing keys leave
     * their fields as they were; for example, {"number":"A","extra":1} sets only number.
     */
    public EBAFinancialIndicator loadFromDataMap(Map<String, Object> dataMap)
    {
        for (Map.Entry<String, Object> entry : dataMap.entrySet())
        {
            String key = entry.getKey();
            Object value = entry.getValue();
            switch (key)
            {
            case "number":
                number = (String)value;
                break;

            case "value":
                this.value = value;
                break;

            case "name":
                name = (String)value;
                break;

            default:
                break;
            }
        }

        return this;
    }

    public String getNumber()
    {
        return number;
    }

    public void setNumber(String number)
    {
        this.number = number;
    }

    public Object getValue()
    {
        return value;
    }

    public void setValue(Object value)
    {
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * The name field is not included in the text.
     */
    public String toString()
    {
        return (new StringBuilder()).append("EbaFinancialIndicator [number=").append(number).append(", value=").append(value).append("]").toString();
    }

    protected Object[] appendSerializedArray(Object targetArray[])
    {
        targetArray[numberIndex] = number;
        targetArray[nameIndex] = name;
        targetArray[valueIndex] = value;
        return targetArray;
    }

    /**
     * Arrays shorter than three slots leave all fields unchanged.
     */
    protected void updateValueArray(Object v[])
    {
        if (v.length > 2)
        {
            number = (String)v[numberIndex];
            name = (String)v[nameIndex];
            value = v[valueIndex];
        }
    }

    public Object[] getV()
    {
        Object array[] = new Object[getArraySize()];
        return appendSerializedArray(array);
    }

    private int getArraySize()
    {
        return 3;
    }

    /**
     * A null array is ignored and more than three slots are rejected.
     */
    public void setV(Object v[])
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
