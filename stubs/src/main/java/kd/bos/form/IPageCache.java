/** Stand-in for the host's page cache: a string map kept per open form. */
package kd.bos.form;

public interface IPageCache {
    String get(String key);

    void put(String key, String value);

    void remove(String key);
}
