/** Stand-in for the host's DataSet row description: its fields, found by name ignoring case. */
package kd.bos.algo;

public class RowMeta {
    private final Field[] fields;

    public RowMeta(Field[] fields) {
        this.fields = fields;
    }

    public Field[] getFields() {
        return fields.clone();
    }

    /** The index of a field, ignoring case; -1 when absent. */
    int indexOf(String name) {
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getName().equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /** The field's name as stored, or null when absent. */
    String nameOf(String name) {
        int i = indexOf(name);
        return i < 0 ? null : fields[i].getName();
    }
}
