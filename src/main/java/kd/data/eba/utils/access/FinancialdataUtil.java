/*
 * Fetches financial index values for one stock from the remote data service and turns them into
 * rows for a batch save. execute builds a comma-separated field list from the requested data
 * sorts, adds stockCode and fields to the caller's input map, and calls the inherited
 * getHttpResponse, which yields a list of company records. Each record is matched to an
 * eba_markcompany by stock code, its unit is kept in step with the reply, and every index value
 * becomes a parent row and a child row through buildParamList. All rows are then passed together
 * to OperateUtils.saveValue, and createInputMaps builds the input map execute expects, including
 * the per value buildParamList reads.
 */
package kd.data.eba.utils.access;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DBServiceHelper;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.bos.util.StringUtils;
import kd.data.eba.enums.EBADataSort;
import kd.data.eba.enums.EBAIndustryDataEnum;
import kd.data.eba.service.config.BaseConfigService;
import kd.data.eba.utils.OperateUtils;

public class FinancialdataUtil extends EBABaseHttpClient<List<Map<String, Object>>> {

    private static Log logger = LogFactory.getLog(FinancialdataUtil.class);

    /**
     * Each constant is a comma-separated list of field codes for one data sort, sent to the
     * service inside the fields parameter.
     */
    private static final String profitability = "roe_avg,roe_basic,roe_diluted,roe_deducted,roe_exbasic,roe_exdiluted,roe_add,roa2,roa,roic,ROP,roe_yearly,roa2_yearly,roa_yearly,netprofitmargin,netprofitmargin,grossprofitmargin,cogstosales,expensetosales,optoebt,profittogr,optogr,ebittogr,ebitdatosales,gctogr,operateexpensetogr,adminexpensetogr,finaexpensetogr,impairtogr,nptocostexpense,impairtoOP";
    private static final String earningQua = "operateincometoebt,investincometoebt,nonoperateprofittoebt,taxtoebt,deductedprofittoprofit";
    private static final String capitalStrSolvency = "debttoassets,deducteddebttoassets,deducteddebttoassets2,longdebttolongcaptial,longcapitaltoinvestment,assetstoequity,catoassets,currentdebttoequity,ncatoassets,longdebttoequity,tangibleassetstoassets,equitytototalcapital,intdebttototalcap,currentdebttodebt,longdebtodebt,ncatoequity";
    private static final String debtPayingAbility = "current,quick,cashratio,cashtocurrentdebt,ocftoquickdebt,ocftointerest,debttoequity,equitytodebt,equitytointerestdebt,tangibleaseettodebt,tangassettointdebt,tangibleassettonetdebt,ebitdatodebt,ocftodebt,ocftointerestdebt,ocftoshortdebt,ocftolongdebt,ocftonetdebt,ocficftocurrentdebt,ocficftodebt,ebittointerest,longdebttoworkingcapital,longdebttodebt,debttotangibleequity,netdebttoev,interestdebttoev,ebitdatointerestdebt,ebitdatointerest,tltoebitda";
    private static final String operationCapacity = "turndays,invturndays,arturndays,apturndays,netturndays,invturn,arturn,caturn,faturn,assetsturn1,apturn,operatecaptialturn,non_currentassetsturn";
    private static final String growthAbl = "yoyeps_basic,yoyeps_diluted,yoyocfps,yoy_tr,yoy_or,yoyop,yoyebt,yoyprofit,yoynetprofit,yoynetprofit_deducted,yoyocf,yoyroe,yoy_assets,yoydebt";
    private static final String relYearGrorAte = "yoybps,yoyassets,yoyequity";
    private static final String assetsLiabilities = "tot_cur_assests,fix_assets,long_term_eqy_invest,tot_assets,tot_cur_liab,tot_non_cur_liab,tot_liab,tot_equity,eqy_belongto_parcomsh,wgsd_growth_equity_1y,cap_rsrv,surplus_rsrv,undistributed_profit";
    private static final String profit = "tot_oper_rev,tot_oper_cost,opprofit,tot_profit,net_profit_is,np_belongto_parcomsh,extraordinary,rd_exp,ebit2,ebitda2";
    private static final String cashFlow = "cash_recp_sg_and_rs,operatecashflow_ttm2,cash_pay_acq_const_fiolta,cash_paid_invest,investcashflow_ttm2,cash_recp_cap_contrib,cash_recp_borrow,financecashflow_ttm2,net_incr_cash_cash_equ_dm,cash_cash_equ_end_period,wgsd_dep_exp_cf";

    /**
     * Returns false only when stockCode is empty; otherwise it returns true, even when the reply
     * holds no data. intputMaps must be mutable and must hold per, since it gains stockCode and
     * fields here and per is read for every value.
     */
    public boolean execute(String stockCode, Map<String, String> intputMaps, EBADataSort[] dataSorts) {

        if (StringUtils.isEmpty(stockCode))
            return false;

        StringBuilder fieldsb = new StringBuilder();
        // Each sort adds its list and a trailing comma, so PROFIT then CASH_FLOW gives the profit
        // list, a comma, the cash flow list and a final comma. An empty array leaves fields empty,
        // and sorts listed twice, or together with ALL, repeat their codes.
        for (EBADataSort dataSort : dataSorts) {
            switch (dataSort) {
                case ASSETS_LIABILITIES: {
                    fieldsb.append(assetsLiabilities).append(',');
                    break;
                }
                case PROFIT: {
                    fieldsb.append(profit).append(',');
                    break;
                }
                case PROFITABILITY: {
                    fieldsb.append(profitability).append(',');
                    break;
                }
                case EARNING_QUA: {
                    fieldsb.append(earningQua).append(',');
                    break;
                }
                case CAPITAL_STR_SOLVENCY: {
                    fieldsb.append(capitalStrSolvency).append(',');
                    break;
                }
                case DEBT_PAYING_ABILITY: {
                    fieldsb.append(debtPayingAbility).append(',');
                    break;
                }
                case OPERATION_CAPACITY: {
                    fieldsb.append(operationCapacity).append(',');
                    break;
                }
                case GROWTH_ABL: {
                    fieldsb.append(growthAbl).append(',');
                    break;
                }
                case REL_YEAR_GROR_ATE: {
                    fieldsb.append(relYearGrorAte).append(',');
                    break;
                }
                case CASH_FLOW: {
                    fieldsb.append(cashFlow).append(',');
                    break;
                }
                // ALL appends all ten lists joined by commas, with no trailing comma.
                case ALL: {
                    fieldsb.append(assetsLiabilities).append(',')
                            .append(profit).append(',')
                            .append(profitability).append(',')
                            .append(earningQua).append(',')
                            .append(capitalStrSolvency).append(',')
                            .append(debtPayingAbility).append(',')
                            .append(operationCapacity).append(',')
                            .append(growthAbl).append(',')
                            .append(relYearGrorAte).append(',')
                            .append(cashFlow);

                    break;
                }
                default:
                    break;
            }
        }

        String url = BaseConfigService.getConfig("wd_financialdata_url");

        // These puts change the caller's map, and the same map is read again for per while
        // building rows.
        intputMaps.put("stockCode", stockCode);
        intputMaps.put("fields", fieldsb.toString());

        List<Map<String, Object>> financialdatas = this.getHttpResponse(url, intputMaps);


        // A null or empty reply skips persistence entirely, so saveValue is not called.
        if (financialdatas != null && financialdatas.size() > 0) {
            List<Object[]> paramsLists = new ArrayList<>();
            List<Object[]> paramsSubLists = new ArrayList<>();
            // A record whose stockCode matches no eba_markcompany number is skipped and nothing is
            // saved for it.
            for (Map<String, Object> companyMap : financialdatas) {
                List<QFilter> filters = new ArrayList<QFilter>();
                Long id = null;
                // String.valueOf turns a missing stockCode into the text null, which is then used
                // as the number filter.
                String resultStockCode = String.valueOf(companyMap.get("stockCode"));
                filters.add(new QFilter("number", "=", resultStockCode));
                DynamicObject companyDyn = BusinessDataServiceHelper.loadSingle("eba_markcompany", "id,unit", filters.toArray(new QFilter[0]));
                if (companyDyn != null) {
                    id = (Long) companyDyn.get("id");
                    String companyUnit = companyDyn.getString("unit");
                    // financialIndex holds one map per reporting date, mapping each field code to
                    // its value alongside the unit and date keys.
                    List<Map<String, String>> financialdataList = (List<Map<String, String>>) companyMap.get("financialIndex");
                    if (financialdataList != null && financialdataList.size() > 0) {

                        for (Map<String, String> financialdataMap : financialdataList) {
                            // 生成id
                            long[] entryIds = DBServiceHelper.genLongIds("companydetailentryentity", financialdataMap.size());
                            // Ids are reserved for every key in the map, including unit and date,
                            // which are skipped below, so there are always enough. entryIds[i] and
                            // subEntryIds[i] pair a parent row with its child row.
                            long[] subEntryIds = DBServiceHelper.genLongIds("subentryentity", financialdataMap.size());
                            int i = 0;
                            String unit = financialdataMap.get("unit");
                            // A unit that differs from the company's, ignoring case, is saved to
                            // eba_markcompany at once and becomes the value compared for later
                            // dates. A failed save aborts the whole run before any rows are saved.
                            if (unit != null && !unit.equalsIgnoreCase(companyUnit)) {
                                companyUnit = unit;
                                companyDyn.set("unit", companyUnit);
                                if (!OperationServiceHelper.executeOperate("save", "eba_markcompany",
                                        new DynamicObject[]{companyDyn}, OperateOption.create()).isSuccess()) {
                                    throw new KDBizException(ResManager.loadKDString("持久化到行业树数据库失败",
                                            "FinancialdataUtil_4", "data-eba-core"));
                                }
                            }

                            String date = financialdataMap.get("date");
                            for (Map.Entry<String, String> stringEntry : financialdataMap.entrySet()) {
                                // unit and date describe the whole date entry rather than being
                                // index values, so they get no rows and do not advance i.
                                if (stringEntry.getKey().equals("unit") || stringEntry.getKey().equals("date")) {
                                    continue;
                                }
                                buildParamList(id, entryIds[i], stringEntry.getKey(), subEntryIds[i], intputMaps.get("per"), date, stringEntry.getValue(), paramsLists, paramsSubLists);
                                i++;
                            }
                        }
                    }
                    filters.clear();
                }

            }

            // 执行保存操作
            OperateUtils.saveValue(paramsLists, paramsSubLists);
        }
        return true;
    }

    /**
     * Adds a parent row of six values (company id, entry id, sort number, sort, description, field
     * code) and a child row of five (entry id, child id, report date, period label, value), linked
     * by entryId. Sort and description come from EBAIndustryDataEnum for the field code.
     */
    private static void buildParamList(Long id, Long entryId, String fdetailnumber, Long subEntryId, String per, String date, String freportdata, List<Object[]> paramsLists, List<Object[]> paramsSubLists) {

        Object[] objs = new Object[6];
        objs[0] = id;
        objs[1] = entryId;
        objs[2] = EBADataSort.convert(EBAIndustryDataEnum.convert(fdetailnumber).getSort()).getNumber();
        objs[3] = EBAIndustryDataEnum.convert(fdetailnumber).getSort();
        objs[4] = EBAIndustryDataEnum.convert(fdetailnumber).getDesc();
        objs[5] = fdetailnumber;
        String reportperiod = "";
        Date reportdate = null;
        try {
            // date is expected as yyyyMMdd; if it fails to parse, the error is logged and the
            // child row gets a null date.
            reportdate = new SimpleDateFormat("yyyyMMdd").parse(date);
        } catch (ParseException e) {
            logger.error("日期格式错误", e);
        }
        // per must be non-null, since a switch on a null String throws NullPointerException. FY
        // maps to the annual label and FS to the half-year label; any other value not listed
        // leaves the period empty.
        switch (per) {
            case "FY":
                reportperiod = ResManager.loadKDString("年报", "FinancialdataUtil_0", "data-eba-core");
                break;
            case "FS":
                reportperiod = ResManager.loadKDString("半年报", "FinancialdataUtil_1", "data-eba-core");
                break;
            case "FQ":
                // Quarterly data takes its label from month and day: for a date string ending in
                // 0930, substring(4) returns 0930 and gives the third-quarter label. date needs at
                // least four characters here.
                if ("0331".equals(date.substring(4))) {
                    reportperiod = ResManager.loadKDString("一季报", "FinancialdataUtil_2", "data-eba-core");
                    break;
                } else if ("0630".equals(date.substring(4))) {
                    reportperiod = ResManager.loadKDString("半年报", "FinancialdataUtil_1", "data-eba-core");
                    break;
                } else if ("0930".equals(date.substring(4))) {
                    reportperiod = ResManager.loadKDString("三季报", "FinancialdataUtil_3", "data-eba-core");
                    break;
                } else if ("1231".equals(date.substring(4))) {
                    reportperiod = ResManager.loadKDString("年报", "FinancialdataUtil_0", "data-eba-core");
                    break;
                }
            // An FQ date ending in none of the four quarter ends falls through to here and keeps
            // an empty period.
            default:
                break;
        }
        paramsLists.add(objs);
        Object[] subObjs = new Object[5];
        subObjs[0] = entryId;
        subObjs[1] = subEntryId;
        subObjs[2] = reportdate;
        subObjs[3] = reportperiod;
        subObjs[4] = freportdata;
        paramsSubLists.add(subObjs);
    }

    /**
     * Returns a new HashMap, so execute can add stockCode and fields to it. per should be one of
     * the codes buildParamList labels: FY, FS or FQ.
     */
    public Map<String, String> createInputMaps(String startDate, String endDate, String per) {
        Map<String, String> inputMaps = new HashMap<>();
        inputMaps.put("rptType", "1");
        inputMaps.put("startDate", startDate);
        inputMaps.put("endDate", endDate);
        inputMaps.put("per", per);
        return inputMaps;
    }
}
