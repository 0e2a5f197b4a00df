/** Stand-in for the host's CacheKeyUtil: cache keys are scoped by the current account. */
package kd.bos.entity.cache;

import kd.bos.context.RequestContext;

public class CacheKeyUtil {

    public static String getAcctId() {
        return RequestContext.getOrCreate().getAccountId();
    }
}
