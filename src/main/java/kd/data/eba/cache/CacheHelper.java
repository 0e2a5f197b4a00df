/*
 * Static factory that creates a fresh DistributeCache on each call; instantiating the class
 * throws.
 */
package kd.data.eba.cache;

public class CacheHelper {

    private CacheHelper() {
        throw new IllegalStateException("Utility class");
    }

    public static DistributeCache getDistributeCache(CacheModule module, String appId) {
        return new DistributeCache(module, appId);
    }
}
