/*
 * Contract for beans that save and restore their state as Object arrays.
 */
package kd.data.eba.javabean;

import java.io.Serializable;

public interface IEBAJsonArraySerialization extends Serializable {

    Object[] getV();

    void setV(Object[] v);
}
