/**
 * Stand-in part of the host's DataSet: makes DataSets over the stand-in's H2 database. Every DataSet is an H2
 * table holding an ordinal column {@code _ord} (the set's order) and its fields.
 */
package kd.bos.algo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.db.Store;

public final class H2DataSets {
    static final String ORD = "\"_ord\"";
    private static final AtomicLong SEQ = new AtomicLong();

    private H2DataSets() {
    }

    /** Runs the SQL with its parameters and answers its rows as a DataSet, in the order the query gives. */
    public static DataSet query(String sql, Object... params) {
        try (PreparedStatement ps = Store.conn().prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                int n = md.getColumnCount();
                String[] names = new String[n];
                String[] types = new String[n];
                for (int i = 0; i < n; i++) {
                    names[i] = md.getColumnLabel(i + 1);
                    types[i] = sqlType(md, i + 1);
                }
                List<Object[]> rows = new ArrayList<>();
                while (rs.next()) {
                    Object[] row = new Object[n];
                    for (int i = 0; i < n; i++) {
                        row[i] = rs.getObject(i + 1);
                    }
                    rows.add(row);
                }
                return load(names, types, rows);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage() + " in: " + sql, e);
        }
    }

    /** A DataSet of the given rows. */
    public static DataSet of(RowMeta meta, List<Object[]> rows) {
        Field[] fields = meta.getFields();
        String[] names = new String[fields.length];
        String[] types = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            names[i] = fields[i].getName();
            types[i] = fields[i].getDataType().sqlType;
        }
        return load(names, types, rows);
    }

    private static String sqlType(ResultSetMetaData md, int i) throws SQLException {
        String t = md.getColumnTypeName(i).toUpperCase();
        if (t.equals("NUMERIC") || t.equals("DECIMAL")) {
            return "NUMERIC(" + Math.max(md.getPrecision(i), 1) + "," + md.getScale(i) + ")";
        }
        return t.startsWith("CHARACTER") || t.equals("NULL") ? "VARCHAR" : t;
    }

    private static DataSet load(String[] names, String[] types, List<Object[]> rows) {
        String table = newTable();
        StringBuilder ddl = new StringBuilder("CREATE TABLE " + table + " (" + ORD + " BIGINT");
        StringBuilder ins = new StringBuilder("INSERT INTO " + table + " VALUES (?");
        for (int i = 0; i < names.length; i++) {
            ddl.append(", ").append(Expr.q(names[i])).append(' ').append(types[i]);
            ins.append(", ?");
        }
        Connection c = Store.conn();
        try (Statement st = c.createStatement()) {
            st.execute(ddl.append(')').toString());
            try (PreparedStatement ps = c.prepareStatement(ins.append(')').toString())) {
                long ord = 0;
                for (Object[] row : rows) {
                    ps.setLong(1, ++ord);
                    for (int i = 0; i < names.length; i++) {
                        ps.setObject(i + 2, row[i]);
                    }
                    ps.addBatch();
                }
                ps.executeBatch();
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        return open(table);
    }

    static String newTable() {
        return Expr.q("_ds" + SEQ.incrementAndGet());
    }

    /** Creates a new DataSet table from a query whose first column is the ordinal. */
    static DataSet create(String select) {
        String table = newTable();
        exec("CREATE TABLE " + table + " AS " + select);
        return open(table);
    }

    static void exec(String sql) {
        try (Statement st = Store.conn().createStatement()) {
            st.execute(sql);
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage() + " in: " + sql, e);
        }
    }

    /** The DataSet over an existing table, its fields read from the table's columns. */
    static DataSet open(String table) {
        try (Statement st = Store.conn().createStatement();
             ResultSet rs = st.executeQuery("SELECT * FROM " + table + " WHERE 1=0")) {
            ResultSetMetaData md = rs.getMetaData();
            Field[] fields = new Field[md.getColumnCount() - 1];
            for (int i = 0; i < fields.length; i++) {
                fields[i] = new Field(md.getColumnLabel(i + 2), DataType.ofSql(md.getColumnTypeName(i + 2)));
            }
            return new DataSet(table, new RowMeta(fields));
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** Decimals as the store gives them: no trailing zeros beyond two places. */
    private static Object decimal(Object v) {
        if (v instanceof java.math.BigDecimal) {
            java.math.BigDecimal b = ((java.math.BigDecimal) v).stripTrailingZeros();
            return b.scale() < 2 ? b.setScale(2) : b;
        }
        return v;
    }

    /** All rows of a table in the set's order. */
    static List<Object[]> rows(String table, int width) {
        List<Object[]> rows = new ArrayList<>();
        try (Statement st = Store.conn().createStatement();
             ResultSet rs = st.executeQuery("SELECT * FROM " + table + " ORDER BY " + ORD)) {
            while (rs.next()) {
                Object[] row = new Object[width];
                for (int i = 0; i < width; i++) {
                    row[i] = decimal(rs.getObject(i + 2));
                }
                rows.add(row);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        return rows;
    }
}
