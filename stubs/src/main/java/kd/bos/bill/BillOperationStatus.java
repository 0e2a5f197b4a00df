/** Stand-in for the host's bill form status: adding a new record, editing or viewing one. */
package kd.bos.bill;

public enum BillOperationStatus {
    ADDNEW, EDIT, VIEW
}
