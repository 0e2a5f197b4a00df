package kd.bos.entity.cache;

import kd.bos.context.RequestContext;

/** Stand-in for the host's CacheKeyUtil: cache keys are scoped by the current account. */
public class CacheKeyUtil {

    public static String getAcctId() {
        return RequestContext.getOrCreate().getAccountId();
    }
}
