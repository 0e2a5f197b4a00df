/** Stand-in for the host's base-data field edit: its picker (F7) listeners and filters. */
package kd.bos.form.field;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormView;
import kd.bos.form.control.Control;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class BasedataEdit extends Control {
    private final List<BeforeF7SelectListener> f7Listeners = new ArrayList<>();
    private List<QFilter> qFilters = new ArrayList<>();

    public BasedataEdit(String key, FormView view) {
        super(key, view);
    }

    public void addBeforeF7SelectListener(BeforeF7SelectListener listener) {
        f7Listeners.add(listener);
    }

    @Override
    public void clearListeners() {
        super.clearListeners();
        f7Listeners.clear();
    }

    public List<BeforeF7SelectListener> getF7Listeners() {
        return f7Listeners;
    }

    public void setQFilters(List<QFilter> filters) {
        String before = qFilters.toString();
        qFilters = new ArrayList<>(filters);
        if (!before.equals(qFilters.toString())) {
            view.log("f7filter " + key + " " + qFilters);
        }
    }

    public void setQFilter(QFilter filter) {
        setQFilters(Collections.singletonList(filter));
    }

    public List<QFilter> getQFilters() {
        return qFilters;
    }

    /** Sets the field to the record with that number, when the edit's filters let it through. */
    public void setItemByNumber(String number) {
        List<QFilter> filters = new ArrayList<>(qFilters);
        filters.add(new QFilter("number", "=", number));
        DynamicObject row = QueryServiceHelper.queryOne(view.refEntity(key), "id", filters.toArray(new QFilter[0]));
        if (row != null) {
            view.getModel().setValue(key, row.getLong("id"));
        }
    }

    /** Opens the picker, as a user's click on the field's button does. */
    public void click() {
        view.showF7(key, 0L);
    }
}
