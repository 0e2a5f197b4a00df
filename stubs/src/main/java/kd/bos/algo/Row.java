/** Stand-in for the host's DataSet row: values by name (ignoring case) or index, converted as asked. */
package kd.bos.algo;

import java.math.BigDecimal;
import java.util.Date;

public class Row {
    private final RowMeta meta;
    private final Object[] values;

    Row(RowMeta meta, Object[] values) {
        this.meta = meta;
        this.values = values;
    }

    public Object get(int index) {
        return values[index];
    }

    public Object get(String field) {
        int i = meta.indexOf(field);
        if (i < 0) {
            throw new IllegalArgumentException("field not in DataSet: " + field);
        }
        return values[i];
    }

    public Long getLong(int index) {
        return toLong(get(index));
    }

    public Long getLong(String field) {
        return toLong(get(field));
    }

    public Integer getInteger(String field) {
        Long v = toLong(get(field));
        return v == null ? null : v.intValue();
    }

    public String getString(String field) {
        Object v = get(field);
        return v == null ? null : v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : v.toString();
    }

    public BigDecimal getBigDecimal(String field) {
        Object v = get(field);
        if (v == null || v instanceof BigDecimal) {
            return (BigDecimal) v;
        }
        return v instanceof Boolean ? ((Boolean) v ? BigDecimal.ONE : BigDecimal.ZERO) : new BigDecimal(v.toString());
    }

    public Date getDate(String field) {
        Object v = get(field);
        if (v instanceof java.time.LocalDate) {
            return java.sql.Date.valueOf((java.time.LocalDate) v);
        } else if (v instanceof java.time.LocalDateTime) {
            return java.sql.Timestamp.valueOf((java.time.LocalDateTime) v);
        }
        return (Date) v;
    }

    public Boolean getBoolean(String field) {
        Object v = get(field);
        if (v == null || v instanceof Boolean) {
            return (Boolean) v;
        } else if (v instanceof Number) {
            return ((Number) v).doubleValue() != 0;
        }
        String s = v.toString().trim();
        return s.equals("1") || s.equalsIgnoreCase("true");
    }

    private static Long toLong(Object v) {
        if (v == null || v instanceof Long) {
            return (Long) v;
        } else if (v instanceof Number) {
            return ((Number) v).longValue();
        } else if (v instanceof Boolean) {
            return (Boolean) v ? 1L : 0L;
        }
        return new BigDecimal(v.toString().trim()).longValue();
    }

    @Override
    public String toString() {
        return java.util.Arrays.toString(values);
    }
}
