/** Stand-in for the host's RequestContext: the current user, tenant and account of a thread (set by the runner). */
package kd.bos.context;

public class RequestContext {

    private static final InheritableThreadLocal<RequestContext> CURRENT = new InheritableThreadLocal<>();

    private String userId = "1";
    private String tenantId = "tenant";
    private String accountId = "account";
    private long orgId;

    public static RequestContext get() {
        return getOrCreate();
    }

    public static RequestContext getOrCreate() {
        if (CURRENT.get() == null) {
            CURRENT.set(new RequestContext());
        }
        return CURRENT.get();
    }

    public static void set(RequestContext context) {
        CURRENT.set(context);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getCurrUserId() {
        return Long.parseLong(userId);
    }

    /** The user's current org (0: none); a new record's main org starts as it. */
    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getTenantCode() {
        return tenantId;
    }

    public String getAccountId() {
        return accountId;
    }
}
