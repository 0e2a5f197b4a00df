/*
 * Tests the business indicator import screen with runner output discarded, so results are read
 * from the form's notifications, enabled states and model, and from the database. Each test resets
 * the store, loads the import SQL and runs as user 7. The run helper runs several command lines in
 * order and returns the form that is current after the last one. saved reads the indicator table
 * ordered by number as one space-joined line per row, and ids runs a query with a picker's filters
 * so tests can compare which records a picker offers.
 */
package kd.data.eba.indicator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.db.Store;
import kd.bos.form.FormView;
import kd.bos.form.field.BasedataEdit;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.runner.FormCommands;
import kd.bos.runner.Runner;
import kd.bos.servicehelper.QueryServiceHelper;

/** Issue 11: the business indicator import screen, driven through the runner on bizimport/bizimport-data.sql. */
class BizIndicatorImportJobTest {
    /**
     * Printed output goes to a buffer that is never read; assertions use the view instead.
     */
    private final Runner runner = new Runner(new PrintStream(new ByteArrayOutputStream(), true));

    @BeforeEach
    void loadData() throws Exception {
        Store.reset();
        runner.run("sql " + file("bizimport-data.sql"));
        runner.run("user 7");
    }

    private static Path file(String name) throws Exception {
        // Resolves a file under the bizimport test resources to a filesystem path.
        return Path.of(BizIndicatorImportJobTest.class.getResource("/bizimport/" + name).toURI());
    }

    private FormView run(String... lines) throws Exception {
        for (String line : lines) {
            runner.run(line);
        }
        // Only the final form is returned, so assertions see the state after the whole sequence.
        return FormCommands.current();
    }

    private static List<String> saved() throws Exception {
        List<String> rows = new ArrayList<>();
        try (ResultSet rs = Store.conn().createStatement().executeQuery("select fnumber, fuseorgid, fgroupid, fsource_applicationid,"
                + " fbusiness_indicatorid, fbenchmark_libraryid, funit, fenable, fissystem from t_eba_bizindicator order by fnumber")) {
            while (rs.next()) {
                StringBuilder row = new StringBuilder();
                // JDBC columns are one-based; values are joined by single spaces, so an empty
                // value shows as two adjacent spaces, as in K4's expected row.
                for (int i = 1; i <= 9; i++) {
                    row.append(i == 1 ? "" : " ").append(rs.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    private static List<Long> ids(String entity, List<QFilter> filters, String orderBy) {
        List<Long> ids = new ArrayList<>();
        // The filters are passed to the query as an array, and the ids are collected in the
        // query's order.
        QueryServiceHelper.query(entity, "id", filters.toArray(new QFilter[0]), orderBy).forEach(d -> ids.add(d.getLong("id")));
        return ids;
    }

    @Test
    void scriptObtainsAddsMapsAndSavesTheOrgsNewKpis() throws Exception {
        // The script file runs the whole flow of obtaining, adding, mapping and saving, and the
        // assertions check the state it leaves.
        runner.runScript(file("bizimport-jobs.txt"));
        FormView view = FormCommands.current();
        assertEquals(List.of("success: 保存成功。"), view.getNotifications());
        // A successful save disables the save button.
        assertEquals(false, view.getEnabled().get("save"));
        assertEquals(3, view.getModel().getEntryRowCount("import_data"));
        assertEquals("xy", view.getModel().getValue("source_report_type", 0));
        // K4's row keeps empty source application, unit and system flag, unlike the two rows that
        // come from the finance source.
        assertEquals(List.of("K1 101 202 gl_business_analskpi 61 301 % 1 2", "K4 101 202  64 301  1 ",
                "K6 101 202 gl_business_analskpi 66 302 2 1 2"), saved());
    }

    @Test
    void openingNarrowsThePickersAndEditsResetTheScreen() throws Exception {
        FormView view = run("open eba_bizindicator_import useorg=101 groupid=202");
        // The use-org picker is narrowed to orgs 101 and 102.
        assertEquals(List.of(101L, 102L), ids("bos_org", view.<BasedataEdit>getControl("useorg").getQFilters(), "id"));
        ListShowParameter groups = view.showF7("group", 0L);
        // The group picker offers the org's own group first and the shared group 201 after it;
        // asking with org 102 swaps in that org's group 203.
        assertEquals(List.of(202L, 201L), ids("eba_bizindicatorgroup", groups.getListFilterParameter().getQFilters(), "order asc"));
        assertEquals(List.of(203L, 201L), ids("eba_bizindicatorgroup", view.showF7("group", 102L).getListFilterParameter().getQFilters(), "order asc"));

        // A source application that is not the finance indicator type is replaced by
        // gl_business_analskpi and a tip is shown.
        run("set source_application bd_currency");
        assertEquals("gl_business_analskpi", view.getModel().getValue("source_application_id"));
        assertEquals(List.of("tip: 源应用暂只支持财务指标类型。"), view.getNotifications());

        // Changing the use org empties both entries, the indicators obtained and the ones added.
        run("item btn_obtain", "rows import_data 0", "click btn_add_node", "set useorg 102");
        assertEquals(0, view.getModel().getEntryRowCount("import_data") + view.getModel().getEntryRowCount("imported_data"));
    }

    @Test
    void obtainNeedsSourceAndOrgAndAddRemoveNeedSelectedRows() throws Exception {
        // Each missing precondition adds one tip, in order: no org, no source, add with no rows
        // selected, remove with no rows selected.
        FormView view = run("open eba_bizindicator_import useorg=101", "set useorg null", "item btn_obtain",
                "set useorg 101", "set source_application null", "item btn_obtain", "set source_application gl_business_analskpi",
                "click btn_add_node", "item btn_obtain", "rows import_data 0 1 2", "click btn_add_node",
                "click btn_delete_node", "rows imported_data 0 2", "click btn_delete_node");
        assertEquals(List.of("tip: 请选择核算组织。", "tip: 请选择源应用类型。", "tip: 请选择需要添加的财务指标。", "tip: 请选择需要移除的财务指标。"),
                view.getNotifications());
        // Three rows were added and rows 0 and 2 removed, leaving K2 as the only added row.
        assertEquals(1, view.getModel().getEntryRowCount("imported_data"));
        assertEquals("K2", view.getModel().getValue("number", 0));
    }

    @Test
    void eachSaveCheckStopsTheSaveWithNothingWritten() throws Exception {
        // Each save is stopped by a different check: nothing added, missing mapping on row 2, an
        // existing number, a number repeated in the grid, and finally an empty required number.
        FormView view = run("open eba_bizindicator_import useorg=101", "item save", "item btn_obtain", "rows import_data 0 1",
                "click btn_add_node", "set benchmark_mapping 301 0", "item save", "set benchmark_mapping 302 1",
                "set number K4 1", "item save", "set number K1 1", "item save", "set number null 1", "item save");
        assertEquals(List.of("tip: 请录入来源指标信息。", "tip: 第2行对标指标映射必填。", "tip: 第2行编码K4已存在，不可重复创建。",
                "tip: 第2行编码K1重复，请修改。", "error: Required field missing: number (eba_bizindicator)"), view.getNotifications());
        // No enable change is recorded, because no save got through.
        assertTrue(view.getEnabled().isEmpty());
        // Only the one row that was already in the table remains.
        assertEquals(1, saved().size());
    }
}
