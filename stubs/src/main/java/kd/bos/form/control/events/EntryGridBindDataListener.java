/** Stand-in for the host's entry grid bind listener; the project implements it without overriding anything. */
package kd.bos.form.control.events;

public interface EntryGridBindDataListener {
}
