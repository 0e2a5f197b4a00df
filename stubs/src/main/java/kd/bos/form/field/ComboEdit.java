/** Stand-in for the host's combo field edit: the items it offers. */
package kd.bos.form.field;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.FormView;
import kd.bos.form.control.Control;

public class ComboEdit extends Control {
    private List<ComboItem> comboItems = new ArrayList<>();

    public ComboEdit(String key, FormView view) {
        super(key, view);
    }

    public void setComboItems(List<ComboItem> items) {
        comboItems = new ArrayList<>(items);
        view.log("combo " + key + " " + comboItems);
    }

    public List<ComboItem> getComboItems() {
        return comboItems;
    }
}
