/*
 * String constants used as cache key prefixes, plus a helper joining an org id and a book type id
 * into one key.
 */
package kd.data.eba.cache;

public class CacheKey {
    public final static String ACCSYS_BOOK_CACHE = "accsys-book-cache";//二维表数据缓存前缀
    public final static String ACCSYS_MAINVIEWORGBOOKTYPE = "accsys-mainvieworgbooktype-cache";//查询会计账簿主体的缓存 key=组织ID-账簿类型ID，
    public final static String ACCSYS_STATVIEWORGBOOKTYPE = "accsys-statvieworgbooktype-cache";//查询统计账簿主体的缓存   key=组织ID-账簿类型ID

    private CacheKey() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * For orgId 12 and bookTypeId 7 the key is "12-7".
     */
    public static String getKey(long orgId, long bookTypeId) {
        return orgId + "-" + bookTypeId;
    }

}
