/*
 * Tests several forms through the Runner on a SQL fixture: the help dialog, numbering of new
 * classes and groups, the group picker, locking of referenced indicators, failed saves, benchmark
 * data and a KPI query screen. run replays one command and returns the current form. pickerIds
 * turns a picker's list filters and order-by into the ids it would show.
 */
package kd.data.eba.forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.db.Store;
import kd.bos.form.FormView;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.runner.FormCommands;
import kd.bos.runner.Runner;
import kd.bos.servicehelper.QueryServiceHelper;

/** Issue 6's screens, driven through the runner on the data of forms/forms-data.sql. */
class FormRuntimeJobTest {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * printed collects runner output; the help dialog test searches it for the echoed value.
     */
    private final Runner runner = new Runner(new PrintStream(printed, true));

    @BeforeEach
    void loadData() throws Exception {
        Store.reset();
        runner.run("sql " + Path.of(getClass().getResource("/forms/forms-data.sql").toURI()));
    }

    private FormView run(String line) throws Exception {
        runner.run(line);
        return FormCommands.current();
    }

    /** The ids a picker lists: its list filters, in its order. */
    private static List<Long> pickerIds(ListShowParameter p) {
        List<QFilter> filters = new ArrayList<>(p.getListFilterParameter().getQFilters());
        List<Long> ids = new ArrayList<>();
        // Uses the picker's own order-by, so ordering assertions check the picker's sort.
        QueryServiceHelper.query(p.getBillFormId(), "id", filters.toArray(new QFilter[0]), p.getListFilterParameter().getOrderBy())
                .forEach(d -> ids.add(d.getLong("id")));
        return ids;
    }

    @Test
    void helpDialogTurnsEachSpaceIntoACarriageReturn() throws Exception {
        FormView view = run("open eba_mark_help interpretation=\"a b  c\" algorithm=\"\"");
        // Each single space becomes one carriage return, so two spaces give two, and an empty
        // algorithm stays empty.
        assertEquals("a\rb\r\rc", view.getModel().getValue("interpretation"));
        assertEquals("", view.getModel().getValue("algorithm"));
        // The printed trace shows the carriage returns in escaped form.
        assertTrue(printed.toString().contains("value interpretation = a\\rb\\r\\rc"));
    }

    @Test
    void newIndicatorClassesGetFreshNumbersAndTheIndicatorFormAddsNothing() throws Exception {
        String first = (String) run("open eba_benchindicatorclass").getModel().getValue("number");
        String second = (String) run("open eba_benchindicatorclass").getModel().getValue("number");
        // Two opens give distinct all-digit numbers.
        assertTrue(first.matches("\\d+"), first);
        assertNotEquals(first, second);

        FormView indicator = run("open eba_benchindicator");
        // The indicator form opens with no enable, visibility or notification changes and a clean
        // model.
        assertTrue(indicator.getEnabled().isEmpty() && indicator.getVisible().isEmpty() && indicator.getNotifications().isEmpty());
        assertFalse(indicator.getModel().isDataChanged());
    }

    @Test
    void newGroupTakesTheOpenersUseOrgOrNone() throws Exception {
        FormView view = run("open eba_bizindicatorgroup useorg=101");
        // The opener's useorg becomes the group's use org alongside a generated number, without
        // marking the model dirty.
        assertEquals(101L, view.getModel().getValue("useorg_id"));
        assertFalse(((String) view.getModel().getValue("number")).isEmpty());
        assertFalse(view.getModel().isDataChanged());

        view = run("open eba_bizindicatorgroup");
        assertNull(view.getModel().getValue("useorg"));
        // Without useorg the field is null but its _id reads 0L.
        assertEquals(0L, view.getModel().getValue("useorg_id"));
    }

    @Test
    void groupPickerListsThePickersOrRecordsOrgGroupsAndSystemGroupsInOrder() throws Exception {
        FormView view = run("edit eba_bizindicator 402");
        ListShowParameter own = view.showF7("group", 0L);
        // With 0L the picker lists 204, 202, 201, and with 102L it lists 204, 201, 203, so the
        // second argument changes which org's groups appear; the tree filter equals the list
        // filter.
        assertEquals(List.of(204L, 202L, 201L), pickerIds(own));
        assertEquals(own.getListFilterParameter().getQFilters(), own.getTreeFilterParameter().getQFilters());
        assertEquals(List.of(204L, 201L, 203L), pickerIds(view.showF7("group", 102L)));
    }

    @Test
    void referencedIndicatorIsLockedAndSaveAndNewUnlocksIt() throws Exception {
        FormView used = run("edit eba_bizindicator 401");
        // Indicator 401 is referenced, so fs_baseinfo is disabled and isRefrenced is cached as
        // "true"; saveandnew re-enables it and drops the flag.
        assertEquals(false, used.getEnabled().get("fs_baseinfo"));
        assertEquals("true", used.getCache().get("isRefrenced"));
        run("op saveandnew");
        assertEquals(true, used.getEnabled().get("fs_baseinfo"));
        assertNull(used.getCache().get("isRefrenced"));

        FormView free = run("edit eba_bizindicator 402");
        // An unreferenced indicator never gets an enabled state, not even true.
        assertNull(free.getEnabled().get("fs_baseinfo"));
        run("op save");
        assertNull(free.getEnabled().get("fs_baseinfo"));
        // once a scheme row points at it, saving locks it
        runner.run("sql " + Path.of(getClass().getResource("/forms/forms-refer.sql").toURI()));
        run("op save");
        assertEquals(false, free.getEnabled().get("fs_baseinfo"));
        assertEquals("true", free.getCache().get("isRefrenced"));
    }

    @Test
    void failedSaveShowsItsMessageAndLocksNothing() throws Exception {
        FormView view = run("open eba_bizindicator");
        run("op save");
        // Saving an empty new indicator fails with an error notification and disables nothing.
        assertTrue(view.getNotifications().get(0).startsWith("error: "), view.getNotifications().toString());
        assertTrue(view.getEnabled().isEmpty());
    }

    @Test
    void benchmarkDataTakesAndLocksTheOpenersCompany() throws Exception {
        FormView view = run("open eba_benchmarkdata companyId=601");
        // companyId fills markcompany and disables it, and reportdata's item metadata gets
        // mi=true.
        assertEquals(601L, view.getModel().getValue("markcompany_id"));
        assertEquals(false, view.getEnabled().get("markcompany"));
        assertEquals("{item={mi=true}}", view.getControlMetadata().get("reportdata").toString());

        view = run("open eba_benchmarkdata");
        // Without companyId the field stays null and its enabled state unset.
        assertNull(view.getModel().getValue("markcompany"));
        assertNull(view.getEnabled().get("markcompany"));

        view = run("edit eba_benchmarkdata 701");
        // Editing record 701 locks its stored company 601 the same way.
        assertEquals(601L, view.getModel().getValue("markcompany_id"));
        assertEquals(false, view.getEnabled().get("markcompany"));
    }

    @Test
    void kpiQueryFillsOneRowPerEnabledKpiAndClearEmptiesIt() throws Exception {
        runner.run("sql " + Path.of(getClass().getResource("/forms/forms-kpi.sql").toURI()));
        FormView view = run("open eba_testquerygldata");
        // All six query parameters are set before querydata runs.
        for (String set : new String[]{"org 101", "orgview 11", "booktype 21", "accounttable 31", "periodtype 41", "period 51"}) {
            run("set " + set);
        }
        run("item querydata");
        Map<String, String> rows = new TreeMap<>();
        // A TreeMap sorts rows by number and name, so the check ignores entry order; only two KPIs
        // yield rows.
        view.getModel().getEntryEntity("entryentity").forEach(r -> rows.put(r.getString("number") + " " + r.getString("name"), r.getString("value")));
        assertEquals(List.of("K1 Constant", "K2 Empty ratio"), new ArrayList<>(rows.keySet()));
        // compareTo ignores scale, so 5, 5.00 or 5.000 all pass.
        assertEquals(0, new BigDecimal(rows.get("K1 Constant")).compareTo(new BigDecimal(5)));
        assertEquals("1.0", rows.get("K2 Empty ratio"));

        run("item cleardata");
        // cleardata removes every entry row.
        assertEquals(0, view.getModel().getEntryRowCount("entryentity"));
    }
}
