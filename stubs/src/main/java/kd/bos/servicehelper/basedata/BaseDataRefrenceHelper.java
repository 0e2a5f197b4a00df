package kd.bos.servicehelper.basedata;

import kd.bos.orm.Orm;

/** Stand-in for the host's reference check: whether any record refers to a base data record. */
public class BaseDataRefrenceHelper {
    public static boolean isRefrenced(String entity, Object pk) {
        return Orm.isReferenced(entity, pk);
    }
}
