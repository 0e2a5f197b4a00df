/** Stand-in for the host's show types of an opened form. */
package kd.bos.form;

public enum ShowType {
    MainNewTabPage, Modal
}
