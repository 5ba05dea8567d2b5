// Part of the stand-in for the kd.bos platform: what a bill is opened for.
package kd.bos.bill;

public enum OperationStatus {
    ADDNEW, EDIT, VIEW
}
