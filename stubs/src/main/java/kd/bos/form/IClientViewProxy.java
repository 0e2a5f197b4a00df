/** Stand-in for the host's client proxy: control method calls and entry properties sent to the client. */
package kd.bos.form;

public interface IClientViewProxy {
    void preInvokeControlMethod(String key, String methodName, Object... args);

    void setEntryProperty(String key, String property, Object value);
}
