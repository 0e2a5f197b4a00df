/** Stand-in for the host's application cache interface. */
package kd.bos.entity.cache;

public interface IAppCache {

    void put(String key, Object value);

    /** Puts a value that expires after the given seconds. */
    void put(String key, Object value, int timeoutSeconds);

    <T> T get(String key, Class<T> type);

    void remove(String key);
}
