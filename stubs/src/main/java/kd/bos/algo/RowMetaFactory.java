/** Stand-in for the host's factory of DataSet row descriptions. */
package kd.bos.algo;

public class RowMetaFactory {
    public static RowMeta createRowMeta(String[] fieldNames, DataType[] dataTypes) {
        Field[] fields = new Field[fieldNames.length];
        for (int i = 0; i < fields.length; i++) {
            fields[i] = new Field(fieldNames[i].toLowerCase(), dataTypes[i]);
        }
        return new RowMeta(fields);
    }
}
