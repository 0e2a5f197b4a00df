/** Stand-in for the host's record status: A saved, B submitted, C audited. */
package kd.bos.entity.validate;

public enum BillStatus {
    A, B, C
}
