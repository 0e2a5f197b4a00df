/**
 * Stand-in for the host's form data model: the record of an open form (new, or loaded by pk), its fields,
 * references (x with x_id), entries with their current rows, and propertyChanged on each change outside
 * beginInit/endInit.
 */
package kd.bos.entity.datamodel;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.metadata.EntityMeta;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public abstract class AbstractFormDataModel implements IDataModel {
    protected final EntityMeta meta;
    private final Consumer<PropertyChangedArgs> onChange;
    private final Map<String, Integer> currentRows = new HashMap<>();
    private DynamicObject data;
    private int initDepth;
    private boolean changed;

    protected AbstractFormDataModel(EntityMeta meta, Consumer<PropertyChangedArgs> onChange) {
        this.meta = meta;
        this.onChange = onChange;
    }

    public void createNewData() {
        setData(BusinessDataServiceHelper.newDynamicObject(meta.id));
    }

    public void load(Object pk) {
        DynamicObject d = BusinessDataServiceHelper.loadSingle(pk, meta.id);
        if (d == null) {
            throw new IllegalArgumentException("stand-in: no " + meta.id + " with id " + pk);
        }
        setData(d);
    }

    protected void setData(DynamicObject d) {
        data = d;
        currentRows.clear();
        changed = false;
    }

    @Override
    public DynamicObject getDataEntity() {
        return data;
    }

    /** The metadata (form or entry) a field belongs to; x_id names the reference x. */
    public EntityMeta ownerOf(String field) {
        String f = field.toLowerCase();
        EntityMeta m = find(meta, f);
        return m == null && f.endsWith("_id") ? find(meta, f.substring(0, f.length() - 3)) : m;
    }

    private static EntityMeta find(EntityMeta m, String f) {
        if (m.fields.containsKey(f)) {
            return m;
        }
        for (EntityMeta e : m.entries.values()) {
            EntityMeta found = find(e, f);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private EntityMeta owner(String field) {
        EntityMeta m = ownerOf(field);
        if (m == null) {
            throw new IllegalArgumentException("stand-in: " + meta.id + " has no field " + field);
        }
        return m;
    }

    private DynamicObject target(EntityMeta owner, int row) {
        if (owner.parentMeta == null) {
            return data;
        }
        DynamicObjectCollection rows = getEntryEntity(owner.name);
        return row >= 0 && row < rows.size() ? rows.get(row) : null;
    }

    @Override
    public Object getValue(String name) {
        if (data == null) {
            return null;
        }
        EntityMeta owner = owner(name);
        return getValue(name, owner.parentMeta == null ? 0 : getEntryCurrentRowIndex(owner.name));
    }

    @Override
    public Object getValue(String name, int row) {
        DynamicObject t = data == null ? null : target(owner(name), row);
        return t == null ? null : t.get(name);
    }

    @Override
    public void setValue(String name, Object value) {
        EntityMeta owner = owner(name);
        setValue(name, value, owner.parentMeta == null ? 0 : getEntryCurrentRowIndex(owner.name));
    }

    @Override
    public void setValue(String name, Object value, int row) {
        EntityMeta owner = owner(name);
        DynamicObject t = target(owner, row);
        if (t == null) {
            throw new IllegalArgumentException("stand-in: " + meta.id + " has no row " + row + " for " + name);
        }
        String field = name.toLowerCase();
        String ref = field.endsWith("_id") && !owner.fields.containsKey(field) ? field.substring(0, field.length() - 3) : field;
        Object old = t.get(ref);
        t.set(ref, convert(owner, ref, value));
        Object now = t.get(ref);
        if (initDepth > 0) {
            return;
        }
        changed = true;
        if (!same(old, now)) {
            onChange.accept(new PropertyChangedArgs(this, new MainEntityType(owner).findProperty(ref),
                    new ChangeData(owner.parentMeta == null ? 0 : row, old, now)));
        }
    }

    /** The value as the field's type holds it: ids (or objects) for references, items for multi base data. */
    private Object convert(EntityMeta owner, String field, Object v) {
        String type = owner.type(field);
        if (v instanceof String && ((String) v).isEmpty() && !"text".equals(type)) {
            v = null;
        }
        switch (type) {
            case "text":
                return v == null ? "" : v.toString();
            case "int":
                return v == null ? 0 : v instanceof Number ? ((Number) v).intValue() : Integer.valueOf(v.toString().trim());
            case "long":
                return v == null ? 0L : v instanceof Number ? ((Number) v).longValue() : Long.valueOf(v.toString().trim());
            case "decimal":
                return v == null ? BigDecimal.ZERO : v instanceof BigDecimal ? v : new BigDecimal(v.toString().trim());
            case "boolean":
                return v != null && (v instanceof Boolean ? (Boolean) v : "1".equals(v.toString()) || "true".equalsIgnoreCase(v.toString()));
            case "date":
                return v == null || v instanceof Date ? v : parseDate(v.toString());
            default:
                if (type.startsWith("mul:")) {
                    return items(owner.refEntity(field), v);
                }
                // a picked record holds what the form's plug-ins read of it, entries too (a scheme's rules)
                Object id = refValue(v);
                DynamicObject full = id instanceof Long ? BusinessDataServiceHelper.loadSingle(id, owner.refEntity(field)) : null;
                return full != null ? full : id;
        }
    }

    private static Object refValue(Object v) {
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        return v instanceof String && ((String) v).trim().matches("-?\\d+") ? Long.valueOf(((String) v).trim()) : v;
    }

    /** A new multi base data collection of the given records (a collection, array or comma list of ids). */
    private DynamicObjectCollection items(String ref, Object v) {
        DynamicObjectCollection items = new DynamicObjectCollection();
        Collection<?> values = v == null ? List.of() : v instanceof Collection ? (Collection<?>) v
                : v instanceof Object[] ? Arrays.asList((Object[]) v) : Arrays.asList(v.toString().split(","));
        for (Object o : values) {
            DynamicObject base = o instanceof DynamicObject && ((DynamicObject) o).containsProperty("fbasedataid")
                    ? ((DynamicObject) o).getDynamicObject("fbasedataid") : o instanceof DynamicObject ? (DynamicObject) o
                    : BusinessDataServiceHelper.loadSingle(refValue(o), ref);
            DynamicObject item = new DynamicObject();
            item.set("pkid", 0L);
            item.set("fbasedataid", null);
            item.set("fbasedataid", base);
            items.add(item);
        }
        return items;
    }

    private static Date parseDate(String s) {
        try {
            return new SimpleDateFormat(s.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(s);
        } catch (ParseException e) {
            throw new IllegalArgumentException("stand-in: not a date: " + s);
        }
    }

    private static boolean same(Object a, Object b) {
        return Objects.equals(key(a), key(b));
    }

    private static Object key(Object v) {
        if (v instanceof DynamicObject) {
            return ((DynamicObject) v).getPkValue();
        }
        if (v instanceof DynamicObjectCollection) {
            return ((DynamicObjectCollection) v).stream().map(d -> key(d.containsProperty("fbasedataid_id") ? d.get("fbasedataid_id") : d)).toList();
        }
        return v instanceof BigDecimal ? ((BigDecimal) v).stripTrailingZeros() : v;
    }

    @Override
    public boolean isDataChanged() {
        return changed;
    }

    @Override
    public void setDataChanged(boolean changed) {
        this.changed = changed;
    }

    @Override
    public void beginInit() {
        initDepth++;
    }

    @Override
    public void endInit() {
        initDepth = Math.max(0, initDepth - 1);
    }

    @Override
    public DynamicObjectCollection getEntryEntity(String entry) {
        EntityMeta em = meta.findEntry(entry);
        if (em == null) {
            throw new IllegalArgumentException("stand-in: " + meta.id + " has no entry " + entry);
        }
        DynamicObject parent = em.parentMeta == meta ? data : target(em.parentMeta, getEntryCurrentRowIndex(em.parentMeta.name));
        return parent == null ? new DynamicObjectCollection() : parent.getDynamicObjectCollection(em.name);
    }

    @Override
    public DynamicObject getEntryEntity(String entry, int row) {
        DynamicObjectCollection rows = getEntryEntity(entry);
        return row >= 0 && row < rows.size() ? rows.get(row) : null;
    }

    @Override
    public int getEntryRowCount(String entry) {
        return getEntryEntity(entry).size();
    }

    @Override
    public int getEntryCurrentRowIndex(String entry) {
        int rows = getEntryRowCount(entry);
        int row = currentRows.getOrDefault(entry.toLowerCase(), 0);
        return rows == 0 ? -1 : Math.min(row, rows - 1);
    }

    public void setEntryCurrentRowIndex(String entry, int row) {
        currentRows.put(entry.toLowerCase(), row);
    }

    @Override
    public int createNewEntryRow(String entry) {
        DynamicObjectCollection rows = getEntryEntity(entry);
        rows.addNew();
        setEntryCurrentRowIndex(entry, rows.size() - 1);
        if (initDepth == 0) {
            changed = true;
        }
        return rows.size() - 1;
    }

    @Override
    public int[] batchCreateNewEntryRow(String entry, TableValueSetter setter) {
        EntityMeta em = meta.findEntry(entry);
        DynamicObjectCollection rows = getEntryEntity(entry);
        int[] indexes = new int[setter.getRows().size()];
        for (int r = 0; r < indexes.length; r++) {
            DynamicObject row = rows.addNew();
            Object[] values = setter.getRows().get(r);
            for (int i = 0; i < setter.getFields().size(); i++) {
                String f = setter.getFields().get(i).toLowerCase();
                row.set(f, convert(em, f, i < values.length ? values[i] : null));
            }
            indexes[r] = rows.size() - 1;
        }
        if (initDepth == 0) {
            changed = true;
        }
        return indexes;
    }

    @Override
    public void deleteEntryRows(String entry, int[] rows) {
        DynamicObjectCollection all = getEntryEntity(entry);
        int[] sorted = rows.clone();
        Arrays.sort(sorted);
        for (int i = sorted.length - 1; i >= 0; i--) {
            if (sorted[i] >= 0 && sorted[i] < all.size()) {
                all.remove(sorted[i]);
            }
        }
        changed |= initDepth == 0 && rows.length > 0;
    }

    @Override
    public void deleteEntryData(String entry) {
        getEntryEntity(entry).clear();
        currentRows.remove(entry.toLowerCase());
    }

    /** What the form shows: each field (and each entry row's fields) as text, e.g. entryentity[0].number. */
    public Map<String, String> snapshot() {
        Map<String, String> s = new LinkedHashMap<>();
        if (data != null) {
            snapshot(meta, data, "", s);
        }
        return s;
    }

    private static void snapshot(EntityMeta m, DynamicObject d, String prefix, Map<String, String> s) {
        m.fields.keySet().forEach(f -> s.put(prefix + f, text(d.get(f))));
        m.entries.forEach((name, em) -> {
            DynamicObjectCollection rows = d.getDynamicObjectCollection(name);
            s.put(prefix + name, rows.size() + " rows");
            for (int i = 0; i < rows.size(); i++) {
                snapshot(em, rows.get(i), prefix + name + "[" + i + "].", s);
            }
        });
    }

    /** A value as the user sees it: a record as "id number name", dates as yyyy-MM-dd, one line. */
    public static String text(Object v) {
        if (v == null) {
            return "";
        }
        if (v instanceof DynamicObject) {
            DynamicObject d = (DynamicObject) v;
            StringBuilder sb = new StringBuilder(String.valueOf(d.getPkValue()));
            for (String p : new String[]{"number", "name"}) {
                if (d.containsProperty(p)) {
                    sb.append(' ').append(d.get(p));
                }
            }
            return sb.toString();
        }
        if (v instanceof DynamicObjectCollection) {
            return ((DynamicObjectCollection) v).stream().map(d -> text(d.containsProperty("fbasedataid") ? d.get("fbasedataid") : d)).toList().toString();
        }
        if (v instanceof BigDecimal) {
            return ((BigDecimal) v).toPlainString();
        }
        if (v instanceof Date) {
            return new SimpleDateFormat("yyyy-MM-dd").format((Date) v);
        }
        return v.toString().replace("\r", "\\r").replace("\n", "\\n");
    }
}
