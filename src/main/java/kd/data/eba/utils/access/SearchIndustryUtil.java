/*
 * Pulls the companies of an industry segment from a remote HTTP source and upserts them as
 * eba_markcompany records tied to industry tree nodes. execute sends the segment id through the
 * inherited getHttpResponse and gets back a map from tree-node name to company list. For each
 * company it either updates and saves the matching record at once, or builds a new record to be
 * saved with the other new ones in one batch at the end. Each node's comma-separated longid is
 * padded by extendArray into at least three level ids, which fill the company's first to third
 * trade levels, while the node's own id fills the fourth.
 */
package kd.data.eba.utils.access;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.validate.BillStatus;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.service.operation.OperationServiceImpl;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.util.StringUtils;
import kd.data.eba.model.json.WdIndustry;
import kd.data.eba.service.config.BaseConfigService;

public class SearchIndustryUtil extends EBABaseHttpClient<Map<String, List<WdIndustry>>> {
    private static final Log logger = LogFactory.getLog(SearchIndustryUtil.class);
    /**
     * Padding template of three "0" level ids; extendArray only hands out clones, because
     * System.arraycopy writes into the returned array and would otherwise change the template for
     * later calls.
     */
    private static final String[] newSplitArrays = new String[]{"0", "0", "0"};

    /**
     * @param industrySegment 行业板块id
     */
    public boolean execute(String industrySegment) throws Exception {
        // Taken once, so every company created in this run gets the same createtime.
        Date dtNow = new Date();
        //根据选择的行业板块从金融终端获取企业信息
        if (StringUtils.isEmpty(industrySegment)) {
            // An empty or null segment id sends no request and returns false; every other path
            // that does not throw returns true, even when the response holds no companies.
            return false;
        }
        String url = BaseConfigService.getConfig("wd_stockcodebyinudstry_ur");
        Map<String, String> params = new HashMap<String, String>();
        params.put("industrySegment", industrySegment);
        Map<String, List<WdIndustry>> wdIndustrys = getHttpResponse(url, params);
        // Parsing the response's text form with a fastjson TypeReference gives lists whose
        // elements are typed WdIndustry objects.
        wdIndustrys = JSONObject.parseObject(wdIndustrys.toString(), new TypeReference<Map<String, List<WdIndustry>>>() {
        });
        if (wdIndustrys != null && wdIndustrys.size() > 0) {
            List<DynamicObject> industrysObjectList = new ArrayList<>();
            List<QFilter> selectFilters = new ArrayList<>();
            OperationServiceImpl operationService = new OperationServiceImpl();
            for (Map.Entry<String, List<WdIndustry>> entry : wdIndustrys.entrySet()) {
                // Stays "0" when no tree node carries the entry's name or its longid is null or
                // empty, so all three trade levels become "0".
                String longId = "0";
                //将内层元素分别插入数据库
                List<QFilter> filters = new ArrayList<>(1);
                filters.add(new QFilter("name", "=", entry.getKey()));
                // The map key is matched against the tree node's name, not its number.
                DynamicObject treeNodeIdDyn = QueryServiceHelper.queryOne("eba_mark_treenode",
                    "id,longid", filters.toArray(new QFilter[]{}));
                if (treeNodeIdDyn != null) {
                    String longIds = (String) treeNodeIdDyn.get("longid");
                    longId = longIds == null || "".equals(longIds) ? "0" : longIds;
                }
                logger.info("板块id" + longId);

                List<WdIndustry> industries = entry.getValue();
                for (WdIndustry industry : industries) {
                    // selectFilters is cleared after each company, so this lookup only filters on
                    // the current stock code.
                    selectFilters.add(new QFilter("number", "=", industry.getStockCode()));
                    DynamicObject industryDynamicObject = QueryServiceHelper.queryOne("eba_markcompany",
                        "id", selectFilters.toArray(new QFilter[]{}));
                    String[] split = longId.split(",");
                    // Example: longid "100,200" splits to ["100","200"] and is padded to
                    // ["100","200","0"]; "0" becomes ["0","0","0"]; a path of more than three ids
                    // stays whole, and only its first three are used.
                    split = extendArray(split);
                    if (industryDynamicObject != null) {
                        logger.info("industryDynamicObject不为空");
                        DynamicObject existingCompany = BusinessDataServiceHelper.loadSingle(
                            industryDynamicObject.get("id"), "eba_markcompany");
                        existingCompany.set("name", industry.getCorpName());
                        existingCompany.set("number", industry.getStockCode());
                        existingCompany.set("fullname", industry.getFullName());
                        existingCompany.set("tradefirstlevel", split[0]);
                        if (split.length > 2) {
                            existingCompany.set("tradesecondlevel", split[1]);
                            existingCompany.set("tradethirdlevel", split[2]);
                        }
                        // The matched tree node's own id is the fourth level, or 0L when no node
                        // matched.
                        existingCompany.set("tradefourthlevel",
                            treeNodeIdDyn != null ? treeNodeIdDyn.get("id") : 0L);
                        // Existing companies are saved one by one inside the loop, so they are
                        // already stored if a later save throws.
                        if (!operationService.localInvokeOperation("save", new DynamicObject[]{existingCompany},
                            OperateOption.create()).isSuccess()) {
                            throw new Exception(ResManager.loadKDString("持久化到行业树数据库失败",
                                "SearchIndustryUtil_0", "data-eba-core"));
                        }
                    } else {
                        logger.info("industryDynamicObject为空");
                        DynamicObject industryObject = BusinessDataServiceHelper.newDynamicObject(
                            "eba_markcompany");
                        industryObject.set("number", industry.getStockCode());
                        industryObject.set("name", industry.getCorpName());
                        industryObject.set("fullname", industry.getFullName());
                        // New companies start with status C and enabled, stamped with the run time
                        // and the current user.
                        industryObject.set("status", BillStatus.C);
                        industryObject.set("enable", "1");
                        industryObject.set("createtime", dtNow);
                        industryObject.set("creator", RequestContext.get().getUserId());
                        industryObject.set("tradefirstlevel", split[0]);
                        if (split.length > 2) {
                            industryObject.set("tradesecondlevel", split[1]);
                            industryObject.set("tradethirdlevel", split[2]);
                        }
                        industryObject.set("tradefourthlevel",
                            treeNodeIdDyn != null ? treeNodeIdDyn.get("id") : 0L);
                        // Held back for the single batch save after all entries are processed.
                        industrysObjectList.add(industryObject);
                        logger.info("industrysObjectList" + industryObject);
                    }
                    selectFilters.clear();
                }
                filters.clear();
            }
            logger.info("准备插入数据库");
            // Only newly created companies go into this batch; updates to existing ones were saved
            // inside the loop.
            OperationResult opResult = operationService.localInvokeOperation("save",
                industrysObjectList.toArray(new DynamicObject[0]), OperateOption.create());
            //外层操作执行失败
            if (!opResult.isSuccess()) {
                throw new Exception(ResManager.loadKDString("持久化到行业树数据库失败",
                    "SearchIndustryUtil_0", "data-eba-core"));
            }
        }
        return true;
    }

    /**
     * Returns an array of at least three level ids: null gives a fresh "0","0","0", shorter input
     * is copied over the front of that padding, and input of three or more is returned as is.
     */
    private String[] extendArray(String[] splitArrays) {
        if (splitArrays == null) {
            return newSplitArrays.clone();
        } else if (splitArrays.length < 3) {
            // 不足三级时用"0"补齐
            String[] extended = newSplitArrays.clone();
            System.arraycopy(splitArrays, 0, extended, 0, splitArrays.length);
            return extended;
        }
        return splitArrays;
    }


}
