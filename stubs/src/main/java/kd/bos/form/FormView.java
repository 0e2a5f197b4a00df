/**
 * Stand-in for the host's form runtime: opens a form by id from its metadata, creates its plug-ins and
 * fires their life cycle (initialize, registerListener, preOpenForm, afterCreateNewData or afterLoadData,
 * afterBindData), holds the model, and records what a user would see (enabled/visible keys, control
 * metadata, notifications, shown forms, client calls, page cache). User actions (edit, click, toolbar
 * item, operation, F7, row and node clicks) fire the plug-ins' listeners; before each one the plug-ins
 * register their listeners again, as the host does on every request.
 * Besides the metadata EntityMeta reads, the form's json may hold "controls" (key -> tree, combo, label,
 * grid, basedata or control, for keys whose kind the fields do not tell) and "operations" (key -> type
 * [entry]: save, saveandnew, deleteentry, newentry, donothing).
 * Lists extend this class: kd.bos.list.ListView with a public (ListShowParameter) constructor, whose metadata
 * is the parameter's bill form; it overrides the protected hooks (pluginClasses, loadData, ...) as it needs.
 */
package kd.bos.form;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.bill.BillOperationStatus;
import kd.bos.bill.BillShowParameter;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.entity.datamodel.events.LoadDataEventArgs;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.operate.Donothing;
import kd.bos.entity.operate.Save;
import kd.bos.entity.operate.SaveAndNew;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.Label;
import kd.bos.form.control.TreeView;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.operate.FormOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListShowParameter;
import kd.bos.metadata.EntityMeta;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.OperationServiceHelper;

public class FormView implements IFormView {
    private static int pages;
    protected final FormShowParameter parameter;
    protected final EntityMeta meta;
    protected final String pageId = "page" + (++pages);
    protected final List<AbstractFormPlugin> plugins = new ArrayList<>();
    protected AbstractFormDataModel model;
    protected FormView parent;
    private final Map<String, Control> controls = new LinkedHashMap<>();
    private final Map<String, String> kinds = new HashMap<>();
    private final Map<String, String> operations = new HashMap<>();
    private final Map<String, String> cache = new LinkedHashMap<>();
    private final Map<String, Boolean> enabled = new LinkedHashMap<>();
    private final Map<String, Boolean> visible = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> controlMetadata = new LinkedHashMap<>();
    private final List<String> notifications = new ArrayList<>();
    private final List<FormShowParameter> shownForms = new ArrayList<>();
    private final List<String> clientCalls = new ArrayList<>();
    private final List<String> log = new ArrayList<>();

    public FormView(FormShowParameter parameter) {
        this.parameter = parameter;
        String id = parameter instanceof ListShowParameter && ((ListShowParameter) parameter).getBillFormId() != null
                ? ((ListShowParameter) parameter).getBillFormId() : parameter.getFormId();
        this.meta = EntityMeta.get(id);
        if (meta == null) {
            throw new IllegalArgumentException("stand-in: no form " + id);
        }
        try (InputStream in = FormView.class.getClassLoader().getResourceAsStream("meta/" + meta.id + ".json")) {
            JsonNode json = in == null ? null : new ObjectMapper().readTree(in);
            if (json != null) {
                json.path("controls").fields().forEachRemaining(e -> kinds.put(e.getKey().toLowerCase(), e.getValue().asText()));
                json.path("operations").fields().forEachRemaining(e -> operations.put(e.getKey().toLowerCase(), e.getValue().asText()));
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A view for the parameter: a list view for a ListShowParameter, else a form view. */
    public static FormView create(FormShowParameter p) {
        if (!(p instanceof ListShowParameter)) {
            return new FormView(p);
        }
        try {
            return (FormView) Class.forName("kd.bos.list.ListView").getConstructor(ListShowParameter.class).newInstance(p);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("stand-in: cannot open list " + p.getFormId(), e);
        }
    }

    /** Creates the plug-ins and runs the opening life cycle. */
    public FormView open() {
        model = new AbstractFormDataModel(meta, this::firePropertyChanged) {
        };
        for (String c : pluginClasses()) {
            try {
                AbstractFormPlugin p = (AbstractFormPlugin) Class.forName(c).getDeclaredConstructor().newInstance();
                p.setView(this);
                plugins.add(p);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("stand-in: cannot create plug-in " + c, e);
            }
        }
        plugins.forEach(AbstractFormPlugin::initialize);
        registerListeners();
        PreOpenFormEventArgs pre = new PreOpenFormEventArgs(this, parameter);
        plugins.forEach(p -> p.preOpenForm(pre));
        loadData();
        bindData();
        return this;
    }

    protected List<String> pluginClasses() {
        return meta.plugins;
    }

    /** Loads the record the parameter names, or creates a new one. */
    protected void loadData() {
        Object pk = parameter instanceof BillShowParameter && ((BillShowParameter) parameter).getBillStatus() != BillOperationStatus.ADDNEW
                ? ((BillShowParameter) parameter).getPkId() : null;
        if (pk == null) {
            newData();
            return;
        }
        LoadDataEventArgs e = new LoadDataEventArgs(this);
        plugins.forEach(p -> p.loadData(e));
        model.load(pk);
        EventObject after = new EventObject(this);
        plugins.forEach(p -> p.afterLoadData(after));
    }

    protected void newData() {
        model.createNewData();
        long org = kd.bos.context.RequestContext.get().getOrgId();
        model.beginInit();
        if (meta.mainOrg != null && org != 0) {
            // as the host's default: a new record's main org is the user's current org
            model.setValue(meta.mainOrg, org);
        }
        if (parameter.getCustomParam("tree_parent_id") instanceof Map<?, ?> treeParent) {
            // as the host's new record added under a tree node: it starts under that node
            model.setValue((String) treeParent.get("key"), treeParent.get("value"));
        }
        model.endInit();
        EventObject e = new EventObject(this);
        plugins.forEach(p -> p.afterCreateNewData(e));
    }

    protected void bindData() {
        EventObject e = new EventObject(this);
        plugins.forEach(p -> p.afterBindData(e));
    }

    /** As on each request of the host: the plug-ins register their listeners afresh. */
    protected void registerListeners() {
        controls.values().forEach(Control::clearListeners);
        EventObject e = new EventObject(this);
        plugins.forEach(p -> p.registerListener(e));
    }

    protected void firePropertyChanged(PropertyChangedArgs e) {
        plugins.forEach(p -> p.propertyChanged(e));
    }

    // ---- user actions ----

    /** A user's edit of a field (of the given entry row). */
    public void edit(String field, Object value, int row) {
        registerListeners();
        EntityMeta owner = model.ownerOf(field);
        if (owner != null && owner.parentMeta != null) {
            model.setEntryCurrentRowIndex(owner.name, row);
        }
        model.setValue(field, value, row);
    }

    public void click(String key) {
        registerListeners();
        Control c = getControl(key);
        EventObject e = new EventObject(c);
        new ArrayList<>(c.getClickListeners()).forEach(p -> p.click(e));
    }

    /** A toolbar item click, heard once by each plug-in listening to the toolbar (to any toolbar when none is named). */
    public void itemClick(String itemKey, String toolbar) {
        registerListeners();
        Set<AbstractFormPlugin> told = new HashSet<>();
        for (Control c : new ArrayList<>(controls.values())) {
            if (toolbar == null || c.getKey().equalsIgnoreCase(toolbar)) {
                ItemClickEvent e = new ItemClickEvent(c, itemKey);
                c.getItemClickListeners().stream().filter(told::add).toList().forEach(p -> p.itemClick(e));
            }
        }
    }

    public void rowClick(String entry, int row) {
        registerListeners();
        this.<EntryGrid>getControl(entry).rowClick(row);
    }

    public void selectRows(String entry, int... rows) {
        this.<EntryGrid>getControl(entry).selectRows(rows);
    }

    public void nodeClick(String tree, String nodeId) {
        registerListeners();
        this.<TreeView>getControl(tree).nodeClick(nodeId);
    }

    /** Runs an operation: beforeDoOperation (cancellable), the operation, afterDoOperation with its result. */
    public OperationResult invokeOperation(String key) {
        registerListeners();
        FormOperate op = createOperate(key);
        BeforeDoOperationEventArgs before = new BeforeDoOperationEventArgs(op);
        prepareOperation(before);
        for (AbstractFormPlugin p : plugins) {
            p.beforeDoOperation(before);
        }
        if (before.isCancel()) {
            log("op " + key + " cancelled");
            return null;
        }
        OperationResult r = doOperate(op);
        log("op " + key + (r.isSuccess() ? " ok" : " failed: " + r.getMessage()));
        AfterDoOperationEventArgs after = new AfterDoOperationEventArgs(op, r);
        plugins.forEach(p -> p.afterDoOperation(after));
        return r;
    }

    protected String operationType(String key) {
        return operations.getOrDefault(key.toLowerCase(), key.toLowerCase());
    }

    protected FormOperate createOperate(String key) {
        switch (operationType(key).split(" ")[0]) {
            case "save":
                return new Save(key);
            case "saveandnew":
                return new SaveAndNew(key);
            case "deleteentry":
            case "newentry":
                return new FormOperate(key);
            default:
                return new Donothing(key);
        }
    }

    /** Hook for lists: adds the selected rows to the event. */
    protected void prepareOperation(BeforeDoOperationEventArgs e) {
    }

    protected OperationResult doOperate(FormOperate op) {
        String[] type = operationType(op.getOperateKey()).split(" ");
        OperationResult r;
        switch (type[0]) {
            case "save":
            case "saveandnew":
                r = OperationServiceHelper.executeOperate("save", meta.id, new DynamicObject[]{model.getDataEntity()}, OperateOption.create());
                if (r.isSuccess()) {
                    model.setDataChanged(false);
                    if (parameter instanceof BillShowParameter) {
                        ((BillShowParameter) parameter).setBillStatus(BillOperationStatus.EDIT);
                        ((BillShowParameter) parameter).setPkId(model.getDataEntity().getPkValue());
                    }
                    if ("saveandnew".equals(type[0])) {
                        newData();
                        bindData();
                    }
                } else {
                    showErrorNotification(r.getMessage());
                }
                return r;
            case "deleteentry":
                model.deleteEntryRows(type[1], new int[]{model.getEntryCurrentRowIndex(type[1])});
                break;
            case "newentry":
                model.createNewEntryRow(type[1]);
                break;
            default:
        }
        r = new OperationResult();
        r.setSuccess(true);
        return r;
    }

    /** Opens a field's picker: beforeF7Select on each of its listeners, then, unless cancelled, the picker is shown. */
    public ListShowParameter showF7(String field, long useOrgId) {
        registerListeners();
        BasedataEdit edit = getControl(field);
        ListShowParameter p = new ListShowParameter();
        p.setFormId("bos_listf7");
        p.setBillFormId(refEntity(field));
        p.setLookUp(true);
        p.setUseOrgId(useOrgId);
        p.getOpenStyle().setShowType(ShowType.Modal);
        p.getListFilterParameter().getQFilters().addAll(edit.getQFilters());
        if (model.getValue(field) instanceof DynamicObjectCollection items && !items.isEmpty()) {
            // as the host's multi-select picker: it opens with the field's records selected
            p.setSelectedRows(items.stream().map(d -> d.get("fbasedataid_id")).toArray());
        }
        BeforeF7SelectEvent e = new BeforeF7SelectEvent(edit, p);
        for (BeforeF7SelectListener l : new ArrayList<>(edit.getF7Listeners())) {
            l.beforeF7Select(e);
        }
        if (e.isCancel()) {
            log("f7 " + field + " cancelled");
            return null;
        }
        showForm(p);
        EntityMeta ref = EntityMeta.get(p.getBillFormId());
        List<QFilter> list = new ArrayList<>(p.getListFilterParameter().getQFilters());
        if (p.getListFilterParameter().getFilter() != null) {
            list.add(p.getListFilterParameter().getFilter());
        }
        log("f7 " + field + " " + p.getBillFormId() + " rows " + rows(ref, list, p.getListFilterParameter().getOrderBy()));
        String tree = ref.group != null ? ref.refEntity(ref.group) : ref.parent != null ? ref.id : null;
        if (tree != null) {
            log("f7 " + field + " tree " + rows(EntityMeta.get(tree), p.getTreeFilterParameter().getQFilters(), p.getTreeFilterParameter().getOrderBy()));
        }
        if (p.getSelectedRows() != null) {
            log("f7 " + field + " selected " + JSON.toJSONString(p.getSelectedRows()));
        }
        return p;
    }

    private static List<String> rows(EntityMeta m, List<QFilter> filters, String orderBy) {
        StringBuilder select = new StringBuilder("id");
        for (String f : new String[]{"number", "name"}) {
            if (m.fields.containsKey(f)) {
                select.append(',').append(f);
            }
        }
        List<String> rows = new ArrayList<>();
        QueryServiceHelper.query(m.id, select.toString(), filters.toArray(new QFilter[0]), orderBy)
                .forEach(d -> rows.add(AbstractFormDataModel.text(d.get("id")) + (d.containsProperty("number") ? " " + d.get("number") : "")));
        return rows;
    }

    /** The entity a base-data field (of the form or of an entry) points at. */
    public String refEntity(String field) {
        EntityMeta owner = model.ownerOf(field);
        return owner == null ? null : owner.refEntity(field);
    }

    // ---- IFormView ----

    @Override
    public AbstractFormDataModel getModel() {
        return model;
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return parameter;
    }

    @Override
    public String getEntityId() {
        return meta.id;
    }

    @Override
    public String getPageId() {
        return pageId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Control> T getControl(String key) {
        return (T) controls.computeIfAbsent(key.toLowerCase(), this::createControl);
    }

    /** The control of that kind: the form json's "controls", else a grid for an entry, a base-data edit for a reference. */
    protected Control createControl(String key) {
        String kind = kinds.get(key);
        if (kind == null) {
            EntityMeta owner = model.ownerOf(key);
            kind = meta.findEntry(key) != null ? "grid" : owner == null ? "label" : owner.refEntity(key) != null ? "basedata" : "control";
        }
        switch (kind) {
            case "grid":
                return new EntryGrid(key, this);
            case "basedata":
                return new BasedataEdit(key, this);
            case "combo":
                return new ComboEdit(key, this);
            case "tree":
                return new TreeView(key, this);
            case "label":
                return new Label(key, this);
            default:
                return new Control(key, this);
        }
    }

    public Map<String, Control> getControls() {
        return controls;
    }

    @Override
    public IPageCache getPageCache() {
        return new IPageCache() {
            @Override
            public String get(String key) {
                return cache.get(key);
            }

            @Override
            public void put(String key, String value) {
                if (value == null) {
                    cache.remove(key);
                } else {
                    cache.put(key, value);
                }
            }

            @Override
            public void remove(String key) {
                cache.remove(key);
            }
        };
    }

    public Map<String, String> getCache() {
        return cache;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> type) {
        if (type == IPageCache.class) {
            return (T) getPageCache();
        }
        if (type == IClientViewProxy.class) {
            return (T) new IClientViewProxy() {
                @Override
                public void preInvokeControlMethod(String key, String methodName, Object... args) {
                    client(key + "." + methodName + " " + JSON.toJSONString(args));
                }

                @Override
                public void setEntryProperty(String key, String property, Object value) {
                    client(key + "." + property + " = " + JSON.toJSONString(value));
                }
            };
        }
        throw new IllegalArgumentException("stand-in: no service " + type.getName());
    }

    private void client(String call) {
        clientCalls.add(call);
        log("client " + call);
    }

    public List<String> getClientCalls() {
        return clientCalls;
    }

    @Override
    public void setEnable(Boolean enable, String... keys) {
        for (String k : keys) {
            // In this stub the state is only recorded and logged per key, unlike the host, where
            // the client's control becomes enabled or disabled.
            enabled.put(k, enable);
            log("enable " + k + " = " + enable);
        }
    }

    public Map<String, Boolean> getEnabled() {
        return enabled;
    }

    @Override
    public void setVisible(Boolean show, String... keys) {
        for (String k : keys) {
            visible.put(k, show);
            log("visible " + k + " = " + show);
        }
    }

    public Map<String, Boolean> getVisible() {
        return visible;
    }

    @Override
    public void updateControlMetadata(String key, Map<String, Object> metadata) {
        controlMetadata.computeIfAbsent(key, k -> new LinkedHashMap<>()).putAll(metadata);
        log("meta " + key + " " + JSON.toJSONString(metadata));
    }

    public Map<String, Map<String, Object>> getControlMetadata() {
        return controlMetadata;
    }

    @Override
    public void updateView(String key) {
        // In this stub the key is only logged, while the host sends the control's current data to
        // the client again.
        log("refresh " + key);
    }

    @Override
    public void showTipNotification(String message) {
        notify("tip: " + message);
    }

    @Override
    public void showErrorNotification(String message) {
        notify("error: " + message);
    }

    @Override
    public void showSuccessNotification(String message) {
        notify("success: " + message);
    }

    private void notify(String message) {
        // In this stub the message is only recorded and logged, while the host shows it to the
        // user on the page.
        notifications.add(message);
        log(message);
    }

    public List<String> getNotifications() {
        return notifications;
    }

    @Override
    public void showForm(FormShowParameter p) {
        // In this stub the parameter is only recorded and logged, unlike the host, which opens the
        // form for the user; here a shown form opens only through openShown.
        shownForms.add(p);
        log("form " + shownForms.size() + ": " + p.getFormId() + (p.getCaption() == null ? "" : " \"" + p.getCaption() + "\"")
                + " " + p.getOpenStyle().getShowType() + " " + JSON.toJSONString(p.getCustomParams()));
    }

    public List<FormShowParameter> getShownForms() {
        return shownForms;
    }

    /** Opens the n-th (1-based) form this view has shown, as the user would meet it. */
    public FormView openShown(int n) {
        FormView v = create(shownForms.get(n - 1));
        v.parent = this;
        return v.open();
    }

    public FormView getParent() {
        return parent;
    }

    public void log(String line) {
        log.add(line);
    }

    /** The lines recorded since the last call. */
    public List<String> drainLog() {
        List<String> lines = new ArrayList<>(log);
        log.clear();
        return lines;
    }
}
