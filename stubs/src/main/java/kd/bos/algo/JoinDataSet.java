/** Stand-in for the host's join of two DataSets (INNER, LEFT, CROSS), made by an H2 join. */
package kd.bos.algo;

import java.util.ArrayList;
import java.util.List;

import static kd.bos.algo.Expr.q;
import static kd.bos.algo.H2DataSets.ORD;

public class JoinDataSet {
    private final DataSet left;
    private final DataSet right;
    private final JoinType type;
    private final List<String> on = new ArrayList<>();
    private final List<String> sel = new ArrayList<>();

    JoinDataSet(DataSet left, DataSet right, JoinType type) {
        this.left = left;
        this.right = right;
        this.type = type;
    }

    public JoinDataSet on(String leftField, String rightField) {
        on.add(left.expr(leftField, "l.") + " = " + right.expr(rightField, "r."));
        return this;
    }

    /** The fields (or {@code expr alias} items) taken from each side. */
    public JoinDataSet select(String[] leftFields, String[] rightFields) {
        add(left, "l.", leftFields);
        add(right, "r.", rightFields);
        return this;
    }

    /** A LEFT join gives 0 for the numeric fields of a right side without a match (amounts, ids), null for others. */
    private void add(DataSet side, String alias, String[] items) {
        if (items != null) {
            for (String s : items) {
                Expr.Item it = Expr.item(s);
                String e = side.expr(it.expr, alias);
                int i = side.getRowMeta().indexOf(it.expr);
                if (type == JoinType.LEFT && side == right && i >= 0) {
                    DataType t = side.getRowMeta().getFields()[i].getDataType();
                    e = t == DataType.LongType || t == DataType.IntegerType || t == DataType.BigDecimalType
                            ? "COALESCE(" + e + ", 0)" : e;
                }
                sel.add(e + " AS " + q(it.alias));
            }
        }
    }

    public DataSet finish() {
        String join = type == JoinType.CROSS ? " CROSS JOIN " + right.table + " r"
                : (type == JoinType.LEFT ? " LEFT JOIN " : " INNER JOIN ") + right.table + " r ON "
                + (on.isEmpty() ? "1=1" : String.join(" AND ", on));
        return H2DataSets.create("SELECT ROW_NUMBER() OVER (ORDER BY l." + ORD + ", r." + ORD + ") " + ORD + ", "
                + String.join(", ", sel) + " FROM " + left.table + " l" + join);
    }
}
