/** Stand-in for the host's decimal column type of a DataSet. */
package kd.bos.algo.datatype;

import kd.bos.algo.DataType;

public class BigDecimalType extends DataType {
    public BigDecimalType() {
        super("BigDecimal", "NUMERIC(38,10)");
    }
}
