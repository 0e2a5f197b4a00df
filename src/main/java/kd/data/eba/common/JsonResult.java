/*
 * Generic mutable result holder carrying an int return code, a message string and a payload of
 * type T, each read and written through plain getters and setters.
 */
package kd.data.eba.common;

public class JsonResult<T> {

    private int retCode;
    private String retMsg;
    private T retValue;

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public T getRetValue() {
        return retValue;
    }

    public void setRetValue(T retValue) {
        this.retValue = retValue;
    }
}
