/*
 * Mirrors a remote sector hierarchy into eba_mark_treenode records, one level per call. execute
 * resolves the parent sector, using the configured root when none is given, and builds the
 * ancestor id path for its children. It fetches the children over HTTP through the inherited
 * getHttpResponse. Each child that already exists by number is updated and saved at once, and new
 * children are saved together in one batch. It then calls itself for every child flagged as having
 * children, so the subtree below the start sector is walked depth-first.
 */
package kd.data.eba.utils.access;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.service.operation.OperationServiceImpl;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.util.StringUtils;
import kd.data.eba.enums.EBATreeNodeTypeEnum;
import kd.data.eba.model.json.WdSectorTree;
import kd.data.eba.service.config.BaseConfigService;

public class SectorTreeUtil extends EBABaseHttpClient<List<WdSectorTree>> {
    private static Log logger = LogFactory.getLog(SectorTreeUtil.class);

    /**
     * 金融终端板块信息一级板块信息插入行业树
     *
     * @param sectorId 板块id
     */
    public boolean execute(String sectorId) throws Exception {
        // Comma-separated ids of the parent node and its ancestors, stored on every child written
        // in this call; stays empty when starting from the root.
        StringBuilder longId = new StringBuilder();
        // With no sector id, the configured root sector is used and no parent node is looked up.
        if (StringUtils.isEmpty(sectorId)) {
            //获取板块根节点信息
            sectorId = BaseConfigService.getConfig("wd_sectorone");
        } else {
            List<QFilter> filters = new ArrayList<>();
            filters.add(new QFilter("number", "=", sectorId));
            DynamicObject treeNodeIdDyn = QueryServiceHelper.queryOne("eba_mark_treenode",
                "id,longid", filters.toArray(new QFilter[]{}));
            if (treeNodeIdDyn != null) {
                if (StringUtils.isNotEmpty((String) treeNodeIdDyn.get("longid"))) {
                    // Example: a parent with longid "1,5" and id 9 gives "1,5,9"; a parent with an
                    // empty longid and id 9 gives "9"; an unknown sector number leaves the path
                    // empty.
                    longId.append(treeNodeIdDyn.get("longid")).append(',').append(treeNodeIdDyn.get("id"));
                } else {
                    longId.append(treeNodeIdDyn.get("id"));
                }
            }
        }
        String url = BaseConfigService.getConfig("wd_sectortreenode_url");
        Map<String, String> params = new HashMap<String, String>();
        params.put("sectorId", sectorId);
        List<WdSectorTree> wdSectorTree = getHttpResponse(url, params);
        // Parsing the response's text form with a fastjson TypeReference gives a list of typed
        // WdSectorTree objects.
        wdSectorTree = JSONObject.parseObject(wdSectorTree.toString(),
            new TypeReference<List<WdSectorTree>>() {
            });
        if (wdSectorTree != null && wdSectorTree.size() > 0) {
            List<DynamicObject> treeNodeObjectList = new ArrayList<>();
            //新增板块的排序号
            int i = 0;
            OperationServiceImpl operationService = new OperationServiceImpl();
            for (WdSectorTree sectorTree : wdSectorTree) {
                //查询板块是否存在
                List<QFilter> selectFilters = new ArrayList<>();
                // Children are matched to stored nodes by their sector id, kept in the number
                // field.
                selectFilters.add(new QFilter("number", "=", sectorTree.getSectorId()));
                DynamicObject treeNodeDynamicObject = QueryServiceHelper.queryOne("eba_mark_treenode",
                    "id", selectFilters.toArray(new QFilter[]{}));
                if (treeNodeDynamicObject != null) {
                    DynamicObject existingNode = BusinessDataServiceHelper.loadSingle(
                        treeNodeDynamicObject.get("id"), "eba_mark_treenode");
                    existingNode.set("name", sectorTree.getSectorName());
                    existingNode.set("elementtype", sectorTree.getElementType());
                    existingNode.set("haschild", sectorTree.isHasChild());
                    // Existing nodes get name, type, child flag and path refreshed but keep their
                    // parent number and order, and are saved immediately.
                    existingNode.set("longId", longId.toString());
                    if (!operationService.localInvokeOperation("save", new DynamicObject[]{existingNode},
                        OperateOption.create()).isSuccess()) {
                        throw new Exception(ResManager.loadKDString("持久化到行业树数据库失败",
                            "SectorTreeUtil_0", "data-eba-core"));
                    }
                } else {
                    DynamicObject treeNodeObject = BusinessDataServiceHelper.newDynamicObject(
                        "eba_mark_treenode");
                    // The parent is recorded by its sector number, the same value the lookups
                    // match on.
                    treeNodeObject.set("parentnumber", sectorId);
                    treeNodeObject.set("number", sectorTree.getSectorId());
                    treeNodeObject.set("name", sectorTree.getSectorName());
                    treeNodeObject.set("elementtype", sectorTree.getElementType());
                    treeNodeObject.set("haschild", sectorTree.isHasChild());
                    treeNodeObject.set("order", i++);
                    treeNodeObject.set("treenodetype",
                        EBATreeNodeTypeEnum.INDUSTRYCATEGORY.getType());
                    treeNodeObject.set("longId", longId.toString());
                    treeNodeObjectList.add(treeNodeObject);
                }
            }
            OperationResult opResult = operationService.localInvokeOperation("save",
                treeNodeObjectList.toArray(new DynamicObject[0]), OperateOption.create());
            //外层操作执行失败
            if (!opResult.isSuccess()) {
                throw new Exception(ResManager.loadKDString("持久化到行业树数据库失败",
                    "SectorTreeUtil_0", "data-eba-core"));
            }
            //递归处理有子节点的板块
            for (WdSectorTree sectorTree : wdSectorTree) {
                if (sectorTree.isHasChild()) {
                    execute(sectorTree.getSectorId());
                }
            }
        }
        return true;
    }


}
