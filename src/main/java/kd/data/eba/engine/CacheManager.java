package kd.data.eba.engine;

import kd.bos.entity.cache.AppCache;
import kd.bos.entity.cache.CacheKeyUtil;
import kd.bos.entity.cache.IAppCache;

/**
 中间件管理

 目前使用本地缓存
 */
public class CacheManager {

    private static IAppCache getLocalCache() {
        return AppCache.get(CacheManager.class.getName());
    }

    private static String makeCacheKey(String type, String key) {
        return CacheKeyUtil.getAcctId() + ".data-eba." + type + "." + key;
    }

    /**
     * 缓存数据
     * @param type
     * @param key
     * @param val
     */
    public static void put(String type, String key, String val) {
        //默认5分钟
        getLocalCache().put(makeCacheKey(type, key), val, 300);
    }

    /**
     * 设置缓存时间
     * @param type
     * @param key
     * @param val
     */
    public static void put(String type, String key, String val, int timeoutSeconds) {
        getLocalCache().put(makeCacheKey(type, key), val, timeoutSeconds);
    }

    /**
     * 获取缓存数据
     * @param type
     * @param key
     * @return
     */
    public static String get(String type, String key) {
        return getLocalCache().get(makeCacheKey(type, key),String.class);
    }

    /**
     * 删除缓存数据
     * @param type
     * @param key
     */
    public static void del(String type, String key) {
        getLocalCache().remove(makeCacheKey(type, key));
    }

}
