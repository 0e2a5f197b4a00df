/*
 * Keeps every property in one insertion-ordered map under its lower-case name, so get(int) follows
 * that order. The typed constructor fills that map from the type's EntityMeta. For a reference
 * property, set keeps x and x_id in step: an object gives its pk to x_id, while a raw id (a digit
 * string becomes a Long unless the reference is textual) is stored in x_id and passed to
 * Orm.loadRef for x. A dotted name in get reads from the nested object. The typed getters turn
 * null or "" into 0, ZERO or false.
 */
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.entity.MainEntityType;
import kd.bos.metadata.EntityMeta;
import kd.bos.orm.Orm;

/**
 * Stand-in for the host's data object: property values by name (names ignore case). A typed object
 * (an entity or entry row) holds its fields, references (x and x_id) and entries; a query row holds
 * its select-list aliases.
 */
public class DynamicObject {
    private final MainEntityType type;
    private final Map<String, Object> values = new LinkedHashMap<>();
    private DynamicObject parent;

    /** A query row or a multi base data item: properties as set. */
    public DynamicObject() {
        this.type = null;
    }

    /** A new object of the type, each property at its default (0, "", false, empty entries). */
    public DynamicObject(MainEntityType type) {
        this.type = type;
        EntityMeta m = type.getMeta();
        values.put("id", m.textKey ? "" : 0L);
        m.fields.forEach((f, t) -> {
            Object v;
            switch (t) {
                case "text" -> v = "";
                case "int" -> v = 0;
                case "long" -> v = 0L;
                case "decimal" -> v = new BigDecimal("0.00");
                case "boolean" -> v = false;
                case "date" -> v = null;
                default -> v = t.startsWith("mul:") ? new DynamicObjectCollection(null, this) : null;
            }
            values.put(f, m.defaults.containsKey(f) ? m.defaults.get(f) : v);
            if (!EntityMeta.isPlain(t) && !t.startsWith("mul:")) {
                values.put(f + "_id", m.textRef(f) ? "" : 0L);
            }
        });
        m.entries.forEach((e, em) -> values.put(e, new DynamicObjectCollection(new MainEntityType(em), this)));
    }

    public MainEntityType getDataEntityType() {
        return type;
    }

    public DynamicObject getParent() {
        return parent;
    }

    void setParent(DynamicObject parent) {
        this.parent = parent;
    }

    public Object getPkValue() {
        return values.containsKey("id") ? values.get("id") : values.get("pkid");
    }

    public boolean containsProperty(String name) {
        return values.containsKey(name.toLowerCase());
    }

    public Object get(int index) {
        return values.values().toArray()[index];
    }

    public Object get(String name) {
        String n = name.toLowerCase();
        if (values.containsKey(n)) {
            return values.get(n);
        }
        int dot = n.indexOf('.');
        if (dot > 0 && values.containsKey(n.substring(0, dot))) {
            Object head = values.get(n.substring(0, dot));
            return head instanceof DynamicObject ? ((DynamicObject) head).get(n.substring(dot + 1)) : null;
        }
        throw new IllegalArgumentException("stand-in: " + (type == null ? "row" : type.getName())
                + " has no property " + name);
    }

    public void set(String name, Object value) {
        String n = name.toLowerCase();
        String t = type == null ? null : type.getMeta().type(n);
        if (type != null && t == null && !values.containsKey(n)) {
            throw new IllegalArgumentException("stand-in: " + type.getName() + " has no property " + name);
        }
        if (t != null && !EntityMeta.isPlain(t) && !t.startsWith("mul:")) {
            if (value == null || value instanceof DynamicObject) {
                values.put(n + "_id", value == null ? (type.getMeta().textRef(n) ? "" : 0L) : ((DynamicObject) value).getPkValue());
            } else {
                if (value instanceof String && ((String) value).matches("-?\\d+") && !type.getMeta().textRef(n)) {
                    value = Long.valueOf((String) value);
                }
                values.put(n + "_id", value);
                value = Orm.loadRef(type.getMeta().refEntity(n), value);
            }
        } else if (n.endsWith("_id") && type != null && values.containsKey(n.substring(0, n.length() - 3))) {
            String ref = n.substring(0, n.length() - 3);
            values.put(ref, Orm.loadRef(type.getMeta().refEntity(ref), value));
        } else if (type == null && "fbasedataid".equals(n) && value instanceof DynamicObject) {
            values.put("fbasedataid_id", ((DynamicObject) value).getPkValue());
        }
        if (value instanceof DynamicObjectCollection) {
            ((DynamicObjectCollection) value).forEach(d -> d.setParent(this));
        }
        values.put(n, value);
    }

    public String getString(String name) {
        Object v = get(name);
        return v == null ? null : v.toString();
    }

    public long getLong(String name) {
        Object v = get(name);
        if (v instanceof DynamicObject) {
            v = ((DynamicObject) v).getPkValue();
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? 1 : 0;
        }
        return v == null || "".equals(v) ? 0L : v instanceof Number ? ((Number) v).longValue() : Long.parseLong(v.toString().trim());
    }

    public int getInt(String name) {
        return (int) getLong(name);
    }

    public BigDecimal getBigDecimal(String name) {
        Object v = get(name);
        return v == null || "".equals(v) ? BigDecimal.ZERO : v instanceof BigDecimal ? (BigDecimal) v : new BigDecimal(v.toString());
    }

    public boolean getBoolean(String name) {
        Object v = get(name);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof Number) {
            return ((Number) v).intValue() != 0;
        }
        return v != null && ("1".equals(v.toString()) || "true".equalsIgnoreCase(v.toString()));
    }

    public Date getDate(String name) {
        Object v = get(name);
        if (v instanceof java.time.LocalDateTime) {
            return java.sql.Timestamp.valueOf((java.time.LocalDateTime) v);
        }
        return (Date) v;
    }

    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) get(name);
    }

    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        return (DynamicObjectCollection) get(name);
    }

    /** All property values by lower-case name, in order. */
    public Map<String, Object> values() {
        return values;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
