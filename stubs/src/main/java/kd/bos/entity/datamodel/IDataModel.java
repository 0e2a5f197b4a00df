/** Stand-in for the host's form data model: the record of an open form, its fields and entry rows. */
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public interface IDataModel {
    Object getValue(String name);

    Object getValue(String name, int row);

    void setValue(String name, Object value);

    void setValue(String name, Object value, int row);

    DynamicObject getDataEntity();

    boolean isDataChanged();

    void setDataChanged(boolean changed);

    void beginInit();

    void endInit();

    int createNewEntryRow(String entry);

    int[] batchCreateNewEntryRow(String entry, TableValueSetter setter);

    void deleteEntryRows(String entry, int[] rows);

    void deleteEntryData(String entry);

    int getEntryRowCount(String entry);

    int getEntryCurrentRowIndex(String entry);

    DynamicObjectCollection getEntryEntity(String entry);

    DynamicObject getEntryEntity(String entry, int row);
}
