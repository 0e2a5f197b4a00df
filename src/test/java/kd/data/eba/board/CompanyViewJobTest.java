/*
 * Tests the company view form by replaying Runner commands on a SQL fixture and checking what the
 * form sent to the client. Each test resets the store and loads the fixture, then runs commands
 * and reads the current FormView. The headers and rows helpers parse the last matching client call
 * with fastjson, and expected column dates come from d, relative to the current year.
 */
package kd.data.eba.board;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.time.Year;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import kd.bos.db.Store;
import kd.bos.form.FormView;
import kd.bos.form.control.Label;
import kd.bos.form.control.TreeView;
import kd.bos.runner.FormCommands;
import kd.bos.runner.Runner;

/** Issue 9: the benchmark company view, driven through the runner on companyview/companyview-data.sql. */
class CompanyViewJobTest {
    private static final int Y = Year.now().getValue();
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final Runner runner = new Runner(new PrintStream(printed, true));
    private FormView view;

    @BeforeEach
    void loadData() throws Exception {
        // Resetting before loading the fixture keeps each test independent of rows written by
        // earlier ones.
        Store.reset();
        runner.run("sql " + Path.of(getClass().getResource("/companyview/companyview-data.sql").toURI()));
    }

    private void run(String... lines) throws Exception {
        for (String line : lines) {
            runner.run(line);
        }
        // view is refreshed after every batch, so it always points at the form left by the last
        // command.
        view = FormCommands.current();
    }

    /**
     * Joins Y minus ago, a hyphen and monthDay, so d(2, "06-30") is June 30 two years before the
     * current year.
     */
    private static String d(int ago, String monthDay) {
        return (Y - ago) + "-" + monthDay;
    }

    private String lastCall(String part) {
        List<String> calls = view.getClientCalls();
        // Scans from newest to oldest, so only the latest call containing part counts; the text
        // after part is returned, or null when no call contains it.
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).contains(part)) {
                return calls.get(i).substring(calls.get(i).indexOf(part) + part.length());
            }
        }
        return null;
    }

    /** The column headers the last createGridColumns sent. */
    private List<String> headers() {
        List<String> h = new ArrayList<>();
        JSON.parseArray(lastCall(".createGridColumns ")).getJSONObject(0).getJSONArray("columns")
                .forEach(c -> h.add(((com.alibaba.fastjson.JSONObject) c).getJSONObject("header").getString("localeValue")));
        return h;
    }

    /** The grid rows the last data call sent, without rk, seq, id and pid. */
    private List<List<Object>> rows() {
        List<List<Object>> rows = new ArrayList<>();
        // Offset 4 skips the leading cells, so each returned row starts at its label cell.
        JSON.parseObject(lastCall(".data = ")).getJSONArray("rows").forEach(r -> rows.add(((JSONArray) r).subList(4, ((JSONArray) r).size())));
        return rows;
    }

    @Test
    void openedFromTheDataListShowsTheCompanysAnnualReportsOfEveryYear() throws Exception {
        // Filtering to company 31's annual reports before reportview opens the first row limits
        // the columns to annual periods.
        run("list eba_benchmarkdata", "filter markcompany.name 31", "filter reportperiod annualreport", "op reportview", "go 1");
        assertEquals("Acme[C1]", view.<Label>getControl("companyname").getText());
        TreeView tree = view.getControl("treeview");
        assertEquals("公司速览", tree.getNodes().get(0).getText());
        assertEquals(List.of("Profit", "Scale"), tree.getNodes().get(0).getChildren().stream().map(n -> n.getText()).toList());
        assertEquals(List.of("", d(1, "12-31"), d(2, "12-31"), d(7, "12-31")), headers());
        // Row 0 labels each column's report period; a blank cell means the indicator has no value
        // for that period.
        assertEquals(List.of(List.of("", "年报", "年报", "年报"), List.of("Net profit(元)", "1500000.00", "1200000.00", "800000.00"),
                List.of("Gross margin(%)", "35.46", "", ""), List.of("Revenue(元)", "9000000.00", "", "")), rows());
        String out = printed.toString();
        assertTrue(out.contains("client detailentryentity.createGridColumns") && out.contains("client detailentryentity.data = "), out);
    }

    @Test
    void tagsCombineAndNewestKeepsTheLatestDatesFirstPeriod() throws Exception {
        run("open eba_markcompanyview companyId=31");
        // With no report period given, the unlimited period tag is cached and all seven period
        // columns appear.
        assertEquals("unlimitedreportperiod", view.getCache().get("pageCacheReportPeriodTag"));
        assertEquals(List.of("", "年报", "三季报", "三季报", "一季报", "年报", "中报", "年报"), rows().get(0));
        assertEquals(d(1, "12-31"), headers().get(2));

        // newest keeps only the latest date, and the highlight colour #3366FF moves from the
        // unlimited tag to newest.
        run("click newest");
        assertEquals(List.of("", d(1, "12-31")), headers());
        assertEquals(List.of("Gross margin(%)", "35.46"), rows().get(2));
        assertEquals("", view.getControlMetadata().get("unlimitedreportperiod").get("fc"));
        assertEquals("#3366FF", view.getControlMetadata().get("newest").get("fc"));

        // A range tag and a period tag combine: oneyear with thirdquarter keeps last year's
        // December and September columns.
        run("click oneyear", "click thirdquarter");
        assertEquals(List.of("", d(1, "12-31"), d(1, "09-30")), headers());
        assertEquals("", view.getControlMetadata().get("newest").get("fc"));
        assertEquals("#3366FF", view.getControlMetadata().get("oneyear").get("fc"));
        run("click threeyear", "click middlereport");
        assertEquals(List.of("", d(2, "06-30")), headers());
        assertEquals(List.of("Revenue(元)", "4000000.00"), rows().get(1));
    }

    @Test
    void customDatesReplaceTheRangeTagUpToFiveYears() throws Exception {
        // A span just over five years is refused: a tip appears, both dates are cleared and all
        // eight headers remain.
        run("open eba_markcompanyview companyId=31", "set userdifined_startdate 2015-01-01", "set userdifined_enddate 2020-01-02");
        assertEquals("tip: 时间范围≤5年。", view.getNotifications().get(0));
        assertNull(view.getModel().getValue("userdifined_startdate"));
        assertNull(view.getModel().getValue("userdifined_enddate"));
        assertEquals(8, headers().size());

        // Exactly five years is accepted: the grid is redrawn without a new tip, the range tag is
        // dropped and unlimitedyear loses its highlight.
        run("set userdifined_startdate 2015-01-01");
        int calls = view.getClientCalls().size();
        run("set userdifined_enddate 2020-01-01");
        assertTrue(view.getClientCalls().size() > calls);
        assertEquals(1, view.getNotifications().size());
        assertNull(view.getCache().get("pageCacheDateRangeTag"));
        assertEquals("", view.getControlMetadata().get("unlimitedyear").get("fc"));
        // d(Y - 2019, "12-31") always resolves to year 2019, the only period date inside the
        // custom range.
        assertEquals(List.of("", d(Y - 2019, "12-31")), headers());

        calls = view.getClientCalls().size();
        // Clearing the end date sends no client call, so an incomplete range leaves the grid as it
        // was.
        run("set userdifined_enddate null");
        assertEquals(calls, view.getClientCalls().size());
    }

    @Test
    void nodeNarrowsToItsGroupsAndTheUnitDividesOnlyAmounts() throws Exception {
        // Selecting node 12 shows its name in normresult and keeps only that node's indicator
        // rows.
        run("open eba_markcompanyview companyId=31 reportperiod=annualreport", "node 12");
        assertEquals("Scale", view.<Label>getControl("normresult").getText());
        assertEquals(List.of(List.of("", "年报", "年报", "年报"), List.of("Revenue(元)", "9000000.00", "", "")), rows());

        // A unit of 10000 divides amount rows, e.g. 1500000.00 to 150.00, while the percentage row
        // keeps 35.46.
        run("node root", "set monetaryunit 10000");
        assertEquals(List.of("Net profit(元)", "150.00", "120.00", "80.00"), rows().get(1));
        assertEquals(List.of("Gross margin(%)", "35.46", "", ""), rows().get(2));
        // Visibility of the unit field follows the clicked row: row 3 hides it, row 4 shows it
        // again.
        run("rowclick detailentryentity 3");
        assertEquals(false, view.getVisible().get("monetaryunit"));
        run("rowclick detailentryentity 4");
        assertEquals(true, view.getVisible().get("monetaryunit"));
    }

    @Test
    void noDataLeavesOneEmptyColumn() throws Exception {
        // A range with no report data still sends createGridColumns as the last client call, with
        // only the empty label header.
        run("open eba_markcompanyview companyId=31", "set userdifined_startdate 2010-01-01", "set userdifined_enddate 2012-01-01");
        assertEquals(List.of(""), headers());
        assertTrue(view.getClientCalls().get(view.getClientCalls().size() - 1).contains(".createGridColumns "));
    }
}
