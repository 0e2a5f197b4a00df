/** Stand-in for the host's label: the text it shows. */
package kd.bos.form.control;

import kd.bos.form.FormView;

public class Label extends Control {
    private String text;

    public Label(String key, FormView view) {
        super(key, view);
    }

    public void setText(String text) {
        this.text = text;
        view.log("label " + key + " = " + text);
    }

    public String getText() {
        return text;
    }
}
