package kd.bos.servicehelper;

import kd.bos.db.DB;

/** Stand-in for the host's id service: unique ids from the store. */
public class DBServiceHelper {
    public static long genGlobalLongId() {
        return DB.genGlobalLongId();
    }

    public static long[] genLongIds(String table, int count) {
        return DB.genLongIds(table, count);
    }
}
