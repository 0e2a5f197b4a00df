/*
 * Drives the benchmark board form through a Runner whose printed output is captured, so each test
 * can check both the form's model and the lines the runner prints, such as tips, visibility and
 * enable changes. Before each test the store is reset, the board SQL is loaded and the session
 * switches to user 5. The run helper clears the capture, runs one command line, re-reads the
 * current form into view and returns only that line's output. The cell and icons helpers then read
 * the grid of whatever form is current.
 */
package kd.data.eba.indicator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.time.Year;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.Store;
import kd.bos.form.FormView;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.Label;
import kd.bos.form.field.ComboEdit;
import kd.bos.runner.FormCommands;
import kd.bos.runner.Runner;

/** Issue 10's benchmark board, driven through the runner on the data of board/board-data.sql. */
class BenchmarkBoardJobTest {
    /**
     * Icon file names a compared cell can end with once its path is stripped; NONE is the
     * transparent background shown when no icon applies.
     */
    private static final String HIGHER = "higher.png", LOWER = "lower.png", NONE = "bg_transparent.png";
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * Autoflush is on, so everything a command prints is already in the buffer when runner.run
     * returns.
     */
    private final Runner runner = new Runner(new PrintStream(printed, true));
    private FormView view;

    @BeforeEach
    void loadData() throws Exception {
        Store.reset();
        // The SQL file is resolved from the test classpath and passed as a filesystem path; toURI
        // is needed because Path.of takes a URI, not a URL.
        run("sql " + Path.of(getClass().getResource("/board/board-data.sql").toURI()));
        run("user 5");
    }

    /** Runs a line and answers what it printed. */
    private String run(String line) throws Exception {
        // Clearing first makes the returned text hold only this line's output, so a contains check
        // cannot match text left over from an earlier command.
        printed.reset();
        runner.run(line);
        // A command may open or replace the form, so view is refreshed after every line; cell and
        // icons always read the form that is current now.
        view = FormCommands.current();
        return printed.toString();
    }

    private Object cell(String column, int row) {
        return view.getModel().getValue(column, row);
    }

    /** The icon file of each compared cell of the grid row. */
    private List<String> icons(int row, int companies) {
        List<String> icons = new ArrayList<>();
        // Column 1 is the board's own figure and has nothing to be compared with, so icons start
        // at column 2; companies counts all columns, so icons(0, 4) reads picture2 to picture4 and
        // returns three names.
        for (int i = 2; i <= companies; i++) {
            String url = (String) cell("picture" + i, row);
            // Keeps only the text after the last slash; a value with no slash gives lastIndexOf
            // -1, so the whole string is kept.
            icons.add(url.substring(url.lastIndexOf('/') + 1));
        }
        return icons;
    }

    @Test
    void openingShowsLastYearsAnnualFiguresOfTheFirstEnabledScheme() throws Exception {
        run("open eba_benchmark_board");
        int year = Year.now().getValue();
        // The year combo is built from the clock: six entries, this year with its own label and
        // the five years before it with a year suffix, so the expected text is built from Year.now
        // as well.
        assertEquals("[" + year + ":本年, " + (year - 1) + ":" + (year - 1) + "年, " + (year - 2) + ":" + (year - 2) + "年, " + (year - 3) + ":"
                + (year - 3) + "年, " + (year - 4) + ":" + (year - 4) + "年, " + (year - 5) + ":" + (year - 5) + "年]",
                view.<ComboEdit>getControl("benchmarkyear").getComboItems().toString());
        assertEquals(String.valueOf(year - 1), view.getModel().getValue("benchmarkyear"));
        assertEquals(6001L, view.getModel().getValue("benchmarkschema_id"));
        assertEquals("主要指标 Liquidity Ratios", view.getModel().getEntryEntity("indicatorentryentity").stream()
                .map(r -> r.getString("indicatorcardname")).reduce((a, b) -> a + " " + b).orElse(""));
        assertEquals("Board Co", view.<Label>getControl("companyname").getText());
        assertEquals("Company 1", cell("comnamecard", 0));
        // The header is compared exactly, including the two full-width spaces that follow the
        // company name.
        assertEquals("Company 1　　", view.<EntryGrid>getControl("benchmarkentryentity").getColumnProperties().get("companycontain2").get("header").toString());
        assertEquals("Cash held(元)", cell("benchmarkname", 0));
        // Amounts are shown with thousands separators and two decimals, while the ratio row below
        // shows plain two-decimal percentages.
        assertEquals("1,700,000.00", cell("company1", 0));
        assertEquals("1,500,000.00", cell("company2", 0));
        assertEquals("Cash ratio(%)", cell("benchmarkname", 1));
        assertEquals("85.00", cell("company1", 1));
        assertEquals("60.50", cell("company2", 1));
    }

    @Test
    void pickersOfferUsableSchemesAndOtherEnabledCompaniesWithTheAddedOnesSelected() throws Exception {
        run("open eba_benchmark_board");
        assertTrue(run("f7 benchmarkschema").contains("eba_benchmarkschema rows [6001 S1, 6002 S2]"));
        // The company picker lists the other enabled companies; 3001, which the first rows show as
        // the scheme's company, is not offered.
        assertTrue(run("click addcomflex").contains("eba_markcompany rows [3002 M02, 3003 M03, 3004 M04, 3005 M05, 3006 M06, 3007 M07, "
                + "3008 M08, 3009 M09, 3010 M10, 3011 M11]"));
        run("set companyf7 3002,3003");
        // After 3002 and 3003 are added, the picker's rows start at 3004 and the added ids are
        // reported as already selected.
        String shown = run("click addcomflex");
        assertTrue(shown.contains("rows [3004 M04,") && shown.contains("selected [3002,3003]"), shown);
    }

    @Test
    void eachComparedCellTakesTheIconOfTheLastRuleThatHolds() throws Exception {
        run("open eba_benchmark_board");
        run("set companyf7 3002,3003");
        // cash 1.7m against 1.5m, 3.4m, 0.9m: 0.9m holds "ratio > 150%" (warn), then "difference > 0" (higher), which stands
        assertEquals(List.of(HIGHER, LOWER, HIGHER), icons(0, 4));
        // ratio 85% against 60.5%, 85%, 120.25%: "ratio < 80%" reads the value as a percentage
        assertEquals(List.of(HIGHER, NONE, LOWER), icons(1, 4));
    }

    @Test
    void yearPeriodUnitAndRowClicksRefreshTheGrid() throws Exception {
        run("open eba_benchmark_board");
        // A unit of 10000 divides only amounts: 1,700,000.00 / 10000 = 170.00, while the ratio row
        // stays at 85.00.
        run("set monetaryunit 10000");
        assertEquals("170.00", cell("company1", 0));
        assertEquals("85.00", cell("company1", 1));
        // Selecting the ratio row hides the unit picker and selecting the amount row shows it
        // again, so the unit only applies to amount rows.
        assertTrue(run("rowclick benchmarkentryentity 1").contains("visible monetaryunit = false"));
        assertTrue(run("rowclick benchmarkentryentity 0").contains("visible monetaryunit = true"));
        run("set benchmarkyear " + (Year.now().getValue() - 2));
        // no ledger period ends then: the own amount is 0 and the ratio is not a number
        assertEquals("0.00", cell("company1", 0));
        assertEquals("0.10", cell("company2", 0));
        // A ratio that is not a number is shown as an empty cell rather than as a value.
        assertEquals("", cell("company1", 1));
        run("set benchmarkyear " + (Year.now().getValue() - 1));
        run("set benchmarkperiod middlereport");
        assertEquals("", cell("company2", 0));
        // Clicking a row of the indicator card list narrows the grid to that card's indicators,
        // here a single ratio row.
        run("rowclick indicatorentryentity 2");
        assertEquals(1, view.getModel().getEntryRowCount("benchmarkentryentity"));
        assertEquals("Cash ratio(%)", cell("benchmarkname", 0));

        // a scheme of an org with fewer groups shows the row it selects
        Store.conn().createStatement().execute("insert into t_perm_userperm (fid, fuser, fdimtype, forgid) values (9, 5, 'DIM_ORG', 1002);"
                + "insert into t_eba_benchmarkschema (fid, fnumber, fname, fenable, faccount_organizationid, fbenchmark_companyid) values (6004, 'S4', 'Plain', '1', 1002, 3002)");
        // The permission row and scheme inserted just above let user 5 pick scheme 6004.
        run("set benchmarkschema 6004");
        assertEquals("主要指标", view.<Label>getControl("indicatorlabel").getText());
    }

    @Test
    void companiesStopAtTenAndTheSchemesCompanyStays() throws Exception {
        run("open eba_benchmark_board");
        String nine = "3002,3003,3004,3005,3006,3007,3008,3009,3010";
        // Nine added companies plus the scheme's own company make ten cards, the limit: the add
        // button is disabled and its label greyed.
        String out = run("set companyf7 " + nine);
        assertTrue(out.contains("enable addcomflex = false") && out.contains("meta labeladdcom {\"fc\":\"#cccccc\"}"), out);
        // An eleventh company is refused with a tip, and the field below still holds the nine that
        // were accepted before.
        assertTrue(run("set companyf7 " + nine + ",3011").contains("tip: 分析看板的对标公司需<=10家。"));
        assertEquals(9, ((DynamicObjectCollection) view.getModel().getValue("companyf7")).size());
        assertEquals(10, view.getModel().getEntryRowCount("companycardentryentity"));

        run("rows companycardentryentity 0");
        // Card row 0 is the scheme's main company; deleting it is refused and the card count stays
        // at ten.
        assertTrue(run("op deletecompanyentry").contains("tip: 对标方案中的主要对标公司不可删除。"));
        assertEquals(10, view.getModel().getEntryRowCount("companycardentryentity"));
        run("rows companycardentryentity 1");
        // Deleting card row 1 drops below ten, so adding is enabled again and the later cards and
        // grid columns move up one place.
        out = run("op deletecompanyentry");
        assertTrue(out.contains("enable addcomflex = true") && out.contains("companycontain3 header = Company 3"), out);
        assertEquals("Company 3", cell("comnamecard", 1));
        assertEquals("900,000.00", cell("company3", 0));
        // The deleted company 3002 is no longer preselected when the picker opens again.
        assertTrue(run("click addcomflex").contains("selected [3003,3004,3005,3006,3007,3008,3009,3010]"));
    }

    @Test
    void clearingTheSchemeKeepsItAnotherSwitchesTheCompanyAndACardOpensItsView() throws Exception {
        run("open eba_benchmark_board");
        // Clearing the scheme is undone, so the board keeps scheme 6001.
        run("set benchmarkschema null");
        assertEquals(6001L, view.getModel().getValue("benchmarkschema_id"));
        run("set benchmarkschema 6002");
        assertEquals("Company 2", cell("comnamecard", 0));
        assertEquals("3,400,000.00", cell("company2", 0));
        // Scheme 6002 compares with one company only, and its cell gets no icon.
        assertEquals(List.of(NONE), icons(0, 2));
        // Clicking a company card opens that company's view in a new tab, passing the board as
        // source together with the company's name, code and id.
        assertTrue(run("click companycardflex").contains("eba_markcompanyview \"Company 2\" MainNewTabPage "
                + "{\"source\":\"eba_benchmark_board\",\"companyname\":\"Company 2\",\"code\":\"M02\",\"companyId\":3002}"));
    }

    @Test
    void usersWithoutSchemeOrWithoutOrgAreToldSo() throws Exception {
        // User 6 has no scheme and user 7 no org permission; each gets a tip on opening, and the
        // grid stays empty.
        run("user 6");
        assertTrue(run("open eba_benchmark_board").contains("tip: 暂无对标方案。"));
        run("user 7");
        assertTrue(run("open eba_benchmark_board").contains("tip: 暂无组织权限。"));
        assertEquals(0, view.getModel().getEntryRowCount("benchmarkentryentity"));
    }
}
