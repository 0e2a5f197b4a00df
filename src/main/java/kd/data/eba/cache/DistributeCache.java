/*
 * Wraps an app-level cache so each entry key gets the module name and an underscore as a prefix,
 * keeping entries of different modules on one app id apart.
 */
package kd.data.eba.cache;

import kd.bos.entity.cache.AppCache;
import kd.bos.entity.cache.IAppCache;

/**
 基于appCache的封装，缓存键以模块名为前缀
 */

public class DistributeCache {
    private IAppCache cache;

    private CacheModule module;

    public DistributeCache(CacheModule module, String appId) {
        this.module = module;
        cache = AppCache.get(appId);
    }

    public void put(String key, String content) {
        // Module book with key "k1" is stored as "book_k1"; get and remove build the same prefix,
        // so these methods all reach that entry.
        cache.put(module + "_" + key, content);
    }

    public void put(String key, String content, int timeout) {
        cache.put(module + "_" + key, content, timeout);
    }

    public String get(String key) {
        return cache.get(module + "_" + key, String.class);
    }

    public void remove(String key) {
        cache.remove(module + "_" + key);
    }
}
