/*
 * Runs the sector tree, industry and financial data import utilities against FinancialDataServer,
 * which is started on a free port from a JSON file, and checks the rows they write with plain SQL
 * on Store's connection. Before each test the store and AppCache are cleared, and the login
 * settings and server URLs are written with BaseConfigService, so the utilities reach the server
 * only through config. The server stops after each test. Tests that import companies or financial
 * data run the sector import first, because company rows carry tree node ids.
 * FinancialDataServer.requests counts calls per path, which shows whether a login was reused and
 * whether anything was sent.
 */
package kd.data.eba.utils.access;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.db.Store;
import kd.bos.entity.cache.AppCache;
import kd.bos.exception.KDBizException;
import kd.bos.runner.FinancialDataServer;
import kd.data.eba.engine.AccessUtilFactory;
import kd.data.eba.enums.EBADataSort;
import kd.data.eba.service.config.BaseConfigService;
import kd.data.eba.task.MappingVerificationTask;

/** Issue 12: the three import jobs against the financial data server stand-in. */
class DataServerImportJobTest {

    /**
     * The factory finds each utility by key. The casts give access to execute and createInputMaps
     * on the concrete types.
     */
    private final SectorTreeUtil sectors = (SectorTreeUtil) AccessUtilFactory.findAccessUtil("sector_tree");
    private final SearchIndustryUtil industry = (SearchIndustryUtil) AccessUtilFactory.findAccessUtil("search_industry");
    private final FinancialdataUtil financial = (FinancialdataUtil) AccessUtilFactory.findAccessUtil("financial_data");

    @BeforeEach
    void start() throws Exception {
        Store.reset();
        // AppCache is cleared along with the store, so values cached in an earlier test do not
        // carry over.
        AppCache.clearAll();
        // Port 0 lets the server pick a free port. The port it returns is used to build every URL
        // below.
        int port = FinancialDataServer.start(0, Path.of(getClass().getResource("/dataserver/wd-data.json").toURI()));
        String base = "http://127.0.0.1:" + port;
        Map<String, String> config = new LinkedHashMap<>();
        config.put("wd_login_url", base + "/login");
        config.put("wd_appid", "app");
        config.put("wd_customer_id", "cust");
        config.put("wd_sectorone", "0");
        config.put("wd_sectortreenode_url", base + "/sectortree");
        config.put("wd_stockcodebyinudstry_ur", base + "/industry");
        config.put("wd_financialdata_url", base + "/financialdata");
        BaseConfigService.insertConfig(config);
    }

    @AfterEach
    void stop() {
        FinancialDataServer.stop();
    }

    @Test
    void sectorTreeImportStoresNodesWithAncestorIdsAndUpdatesOnRerun() throws Exception {
        // execute(null) imports the whole tree. A top node has parent number 0 and an empty
        // flongid. Any other node's flongid holds its ancestors' fids, root first, joined by
        // commas: for a1111 that is the fids of a1, a11 and a111.
        sectors.execute(null);
        String a1 = one("select fid from t_eba_mark_treenode where fnumber = 'a1'");
        String a11 = one("select fid from t_eba_mark_treenode where fnumber = 'a11'");
        String a111 = one("select fid from t_eba_mark_treenode where fnumber = 'a111'");
        assertEquals(List.of(
                "a1|0|能源|sector|true|0|industrycategory|",
                "a11|a1|石油天然气|sector|true|0|industrycategory|" + a1,
                "a111|a11|油气开采|sector|true|0|industrycategory|" + a1 + "," + a11,
                "a1111|a111|石油开采|industry|false|0|industrycategory|" + a1 + "," + a11 + "," + a111,
                "b1|0|金融|industry|false|1|industrycategory|"),
                rows("select fnumber, fparentnumber, fname, felementtype, fhaschild, forder, ftreenodetype, flongid"
                        + " from t_eba_mark_treenode order by fnumber"));

        // Renaming a11 and running again shows that the import updates rows in place: there are
        // still five rows, the name is restored, and both runs share a single login.
        exec("update t_eba_mark_treenode set fname = 'old' where fnumber = 'a11'");
        sectors.execute(null);
        assertEquals(List.of("5|石油天然气"), rows("select count(*), max(case when fnumber = 'a11' then fname end) from t_eba_mark_treenode"));
        assertEquals(1, FinancialDataServer.requests("/login"));
    }

    @Test
    void rejectedCallIsAnErrorAndDropsTheCachedSession() throws Exception {
        // The later insert of app lets the next call succeed, so inserting an existing key
        // replaces its value.
        BaseConfigService.insertConfig(Map.of("wd_appid", "wrong"));
        // a refused login leaves no session: the server answers the call as unknown, and the client tells its own error
        assertTrue(assertThrows(KDBizException.class, () -> sectors.execute(null)).getCause() instanceof KDBizException);
        BaseConfigService.insertConfig(Map.of("wd_appid", "app"));
        sectors.execute(null);
        // After the server expires its sessions, the next call fails and the one after it logs in
        // again. That makes three logins: the refused one, the first good one and the one after
        // expiry.
        FinancialDataServer.expireSessions();
        assertThrows(KDBizException.class, () -> sectors.execute(null));
        sectors.execute(null);
        assertEquals(3, FinancialDataServer.requests("/login"));
    }

    @Test
    void industryImportAddsCompaniesWithTradeLevelsAndUpdatesExisting() throws Exception {
        sectors.execute(null);
        // listagg joins the fids of a1, a11, a111 and a1111 in number order. Each imported company
        // must carry them as its first to fourth trade level ids.
        String ids = one("select listagg(fid, ',') within group (order by fnumber) from t_eba_mark_treenode where fnumber like 'a1%'");
        // S1 already exists with fid 7, so the import must update that row and keep its fid, while
        // S2 is inserted new.
        exec("insert into t_eba_markcompany (fid, fnumber, fname) values (7, 'S1', 'old')");
        industry.execute("a1");
        assertEquals(List.of("7|S1|石化|石化股份|" + ids.replace(',', '|'), "S2|石油|石油股份|" + ids.replace(',', '|')),
                rows("select case when fid = 7 then '7|' else '' end || fnumber, fname, ffullname, ftradefirstlevelid,"
                        + " ftradesecondlevelid, ftradethirdlevelid, ftradefourthlevelid from t_eba_markcompany order by fnumber"));
    }

    @Test
    void industryOfATopSectorPadsMissingLevelsWithZero() throws Exception {
        sectors.execute(null);
        // b1 is a top sector, so its company gets 0 for the first three levels and b1's own fid as
        // the fourth.
        industry.execute("b1");
        assertEquals(List.of("S3|0|0|0|" + one("select fid from t_eba_mark_treenode where fnumber = 'b1'")),
                rows("select fnumber, ftradefirstlevelid, ftradesecondlevelid, ftradethirdlevelid, ftradefourthlevelid from t_eba_markcompany"));
    }

    @Test
    void emptyRequestsAnswerFalseAndAskNothing() throws Exception {
        // An empty code makes both utilities return false without contacting the server, not even
        // to log in.
        assertFalse(industry.execute(""));
        assertFalse(financial.execute("", financial.createInputMaps("20190101", "20201231", "FY"), EBADataSort.values()));
        assertEquals(0, FinancialDataServer.requests("/login") + FinancialDataServer.requests("/industry")
                + FinancialDataServer.requests("/financialdata"));
    }

    @Test
    void financialImportReplacesCompanyDetailsAndSavesUnit() throws Exception {
        sectors.execute(null);
        industry.execute("a1");
        EBADataSort[] sorts = {EBADataSort.ASSETS_LIABILITIES, EBADataSort.PROFIT};
        // Running the same import twice shows that details are replaced, not appended: each report
        // date appears once. Each company keeps the unit from the data, which differs between S1
        // and S2.
        financial.execute("S1,S2", financial.createInputMaps("20190101", "20201231", "FQ"), sorts);
        financial.execute("S1,S2", financial.createInputMaps("20190101", "20201231", "FQ"), sorts);
        String sql = "select c.fnumber, c.funit, d.ftreenumber, d.ftreename, d.fdetailnumber, d.fdetailname, cast(s.freportdate as date),"
                + " s.freportperiod, cast(s.freportdata as int) from t_eba_markcompany c"
                + " join t_eba_mark_company_detail d on d.fid = c.fid join t_eba_mark_com_detail_sub s on s.fentryid = d.fentryid"
                + " order by c.fnumber, d.fdetailnumber, s.freportdate";
        // An expected detail row holds the sort's number and table name, then the item code and
        // name as the server gives them.
        String assets = "|" + EBADataSort.ASSETS_LIABILITIES.getNumber() + "|资产负债表|tot_assets|资产总计|";
        String profit = "|" + EBADataSort.PROFIT.getNumber() + "|利润表|net_profit_is|净利润|";
        assertEquals(List.of(
                "S1|元" + profit + "2020-06-30|半年报|-20", "S1|元" + profit + "2020-12-31|年报|40",
                "S1|元" + assets + "2020-06-30|半年报|900", "S1|元" + assets + "2020-12-31|年报|1000",
                "S2|百万元" + profit + "2020-12-31|年报|33", "S2|百万元" + assets + "2020-12-31|年报|2488"), rows(sql));

        // Adding a library entry for tot_assets with a zh_CN name lets the mapping task rename
        // matching details. tot_assets details take the library name, while net_profit_is details
        // keep theirs.
        exec("insert into t_eba_benchmark_library (fid, fnumber) values (1, 'tot_assets')");
        exec("insert into t_eba_benchmark_library_l (fid, flocaleid, fname) values (1, 'zh_CN', '总资产')");
        new MappingVerificationTask().execute(null, null);
        assertEquals(List.of("净利润", "总资产"), rows("select distinct fdetailname from t_eba_mark_company_detail order by 1"));
    }

    private static void exec(String sql) throws Exception {
        // Runs raw SQL on Store's connection, bypassing the services.
        try (Statement st = Store.conn().createStatement()) {
            st.execute(sql);
        }
    }

    private static String one(String sql) throws Exception {
        return rows(sql).get(0);
    }

    /** Each row as its columns joined by '|'. */
    private static List<String> rows(String sql) throws Exception {
        List<String> rows = new ArrayList<>();
        try (Statement st = Store.conn().createStatement(); ResultSet rs = st.executeQuery(sql)) {
            while (rs.next()) {
                StringBuilder row = new StringBuilder();
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    // A SQL null becomes an empty string, so a top node's empty flongid ends its
                    // row with a trailing '|'.
                    row.append(i > 1 ? "|" : "").append(rs.getObject(i) == null ? "" : rs.getObject(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }
}
