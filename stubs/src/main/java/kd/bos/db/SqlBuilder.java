package kd.bos.db;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the host's SQL builder: SQL text plus its parameters. */
public class SqlBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<Object> params = new ArrayList<>();

    public SqlBuilder append(String part, Object... values) {
        sql.append(' ').append(part);
        Collections.addAll(params, values);
        return this;
    }

    public SqlBuilder appendIn(String column, Object[] values) {
        if (values == null || values.length == 0) {
            sql.append(" 1 = 0");
            return this;
        }
        sql.append(' ').append(column).append(" in (").append("?,".repeat(values.length - 1)).append("?)");
        Collections.addAll(params, values);
        return this;
    }

    public String getSQL() {
        return sql.toString().trim();
    }

    public Object[] getParams() {
        return params.toArray();
    }
}
