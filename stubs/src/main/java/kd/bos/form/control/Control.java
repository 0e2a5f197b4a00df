/** Stand-in for the host's control: a keyed part of a form's view, with the plug-ins listening to its clicks. */
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.FormView;
import kd.bos.form.plugin.AbstractFormPlugin;

public class Control {
    protected final String key;
    protected final FormView view;
    final List<AbstractFormPlugin> clickListeners = new ArrayList<>();
    final List<AbstractFormPlugin> itemClickListeners = new ArrayList<>();

    public Control(String key, FormView view) {
        this.key = key;
        this.view = view;
    }

    public String getKey() {
        return key;
    }

    public void addClickListener(AbstractFormPlugin plugin) {
        clickListeners.add(plugin);
    }

    public void addItemClickListener(AbstractFormPlugin plugin) {
        itemClickListeners.add(plugin);
    }

    /** Forgets the listeners, before the plug-ins register them again. */
    public void clearListeners() {
        clickListeners.clear();
        itemClickListeners.clear();
    }

    public List<AbstractFormPlugin> getClickListeners() {
        return clickListeners;
    }

    public List<AbstractFormPlugin> getItemClickListeners() {
        return itemClickListeners;
    }
}
