package kd.bos.db;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.metadata.EntityMeta;

/**
 * Stand-in for the host's databases: one H2 in-memory database for every route, its tables made
 * from the entity metadata and schema.sql on first use.
 */
public class Store {
    private static final String URL = "jdbc:h2:mem:eba;DB_CLOSE_DELAY=-1;DATABASE_TO_LOWER=TRUE";
    private static Connection real;
    private static Connection shared;

    /** The one connection (auto-commit; closing it is ignored). */
    public static synchronized Connection conn() {
        if (shared == null) {
            try {
                real = DriverManager.getConnection(URL, "sa", "");
                create(real);
            } catch (SQLException e) {
                throw new IllegalStateException("stand-in store: " + e.getMessage(), e);
            }
            // Calling close on this proxy returns without closing anything, unlike a plain JDBC
            // Connection, whose close releases it; every caller shares the one real connection.
            shared = (Connection) Proxy.newProxyInstance(Store.class.getClassLoader(), new Class<?>[]{Connection.class},
                    (p, m, a) -> {
                        if ("close".equals(m.getName())) {
                            return null;
                        }
                        try {
                            return m.invoke(real, a);
                        } catch (java.lang.reflect.InvocationTargetException e) {
                            throw e.getCause();
                        }
                    });
        }
        return shared;
    }

    /** Drops and recreates everything (for tests). */
    public static synchronized void reset() {
        try (Statement st = conn().createStatement()) {
            st.execute("drop all objects");
            create(real);
        } catch (SQLException e) {
            throw new IllegalStateException("stand-in store: " + e.getMessage(), e);
        }
    }

    private static void create(Connection c) throws SQLException {
        List<String> ddl = new ArrayList<>();
        for (EntityMeta m : EntityMeta.all()) {
            if (m.table != null) {
                ddl(m, ddl);
            }
        }
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream("schema.sql")) {
            if (in != null) {
                for (String s : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";")) {
                    if (!s.isBlank()) {
                        ddl.add(s);
                    }
                }
            }
        } catch (java.io.IOException e) {
            throw new SQLException(e);
        }
        ddl.add("create sequence if not exists eba_ids start with 100000");
        try (Statement st = c.createStatement()) {
            for (String s : ddl) {
                st.execute(s);
            }
        }
    }

    private static void ddl(EntityMeta m, List<String> ddl) {
        StringBuilder sb = new StringBuilder("create table if not exists ").append(m.table).append(" (")
                .append(m.pkColumn()).append(m.textKey ? " varchar primary key" : " bigint primary key");
        if (m.fkColumn() != null) {
            sb.append(", ").append(m.fkColumn()).append(" bigint default 0 not null, fseq int default 0");
        }
        for (Map.Entry<String, String> f : m.fields.entrySet()) {
            String t = f.getValue();
            if (t.startsWith("mul:")) {
                ddl.add("create table if not exists " + m.mulTable(f.getKey())
                        + " (fpkid bigint primary key, fid bigint default 0 not null, fbasedataid bigint default 0 not null)");
                continue;
            }
            if (f.getKey().equals("id")) {
                continue;
            }
            sb.append(", ").append(m.column(f.getKey())).append(' ').append(switch (t) {
                case "text" -> "varchar default ''";
                case "int" -> "int default 0 not null";
                case "decimal" -> "decimal(23,10) default 0 not null";
                case "date" -> "timestamp";
                case "boolean" -> "boolean default false not null";
                default -> m.textRef(f.getKey()) ? "varchar default '' not null" : "bigint default 0 not null";
            });
        }
        ddl.add(sb.append(')').toString());
        for (EntityMeta e : m.entries.values()) {
            ddl(e, ddl);
        }
    }
}
