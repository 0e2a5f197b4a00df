/** Stand-in for the host's DataSet column type: a name and the H2 column type it is stored as. */
package kd.bos.algo;

import kd.bos.algo.datatype.BigDecimalType;

public class DataType {
    public static final DataType LongType = new DataType("Long", "BIGINT");
    public static final DataType IntegerType = new DataType("Integer", "INTEGER");
    public static final DataType StringType = new DataType("String", "VARCHAR");
    public static final DataType BooleanType = new DataType("Boolean", "BOOLEAN");
    public static final DataType DateType = new DataType("Date", "DATE");
    public static final DataType TimestampType = new DataType("Timestamp", "TIMESTAMP");
    public static final DataType BigDecimalType = new BigDecimalType();

    private final String name;
    final String sqlType;

    protected DataType(String name, String sqlType) {
        this.name = name;
        this.sqlType = sqlType;
    }

    /** The type of an H2 column type name. */
    static DataType ofSql(String sqlType) {
        String t = sqlType.toUpperCase();
        if (t.equals("BIGINT")) {
            return LongType;
        } else if (t.equals("INTEGER") || t.equals("SMALLINT") || t.equals("TINYINT")) {
            return IntegerType;
        } else if (t.startsWith("NUMERIC") || t.startsWith("DECIMAL") || t.startsWith("DOUBLE") || t.equals("REAL")
                || t.equals("DECFLOAT")) {
            return BigDecimalType;
        } else if (t.equals("BOOLEAN")) {
            return BooleanType;
        } else if (t.equals("DATE")) {
            return DateType;
        } else if (t.startsWith("TIMESTAMP")) {
            return TimestampType;
        }
        return StringType;
    }

    @Override
    public String toString() {
        return name;
    }
}
