/*
 * Builds the tree list model for the benchmark indicator entity: it loads that entity's metadata,
 * binds the model to the view's page id and page cache, sets ascending order on the order field,
 * then creates a root titled from a localized resource string and refreshes that root before
 * returning the model.
 */
package kd.data.eba.board;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.tree.TreeNode;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.mvc.list.TreeListModel;
import kd.data.eba.constant.EBAEntityConstants;

public class EBATreeServiceHelper {

    public static TreeListModel buildTreeNode(IFormView view) {
        MainEntityType dt = EntityMetadataCache.getDataEntityType(EBAEntityConstants.EN_EBA_BENCHINDICATOR);
        TreeListModel model = new TreeListModel(view.getPageId(), dt);
        // Set before the root is refreshed, so that refresh already queries with this ordering.
        model.getQueryParas().put("order", "order asc");
        IPageCache pageCache = view.getService(IPageCache.class);
        model.setCache(pageCache);
        TreeNode rootNode = model.createRootNode();
        rootNode.setText(ResManager.loadKDString("公司速览", "EBATreeServiceHelper_0", "data-eba-core",
                new Object[0]));
        model.setRoot(rootNode);
        model.refreshNode(rootNode.getId());
        return model;
    }
}
