/*
 * Keeps the industry classification tree of a grouped base-data list read-only. initTreeToolbar
 * hides the new, edit and delete buttons and renames the root, and treeToolbarClick blocks those
 * three keys with a tip.
 */
package kd.data.eba.formplugin;

import java.util.EventObject;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.tree.TreeNode;
import kd.bos.form.control.Control;
import kd.bos.form.plugin.TemplateGroupBaseDataPlugin;

/**
 * 行业分类列表插件
 * 
 * @description 
 * 		行业分类树：不能增删改
 */
public class EBAMarkCompanyDetailListPlugin extends TemplateGroupBaseDataPlugin {
	
	/**
	 * 加载树的时候隐藏多余的按钮
	 */
	 public void initTreeToolbar(EventObject e){
		this.getView().setVisible(false, "btnnew", "btnedit", "btndel");
		TreeNode root = this.getTreeListView().getTreeModel().getRoot();
		root.setText(ResManager.loadKDString("行业分类", "EBAMarkCompanyDetailListPlugin_0", "data-eba-formplugin"));
	 }
		
	 @Override
	public void treeToolbarClick(EventObject e) {
		String key = ((Control) e.getSource()).getKey();
		// Blocked keys return before the base handler runs. Any other tree toolbar key reaches the
		// base plugin.
		if ("btnedit".equals(key) || "btnnew".equals(key) || "btndel".equals(key)) {
			this.getView().showTipNotification(ResManager.loadKDString("行业分类树不允许新增、编辑、删除。", "EBAMarkCompanyDetailListPlugin_1", "data-eba-formplugin"));
			return;
		}
		super.treeToolbarClick(e);
	}

}
