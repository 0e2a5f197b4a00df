/*
 * Holds the inputs for a KPI query (organizations, org view, book type, account table, period
 * type, period, amount precision and a system flag) and converts them to and from a fixed
 * eight-slot Object array. getV allocates the array and appendSerializedArray fills each slot at
 * its index constant, storing orgIds as a JSON string. setV checks the array's length and passes
 * it to updateValueArray, which converts each slot back to its field type. The getters are
 * excluded from fastjson and Jackson output, so in JSON output the array from getV stands for the
 * object. Adding a field needs a new index constant, a larger getArraySize and matching lines in
 * both array methods.
 */
package kd.data.eba.javabean;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.ObjectConverter;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.util.ExceptionUtils;
import kd.bos.util.JSONUtils;

/*
 * Description  : kpi通用查询参数
 */
public class EBAKpiQueryParam implements IEBAJsonArraySerialization, Serializable {
    private static final long serialVersionUID = -2684512092021519124L;


    private static Log logger = LogFactory.getLog(EBAKpiQueryParam.class);

    // 组织ids
    private List<Long> orgIds;
    private Long orgViewId;
    private Long bookTypeId;
    private Long accTableId;
    private Long periodTypeId;
    private Long periodId;
    private int amtprecision;
    private boolean isSys;

    // 数组下标索引,添加字段时,配置下标

    public final static int orgIdsIndex = 0;
    public final static int orgViewIdIndex = 1;
    public final static int bookTypeIdIndex = 2;
    public final static int accTableIdIndex = 3;
    public final static int periodTypeIndex = 4;
    public final static int periodIdIndex = 5;
    public final static int amtprecisionIndex = 6;
    public final static int isSysIndex = 7;


    public EBAKpiQueryParam(List<Long> orgIds, Long orgViewId, Long bookTypeId, Long accTableId, Long periodTypeId, Long periodId, int amtprecision, boolean isSys) {
        this.orgIds = orgIds;
        this.orgViewId = orgViewId;
        this.bookTypeId = bookTypeId;
        this.accTableId = accTableId;
        this.periodTypeId = periodTypeId;
        this.periodId = periodId;
        this.amtprecision = amtprecision;
        this.isSys = isSys;
    }

    public EBAKpiQueryParam() {}


    /**
     * Writes each field into targetArray at its index and returns that same array. targetArray
     * needs at least getArraySize slots, because isSysIndex is 7 and a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    protected Object[] appendSerializedArray(Object[] targetArray) {
        // targetArray即为要封装的数组，按下标依次填入各字段值，orgIds以JSON字符串存放
        try {
            targetArray[orgIdsIndex] = JSONUtils.toString(orgIds);
        } catch (IOException e) {
            // If orgIds cannot be written as JSON, the error is only logged. Slot 0 keeps what it
            // held (null for the fresh array from getV), and the other fields are still written.
            logger.error("EBAKpiQueryParam ", ExceptionUtils.getExceptionStackTraceMessage(e));
        }
        targetArray[orgViewIdIndex] = orgViewId;
        targetArray[bookTypeIdIndex] = bookTypeId;
        targetArray[accTableIdIndex] = accTableId;
        targetArray[periodTypeIndex] = periodTypeId;
        targetArray[periodIdIndex] = periodId;
        targetArray[amtprecisionIndex] = amtprecision;
        targetArray[isSysIndex] = isSys;
        return targetArray;
    }

    protected void updateValueArray(Object[] v) {
        // The array must have at least getArraySize slots. Since setV rejects longer arrays, only
        // an eight-slot array is applied; a shorter one is skipped without error and every field
        // stays unchanged.
        if(v.length > getArraySize() - 1) {
            // 下面是从反序列化数组中取出来设置字段
            try {
                // Slot 0 is expected to hold the JSON string written by appendSerializedArray. The
                // parsed list's elements are converted to Long through ObjectConverter and copied
                // into a new ArrayList that can be modified. A null parse result leaves orgIds
                // null.
                List ids = JSONUtils.cast((String) v[orgIdsIndex], List.class);
                orgIds = ids == null ? null : new ArrayList<>(Arrays.asList((Long[]) ObjectConverter.convert(ids, Long[].class, false)));
            } catch (IOException e) {
                // A parse failure is logged at info level and orgIds keeps its previous value. The
                // remaining slots are still read.
                logger.info("updateValueArray error", e);
            }
            orgViewId = (Long)ObjectConverter.convert(v[orgViewIdIndex], Long.class, false);
            bookTypeId = (Long)ObjectConverter.convert(v[bookTypeIdIndex], Long.class, false);
            accTableId = (Long)ObjectConverter.convert(v[accTableIdIndex], Long.class, false);
            periodTypeId = (Long)ObjectConverter.convert(v[periodTypeIndex], Long.class, false);
            periodId = (Long)ObjectConverter.convert(v[periodIdIndex], Long.class, false);
            // amtprecision and isSys are primitive fields, so their slots are converted to the
            // primitive wrapper types and unboxed on assignment.
            amtprecision = (Integer)ObjectConverter.convert(v[amtprecisionIndex], Integer.TYPE, false);
            isSys = (Boolean)ObjectConverter.convert(v[isSysIndex], Boolean.TYPE, true);
        }
    }

    @Override
    public Object[] getV() {
        // Each call allocates a new array of getArraySize slots, so the returned array is not
        // shared between calls.
        return this.appendSerializedArray(new Object[this.getArraySize()]);
    }

    @Override
    public void setV(Object[] v) {
        // A null array is ignored and every field stays as it was. An array longer than
        // getArraySize is rejected with IllegalArgumentException; for example, 9 slots against the
        // expected 8.
        if(v == null) {
            return;
        } else if(v.length > this.getArraySize()) {
            throw new IllegalArgumentException(String.format("Expect %s Array Size:%s, but acutal size=%s", this.getClass().getName(),this.getArraySize(),v.length));
        } else {
            this.updateValueArray(v);
        }
    }

    /*
     * Description  : 数组需要多大的容量,添加字段时,在这里也要同步修改数值
     * @return: int
     */
    private int getArraySize() {
        // Must be one more than the highest index constant (isSysIndex is 7). Otherwise getV's
        // array is too small, or the length checks in setV and updateValueArray reject or skip
        // valid arrays.
        return 8;
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public List<Long> getOrgIds() {
        return orgIds;
    }

    public void setOrgIds(List<Long> orgIds) {
        this.orgIds = orgIds;
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public Long getOrgViewId() {
        return orgViewId;
    }

    public void setOrgViewId(Long orgViewId) {
        this.orgViewId = orgViewId;
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public Long getBookTypeId() {
        return bookTypeId;
    }

    public void setBookTypeId(Long bookTypeId) {
        this.bookTypeId = bookTypeId;
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public Long getAccTableId() {
        return accTableId;
    }

    public void setAccTableId(Long accTableId) {
        this.accTableId = accTableId;
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public Long getPeriodTypeId() {
        return periodTypeId;
    }

    public void setPeriodTypeId(Long periodTypeId) {
        this.periodTypeId = periodTypeId;
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public Long getPeriodId() {
        return periodId;
    }

    public void setPeriodId(Long periodId) {
        this.periodId = periodId;
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public int getAmtprecision() {
        return amtprecision;
    }

    public void setAmtprecision(int amtprecision) {
        this.amtprecision = amtprecision;
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public boolean isSys() {
        return isSys;
    }

    public void setSys(boolean sys) {
        isSys = sys;
    }
}
