/*
 * Tests the list and tree-list forms by running command lines through a Runner with its output
 * discarded, then reading the list's filters, rows, tree, cache, notifications and the forms it
 * asked to show. Each test resets the store, loads the list SQL and runs as user 7. The run helper
 * returns the current form only when it is a list, so after a command that opens a bill the result
 * is null and tests use FormCommands.current directly. lastShown gives the latest form a view
 * asked to show, and tree renders the tree model as nested ids for comparison.
 */
package kd.data.eba.lists;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.bill.BillOperationStatus;
import kd.bos.bill.BillShowParameter;
import kd.bos.db.DB;
import kd.bos.db.Store;
import kd.bos.entity.tree.TreeNode;
import kd.bos.exception.KDBizException;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.ShowType;
import kd.bos.list.ListView;
import kd.bos.runner.FormCommands;
import kd.bos.runner.Runner;
import kd.bos.servicehelper.QueryServiceHelper;

/** Issue 7's lists and tree lists, driven through the runner on the data of lists/lists-data.sql. */
class ListJobsTest {
    private final Runner runner = new Runner(new PrintStream(new ByteArrayOutputStream(), true));

    @BeforeEach
    void loadData() throws Exception {
        Store.reset();
        run("sql " + Path.of(getClass().getResource("/lists/lists-data.sql").toURI()));
        run("user 7");
    }

    private ListView run(String line) throws Exception {
        runner.run(line);
        // Null when the current form is not a list, for example after "go" opens a bill.
        return FormCommands.current() instanceof ListView ? (ListView) FormCommands.current() : null;
    }

    private static FormShowParameter lastShown(FormView view) {
        // Assumes at least one form was shown; an empty list makes the index -1 and the get fails.
        return view.getShownForms().get(view.getShownForms().size() - 1);
    }

    /** The tree as "id(children...)" from the root down. */
    private static String tree(ListView view) {
        return tree(view.getTreeListView().getTreeModel().getRoot());
    }

    private static String tree(TreeNode node) {
        List<String> children = new ArrayList<>();
        if (node.getChildren() != null) {
            node.getChildren().forEach(c -> children.add(tree(c)));
        }
        // List.toString supplies the brackets and ", ", and a node with no children shows only its
        // id, giving for example "root[312, 311[313]]".
        return node.getId() + (children.isEmpty() ? "" : children.toString());
    }

    @Test
    void benchmarkDataListDefaultsTheCompanyAndCarriesItToReportViewAndNewBill() throws Exception {
        ListView list = run("list eba_benchmarkdata");
        // With no filter set, the list defaults to the first benchmark company, 601.
        assertEquals(List.of("601"), list.getControlFilters().getFilter("markcompany.id"));
        run("filter markcompany.name 602");
        run("filter reportperiod firstquarter");
        // Filtering by company 602 replaces the default value rather than adding to it; with the
        // period filter only row 702 is left.
        assertEquals(List.of("602"), list.getControlFilters().getFilter("markcompany.id"));
        assertEquals(List.of(702L), list.getRows());

        run("op reportview");
        FormShowParameter view = lastShown(list);
        assertEquals("eba_markcompanyview", view.getFormId());
        assertEquals("Beta Co", view.getCaption());
        assertEquals(ShowType.MainNewTabPage, view.getOpenStyle().getShowType());
        // The report view gets the filtered company and period as string parameters.
        assertEquals(Map.of("companyId", "602", "reportperiod", "firstquarter"), view.getCustomParams());

        run("op new");
        BillShowParameter bill = (BillShowParameter) lastShown(list);
        assertEquals(BillOperationStatus.ADDNEW, bill.getBillStatus());
        assertEquals("602", bill.getCustomParam("companyId"));
        // "go n" opens the n-th form the list showed, counting from 1; here 2 is the new bill
        // opened by "op new".
        run("go 2");
        FormView opened = FormCommands.current();
        assertEquals(602L, opened.getModel().getValue("markcompany_id"));
        // The company passed in is filled into the new bill and locked.
        assertEquals(Boolean.FALSE, opened.getEnabled().get("markcompany"));
    }

    @Test
    void benchmarkDataListWithoutCompaniesHasNoDefaultAndReportViewOpensNothing() throws Exception {
        DB.update(null, "delete from t_eba_markcompany", new Object[0]);
        ListView list = run("list eba_benchmarkdata");
        // With no companies there is no default filter, the report view opens nothing, and the new
        // bill leaves the company field untouched.
        assertNull(list.getControlFilters().getFilter("markcompany.id"));
        run("op reportview");
        assertTrue(list.getShownForms().isEmpty());
        run("op new");
        run("go 1");
        assertNull(FormCommands.current().getEnabled().get("markcompany"), "a company can still be chosen");
    }

    @Test
    void benchIndicatorListOrdersNodesOpensHelpFromTheNameAndRefusesBatchModify() throws Exception {
        ListView list = run("list eba_benchindicator");
        // Nodes are not in id order: 312 comes before 311, and 313 sits under 311.
        assertEquals("root[312, 311[313]]", tree(list));

        run("link name 301");
        FormShowParameter help = lastShown(list);
        assertEquals("eba_mark_help", help.getFormId());
        assertEquals(ShowType.Modal, help.getOpenStyle().getShowType());
        assertEquals(Map.of("interpretation", "Sales income", "algorithm", "Sum of sales"), help.getCustomParams());
        // Only the help form is shown, proving the link's default action did not open a second
        // form.
        assertEquals(1, list.getShownForms().size(), "the default link action is cancelled");
        run("link name 999");
        // An unknown id still opens help, with empty interpretation and algorithm.
        assertEquals(Map.of("interpretation", "", "algorithm", ""), lastShown(list).getCustomParams());

        run("select 0 1");
        // Two selected rows give a tip and no form, so the count stays at the two help forms.
        run("op modify");
        assertEquals(List.of("tip: 不支持批量修改，请重新选择数据。"), list.getNotifications());
        assertEquals(2, list.getShownForms().size());
        run("select 1");
        run("op modify");
        // With one row selected, modify opens the bill for that row, 302.
        assertEquals(302L, ((BillShowParameter) lastShown(list)).getPkId());

        ListView lookup = run("list eba_benchindicator lookup");
        run("link name 301");
        // In lookup mode the name link opens nothing.
        assertTrue(lookup.getShownForms().isEmpty());
    }

    @Test
    void bizIndicatorImportCarriesTheFilteredOrgAndTheFocusedLeafGroup() throws Exception {
        ListView list = run("list eba_bizindicator");
        run("filter useorg.name 101");
        run("node 205");
        run("op import");
        FormShowParameter imp = lastShown(list);
        assertEquals("eba_bizindicator_import", imp.getFormId());
        assertEquals(ShowType.MainNewTabPage, imp.getOpenStyle().getShowType());
        // The org is passed as a Long and the group id as a String.
        assertEquals(101L, imp.getCustomParam("useorg"));
        assertEquals("205", imp.getCustomParam("groupid"));

        run("node 202");
        // Group 202 has a child, so it is not a leaf and no groupid is passed.
        run("op import");
        assertNull(lastShown(list).getCustomParam("groupid"));

        run("filter useorg.name");
        // With the org filter cleared, invoking import directly throws instead of opening the
        // form.
        KDBizException e = assertThrows(KDBizException.class, () -> list.invokeOperation("import"));
        assertEquals("核算组织不能为空。", e.getMessage());
    }

    @Test
    void bizIndicatorGroupTreeFollowsTheUseOrgAndAddsOnlyTopLevelGroups() throws Exception {
        ListView lookup = run("list eba_bizindicator lookup useorg=102");
        // A lookup opened with useorg=102 lists only that org's indicator, 403.
        assertEquals(List.of(403L), lookup.getRows());

        ListView list = run("list eba_bizindicator");
        // The tree starts from the first main org, 102, plus the system groups.
        assertEquals("root[204, 201, 203]", tree(list), "first main org 102 and the system groups");
        run("filter useorg.name 101");
        assertEquals("root[204, 202[205], 201]", tree(list), "the org condition is replaced, not added");
        // The cache keeps the org last filtered on, as a string.
        assertEquals("101", list.getCache().get("preuseorg"));
        run("node 205");
        run("filter useorg.name 102");
        // Changing org moves both the current node and the focus back to root, since node 205
        // belongs to the old org.
        assertEquals("root", list.getTreeListView().getTreeModel().getCurrentNodeId());
        assertEquals("root", list.getTreeListView().getTreeView().getTreeState().getFocusNodeId());

        run("filter useorg.name 101");
        run("node 202");
        run("treebtn btnnew");
        BillShowParameter add = (BillShowParameter) lastShown(list);
        assertEquals("eba_bizindicatorgroup", add.getFormId());
        assertEquals(ShowType.Modal, add.getOpenStyle().getShowType());
        // The new-group bill receives the table, the parent id, the operation, the tree parent key
        // and value, and the org.
        assertEquals("t_eba_bizindicatorgroup", add.getCustomParam("table"));
        assertEquals("202", add.getCustomParam("id"));
        assertEquals("addnew", add.getCustomParam("operate"));
        assertEquals(Map.of("key", "parent", "value", "202"), add.getCustomParam("tree_parent_id"));
        assertEquals("101", add.getCustomParam("useorg"));
        // Opens the group bill just shown, saves a group named Fresh, returns to the list and
        // refreshes the tree.
        run("go " + list.getShownForms().size());
        run("set name Fresh");
        run("op save");
        run("back");
        run("treebtn btnrefresh");
        kd.bos.dataentity.entity.DynamicObject fresh = QueryServiceHelper.queryOne("eba_bizindicatorgroup", "id,level",
                new kd.bos.orm.query.QFilter("name", "=", "Fresh").toArray());
        // The saved group appears first under 202, and its level is stored as 1.
        assertTrue(tree(list).contains("202[" + fresh.getString("id")) && fresh.getInt("level") == 1, tree(list));

        int shown = list.getShownForms().size();
        run("node 205");
        run("treebtn btnnew");
        // Node 205 is already a child group, so adding under it is refused with a tip and nothing
        // is shown, while editing it still opens its bill.
        assertEquals("tip: 暂不支持创建子级分类。", list.getNotifications().get(list.getNotifications().size() - 1));
        assertEquals(shown, list.getShownForms().size());
        run("treebtn btnedit");
        assertEquals(205L, ((BillShowParameter) lastShown(list)).getPkId());
    }

    @Test
    void indicatorGroupLookupHoldsTheOrgsAndSystemGroupsInOrder() throws Exception {
        ListView list = run("list eba_bizindicatorgroup lookup useorg=101");
        // The lookup rows list the top-level groups in tree order first and the child 205 last.
        assertEquals(List.of(204L, 202L, 201L, 205L), list.getRows());
        assertEquals("root[204, 202[205], 201]", tree(list));
    }

    @Test
    void industryTreeIsReadOnlyButOtherButtonsReachTheBase() throws Exception {
        ListView list = run("list eba_markcompany");
        // The list hides the tree's new, edit and delete buttons.
        assertEquals(Boolean.FALSE, list.getVisible().get("btnnew"));
        assertEquals(Boolean.FALSE, list.getVisible().get("btnedit"));
        assertEquals(Boolean.FALSE, list.getVisible().get("btndel"));
        assertEquals("行业分类", list.getTreeListView().getTreeModel().getRoot().getText());
        run("node 801");
        for (String b : new String[]{"btnnew", "btnedit", "btndel"}) {
            run("treebtn " + b);
        }
        // Each of the three buttons gives the same read-only tip and opens no form.
        assertEquals(3, list.getNotifications().stream().filter("tip: 行业分类树不允许新增、编辑、删除。"::equals).count());
        assertTrue(list.getShownForms().isEmpty());
        assertEquals("root[801, 802]", tree(list));

        // A node inserted directly into the table appears after refresh, and refresh itself adds
        // no tip.
        DB.update(null, "insert into t_eba_mark_treenode (fid, fnumber, fname) values (803, 'T3', 'Mining')", new Object[0]);
        run("treebtn btnrefresh");
        assertEquals("root[801, 802, 803]", tree(list));
        assertFalse(list.getNotifications().size() > 3);
    }
}
