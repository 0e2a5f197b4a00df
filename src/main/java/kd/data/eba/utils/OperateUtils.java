/*
 * Replaces the company detail rows and their sub-rows for a set of fid values in the database
 * reached by route fias. Existing sub-rows and detail rows are deleted first, then the new rows
 * are batch-inserted. Each detail array gives fid, fentryid, ftreenumber, ftreename, fdetailname,
 * fdetailnumber, and each sub array gives fentryid, fdetailid, freportdate, freportperiod,
 * freportdata.
 */
package kd.data.eba.utils;

import java.util.Collections;
import java.util.List;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;

public class OperateUtils {

    public static void saveValue(List<Object[]> paramsLists, List<Object[]> paramsSubLists) {
        // The fids to clear are the distinct first elements of the detail arrays. Three distinct
        // fids give the placeholders "?,?,?".
        Object[] companyIds = paramsLists.stream().map(v -> v[0]).distinct().toArray();
        String placeholders = String.join(",", Collections.nCopies(companyIds.length, "?"));
        //删除子表
        if (companyIds.length > 0) {
            String detailSql = "select fentryid from t_eba_mark_company_detail where fid in ( " +
                    placeholders + " )";
            // Sub-rows are deleted before the details because they are found through the entry ids
            // of the detail rows that the next statement removes.
            DB.execute(DBRoute.of("fias"), "delete from t_eba_mark_com_detail_sub where FENTRYID in ( " + detailSql + ")",
                    companyIds);
        }
        //删除报表明细
        if (companyIds.length > 0) {
            DB.execute(DBRoute.of("fias"), "delete from t_eba_mark_company_detail where fid in ( "
                    + placeholders + ")", companyIds);
        }
        //保存报表明细
        if (!paramsLists.isEmpty()) {
            DB.executeBatch(DBRoute.of("fias"), "insert " +
                            "t_eba_mark_company_detail " +
                            "(fid,fentryid,ftreenumber,ftreename,fdetailname,fdetailnumber) " +
                            "values(?,?,?,?,?,?)",
                    paramsLists);
        }
        //保存明细子表
        if (!paramsSubLists.isEmpty()) {
            DB.executeBatch(DBRoute.of("fias"), "insert " +
                            "t_eba_mark_com_detail_sub " +
                            "(fentryid,fdetailid,freportdate,freportperiod,freportdata) " +
                            "values(?,?,?,?,?)",
                    paramsSubLists);
        }
    }

}
