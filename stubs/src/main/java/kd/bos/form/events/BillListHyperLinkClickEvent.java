/** Stand-in for the host's list hyperlink click: the field clicked and the row it is on. */
package kd.bos.form.events;

import java.util.EventObject;

import kd.bos.entity.datamodel.ListSelectedRow;

public class BillListHyperLinkClickEvent extends EventObject {
    private final String fieldName;
    private final ListSelectedRow currentRow;

    public BillListHyperLinkClickEvent(Object source, String fieldName, ListSelectedRow currentRow) {
        super(source);
        this.fieldName = fieldName;
        this.currentRow = currentRow;
    }

    public String getFieldName() {
        return fieldName;
    }

    public ListSelectedRow getCurrentRow() {
        return currentRow;
    }
}
