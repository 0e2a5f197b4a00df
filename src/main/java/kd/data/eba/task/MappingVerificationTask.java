/*
 * Scheduled task that copies the Chinese benchmark library name onto each company detail row whose
 * stored detail name differs for the same number. One query finds the mismatched pairs, and their
 * names and numbers become parameter rows for one batch update on the fias route. Errors are
 * logged and not rethrown, so execute returns normally and the end message is still logged.
 */
package kd.data.eba.task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.context.RequestContext;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.schedule.executor.AbstractTask;

/**
 * 对标指标库与万得指标库映射校验任务
 */
public class MappingVerificationTask extends AbstractTask {

    private static final Log logger = LogFactory.getLog(MappingVerificationTask.class);

    /**
     * Returns one (name, number) row per detail row whose fdetailnumber matches a library number
     * but whose fdetailname differs from the zh_CN library name.
     */
    private static final String sql = "select d.fname,d.fnumber from t_eba_mark_company_detail c " +
            "inner join (select a.fnumber,b.fname from t_eba_benchmark_library a " +
            "left join t_eba_benchmark_library_l b on a.fid = b.fid " +
            "where b.flocaleid = 'zh_CN') d on c.fdetailnumber = d.fnumber " +
            "where c.fdetailname != d.fname;";
    private static final String updateSql = "update t_eba_mark_company_detail set fdetailname = ? " +
            "where fdetailnumber = ?;";
    @Override
    public void execute(RequestContext requestContext, Map<String, Object> params) throws KDException {

        logger.info("对标指标库与万得指标库映射校验开始");
        try (DataSet dataSet = DB.queryDataSet("MappingVerificationTask", DBRoute.of("fias"), sql)) {
            List<Object[]> updateParams = new ArrayList<>(10);
            while (dataSet.hasNext()) {
                Row data = dataSet.next();
                String name = data.getString("fname");
                String number = data.getString("fnumber");
                // Parameter order must be name then number, to fill the SET value and then the
                // WHERE value of updateSql.
                updateParams.add(new Object[]{name, number});
            }
            // Skips the database call when nothing differs.
            if (!updateParams.isEmpty()) {
                DB.executeBatch(DBRoute.of("fias"), updateSql, updateParams);
            }
        } catch (Exception e) {
            logger.error(String.format("映射校验异常,错误信息：%s,堆栈：%s", e.getMessage(), Arrays.toString(e.getStackTrace())));
        }
        logger.info("对标指标库与万得指标库映射校验结束");
    }

}
