/*
 * Scopes a grouped base-data tree list to one use organization and limits how deep new groups can
 * be created. When the list opens as a lookup, preOpenForm restricts its rows to the requested use
 * org. Each refreshNode replaces any earlier useorg tree filter with "useorg matches or issystem
 * is true", sorts nodes by order ascending and stores the org in the page cache as "preuseorg".
 * filterContainerInit compares the current org with that cached value and, if they differ, moves
 * to the root before refreshing. The toolbar's new button is handled here: it opens a modal add
 * form carrying the parent node and the org.
 */
package kd.data.eba.indicator;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.BillShowParameter;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.ITreeModel;
import kd.bos.entity.filter.ControlFilters;
import kd.bos.entity.filter.PermissionFilterUtil;
import kd.bos.entity.property.GroupProp;
import kd.bos.entity.property.ParentBasedataProp;
import kd.bos.form.CloseCallBack;
import kd.bos.form.ShowType;
import kd.bos.form.control.Control;
import kd.bos.form.control.events.BeforeClickEvent;
import kd.bos.form.control.events.RefreshNodeEvent;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.plugin.TemplateGroupBaseDataPlugin;
import kd.bos.list.IListView;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.list.TreeListModel;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.util.CollectionUtils;

/**
 * @功能 主数据指标表树形插件
 */
public class EBABizIndicatorTemplateGroupPlugin extends TemplateGroupBaseDataPlugin {
	
	/**
	 * Applies only to lookup opens: the list is filtered to records whose useorg equals the use
	 * org id passed in the show parameters.
	 */
	@Override
	public void preOpenForm(PreOpenFormEventArgs e) {
		super.preOpenForm(e);
		ListShowParameter lsp = (ListShowParameter)e.getFormShowParameter();
		if(lsp.isLookUp()) {
			long useOrgId = lsp.getUseOrgId();
			lsp.getListFilterParameter().getQFilters().add(new QFilter("useorg","=",useOrgId));
		}
	}
	
	/**
	 * Handles btnnew here and passes every other toolbar key to the base plugin, so the base
	 * add-group behaviour never runs for the new button.
	 */
	@Override
    public void treeToolbarClick(EventObject e) {
        ITreeModel treeModel = this.getTreeModel();
        Control ctl = (Control)e.getSource();
        GroupProp groupProp = this.getTreeModel().getGroupProp();
        String entityId = groupProp.getBaseEntityId();
        String currentNodeId = (String)treeModel.getCurrentNodeId();
        if (ctl.getKey().equals("btnnew")) {

			// The root node skips the level check. Any other node id is parsed as a long and
			// loaded from the cache, so it must be a numeric record id.
			if (!currentNodeId.equals(this.getTreeModel().getRoot().getId())) {
				// 非一级节点控制不能新增
				DynamicObject dynamicObject = BusinessDataServiceHelper.loadSingleFromCache(Long.parseLong(currentNodeId), entityId);
				// A null level counts as top level. For example, level 0 lets the add go ahead,
				// while level 1 shows the tip and cancels the click.
				Object level = dynamicObject.get("level");
				if (level != null && (int) level > 0) {
					this.getView().showTipNotification(ResManager.loadKDString("暂不支持创建子级分类。", "EBABizIndicatorTemplateGroupPlugin_0", "data-eba-formplugin", new Object[0]));
					((BeforeClickEvent) e).setCancel(true);
					return;
				}
			}
			addGroupNode(entityId, currentNodeId);
		} else {
			super.treeToolbarClick(e);
		}
    }
	
	/**
	 * Opens the group entity's form as a modal with close-callback key "group_bar_add". It passes
	 * the group table, the selected node id, operate=addnew and the resolved use org as custom
	 * params.
	 */
	private void addGroupNode(String entityId, String currentNodeId) {
		BillShowParameter bsp = new BaseShowParameter();
		bsp.setFormId(entityId);
		bsp.getOpenStyle().setShowType(ShowType.Modal);
		bsp.setCustomParam("table", this.getTreeModel().getGroupProp().getGroupTableName());
		CloseCallBack callBack = new CloseCallBack(this, "group_bar_add");
		bsp.setCloseCallBack(callBack);
		bsp.setCustomParam("id", currentNodeId);
		bsp.setCustomParam("operate", "addnew");
		// For a non-root node, the first ParentBasedataProp found becomes tree_parent_id as {key:
		// property name, value: node id}, so the new record starts under that node. The root gets
		// no parent info.
		if (!currentNodeId.equals(this.getTreeModel().getRoot().getId())) {
			BasedataEntityType basedataEntityType = (BasedataEntityType)EntityMetadataCache.getDataEntityType(entityId);
			if (basedataEntityType != null) {
				Map<String, Object> parentInfo = new HashMap<>();
				Iterator iterator = basedataEntityType.getProperties().iterator();

				while(iterator.hasNext()) {
					IDataEntityProperty pro = (IDataEntityProperty)iterator.next();
					if (pro instanceof ParentBasedataProp) {
						parentInfo.put("key", pro.getName());
						parentInfo.put("value", currentNodeId);
						bsp.setCustomParam("tree_parent_id", parentInfo);
						break;
					}
				}
			}
		}
		
		// Sent as a string; when no org was resolved this is "0".
		Long useorg = getUseorg();
		bsp.setCustomParam("useorg", useorg + "");
		this.getView().showForm(bsp);
	}
	
	/**
	 *  将当前使用组织与上次保存的组织进行比较，
	 *  不相同时将当前节点重置为根节点，然后刷新树
	 */
	public void filterContainerInit(FilterContainerInitArgs args) {
		
		// "preuseorg" is written by refreshNode. Before the first refresh it is null, so the tree
		// always resets to the root on that first pass.
		String preuseorg = getPageCache().get("preuseorg");
		if(!String.valueOf(getUseorg()).equals(preuseorg)) {
			ITreeModel treeModel = getTreeListView().getTreeModel();
			treeModel.setCurrentNodeId(treeModel.getRoot().getId());
		}
		getTreeListView().refreshTreeView();
	}
	
	@Override
	public void refreshNode(RefreshNodeEvent e) {
		// 此处将order属性设置为asc
		TreeListModel model = (TreeListModel)getTreeModel();
		model.getQueryParas().put("order", "order asc");
		Long useorg = getUseorg();
		List<QFilter> treeFilter = model.getTreeFilter();
		// Removes earlier useorg conditions by property name, so repeated refreshes replace the
		// org condition instead of piling up conditions for old orgs.
		List<QFilter> newTreeFilter = treeFilter.stream().filter(qfltr -> {
			return !("useorg".equals(qfltr.getProperty()));
		}).collect(Collectors.toList());
		// Shows records owned by the current org together with system records, whatever their org.
		QFilter or = new QFilter("useorg","=",useorg).or(new QFilter("issystem","=",Boolean.TRUE));
		newTreeFilter.add(or);
		model.setTreeFilter(newTreeFilter);
		// Saved before the base refresh so that the next filterContainerInit can detect an org
		// change.
		getPageCache().put("preuseorg", useorg + "");
		super.refreshNode(e);
	}
	
	/**
	 *  获取 使用组织
	 */
    private Long getUseorg() {
    	// Later sources override earlier ones. For example, a lookup org of 100 with a control
    	// filter value "200" gives 200. The first main org is used only when both give 0, and the
    	// result stays 0 if that list is empty.
    	long  useorg= 0L;
		ListShowParameter parameter = (ListShowParameter)getView().getFormShowParameter();
		// 此处为查找时 使用组织
		if(parameter.isLookUp()) {
			useorg = parameter.getUseOrgId();
		}
		ControlFilters controlFilters = getControlFilters();
		if(controlFilters != null) {
			List<Object> vals = controlFilters.getFilter("useorg.id");
			if(CollectionUtils.isNotEmpty(vals)) {
				useorg = Long.parseLong(String.valueOf(vals.get(0)));
			}
		}
		if(useorg == 0) {
			// 获取列表使用组织
			String billFormId = ((IListView) getView()).getBillFormId();
			MainEntityType entityType = EntityMetadataCache.getDataEntityType(billFormId);
			List<Long> mainOrgIds = PermissionFilterUtil.getMainOrgIds(entityType, billFormId);
			if(mainOrgIds.size() > 0) {
				useorg = mainOrgIds.get(0);
			}
			
		}
		return useorg;
	}
}
