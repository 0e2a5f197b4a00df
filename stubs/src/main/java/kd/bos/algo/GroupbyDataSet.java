/** Stand-in for the host's grouping of a DataSet: group fields and sums, made by an H2 GROUP BY. */
package kd.bos.algo;

import java.util.ArrayList;
import java.util.List;

import static kd.bos.algo.Expr.q;
import static kd.bos.algo.H2DataSets.ORD;

public class GroupbyDataSet {
    private final DataSet source;
    private final String[] groups;
    private final List<String> sums = new ArrayList<>();

    GroupbyDataSet(DataSet source, String[] groups) {
        this.source = source;
        this.groups = groups;
    }

    public GroupbyDataSet sum(String field) {
        return sum(field, field);
    }

    public GroupbyDataSet sum(String expression, String alias) {
        sums.add("SUM(" + source.expr(expression, "") + ") AS " + q(alias.trim().toLowerCase()));
        return this;
    }

    /** The groups in the order of their first rows. */
    public DataSet finish() {
        List<String> sel = new ArrayList<>();
        List<String> by = new ArrayList<>();
        for (String g : groups) {
            Expr.Item it = Expr.item(g);
            String e = source.expr(it.expr, "");
            sel.add(e + " AS " + q(it.alias));
            by.add(e);
        }
        sel.addAll(sums);
        return H2DataSets.create("SELECT ROW_NUMBER() OVER (ORDER BY MIN(" + ORD + ")) " + ORD + ", "
                + String.join(", ", sel) + " FROM " + source.table + (by.isEmpty() ? "" : " GROUP BY " + String.join(", ", by)));
    }
}
