// Stand-in for the host's ORM engine (see the class comment).
package kd.bos.orm;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.H2DataSets;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.metadata.EntityMeta;
import kd.bos.orm.query.QFilter;

/**
 * Stand-in for the host's ORM engine (used by the query, load and save service helpers): turns
 * select lists, filters and order-by paths into joined SQL over the H2 store, reads full objects
 * with their references and entries, and saves them back.
 */
public class Orm {
    /** Paths to columns for one query: each walked reference, entry or multi field is one left join. */
    private static final class Joins {
        final EntityMeta root;
        final StringBuilder from;
        final Map<String, String> aliases = new HashMap<>();

        Joins(EntityMeta root) {
            if (root == null || root.table == null) {
                throw new IllegalArgumentException("stand-in ORM: no stored entity " + (root == null ? "" : root.id));
            }
            this.root = root;
            this.from = new StringBuilder(root.table).append(" t0");
        }

        private String join(String key, String table, String on) {
            return aliases.computeIfAbsent(key, k -> {
                String a = "t" + (aliases.size() + 1);
                from.append(" left join ").append(table).append(' ').append(a).append(" on ").append(on.replace("#", a));
                return a;
            });
        }

        String col(String path) {
            EntityMeta m = root;
            String alias = "t0";
            String[] parts = path.trim().toLowerCase().split("\\.");
            String key = "";
            for (int i = 0; i < parts.length; i++) {
                String p = parts[i];
                boolean last = i == parts.length - 1;
                key += "." + p;
                String t = m.type(p);
                if (p.equals("id") && t == null) {
                    if (last) {
                        return alias + "." + m.pkColumn();
                    }
                } else if (m.entries.containsKey(p)) {
                    EntityMeta e = m.entries.get(p);
                    alias = join(key, e.table, "#." + e.fkColumn() + " = " + alias + "." + m.pkColumn());
                    m = e;
                    if (last) {
                        return alias + "." + m.pkColumn();
                    }
                } else if (t != null && t.startsWith("mul:")) {
                    String mul = join(key, m.mulTable(p), "#.fid = " + alias + "." + m.pkColumn());
                    if (last || (i == parts.length - 2 && parts[i + 1].matches("fbasedataid(_id)?|id"))) {
                        return mul + ".fbasedataid";
                    }
                    if ("fbasedataid".equals(parts[i + 1])) {
                        i++;
                    }
                    m = meta(t.substring(4));
                    alias = join(key + ".fbasedataid", m.table, "#.fid = " + mul + ".fbasedataid");
                } else if (t != null && EntityMeta.isPlain(t) && last) {
                    return alias + "." + m.column(p);
                } else if (t != null && !EntityMeta.isPlain(t)) {
                    if (last || i == parts.length - 2 && parts[i + 1].equals("id")) {
                        return alias + "." + m.column(p);
                    }
                    String col = alias + "." + m.column(p);
                    m = meta(m.refEntity(p));
                    alias = join(key, m.table, "#.fid = " + col);
                } else if (last && p.endsWith("_id") && m.refEntity(p.substring(0, p.length() - 3)) != null) {
                    return alias + "." + m.column(p.substring(0, p.length() - 3));
                } else {
                    throw new IllegalArgumentException("stand-in ORM: " + root.id + " has no property " + path);
                }
            }
            throw new IllegalArgumentException("stand-in ORM: cannot select " + path + " of " + root.id);
        }

        String where(QFilter[] filters, List<Object> params) {
            StringBuilder sb = new StringBuilder();
            for (QFilter f : filters == null ? new QFilter[0] : filters) {
                if (f != null) {
                    sb.append(sb.length() == 0 ? " where " : " and ").append(f.toSql(this::col, params));
                }
            }
            return sb.toString();
        }

        String order(String orderBy, Map<String, String> selected) {
            if (orderBy == null || orderBy.isBlank()) {
                return "";
            }
            List<String> items = new ArrayList<>();
            for (String item : orderBy.split(",")) {
                String[] w = item.trim().split("\\s+");
                String alias = selected.get(w[0].toLowerCase());
                items.add((alias != null ? alias : col(w[0])) + (w.length > 1 ? " " + w[1] : ""));
            }
            return " order by " + String.join(", ", items);
        }
    }

    public static EntityMeta meta(String entity) {
        EntityMeta m = EntityMeta.get(entity);
        if (m == null) {
            throw new IllegalArgumentException("stand-in ORM: unknown entity " + entity);
        }
        return m;
    }

    /** SQL and parameters for a select list over an entity: [sql, params, aliases]. */
    private static Object[] select(String entity, String selectFields, QFilter[] filters, String orderBy, int top) {
        Joins j = new Joins(meta(entity));
        List<String> cols = new ArrayList<>();
        Map<String, String> selected = new LinkedHashMap<>();
        for (String item : selectFields.split(",")) {
            if (item.isBlank()) {
                continue;
            }
            String[] w = item.trim().split("\\s+(?i:as\\s+)?");
            String alias = (w.length > 1 ? w[w.length - 1] : w[0]).toLowerCase();
            selected.put(alias, '"' + alias + '"');
            cols.add(j.col(w[0]) + " as \"" + alias + '"');
        }
        List<Object> params = new ArrayList<>();
        String where = j.where(filters, params);
        String sql = "select " + String.join(", ", cols) + " from " + j.from + where + j.order(orderBy, selected)
                + (top > 0 ? " limit " + top : "");
        return new Object[]{sql, params.toArray(), new ArrayList<>(selected.keySet())};
    }

    public static DynamicObjectCollection query(String entity, String selectFields, QFilter[] filters, String orderBy, int top) {
        Object[] q = select(entity, selectFields, filters, orderBy, top);
        DynamicObjectCollection out = new DynamicObjectCollection();
        for (Map<String, Object> row : rows((String) q[0], (Object[]) q[1])) {
            DynamicObject d = new DynamicObject();
            row.forEach(d::set);
            out.add(d);
        }
        return out;
    }

    public static DataSet queryDataSet(String entity, String selectFields, QFilter[] filters, String orderBy, int top) {
        Object[] q = select(entity, selectFields, filters, orderBy, top);
        return H2DataSets.query((String) q[0], (Object[]) q[1]);
    }

    /** Keys of the entity's records matching the filters, in order, each once. */
    public static List<Object> ids(String entity, QFilter[] filters, String orderBy) {
        Joins j = new Joins(meta(entity));
        List<Object> params = new ArrayList<>();
        String where = j.where(filters, params);
        String order = j.order(orderBy, Map.of());
        Set<Object> ids = new LinkedHashSet<>();
        for (Map<String, Object> row : rows("select t0.fid from " + j.from + where + order, params.toArray())) {
            ids.add(row.get("fid"));
        }
        return new ArrayList<>(ids);
    }

    public static DynamicObject[] load(String entity, QFilter[] filters, String orderBy) {
        EntityMeta m = meta(entity);
        Map<String, DynamicObject> memo = new HashMap<>();
        List<DynamicObject> out = new ArrayList<>();
        for (Object id : ids(entity, filters, orderBy)) {
            DynamicObject d = read(m, id, memo, true);
            if (d != null) {
                out.add(d);
            }
        }
        return out.toArray(new DynamicObject[0]);
    }

    public static DynamicObject loadSingle(String entity, Object pk) {
        return pk == null ? null : read(meta(entity), pk, new HashMap<>(), true);
    }

    /** A referenced object (fields and references, no entries), or null for 0 or an unknown key. */
    public static DynamicObject loadRef(String entity, Object pk) {
        return read(meta(entity), pk, new HashMap<>(), false);
    }

    private static DynamicObject read(EntityMeta m, Object pk, Map<String, DynamicObject> memo, boolean full) {
        if (pk == null || pk instanceof Number && ((Number) pk).longValue() == 0 || "".equals(pk)) {
            return null;
        }
        String key = m.id + "#" + pk + "#" + full;
        if (memo.containsKey(key)) {
            return memo.get(key);
        }
        List<Map<String, Object>> rows = rows("select * from " + m.table + " where fid = ?", new Object[]{pk});
        DynamicObject d = rows.isEmpty() ? null : new DynamicObject(new MainEntityType(m));
        memo.put(key, d);
        if (d != null) {
            fill(d, m, rows.get(0), memo, full);
        }
        return d;
    }

    private static void fill(DynamicObject d, EntityMeta m, Map<String, Object> row, Map<String, DynamicObject> memo, boolean full) {
        Object pk = row.get(m.pkColumn());
        d.values().put("id", pk);
        m.fields.forEach((f, t) -> {
            if (f.equals("id")) {
                return;
            }
            if (t.startsWith("mul:")) {
                if (full) {
                    DynamicObjectCollection items = d.getDynamicObjectCollection(f);
                    for (Map<String, Object> r : rows("select * from " + m.mulTable(f) + " where fid = ? order by fpkid", new Object[]{pk})) {
                        DynamicObject item = new DynamicObject();
                        item.set("pkid", r.get("fpkid"));
                        item.set("fbasedataid", read(meta(t.substring(4)), r.get("fbasedataid"), memo, false));
                        item.set("fbasedataid_id", r.get("fbasedataid"));
                        items.add(item);
                    }
                }
            } else if (EntityMeta.isPlain(t)) {
                d.values().put(f, row.get(m.column(f)));
            } else {
                Object id = row.get(m.column(f));
                d.values().put(f + "_id", id);
                d.values().put(f, read(meta(m.refEntity(f)), id, memo, false));
            }
        });
        if (full) {
            m.entries.forEach((name, e) -> {
                DynamicObjectCollection col = d.getDynamicObjectCollection(name);
                for (Map<String, Object> r : rows("select * from " + e.table + " where " + e.fkColumn() + " = ? order by fseq, "
                        + e.pkColumn(), new Object[]{pk})) {
                    DynamicObject row2 = new DynamicObject(new MainEntityType(e));
                    fill(row2, e, r, memo, true);
                    col.add(row2);
                }
            });
        }
    }

    /** Runs a query; each row a map of lower-case column label to value (decimals keep at least scale 2). */
    public static List<Map<String, Object>> rows(String sql, Object[] params) {
        List<Map<String, Object>> out = new ArrayList<>();
        try (PreparedStatement st = DB.prepare(sql, params); ResultSet rs = st.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    Object v = rs.getObject(i);
                    if (v instanceof BigDecimal) {
                        BigDecimal b = ((BigDecimal) v).stripTrailingZeros();
                        v = b.scale() < 2 ? b.setScale(2) : b;
                    }
                    row.put(md.getColumnLabel(i).toLowerCase(), v);
                }
                out.add(row);
            }
        } catch (SQLException e) {
            throw new IllegalStateException("stand-in ORM: " + e.getMessage() + " SQL: " + sql, e);
        }
        return out;
    }

    /** Saves each object (header, entries, sub-entries, multi base data), giving new rows ids. */
    public static OperationResult save(DynamicObject[] objects) {
        OperationResult result = new OperationResult();
        List<String> errors = new ArrayList<>();
        for (DynamicObject d : objects) {
            EntityMeta m = d.getDataEntityType().getMeta();
            if (m.fields.containsKey("number") && (d.get("number") == null || d.getString("number").isBlank())) {
                errors.add("Required field missing: number (" + m.id + ")");
            }
        }
        if (!errors.isEmpty()) {
            result.setSuccess(false);
            result.setMessage(String.join("\n", errors));
            return result;
        }
        for (DynamicObject d : objects) {
            EntityMeta m = d.getDataEntityType().getMeta();
            java.sql.Timestamp now = new java.sql.Timestamp(System.currentTimeMillis());
            if ("date".equals(m.type("modifytime"))) {
                d.set("modifytime", now);
            }
            if ("date".equals(m.type("createtime")) && d.get("createtime") == null) {
                d.set("createtime", now);
            }
            if (m.parent != null && m.type("level") != null) {
                DynamicObject parent = d.getDynamicObject(m.parent);
                d.set("level", parent == null ? 0 : parent.getInt("level") + 1);
            }
            write(d, m, null);
        }
        return result;
    }

    private static void write(DynamicObject d, EntityMeta m, Object parentPk) {
        Object pk = d.getPkValue();
        if (pk == null || pk instanceof Number && ((Number) pk).longValue() == 0) {
            pk = DB.genGlobalLongId();
            d.values().put("id", pk);
        }
        // Each save deletes the stored row with its entry rows and multi items, then inserts them
        // afresh, where a real ORM updates existing rows in place.
        deleteRow(m, pk);
        List<String> cols = new ArrayList<>(List.of(m.pkColumn()));
        List<Object> vals = new ArrayList<>(List.of(pk));
        if (parentPk != null) {
            cols.add(m.fkColumn());
            vals.add(parentPk);
            cols.add("fseq");
            vals.add(d.getParent() == null ? 0 : ((List<?>) d.getParent().get(m.name)).indexOf(d) + 1);
        }
        for (Map.Entry<String, String> f : m.fields.entrySet()) {
            String name = f.getKey();
            String t = f.getValue();
            if (name.equals("id") || !d.containsProperty(name) && !d.containsProperty(name + "_id")) {
                continue;
            }
            if (t.startsWith("mul:")) {
                for (DynamicObject item : d.getDynamicObjectCollection(name)) {
                    Object base = item.containsProperty("fbasedataid_id") ? item.get("fbasedataid_id") : item.getLong("fbasedataid");
                    long itemPk = item.containsProperty("pkid") && item.getLong("pkid") != 0 ? item.getLong("pkid") : DB.genGlobalLongId();
                    item.set("pkid", itemPk);
                    DB.update(null, "insert into " + m.mulTable(name) + " (fpkid, fid, fbasedataid) values (?, ?, ?)",
                            new Object[]{itemPk, pk, base});
                }
                continue;
            }
            Object v;
            if (EntityMeta.isPlain(t)) {
                v = d.get(name);
                if (v == null && !"date".equals(t)) {
                    v = "text".equals(t) ? "" : "boolean".equals(t) ? Boolean.FALSE : 0;
                }
            } else {
                DynamicObject ref = d.containsProperty(name) ? d.getDynamicObject(name) : null;
                v = ref != null ? ref.getPkValue() : d.containsProperty(name + "_id") ? d.get(name + "_id") : null;
                v = v != null ? v : m.textRef(name) ? "" : 0L;
            }
            cols.add(m.column(name));
            vals.add(v);
        }
        DB.update(null, "insert into " + m.table + " (" + String.join(", ", cols) + ") values ("
                + "?,".repeat(cols.size() - 1) + "?)", vals.toArray());
        for (Map.Entry<String, EntityMeta> e : m.entries.entrySet()) {
            for (DynamicObject row : d.getDynamicObjectCollection(e.getKey())) {
                write(row, e.getValue(), pk);
            }
        }
    }

    /** Deletes a row with its entry rows (recursively) and multi base data items. */
    private static void deleteRow(EntityMeta m, Object pk) {
        for (EntityMeta e : m.entries.values()) {
            for (Map<String, Object> r : rows("select " + e.pkColumn() + " from " + e.table + " where " + e.fkColumn() + " = ?", new Object[]{pk})) {
                deleteRow(e, r.get(e.pkColumn()));
            }
        }
        m.fields.forEach((f, t) -> {
            if (t.startsWith("mul:")) {
                DB.update(null, "delete from " + m.mulTable(f) + " where fid = ?", new Object[]{pk});
            }
        });
        DB.update(null, "delete from " + m.table + " where " + m.pkColumn() + " = ?", new Object[]{pk});
    }

    /** True when any reference field of any stored entity (or entry) holds the key. */
    public static boolean isReferenced(String entity, Object pk) {
        for (EntityMeta m : EntityMeta.all()) {
            if (m.table != null && referenced(m, entity, pk)) {
                return true;
            }
        }
        return false;
    }

    private static boolean referenced(EntityMeta m, String entity, Object pk) {
        for (String f : m.fields.keySet()) {
            if (entity.equalsIgnoreCase(m.refEntity(f))) {
                boolean mul = m.type(f).startsWith("mul:");
                String sql = mul ? "select 1 from " + m.mulTable(f) + " where fbasedataid = ?"
                        : "select 1 from " + m.table + " where " + m.column(f) + " = ?";
                if (!rows(sql + " limit 1", new Object[]{pk}).isEmpty()) {
                    return true;
                }
            }
        }
        for (EntityMeta e : m.entries.values()) {
            if (referenced(e, entity, pk)) {
                return true;
            }
        }
        return false;
    }
}
