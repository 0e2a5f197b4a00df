/** Stand-in for the host's entry grid: selected rows, row click listeners and column properties. */
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.form.FormView;
import kd.bos.form.control.events.RowClickEvent;
import kd.bos.form.control.events.RowClickEventListener;

public class EntryGrid extends Control {
    private final List<RowClickEventListener> rowClickListeners = new ArrayList<>();
    private int[] selectRows = new int[0];
    private final Map<String, Map<String, Object>> columnProperties = new LinkedHashMap<>();

    public EntryGrid(String key, FormView view) {
        super(key, view);
    }

    public void addRowClickListener(RowClickEventListener listener) {
        rowClickListeners.add(listener);
    }

    @Override
    public void clearListeners() {
        super.clearListeners();
        rowClickListeners.clear();
    }

    public int[] getSelectRows() {
        return selectRows;
    }

    /** Selects the rows; the first becomes the entry's current row. */
    public void selectRows(int... rows) {
        selectRows = rows.clone();
        if (rows.length > 0) {
            view.getModel().setEntryCurrentRowIndex(key, rows[0]);
        }
        view.log("select " + key + " " + Arrays.toString(rows));
    }

    /** A user's click on a row: it becomes the selection and current row, then the listeners hear of it. */
    public void rowClick(int row) {
        selectRows(row);
        RowClickEvent e = new RowClickEvent(this, row);
        for (RowClickEventListener l : new ArrayList<>(rowClickListeners)) {
            l.entryRowClick(e);
        }
    }

    public void setColumnProperty(String column, String property, Object value) {
        columnProperties.computeIfAbsent(column, c -> new LinkedHashMap<>()).put(property, value);
        view.log("column " + key + "." + column + " " + property + " = " + value);
    }

    public Map<String, Map<String, Object>> getColumnProperties() {
        return columnProperties;
    }
}
