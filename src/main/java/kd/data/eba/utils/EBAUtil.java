/*
 * Static helpers for the EBA module. Most of them look up accounting periods in the bd_period
 * entity through QueryServiceHelper or BusinessDataServiceHelper. Several treat a period id
 * arithmetically: the id divided by TYPE_PERIOD_L is compared with the periodtype field, and
 * YEAR_PERIOD_L splits off the last four digits. The other helpers turn objects into Base64 text
 * and back, list a DataSet's column names, and map a unit code to display text. Each method is
 * static, and no state is shared between them.
 */
package kd.data.eba.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Field;
import kd.bos.algo.Row;
import kd.bos.algo.RowMeta;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.data.eba.exception.BOSException;

/**
 * EBA常用工具类
 */
public class EBAUtil {
    /**
     * Sentinel that getPeriodIds appends for the > and >= comparisons on a nonzero period.
     */
    public final static Long MAX_PERIOD = 99999999999L;
    /**
     * getPeriodIds compares period / TYPE_PERIOD_L with periodtype, and retainPeriodType zeroes
     * every digit below this divisor.
     */
    public final static Long TYPE_PERIOD_L = 100000000L;
    /**
     * Divisor for the last four digits of a period id, used by retainPeriodYear and
     * getPreviousYearSamePeriod.
     */
    public final static Long YEAR_PERIOD_L = 10000L;
    public static final String entityID_exchangeRate = "bd_exrate_tree";

    /**
     * 获取会计期间type
     *
     * @param period
     * @return
     */
    public static long retainPeriodType(long period) {
        // Integer division truncates, then the multiplication restores the magnitude: 123456789012
        // / 100000000 = 1234, and 1234 times 100000000 = 123400000000, so the low eight digits
        // become zero.
        return period / EBAUtil.TYPE_PERIOD_L * EBAUtil.TYPE_PERIOD_L;
    }

    /**
     * 获取会计期间 年
     *
     * @param period
     * @return
     */
    public static long retainPeriodYear(long period) {
        // The same truncation with 10000: 123456789012 becomes 123456780000, clearing the low four
        // digits.
        return period / EBAUtil.YEAR_PERIOD_L * EBAUtil.YEAR_PERIOD_L;
    }

    /**
     * 对象转base64字符串
     *
     * @param obj
     * @return
     */
    public static String toSerializedString(Object obj) {
        // Uses standard Java serialization, so obj and everything it references must be
        // Serializable. Any failure, such as NotSerializableException, is rethrown wrapped in
        // BOSException.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream os = new ObjectOutputStream(out);
            os.writeObject(obj);
            return java.util.Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (Exception e) {
            throw new BOSException(e);
        }
    }

    /**
     * base64字符串序列化成对象
     *
     * @param s
     * @return
     */
    public static Object fromSerializedString(String s) {
        try {
            // Reverses toSerializedString by Base64-decoding s and reading one object. Invalid
            // Base64, an unknown class or a stream error all surface as BOSException, and the
            // caller must cast the result.
            ByteArrayInputStream in = new ByteArrayInputStream(java.util.Base64.getDecoder().decode(s));
            ObjectInputStream is = new ObjectInputStream(in);
            return is.readObject();
        } catch (Exception e) {
            throw new BOSException(e);
        }
    }

    /**
     * Includes adjustment periods (includeAdjust = TRUE) and returns the first match or null.
     */
    public static DynamicObject getPeriodByDate(Date date, long periodType) {
        return getPeriodByDate(date, periodType, Boolean.TRUE);
    }

    /**
     * 根据日期获取期间
     *
     * @param date
     * @param periodType
     * @return
     */
    public static DynamicObject getPeriodByDate(Date date, long periodType, Boolean includeAdjust) {
        // Only these fields are present on the returned object. When several periods match, the
        // first one in number order is returned.
        String selectField = "id,periodtype.id,periodyear,periodnumber,begindate,enddate,isadjustperiod,number,name";
        DynamicObjectCollection period = getPeriodByDate(date, selectField, periodType, includeAdjust);
        if (!period.isEmpty()) {
            return period.get(0);
        }
        return null;
    }

    /**
     * 根据日期获取期间
     *
     * @param date
     * @param periodType
     * @return
     */
    public static DynamicObjectCollection getPeriodByDate(Date date, String selectField, long periodType, Boolean includeAdjust) {
        Calendar c = Calendar.getInstance();// 可以对每个时间域单独修改
        c.setTime(date);
        // Moves the time to 23:59:59.000 on the same day. A period therefore matches if it begins
        // no later than the end of that day and its enddate is no earlier than that instant.
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 0);
        QFilter beginDateFilter = new QFilter("beginDate", QCP.less_equals, c.getTime());
        QFilter endDateFilter = new QFilter("enddate", QCP.large_equals, c.getTime());
        QFilter periodTypeFilter = new QFilter("periodtype", QCP.equals, periodType);
        // When includeAdjust is false, requiring isadjustperiod = false excludes adjustment
        // periods. When it is true no filter is added, so both kinds can match.
        if (!includeAdjust) {
            periodTypeFilter = periodTypeFilter.and(new QFilter("isadjustperiod", QCP.equals, includeAdjust));
        }
        // The sort by number is what the single-object overload relies on when it takes index 0.
        // An empty collection means no period covers the date.
        return QueryServiceHelper.query("bd_period", selectField, new QFilter[]{beginDateFilter, endDateFilter, periodTypeFilter}, "number");
    }

    /**
     * 获取前一个会计期
     *
     * @param curPeriodId
     * @return
     */
    public static DynamicObject getPreviousPeriod(Object curPeriodId) {
        if (curPeriodId == null)
            return null;
        // Any exception from the load or the query is swallowed and reported as null, so callers
        // cannot tell an error from having no earlier period.
        try {
            String entityName = "bd_period";
            // 加载当前期间
            String selector = "id,name,periodtype.id periodtype_id,periodyear,periodnumber,begindate,enddate";
            DynamicObject currPeriod = BusinessDataServiceHelper.loadSingle(curPeriodId, entityName);
            Object periodtypeid = currPeriod.get("periodtype_id");
            // 查询上一个期间
            QFilter filterId = new QFilter("id", QCP.less_than, curPeriodId);
            QFilter filterType = new QFilter("periodtype.id", QCP.equals, periodtypeid);
            DynamicObjectCollection coll = QueryServiceHelper.query(entityName, selector, new QFilter[]{filterId, filterType}, "id desc", 1);
            if (coll == null || coll.isEmpty())
                return null;
            return coll.get(0);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 获取上一年同期会计期间
     *
     * @param curPeriodId
     * @return
     */
    public static long getPreviousYearSamePeriod(long curPeriodId) {
        long samePeriod = 0;
        if (!ObjectUtils.isEmpty(curPeriodId)) {
            // Keeps the last four digits and subtracts one from the rest. For example,
            // 123456780012 gives num = 12, and 12345677 * 10000 + 12 = 123456770012.
            long num = curPeriodId % EBAUtil.YEAR_PERIOD_L;
            samePeriod = ((curPeriodId / EBAUtil.YEAR_PERIOD_L) - 1) * EBAUtil.YEAR_PERIOD_L + num;
            // The computed id is returned only if a bd_period row with that primary key exists.
            // Otherwise the result is 0, which is also the value when no id was computed.
            boolean exists = QueryServiceHelper.exists("bd_period", samePeriod);
            if(!exists) {
            	samePeriod = 0L;
            }
        }
        return samePeriod;
    }

    /**
     * 获取上一年会计年度的最后一期
     */
    public static DynamicObject getPreviousYearLastPeriod(long curPeriodId) {
        DynamicObject lastPeriod = null;
        if (!ObjectUtils.isEmpty(curPeriodId)) {
            String entityName = "bd_period";
            // 加载当前期间
            String selector = "id,name,periodtype.id periodtype_id,periodyear,periodnumber,begindate,enddate";
            DynamicObject currPeriod = BusinessDataServiceHelper.loadSingle(curPeriodId, entityName);
            Object periodtypeid = currPeriod.get("periodtype_id");
            // The target year is the current period's periodyear minus one. Among periods of the
            // same type in that year, the one with the highest id counts as the last, and null is
            // returned when there are none.
            long periodyear = currPeriod.getLong("periodyear") - 1;
            // 查询上一年的最后一个期间
            QFilter filterType = new QFilter("periodtype.id", QCP.equals, periodtypeid);
            QFilter filterYear = new QFilter("periodyear", QCP.equals, periodyear);
            DynamicObjectCollection coll = QueryServiceHelper.query(entityName, selector, new QFilter[]{filterType, filterYear}, "id desc", 1);
            if (coll != null && !coll.isEmpty()) {
                lastPeriod = coll.get(0);
            }
        }
        return lastPeriod;
    }

    /**
     * 获取当年最小期间会计期间
     *
     * @param curPeriodId
     * @return
     */
    public static DynamicObject getCurYearMinPeriod(Object curPeriodId) {
        if (curPeriodId == null)
            return null;
        String entityName = "bd_period";
        MainEntityType type = EntityMetadataCache.getDataEntityType(entityName);
        // 加载当前期间
        DynamicObject currPeriod = BusinessDataServiceHelper.loadSingle(curPeriodId, type);
        // Loads the full entity through its metadata type, so periodtype is read as a referenced
        // object and its primary key is used in the filter.
        Object periodtypeid = currPeriod.getDynamicObject("periodtype").getPkValue();
        QFilter filterType = new QFilter("periodtype.id", QCP.equals, periodtypeid);
        QFilter filterYear = new QFilter("periodyear", QCP.equals, currPeriod.getInt("periodyear"));
        // Limiting periodnumber to the current number or less still keeps the year's smallest
        // number. Sorting by periodnumber and taking the first row therefore gives the year's
        // first period of this type.
        QFilter filterNum = new QFilter("periodnumber", QCP.less_equals, currPeriod.get("periodnumber"));
        QFilter pfilter = filterYear.and(filterNum);
        DynamicObjectCollection cols = QueryServiceHelper.query(entityName, "id",
                new QFilter[]{filterType, pfilter}, "periodnumber");
        if (cols.size() > 0) {
            // The query returns only ids, so the chosen period is loaded again to give a full
            // object.
            return BusinessDataServiceHelper.loadSingle(cols.get(0).getLong("id"), type);
        } else {
            return null;
        }
    }

    /**
     * 获取数据集列名合集
     *
     * @param ds
     * @return
     */
    public static List<String> getDataSetCols(DataSet ds) {
        RowMeta rowMeta = ds.getRowMeta();
        Field[] fields = rowMeta.getFields();
        // Names follow the field order of the DataSet's RowMeta. The DataSet is neither read nor
        // closed here.
        List<String> list = new ArrayList<>(fields.length);
        for (Field field : fields) {
            list.add(field.getName());
        }
        return list;
    }

    /**
     * 按比较符查询期间
     */
    public static List<Long> getPeriodIds(String compare, Long period) {
        // A zero period returns the single-element list [0] without querying. A null period throws
        // NullPointerException on unboxing.
        if (period == 0) {
            List<Long> ids = new ArrayList<>();
            ids.add(0L);
            return ids;
        }
        // compare is passed straight to QFilter as the operator. Only periods whose periodtype
        // equals period / TYPE_PERIOD_L are considered.
        QFilter periodTypeF = new QFilter("periodtype", QCP.equals, period / EBAUtil.TYPE_PERIOD_L);
        QFilter periodFilter = new QFilter("id", compare, period);
        List<Long> result = new ArrayList<>();
        try (DataSet rs = QueryServiceHelper.queryDataSet("EBAUtil.getPeriodIds", "bd_period", "id",
                new QFilter[]{periodTypeF, periodFilter}, null)) {
            for (Row r : rs) {
                result.add(r.getLong(0));
            }
        }
        //如果是只取小于的 -- 则要取起始期间
        if (compare.equalsIgnoreCase("<") || compare.equalsIgnoreCase("<=")) {
            result.add(0L);
        } else if (compare.equalsIgnoreCase(">") || compare.equalsIgnoreCase(">=")) {
            result.add(EBAUtil.MAX_PERIOD);
        }
        return result;
    }

    /**
     * 查询期间范围取所有期间
     */
    public static List<Long> getPeriodIds(Long begin, Long end) {
        // An end of 0 returns just [0] without querying, whatever begin is.
        if (end == 0) {
            List<Long> ids = new ArrayList<>();
            ids.add(0L);
            return ids;
        }
        List<Long> result = new ArrayList<>();
        //按结束期间的期间类型过滤
        QFilter periodTypeF = new QFilter("periodtype", QCP.equals, end / EBAUtil.TYPE_PERIOD_L);
        QFilter beginFilter = new QFilter("id", QCP.large_equals, begin);
        QFilter endFilter = new QFilter("id", QCP.less_equals, end);
        try (DataSet rs = QueryServiceHelper.queryDataSet("GLUtil.getPeriodIds", "bd_period", "id",
                new QFilter[]{periodTypeF, beginFilter, endFilter}, null)) {
            for (Row r : rs) {
                result.add(r.getLong(0));
            }
        }
        return result;
    }

    /**
     * 获取两个日期范围内的期间ID
     *
     * @param beginDate
     * @param endDate
     * @return
     */
    public static Set<Long> getPeriodIdSet(Date beginDate, Date endDate) {
        // Selects periods of every type that lie wholly inside the range, so a period straddling
        // either bound is left out. The Set drops duplicate ids.
        QFilter beginDateFilter = new QFilter("begindate", QCP.large_equals, beginDate);
        QFilter endDateFilter = new QFilter("enddate", QCP.less_equals, endDate);
        DynamicObjectCollection coll = QueryServiceHelper.query("bd_period", "id",
                new QFilter[]{beginDateFilter, endDateFilter});
        Set<Long> pdIdSet = new HashSet<Long>();
        for (DynamicObject pd : coll) {
            pdIdSet.add(pd.getLong("id"));
        }
        return pdIdSet;
    }

    /**
     * 获取科目报表的单位
     * @param unit
     * @return
     */
    public static String getUnitText(String unit) {
        String unitText = "";
        // Codes outside 1 to 7 give an empty string, and a null unit throws NullPointerException
        // from the string switch. Codes 1 and 3 are fixed symbols, and the others are localized
        // through ResManager.
        switch (unit) {
            case "1":
                unitText = "(-)";
                break;
            case "2":
                unitText = ResManager.loadKDString("(元)", "EBAUtil_0", "data-eba-core", new Object[0]);
                break;
            case "3":
                unitText = "(%)";
                break;
            case "4":
                unitText = ResManager.loadKDString("(次)", "EBAUtil_1", "data-eba-core", new Object[0]);
                break;
            case "5":
                unitText = ResManager.loadKDString("(天)", "EBAUtil_2", "data-eba-core", new Object[0]);
                break;
            case "6":
                unitText = ResManager.loadKDString("(个)", "EBAUtil_3", "data-eba-core", new Object[0]);
                break;
            case "7":
                unitText = ResManager.loadKDString("(倍)", "EBAUtil_4", "data-eba-core", new Object[0]);
                break;
            default:
                break;
        }
        return unitText;
    }
}
