package kd.bos.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.H2DataSets;

/** Stand-in for the host's SQL access: runs the given SQL with its parameters on the H2 store. */
public class DB {

    public static DataSet queryDataSet(String algoKey, DBRoute route, String sql) {
        return queryDataSet(algoKey, route, sql, new Object[0]);
    }

    /**
     * The algoKey and route arguments are ignored here, so every query runs on the one H2 store,
     * whereas the host's DB sends the SQL to the database that the route names; update, execute
     * and executeBatch likewise ignore their route.
     */
    public static DataSet queryDataSet(String algoKey, DBRoute route, String sql, Object[] params) {
        return H2DataSets.query(fix(sql), params == null ? new Object[0] : params);
    }

    /** Runs one statement with its parameters. */
    public static boolean execute(DBRoute route, String sql, Object[] params) {
        try (PreparedStatement st = prepare(sql, params)) {
            st.execute();
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage() + " SQL: " + sql, e);
        }
        return true;
    }

    public static int update(DBRoute route, SqlBuilder builder) {
        return update(route, builder.getSQL(), builder.getParams());
    }

    public static int update(DBRoute route, String sql, Object[] params) {
        try (PreparedStatement st = prepare(sql, params)) {
            return st.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage() + " SQL: " + sql, e);
        }
    }

    public static int[] executeBatch(DBRoute route, String sql, List<Object[]> paramsList) {
        int[] counts = new int[paramsList.size()];
        for (int i = 0; i < counts.length; i++) {
            counts[i] = update(route, sql, paramsList.get(i));
        }
        return counts;
    }

    public static long[] genLongIds(String table, int count) {
        long[] ids = new long[count];
        for (int i = 0; i < count; i++) {
            ids[i] = genGlobalLongId();
        }
        return ids;
    }

    public static synchronized long genGlobalLongId() {
        try (Statement st = Store.conn().createStatement();
             java.sql.ResultSet rs = st.executeQuery("select next value for eba_ids")) {
            rs.next();
            return rs.getLong(1);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Prepares SQL (in the host's dialect) with its parameters bound. */
    public static PreparedStatement prepare(String sql, Object[] params) throws SQLException {
        Connection c = Store.conn();
        PreparedStatement st = c.prepareStatement(fix(sql));
        for (int i = 0; params != null && i < params.length; i++) {
            st.setObject(i + 1, value(params[i]));
        }
        return st;
    }

    /** A parameter value as JDBC takes it. */
    public static Object value(Object v) {
        if (v instanceof Character || v instanceof Enum) {
            return v.toString();
        }
        if (v instanceof java.util.Date && !(v instanceof java.sql.Timestamp)) {
            return new java.sql.Timestamp(((java.util.Date) v).getTime());
        }
        return v;
    }

    /** The host's dialect: "insert t (...)" without "into"; a trailing ';'. */
    static String fix(String sql) {
        String s = sql.trim();
        if (s.endsWith(";")) {
            s = s.substring(0, s.length() - 1);
        }
        return s.replaceFirst("(?i)^insert\\s+(?!into\\s)", "insert into ");
    }
}
