/**
 * Stand-in for the host's DataSet: rows plus a RowMeta, kept in an H2 table; every operation is a query over
 * that table giving a new set, on all its rows whatever has been read. Reading is a cursor that looks ahead.
 */
package kd.bos.algo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.function.Function;
import java.util.stream.Collectors;

import com.fasterxml.jackson.annotation.JsonValue;

import kd.bos.db.Store;

import static kd.bos.algo.Expr.q;
import static kd.bos.algo.H2DataSets.ORD;

public class DataSet implements Iterable<Row>, AutoCloseable {
    final String table;
    private final RowMeta meta;
    private List<Object[]> rows;
    private int pos;

    DataSet(String table, RowMeta meta) {
        this.table = table;
        this.meta = meta;
    }

    public RowMeta getRowMeta() {
        return meta;
    }

    /** The SQL reference of a column of this set, behind the given table alias ("" for none). */
    Function<String, String> cols(String alias) {
        return name -> {
            String n = meta.nameOf(name);
            return n == null ? null : alias + q(n);
        };
    }

    String expr(String text, String alias) {
        return Expr.sql(text, cols(alias), f -> {
            throw new IllegalArgumentException("PreRowValue only in select: " + text);
        });
    }

    /** The select list of all fields, behind the given table alias. */
    String allCols(String alias) {
        return Arrays.stream(meta.getFields()).map(f -> alias + q(f.getName())).collect(Collectors.joining(", "));
    }

    String[] names() {
        return Arrays.stream(meta.getFields()).map(Field::getName).toArray(String[]::new);
    }

    public DataSet select(String selector) {
        return select(Expr.split(selector).toArray(new String[0]));
    }

    public DataSet select(String[] items) {
        List<Expr.Item> list = new ArrayList<>();
        for (String s : items) {
            list.add(Expr.item(s));
        }
        if (list.stream().anyMatch(it -> it.expr.toLowerCase().contains("prerowvalue"))) {
            return selectByRow(list);
        }
        String sel = list.stream().map(it -> expr(it.expr, "") + " AS " + q(it.alias)).collect(Collectors.joining(", "));
        return H2DataSets.create("SELECT " + ORD + ", " + sel + " FROM " + table);
    }

    /**
     * A select using PreRowValue(f): computed row by row in the set's order, f being the previous output row's
     * field when the select makes one of that name, else the previous input row's.
     */
    private DataSet selectByRow(List<Expr.Item> list) {
        List<String> outs = list.stream().map(it -> it.alias).collect(Collectors.toList());
        Function<String, String> typePre = f -> meta.nameOf(f) == null ? "NULL" : "pt." + q(meta.nameOf(f));
        Function<String, String> rowPre = f -> outs.contains(f.toLowerCase()) ? "p." + q(f.toLowerCase())
                : "pt." + q(meta.nameOf(f));
        String out = H2DataSets.newTable();
        H2DataSets.exec("CREATE TABLE " + out + " AS SELECT c." + ORD + ", " + selectList(list, typePre)
                + " FROM " + table + " c LEFT JOIN " + table + " pt ON 1=0 WHERE 1=0");
        String ins = "INSERT INTO " + out + " SELECT c." + ORD + ", " + selectList(list, rowPre) + " FROM " + table
                + " c LEFT JOIN " + out + " p ON p." + ORD + " = ? LEFT JOIN " + table + " pt ON pt." + ORD
                + " = ? WHERE c." + ORD + " = ?";
        Connection c = Store.conn();
        try (PreparedStatement ps = c.prepareStatement(ins); Statement st = c.createStatement();
             ResultSet rs = st.executeQuery("SELECT " + ORD + " FROM " + table + " ORDER BY " + ORD)) {
            long prev = Long.MIN_VALUE;
            while (rs.next()) {
                long ord = rs.getLong(1);
                ps.setLong(1, prev);
                ps.setLong(2, prev);
                ps.setLong(3, ord);
                ps.executeUpdate();
                prev = ord;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage() + " in: " + ins, e);
        }
        return H2DataSets.open(out);
    }

    private String selectList(List<Expr.Item> list, Function<String, String> pre) {
        return list.stream().map(it -> Expr.sql(it.expr, cols("c."), pre) + " AS " + q(it.alias))
                .collect(Collectors.joining(", "));
    }

    public DataSet filter(String expression) {
        return H2DataSets.create("SELECT " + ORD + ", " + allCols("") + " FROM " + table + " WHERE "
                + expr(expression, ""));
    }

    public DataSet addField(String expression, String alias) {
        List<String> items = new ArrayList<>(Arrays.asList(names()));
        items.add(expression + " " + alias);
        return select(items.toArray(new String[0]));
    }

    /** Adds a field computed from the balance fields; as {@link #addField}. */
    public DataSet addBalanceField(String expression, String alias) {
        return addField(expression, alias);
    }

    public DataSet removeFields(String[] fields) {
        List<String> keep = new ArrayList<>(Arrays.asList(names()));
        for (String f : fields) {
            keep.removeIf(n -> n.equalsIgnoreCase(f.trim()));
        }
        return select(keep.toArray(new String[0]));
    }

    public GroupbyDataSet groupBy(String[] fields) {
        return new GroupbyDataSet(this, fields);
    }

    public JoinDataSet join(DataSet other, JoinType type) {
        return new JoinDataSet(this, other, type);
    }

    /** This set's rows followed by the other's, matched by position; the names are this set's. */
    public DataSet union(DataSet other) {
        return H2DataSets.create("SELECT ROW_NUMBER() OVER (ORDER BY \"_s\", \"_o\") " + ORD + ", " + allCols("")
                + " FROM (SELECT 0 \"_s\", " + ORD + " \"_o\", " + allCols("") + " FROM " + table
                + " UNION ALL SELECT 1, " + ORD + ", " + other.allCols("") + " FROM " + other.table + ") u");
    }

    public DataSet orderBy(String[] fields) {
        String order = Arrays.stream(fields).map(f -> expr(f, "")).collect(Collectors.joining(", "));
        return H2DataSets.create("SELECT ROW_NUMBER() OVER (ORDER BY " + order + ", " + ORD + ") " + ORD + ", "
                + allCols("") + " FROM " + table);
    }

    public DataSet copy() {
        return H2DataSets.create("SELECT * FROM " + table);
    }

    private List<Object[]> rows() {
        if (rows == null) {
            rows = H2DataSets.rows(table, meta.getFields().length);
        }
        return rows;
    }

    public boolean hasNext() {
        return pos < rows().size();
    }

    public Row next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return new Row(meta, rows.get(pos++));
    }

    /** The rows not read yet as name-value maps: how a DataSet shows as JSON (the runner prints results so). */
    @JsonValue
    List<Map<String, Object>> toJson() {
        List<Map<String, Object>> list = new ArrayList<>();
        Field[] fields = meta.getFields();
        while (hasNext()) {
            Row row = next();
            Map<String, Object> map = new LinkedHashMap<>();
            for (int i = 0; i < fields.length; i++) {
                map.put(fields[i].getName(), row.get(i));
            }
            list.add(map);
        }
        return list;
    }

    @Override
    public Iterator<Row> iterator() {
        return new Iterator<>() {
            @Override
            public boolean hasNext() {
                return DataSet.this.hasNext();
            }

            @Override
            public Row next() {
                return DataSet.this.next();
            }
        };
    }

    @Override
    public void close() {
        H2DataSets.exec("DROP TABLE IF EXISTS " + table);
    }
}
