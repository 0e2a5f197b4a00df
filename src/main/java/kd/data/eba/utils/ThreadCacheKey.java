package kd.data.eba.utils;

public class ThreadCacheKey {

    private ThreadCacheKey() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * 账簿ID缓存KEY
     *
     * @param orgId
     * @param bookTypeId
     * @return
     */
    public static String getBookIdKey(Object orgId, Object bookTypeId) {
        return "bookid-" + orgId + "-" + bookTypeId;
    }
    
    /**
     * 账簿缓存KEY
     * @param orgId
     * @param bookTypeId
     * @return
     */
    public static String getAccountBookKey(Object orgId, Object bookTypeId) {
        return "accountbook-" + orgId + "-" + bookTypeId;
    }

    /**
     * 组织默认账簿ID
     *
     * @param orgId
     * @return
     */
    public static String getDefBookIdKey(Object orgId) {
        return "bookid-default-" + orgId;
    }
    
    /**
     * 组织默认账簿
     * @param orgId
     * @return
     */
    public static String getDefAccountBookIdKey(Object orgId) {
        return "accountbook-default-" + orgId;
    }
    
    /**
     * 组织账簿ID集合
     *
     * @param orgId
     * @return
     */
    public static String getAllBookIdKey(Object orgId) {
        return "bookid-all-" + orgId;
    }
    
    /**
     * 组织账簿类型ID集合
     *
     * @param orgId
     * @return
     */
    public static String getAllBookTypeIdKey(Object orgId) {
        return "booktypeid-all-" + orgId;
    }

}
