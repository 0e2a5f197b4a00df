/** Stand-in for the host's DataSet join kinds. */
package kd.bos.algo;

public enum JoinType {
    INNER, LEFT, CROSS
}
