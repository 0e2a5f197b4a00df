/** Stand-in for the host's list view: a form view over an entity's records, with its tree and filters. */
package kd.bos.list;

import kd.bos.entity.filter.ControlFilters;
import kd.bos.form.IFormView;

public interface IListView extends IFormView {
    ITreeListView getTreeListView();

    String getBillFormId();

    ControlFilters getControlFilters();
}
