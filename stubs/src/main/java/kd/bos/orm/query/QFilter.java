package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import kd.bos.db.DB;

/**
 * Stand-in for the host's query filter: a condition (property, operator, value) with further
 * conditions and-ed or or-ed onto it, left to right; becomes SQL with parameters.
 */
public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilterNest> nests = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp.trim().toLowerCase();
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        if (filter != null) {
            nests.add(new QFilterNest("and", filter));
        }
        return this;
    }

    public QFilter and(String property, String cp, Object value) {
        return and(new QFilter(property, cp, value));
    }

    public QFilter or(QFilter filter) {
        if (filter != null) {
            nests.add(new QFilterNest("or", filter));
        }
        return this;
    }

    public QFilter or(String property, String cp, Object value) {
        return or(new QFilter(property, cp, value));
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    public String getProperty() {
        return property;
    }

    /** The conditions added to this one; with deep, also those added to them. */
    public List<QFilterNest> getNests(boolean deep) {
        List<QFilterNest> out = new ArrayList<>();
        for (QFilterNest n : nests) {
            out.add(n);
            if (deep) {
                out.addAll(n.getFilter().getNests(true));
            }
        }
        return out;
    }

    /** SQL for the filter; col maps a property path to its column expression; values go to params. */
    public String toSql(Function<String, String> col, List<Object> params) {
        StringBuilder sb = new StringBuilder("(").append(condition(col.apply(property), params));
        for (QFilterNest n : nests) {
            sb.insert(0, '(').append(' ').append(n.op).append(' ').append(n.filter.toSql(col, params)).append(')');
        }
        return sb.append(')').toString();
    }

    private String condition(String column, List<Object> params) {
        if (cp.equals("in") || cp.equals("not in")) {
            List<Object> vals = values();
            if (vals.isEmpty()) {
                return cp.equals("in") ? "1 = 0" : "1 = 1";
            }
            vals.forEach(v -> params.add(DB.value(v)));
            return column + " " + cp + " (" + "?,".repeat(vals.size() - 1) + "?)";
        }
        if (value == null && (cp.equals("=") || cp.equals("!=") || cp.equals("<>"))) {
            return column + (cp.equals("=") ? " is null" : " is not null");
        }
        params.add(DB.value(value));
        return column + " " + (cp.equals("<>") ? "!=" : cp) + " ?";
    }

    private List<Object> values() {
        List<Object> out = new ArrayList<>();
        if (value instanceof Collection) {
            out.addAll((Collection<?>) value);
        } else if (value != null && value.getClass().isArray()) {
            for (int i = 0; i < java.lang.reflect.Array.getLength(value); i++) {
                out.add(java.lang.reflect.Array.get(value, i));
            }
        } else if (value != null) {
            out.add(value);
        }
        return out;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(property + " " + cp + " " + value);
        nests.forEach(n -> sb.append(' ').append(n.op).append(" (").append(n.filter).append(')'));
        return sb.toString();
    }

    /** A condition added to a filter with and/or. */
    public static class QFilterNest {
        private final String op;
        private final QFilter filter;

        QFilterNest(String op, QFilter filter) {
            this.op = op;
            this.filter = filter;
        }

        public QFilter getFilter() {
            return filter;
        }
    }
}
