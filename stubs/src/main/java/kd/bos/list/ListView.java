/**
 * Stand-in for the host's list and tree list: a view over an entity's records, opened with a
 * ListShowParameter (a page, or a picker with a use org). Its plug-ins are the entity's listPlugins.
 * Opening fires initialize, registerListener, preOpenForm, filterContainerInit (with the common filter
 * columns that the entity's json names under "filters"; a base-data column's combo items are the
 * referenced records), and for an entity with a group (or parent) field initTreeToolbar and refreshNode
 * of the root; then the rows are queried. Rows are narrowed by the list filters, the user's filter choices
 * (ControlFilters; a base-data column x.name is chosen by id under x.id) and the focused tree node.
 * Operations: new and modify open the bill (beforeShowBill first), refresh reloads; others as on forms.
 */
package kd.bos.list;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.bill.BillOperationStatus;
import kd.bos.bill.BillShowParameter;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.entity.datamodel.ITreeModel;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.filter.ControlFilters;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.tree.TreeNode;
import kd.bos.filter.CommonBaseDataFilterColumn;
import kd.bos.filter.FilterColumn;
import kd.bos.form.FormView;
import kd.bos.form.ShowType;
import kd.bos.form.control.Control;
import kd.bos.form.control.TreeView;
import kd.bos.form.control.events.BeforeClickEvent;
import kd.bos.form.control.events.RefreshNodeEvent;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.BillListHyperLinkClickEvent;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.field.ComboItem;
import kd.bos.form.operate.FormOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.events.BeforeShowBillFormEvent;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.list.plugin.AbstractTreeListPlugin;
import kd.bos.mvc.list.TreeListModel;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class ListView extends FormView implements IListView {
    private final ListShowParameter lsp;
    private final ControlFilters controlFilters = new ControlFilters();
    private final List<String> filterFields = new ArrayList<>();
    private final List<Object> rows = new ArrayList<>();
    private final ListSelectedRowCollection selected = new ListSelectedRowCollection();
    private TreeListModel treeModel;
    private List<String> shownTree;

    public ListView(ListShowParameter p) {
        super(entityParameter(p));
        lsp = p;
        try (InputStream in = ListView.class.getClassLoader().getResourceAsStream("meta/" + meta.id + ".json")) {
            if (in != null) {
                new ObjectMapper().readTree(in).path("filters").forEach(f -> filterFields.add(f.asText()));
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A list (or picker) is opened by its entity's id. */
    private static ListShowParameter entityParameter(ListShowParameter p) {
        if (p.getBillFormId() == null) {
            p.setBillFormId(p.getFormId());
        }
        p.setFormId(p.getBillFormId());
        return p;
    }

    @Override
    protected List<String> pluginClasses() {
        return meta.listPlugins;
    }

    @Override
    protected void loadData() {
        if (meta.group != null || meta.parent != null) {
            treeModel = new TreeListModel(pageId, EntityMetadataCache.getDataEntityType(meta.id));
            treeModel.setRoot(treeModel.createRootNode());
            treeModel.setCurrentNodeId(treeModel.getRoot().getId());
            treeModel.getTreeFilter().addAll(lsp.getTreeFilterParameter().getQFilters());
            if (lsp.getTreeFilterParameter().getOrderBy() != null) {
                treeModel.getQueryParas().put("order", lsp.getTreeFilterParameter().getOrderBy());
            }
            this.<TreeView>getControl("treeview").addNode(treeModel.getRoot());
        }
        initFilter();
        if (treeModel != null) {
            EventObject e = new EventObject(getControl("treeview"));
            treePlugins().forEach(p -> p.initTreeToolbar(e));
            refreshTreeView();
        }
        refresh();
    }

    @Override
    protected Control createControl(String key) {
        return "treeview".equals(key) ? new TreeView(key, this) : super.createControl(key);
    }

    private List<AbstractListPlugin> listPlugins() {
        List<AbstractListPlugin> list = new ArrayList<>();
        for (AbstractFormPlugin p : plugins) {
            if (p instanceof AbstractListPlugin) {
                list.add((AbstractListPlugin) p);
            }
        }
        return list;
    }

    private List<AbstractTreeListPlugin> treePlugins() {
        List<AbstractTreeListPlugin> list = new ArrayList<>();
        listPlugins().stream().filter(p -> p instanceof AbstractTreeListPlugin).forEach(p -> list.add((AbstractTreeListPlugin) p));
        return list;
    }

    // ---- filters ----

    /** The ControlFilters key of a filter field: a base-data column x.name (or x.number) is chosen by id. */
    private String filterKey(String field) {
        String[] parts = field.split("\\.");
        return parts.length == 2 && meta.refEntity(parts[0]) != null ? parts[0] + ".id" : field;
    }

    /** filterContainerInit with the common filter columns (defaults: the current choices); their defaults become the choices. */
    private void initFilter() {
        FilterContainerInitArgs args = new FilterContainerInitArgs(this);
        for (String f : filterFields) {
            String ref = meta.refEntity(f.split("\\.")[0]);
            FilterColumn c = ref == null ? new FilterColumn(f) : new CommonBaseDataFilterColumn(f);
            if (ref != null) {
                String order = EntityMetadataCache.getDataEntityType(ref).getMeta().type("number") != null ? "number" : "id";
                for (DynamicObject d : QueryServiceHelper.query(ref, "id,name", null, order)) {
                    ComboItem item = new ComboItem();
                    item.setCaption(new LocaleString(d.getString("name")));
                    item.setValue(d.getString("id"));
                    ((CommonBaseDataFilterColumn) c).getComboItems().add(item);
                }
            }
            List<Object> chosen = controlFilters.getFilter(filterKey(f));
            if (chosen != null) {
                c.getDefaultValues().addAll(chosen);
            }
            args.getCommonFilterColumns().add(c);
        }
        listPlugins().forEach(p -> p.filterContainerInit(args));
        for (FilterColumn c : args.getCommonFilterColumns()) {
            if (c.getDefaultValues().isEmpty()) {
                controlFilters.getFilters().remove(filterKey(c.getFieldName()));
            } else {
                controlFilters.setFilter(filterKey(c.getFieldName()), c.getDefaultValues());
            }
        }
        log("filter " + controlFilters.getFilters());
    }

    /** A user's filter choice (no values clears it): filterContainerInit runs again, then the rows reload. */
    public void filter(String field, List<Object> values) {
        registerListeners();
        if (values.isEmpty()) {
            controlFilters.getFilters().remove(filterKey(field));
        } else {
            controlFilters.setFilter(filterKey(field), values);
        }
        initFilter();
        refresh();
    }

    // ---- rows ----

    /** Queries the rows the list shows; the selection is cleared. */
    public void refresh() {
        List<QFilter> filters = new ArrayList<>(lsp.getListFilterParameter().getQFilters());
        if (lsp.getListFilterParameter().getFilter() != null) {
            filters.add(lsp.getListFilterParameter().getFilter());
        }
        for (Map.Entry<String, List<Object>> f : controlFilters.getFilters().entrySet()) {
            String key = f.getKey();
            boolean byId = key.endsWith(".id");
            List<Object> values = new ArrayList<>();
            f.getValue().forEach(v -> values.add(byId ? Long.valueOf(v.toString()) : v));
            filters.add(new QFilter(byId ? key.substring(0, key.length() - 3) : key, "in", values));
        }
        if (treeModel != null && !treeModel.getRoot().getId().equals(treeModel.getCurrentNodeId())) {
            TreeNode node = treeModel.getRoot().getTreeNode(String.valueOf(treeModel.getCurrentNodeId()));
            List<Long> ids = new ArrayList<>();
            if (node != null) {
                node.iterate(100, n -> ids.add(Long.valueOf(n.getId())));
            }
            filters.add(new QFilter(meta.group != null ? meta.group : "id", "in", ids));
        }
        StringBuilder select = new StringBuilder("id");
        for (String f : new String[]{"number", "name"}) {
            if (meta.type(f) != null) {
                select.append(',').append(f);
            }
        }
        rows.clear();
        selected.clear();
        List<String> shown = new ArrayList<>();
        for (DynamicObject d : QueryServiceHelper.query(meta.id, select.toString(), filters.toArray(new QFilter[0]),
                lsp.getListFilterParameter().getOrderBy())) {
            rows.add(d.get("id"));
            StringBuilder line = new StringBuilder(AbstractFormDataModel.text(d.get("id")));
            for (String f : new String[]{"number", "name"}) {
                if (d.containsProperty(f)) {
                    line.append(' ').append(d.get(f));
                }
            }
            shown.add(line.toString());
        }
        log("rows " + shown);
    }

    public List<Object> getRows() {
        return rows;
    }

    /** A user's selection of rows (0-based). */
    public void select(int... indexes) {
        selected.clear();
        for (int i : indexes) {
            selected.add(new ListSelectedRow(rows.get(i)));
        }
        log("selected " + selected.stream().map(ListSelectedRow::getPrimaryKeyValue).toList());
    }

    @Override
    protected void prepareOperation(BeforeDoOperationEventArgs e) {
        ListSelectedRowCollection copy = new ListSelectedRowCollection();
        copy.addAll(selected);
        e.setListSelectedData(copy);
    }

    @Override
    protected OperationResult doOperate(FormOperate op) {
        String type = operationType(op.getOperateKey()).split(" ")[0];
        if (!List.of("new", "modify", "refresh").contains(type)) {
            return super.doOperate(op);
        }
        OperationResult r = new OperationResult();
        r.setSuccess(true);
        if ("refresh".equals(type)) {
            refresh();
        } else if ("new".equals(type)) {
            showBill(BillOperationStatus.ADDNEW, null);
        } else if (selected.isEmpty()) {
            r.setSuccess(false);
            r.setMessage("请选择要执行的数据。");
            showTipNotification(r.getMessage());
        } else {
            showBill(BillOperationStatus.EDIT, selected.get(0).getPrimaryKeyValue());
        }
        return r;
    }

    /** Opens a bill of the list's entity (new, or the row's), after beforeShowBill. */
    private void showBill(BillOperationStatus status, Object pk) {
        BillShowParameter p = new BillShowParameter();
        p.setFormId(meta.id);
        p.setBillStatus(status);
        p.setPkId(pk);
        p.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        BeforeShowBillFormEvent e = new BeforeShowBillFormEvent(this, p);
        listPlugins().forEach(l -> l.beforeShowBill(e));
        showForm(p);
    }

    /** A click on a row's hyperlink field: unless a plug-in cancels it, the row's bill opens. */
    public void linkClick(String field, Object pk) {
        registerListeners();
        HyperLinkClickArgs args = new HyperLinkClickArgs(new BillListHyperLinkClickEvent(this, field, new ListSelectedRow(pk)));
        listPlugins().forEach(p -> p.billListHyperLinkClick(args));
        if (args.isCancel()) {
            log("link " + field + " cancelled");
        } else {
            showBill(BillOperationStatus.EDIT, pk);
        }
    }

    // ---- tree ----

    @Override
    public void nodeClick(String tree, String nodeId) {
        treeModel.setCurrentNodeId(nodeId);
        super.nodeClick("treeview", nodeId);
        fireRefreshNode(nodeId);
        refresh();
    }

    /** A click on a tree toolbar button. */
    public void treeButton(String key) {
        registerListeners();
        BeforeClickEvent e = new BeforeClickEvent(getControl(key));
        treePlugins().forEach(p -> p.treeToolbarClick(e));
        if (e.isCancel()) {
            log("tree button " + key + " cancelled");
        }
    }

    private void fireRefreshNode(String nodeId) {
        List<AbstractTreeListPlugin> tree = treePlugins();
        if (tree.isEmpty()) {
            treeModel.refreshNode(nodeId);
        }
        RefreshNodeEvent e = new RefreshNodeEvent(getControl("treeview"), nodeId);
        tree.forEach(p -> p.refreshNode(e));
        List<String> lines = new ArrayList<>();
        treeLines(treeModel.getRoot(), "", lines);
        if (!lines.equals(shownTree)) {
            lines.forEach(this::log);
            shownTree = lines;
        }
    }

    private static void treeLines(TreeNode node, String indent, List<String> lines) {
        lines.add("tree " + indent + node.getId() + " " + node.getText());
        if (node.getChildren() != null) {
            node.getChildren().forEach(c -> treeLines(c, indent + "  ", lines));
        }
    }

    // ---- IListView ----

    @Override
    public ITreeListView getTreeListView() {
        return treeModel == null ? null : new ITreeListView() {
            @Override
            public TreeView getTreeView() {
                return getControl("treeview");
            }

            @Override
            public ITreeModel getTreeModel() {
                return treeModel;
            }

            @Override
            public void refreshTreeView() {
                ListView.this.refreshTreeView();
            }
        };
    }

    /** Refreshes the tree from its root; the focus follows the model's current node. */
    private void refreshTreeView() {
        fireRefreshNode(treeModel.getRoot().getId());
        this.<TreeView>getControl("treeview").focus(String.valueOf(treeModel.getCurrentNodeId()));
    }

    @Override
    public String getBillFormId() {
        return meta.id;
    }

    @Override
    public ControlFilters getControlFilters() {
        return controlFilters;
    }
}
