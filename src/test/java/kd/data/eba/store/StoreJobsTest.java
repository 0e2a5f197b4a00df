/*
 * Exercises three services over the store. BaseConfigService writes, reads through a cache and
 * deletes config. MappingVerificationTask runs through Runner's task command. EBAMarkTreeUtil
 * builds, caches and walks a tree. Each test starts from Store.reset and loads any data it needs
 * from the /store resources through the shared runner. Several tests change rows directly with
 * DB.execute and then check that the cached value still wins until its cache entry is removed.
 */
package kd.data.eba.store;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.Store;
import kd.bos.entity.tree.TreeNode;
import kd.bos.runner.Runner;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.data.eba.engine.CacheManager;
import kd.data.eba.service.config.BaseConfigService;
import kd.data.eba.utils.EBAMarkTreeUtil;

/** Issue 3's jobs: configuration service, mapping verification task (run as the scheduler runs it), industry tree. */
class StoreJobsTest {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * The runner prints into the printed buffer through an autoflushing stream.
     */
    private final Runner runner = new Runner(new PrintStream(printed, true));

    @BeforeEach
    void reset() {
        Store.reset();
    }

    /**
     * Runs one SQL script from the store folder of the test resources through the runner's sql
     * command.
     */
    private void sql(String resource) throws Exception {
        runner.run("sql " + Path.of(getClass().getResource("/store/" + resource).toURI()));
    }

    private static List<String> detailNames() {
        List<String> names = new ArrayList<>();
        // Detail names come back ordered by entry id, so the expected lists follow that order.
        QueryServiceHelper.query("eba_markcompany", "companydetailentryentity.detailname name",
                null, "companydetailentryentity.id").forEach(d -> names.add(d.getString("name")));
        return names;
    }

    @Test
    void configServiceWritesReadsThroughTheCacheAndDeletes() {
        Map<String, String> settings = new LinkedHashMap<>();
        settings.put("wd_appid", "eba-app");
        settings.put("wd_customer_id", "c-001");
        // insertConfig returns the number of rows written: two for the two keys.
        assertEquals(2, BaseConfigService.insertConfig(settings));
        // Changing the row behind the service shows the cache at work. getConfig still gives the
        // first value until CacheManager.del drops the EBA entry, and only then does a read reach
        // the table.
        DB.execute(DBRoute.of("fias"), "update t_eba_config set fvalue = ? where fcode = ?", new Object[]{"eba-app-2", "wd_appid"});
        assertEquals("eba-app", BaseConfigService.getConfig("wd_appid"));
        CacheManager.del("EBA", "wd_appid");
        assertEquals("eba-app-2", BaseConfigService.getConfig("wd_appid"));
        assertEquals(2, BaseConfigService.deleteConfig(settings.keySet()));
        assertTrue(QueryServiceHelper.query("eba_config", "code", null).isEmpty());
        // After deleteConfig, a deleted key and a key never written both read as null.
        assertNull(BaseConfigService.getConfig("wd_customer_id"));
        assertNull(BaseConfigService.getConfig("wd_unknown"));
    }

    @Test
    void mappingTaskCopiesTheLibrarysChineseNamesOntoDetails() throws Exception {
        sql("mapping.sql");
        // Runs the task by class name. Afterwards every detail carries the library's name.
        runner.run("task kd.data.eba.task.MappingVerificationTask");
        assertEquals(List.of("总资产", "净利润", "负债合计", "营业总收入"), detailNames());
        // System.err is swapped for a buffer only around the second run and is restored in
        // finally, so a failing run cannot leave the error stream redirected for later tests. The
        // second run must leave the names unchanged and log its end message with no ERROR.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            runner.run("task kd.data.eba.task.MappingVerificationTask");
        } finally {
            System.setErr(err);
        }
        assertEquals(List.of("总资产", "净利润", "负债合计", "营业总收入"), detailNames());
        assertTrue(log.toString().contains("映射校验结束") && !log.toString().contains("ERROR"), log.toString());
    }

    @Test
    void industryTreeIsBuiltByParentNumberAndOrderCachedAndWalked() throws Exception {
        sql("tree.sql");
        // Dropping any cached industrycategory tree first makes the build read the rows that were
        // just loaded.
        EBAMarkTreeUtil.removeCacheFromTreeNode("industrycategory");
        TreeNode root = EBAMarkTreeUtil.buildTreeNode("industrycategory", "行业", false, true, 100L);
        // Ids are listed in tree order from root 0. Id 2 comes before 1, so siblings are not
        // sorted by id.
        assertEquals(List.of(0L, 2L, 1L, 3L, 4L, 5L, 6L), EBAMarkTreeUtil.getNodeIdList(root, null));
        // Each node carries JSON data. A fourth-level number such as a001010101 has type
        // tradefourthlevel.
        assertEquals("tradefourthlevel", JSON.parseObject(root.getTreeNode("a001010101").getData().toString()).getString("type"));
        // Only end nodes appear in this map, keyed by id.
        assertEquals("{2=金融, 5=石油开采, 6=煤炭}", EBAMarkTreeUtil.getEndNodeNumberAndName(root, null).toString());

        // After the rename the next build still shows the old name from the cache. Only after
        // removeCacheFromTreeNode is the new name read.
        DB.execute(DBRoute.of("fias"), "update t_eba_mark_treenode set fname = ? where fnumber = ?", new Object[]{"能源化工", "a001"});
        assertEquals("能源", EBAMarkTreeUtil.buildTreeNode("industrycategory", "行业", true, false, null).getTreeNode("a001").getText());
        EBAMarkTreeUtil.removeCacheFromTreeNode("industrycategory");
        assertEquals("能源化工", EBAMarkTreeUtil.buildTreeNode("industrycategory", "行业", true, false, null).getTreeNode("a001").getText());
    }

    @Test
    void treeOfAnotherOrgLeavesOutItsNodes() throws Exception {
        sql("tree.sql");
        // For org 200 the tree lacks node a00102 and id 6, so the nodes are filtered by org.
        TreeNode root = EBAMarkTreeUtil.buildTreeNode("industrycategory", "行业", false, false, 200L);
        assertNull(root.getTreeNode("a00102"));
        assertEquals(List.of(0L, 2L, 1L, 3L, 4L, 5L), EBAMarkTreeUtil.getNodeIdList(root, null));
    }

    @Test
    void treeCachedUnderItsOwnKeyOutlivesRemovalByType() throws Exception {
        sql("tree.sql");
        // A tree cached under its own key tree-100 is not dropped by removal by type alone. The
        // deleted a002 still shows until the removal names that key as well.
        EBAMarkTreeUtil.buildTreeNode("industrycategory", "行业", false, true, null, "tree-100");
        EBAMarkTreeUtil.removeCacheFromTreeNode("industrycategory");
        DB.execute(DBRoute.of("fias"), "delete from t_eba_mark_treenode where fnumber = ?", new Object[]{"a002"});
        assertEquals("金融", EBAMarkTreeUtil.buildTreeNode("industrycategory", "行业", true, false, null, "tree-100").getTreeNode("a002").getText());
        EBAMarkTreeUtil.removeCacheFromTreeNode("industrycategory", "tree-100");
        assertNull(EBAMarkTreeUtil.buildTreeNode("industrycategory", "行业", true, false, null, "tree-100").getTreeNode("a002"));
    }
}
