/** Stand-in for the host's AppCache: an in-memory cache per application id, entries with expiry. */
package kd.bos.entity.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppCache implements IAppCache {

    private static final Map<String, AppCache> CACHES = new ConcurrentHashMap<>();

    private final Map<String, Object[]> entries = new ConcurrentHashMap<>();

    public static IAppCache get(String appId) {
        return CACHES.computeIfAbsent(appId, k -> new AppCache());
    }

    /** Empties every cache (a restart of the host). */
    public static void clearAll() {
        CACHES.clear();
    }

    @Override
    public void put(String key, Object value) {
        entries.put(key, new Object[]{value, Long.MAX_VALUE});
    }

    @Override
    public void put(String key, Object value, int timeoutSeconds) {
        entries.put(key, new Object[]{value, System.currentTimeMillis() + timeoutSeconds * 1000L});
    }

    @Override
    public <T> T get(String key, Class<T> type) {
        Object[] entry = entries.get(key);
        if (entry == null) {
            return null;
        }
        if ((Long) entry[1] < System.currentTimeMillis()) {
            entries.remove(key);
            return null;
        }
        return type.cast(entry[0]);
    }

    @Override
    public void remove(String key) {
        entries.remove(key);
    }
}
