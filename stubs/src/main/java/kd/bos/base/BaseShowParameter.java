/** Stand-in for the host's base-data show parameter: a bill show parameter for a base-data record. */
package kd.bos.base;

import kd.bos.bill.BillShowParameter;

public class BaseShowParameter extends BillShowParameter {
}
