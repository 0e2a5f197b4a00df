/*
 * Enum of permission kinds whose only constant, VIEW, carries the permission id "view".
 */
package kd.data.eba.enums;

public enum PermissonType {

    VIEW("view");

    private final String permId;

    PermissonType(String permId) {
        this.permId = permId;
    }

    public String getPermId() {
        return permId;
    }
}
