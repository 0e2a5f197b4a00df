/*
 * Tests the benchmark scheme form through the Runner as user 7 on a SQL fixture. It covers the
 * cascade from accounting org through org view, book type, account table and period type, the
 * records each picker offers, defaults after a change, and validation of detail rows on save.
 * offered turns a picker's QFilters into the ids it would list by querying its referenced entity,
 * so assertions compare plain id lists.
 */
package kd.data.eba.formplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.db.Store;
import kd.bos.form.FormView;
import kd.bos.form.field.BasedataEdit;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.runner.FormCommands;
import kd.bos.runner.Runner;
import kd.bos.servicehelper.QueryServiceHelper;

/** Issue 8: the benchmark scheme screen, driven through the runner on scheme/scheme-data.sql. */
class BenchmarkSchemeJobTest {
    private final Runner runner = new Runner(new PrintStream(new ByteArrayOutputStream(), true));

    @BeforeEach
    void loadData() throws Exception {
        Store.reset();
        runner.run("sql " + Path.of(getClass().getResource("/scheme/scheme-data.sql").toURI()));
        runner.run("user 7");
    }

    @AfterEach
    void resetUser() {
        RequestContext.get().setOrgId(0);
        RequestContext.get().setUserId("1");
    }

    private FormView run(String... lines) throws Exception {
        for (String line : lines) {
            runner.run(line);
        }
        return FormCommands.current();
    }

    /** The ids a picker offers: the entity's records under the picker's filters. */
    private static List<Long> offered(FormView view, String field) {
        List<QFilter> filters = view.<BasedataEdit>getControl(field).getQFilters();
        List<Long> ids = new ArrayList<>();
        // Results are ordered by id, so expected lists are ascending regardless of the filter's
        // own order.
        QueryServiceHelper.query(view.refEntity(field), "id", filters.toArray(new QFilter[0]), "id").forEach(d -> ids.add(d.getLong("id")));
        return ids;
    }

    private static Object id(FormView view, String field) {
        // The _id value is the referenced record's id, not the record object.
        return view.getModel().getValue(field + "_id");
    }

    @Test
    void schemeOpenedWithAnOrgFillsItsCascadeAndSaves() throws Exception {
        FormView view = run("org 800", "open eba_benchmarkschema");
        // Opening with org 800 fills the whole cascade at once, starting from view 812 and its
        // only book type 823.
        assertEquals(812L, id(view, "view"));
        assertEquals(List.of(823L), offered(view, "book_type"));
        assertEquals(List.of(823L, 873L, 852L), List.of(id(view, "book_type"), id(view, "account_table"), id(view, "period_type")));

        // Switching to view 811 re-runs the cascade, narrowing every picker to that view and
        // choosing 821, 871 and 851; saving then clears the dirty flag.
        run("set view 811", "set number S2", "set name Two", "op save");
        assertEquals(List.of(821L, 822L), offered(view, "book_type"));
        assertEquals(List.of(871L, 872L), offered(view, "account_table"));
        assertEquals(List.of(851L, 852L), offered(view, "period_type"));
        assertEquals(List.of(821L, 871L, 851L), List.of(id(view, "book_type"), id(view, "account_table"), id(view, "period_type")));
        assertFalse(view.getModel().isDataChanged());

        // another org fills its own cascade again
        run("set account_organization 802");
        // Org 802 resets the view to 811 and offers only table 872, which becomes the default.
        assertEquals(List.of(811L, 821L, 872L, 852L), List.of(id(view, "view"), id(view, "book_type"), id(view, "account_table"), id(view, "period_type")));
        assertEquals(List.of(872L), offered(view, "account_table"));
    }

    @Test
    void orgPickerOffersGrantedAuditedAccountingOrgsOrEveryOrgWithoutGrants() throws Exception {
        assertEquals(List.of(800L, 801L, 802L), offered(run("open eba_benchmarkschema"), "account_organization"));

        // User 8 is offered six orgs but no book type for org 800, so account table and period
        // type stay null and their pickers list nothing.
        FormView view = run("user 8", "org 800", "open eba_benchmarkschema");
        assertEquals(6, offered(view, "account_organization").size());
        assertTrue(offered(view, "book_type").isEmpty());
        assertNull(view.getModel().getValue("account_table"));
        assertNull(view.getModel().getValue("period_type"));
        assertEquals(List.of(), offered(view, "account_table"));
        assertEquals(List.of(), offered(view, "period_type"));
    }

    @Test
    void defaultBookTypeIsTheMainOneElseTheLastRead() throws Exception {
        assertEquals(821L, id(run("org 800", "open eba_benchmarkschema", "set view 811"), "book_type"));
        // Giving 821 account type 2 makes the next open choose 822 instead.
        Store.conn().createStatement().execute("update t_bd_accountbookstype set faccounttype = '2' where fid = 821");
        assertEquals(822L, id(run("open eba_benchmarkschema", "set view 811"), "book_type"));
    }

    @Test
    void accountTableFollowsTheBookVersionValidAtTheFirstBooksPeriod() throws Exception {
        // one version of org 800's main books, new table 874 from its enable period; the first book is at period 8603
        long[][] cases = {{8601, 874}, {8603, 871}, {8605, 871}};
        List<List<Long>> offeredTables = new ArrayList<>();
        for (long[] c : cases) {
            // Merging on fid replaces version row 1 in each case, so only one enable period is in
            // force at a time.
            try (PreparedStatement st = Store.conn().prepareStatement("merge into t_gl_book_version (fid, forgid, fbooktypeid, "
                    + "fenableperiodid, foldaccttabid, faccounttableid) key (fid) values (1, 800, 821, ?, 871, 874)")) {
                st.setLong(1, c[0]);
                st.execute();
            }
            FormView view = run("org 800", "open eba_benchmarkschema", "set view 811");
            // Enabled before the first book's period, the new table 874 becomes the default; at or
            // after it, old table 871 stays.
            assertEquals(c[1], id(view, "account_table"), "enable period " + c[0]);
            offeredTables.add(offered(view, "account_table"));
        }
        assertEquals(List.of(List.of(874L), List.of(871L, 874L), List.of(871L)), offeredTables);
    }

    @Test
    void halfFilledDetailRowsBlockTheSaveByNumberAndLabelsLeaveTheSchemeUnchanged() throws Exception {
        FormView view = run("edit eba_benchmarkschema 861");
        // The indicator picker of scheme 861 is filtered to use org 800, and both existing rows
        // show the if/then labels without making the model dirty.
        assertEquals("[useorg = 800]", view.showF7("indicator", 0L).getListFilterParameter().getQFilters().toString());
        assertEquals(List.of("如果值", "则为", "如果值", "则为"), List.of(view.getModel().getValue("if", 0),
                view.getModel().getValue("then", 0), view.getModel().getValue("if", 1), view.getModel().getValue("then", 1)));
        assertFalse(view.getModel().isDataChanged());

        // set commands take zero-based row indexes while the tip counts from 1, so half-filled
        // indexes 1 and 4 appear as rows 2 and 5 and the save is refused.
        run("op newentry", "op newentry", "op newentry", "set deviation_type 1 1", "set value 5 4",
                "set deviation_type 2 2", "set judge > 2", "set icon_region red 2", "op save");
        // Row 1's percentage_or_value reads "1" after its deviation type was set to 1.
        assertEquals("1", view.getModel().getValue("percentage_or_value", 1));
        assertEquals(List.of("tip: 第2,5行数据请补充完整。"), view.getNotifications());
        assertTrue(view.getModel().isDataChanged());

        // Completing both rows lets the save pass, leaving five detail rows: the two stored ones
        // plus three new.
        run("set judge < 1", "set icon_region green 1", "set value 0.00 4", "op save");
        assertFalse(view.getModel().isDataChanged());
        assertEquals(5, QueryServiceHelper.query("eba_benchmarkschema", "schema_detail.id", new QFilter[]{new QFilter("id", "=", 861L)}).size());
        run("set deviation_type \"\" 1");
        assertEquals(List.of("", ""), List.of(view.getModel().getValue("deviation_type", 0), view.getModel().getValue("deviation_type", 1)));
    }

    @Test
    void addRowAndViewPickerNeedAnOrgAndABookTypeAndIndicatorsFollowTheOrg() throws Exception {
        // Without an org and a book type, add_row and the view picker are refused with one tip per
        // missing field, and showF7 returns null.
        FormView view = run("open eba_benchmarkschema", "click add_row");
        assertNull(view.showF7("view", 0L));
        assertEquals(List.of("tip: 请选择核算组织。", "tip: 请选择账簿类型。"), view.getNotifications());

        view = run("org 800", "open eba_benchmarkschema", "set view 811");
        ListShowParameter views = view.showF7("view", 0L);
        assertEquals("bos_listf7", views.getFormId());
        // The view picker is a bos_listf7 list limited to views 812 and 811.
        assertEquals("[id in [812, 811]]", views.getListFilterParameter().getQFilters().toString());
        ListShowParameter indicators = view.showF7("indicator", 0L);
        // The indicator picker receives the org as groupid and filters indicators by use org.
        assertEquals(800L, indicators.getCustomParams().get("groupid"));
        assertEquals("[useorg = 800]", indicators.getListFilterParameter().getQFilters().toString());
        assertTrue(view.getNotifications().isEmpty());
    }
}
