/*
 * Builds the amount grid for two tax report layouts, a balance sheet and an income detail sheet,
 * from saved report templates, their fetch rules and general-ledger balances. collectBal loads the
 * template rows and rule rows for one organization. getBalSheetExpValue then turns each ordinary
 * cell's rules into a sum of account balances and each total cell's rules into a sum of other
 * cells. Balances come from getAccBalance, which sorts rule accounts by fetch rule and widens them
 * to every account sharing a master id that the organizations can see. It fills a map keyed by
 * master id, then by rule type. Total cells are computed last and deepest first, so nested totals
 * read finished values, while other helpers resolve organization views, book types and accounting
 * periods.
 */
package kd.data.eba.utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.GroupbyDataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.data.eba.enums.PermissonType;
import kd.data.eba.enums.TaxReportFetchrule;
import kd.data.eba.service.account.AccountBookInfo;
import kd.data.eba.service.account.QueryParam;
import kd.data.eba.service.balance.BalanceQueryExecutor;
import kd.data.eba.service.common.ManageItemCell;

/**
 * Holds only static members and no mutable state; every call works on maps and lists it creates
 * itself.
 */
public class TaxReportFormHelper {

    /**
     * 取数规则字段名
     */
    private static final String ISTOTALROW = "istotalrow";
    /**
     * Column aliases defined in EXP_FIELD and read back from each fetch-rule row in
     * getBalSheetExpValue; MASTERID also names the grouping column in getBalance and the key read
     * in handelRow.
     */
    private static final String MASTERID = "masterid";
    private static final String FETCHRULE = "fetchrule";
    private static final String ITEMID = "itemid";
    private static final String SIGN = "sign";

    /**
     * 企业所得税-gl_incomeedit(收入明细表)
     * gl_incomeexpression(收入取数规则)
     */
    private static final String incomeEdit = "gl_incomeedit";
    private static final String incomExpressionFormId = "gl_incomeexpression";
    /**
     * 企业所得税-gl_balancesheetedit(资产负债表)
     * gl_balancesheetexpression(资产负债取数规则)
     */
    private static final String balancesheetEdit = "gl_balancesheetedit";
    private static final String balanceExpressionFormId = "gl_balancesheetexpression";

    // tax report fieldNames
    private static final String org = "org";
    private static final String accTable = "accounttable";
    private static final String balrowId = "balrowid";
    private static final String entryEntity = "entryentity";
    private static final String columnKey = "columnkey";

    /**
     * Select list shared by getIncomeExps and getBalSheetExps; its aliases (balrowid, columnkey,
     * istotalrow, masterid, sign, fetchrule, accountid, itemid) are the names the rule rows are
     * read by, so renaming one here means renaming its reader too.
     */
    private static final String EXP_FIELD = "org orgid, balrowid, columnkey, istotalrow,"
            + "entryentity.project.name name, entryentity.project.number number,"
            + " entryentity.project.masterid masterid, entryentity.sign sign,"
            + " entryentity.fetchrule fetchrule,entryentity.project.id accountid,"
            + " entryentity.rptitem.id itemid";

    // select protery
    private static final String[] sumFields = new String[]{"beginlocal", "endlocal", "debitlocal", "creditlocal",
            "yeardebitlocal", "yearcreditlocal"};

    /**
     * Used by queryItemAndCellMap for balance-sheet templates, where each row carries an asset
     * item and an equity item that both map to the same result row.
     */
    private static final String BALANCE_FIELD = "entryentity.balrowid balrowid, entryentity.asset asset,"
            + " entryentity.equity equity, entryentity.asset.istotalrow assettype, entryentity.equity.istotalrow equitytype";
    /**
     * Used by queryItemAndCellMap for income templates, where each row carries one project item.
     */
    private static final String INCOME_FIELD = "entryentity.balrowid balrowid, entryentity.project project,"
            + " entryentity.project.istotalrow projecttype";

    public static Set<Long> getOrgView(Long orgId) {
        // 计算组织报表视图
        return AccSysUtil.getViewByOrg(orgId);
    }

    /**
     * 获取账簿类型
     */
    public static void getBookTypeAndChildLeafOrg(long orgId, long orgViewId, String entityId,
                                                  Set<Long> bookTypes, Set<Long> childOrgSet) {
        Set<Long> orgParent = new HashSet<>();
        orgParent.add(orgId);
        // Child organizations under orgId in the given view; orgId is the only parent passed in.
        Set<Long> childOrgIds = AccSysUtil.getChildOrgId("10", orgViewId, orgParent, true);
        List<Long> permOrgList = AccSysUtil.getAcctOrgPkList(entityId, PermissonType.VIEW);
        // childOrgSet and bookTypes are output parameters filled in place; ids already in
        // childOrgSet survive only if they also pass the filters below, because retainAll runs
        // over the whole set.
        childOrgSet.addAll(childOrgIds);
        // Keep only children that the caller may view for entityId.
        childOrgSet.retainAll(permOrgList);
        // 需要有账簿才能取数
        Map<Long, Map<Long, List<Long>>> viewOrgBTMap = AccSysUtil.getViewOrgBTMap();
        Map<Long, List<Long>> orgBTMap = viewOrgBTMap.get(orgViewId);
        // Without book data for this view the organizations stay filtered by permission only and
        // no book types are added.
        if (orgBTMap != null) {
            // An organization with no book in this view cannot supply balances, so it is dropped
            // before its book types are collected.
            childOrgSet.retainAll(orgBTMap.keySet());
            for (Map.Entry<Long, List<Long>> entry : orgBTMap.entrySet()) {
                if (childOrgSet.contains(entry.getKey())) {
                    // Book types are taken only from organizations still in the set, so the two
                    // outputs stay consistent with each other.
                    bookTypes.addAll(entry.getValue());
                }
            }
        }
    }

    /**
     * Selects the project number per row, unlike getIncomeEdit which selects the project id; extra
     * filters are appended to the org, account table and type filters and all must match. Rows
     * come back in balrowid order.
     */
    public static DynamicObjectCollection getIncomeEdits(Set<Long> orgIds, long accTableId, String type,
                                                         QFilter[] qFilters) {
        String selectFields = "org.id orgid, entryentity.project.number number, entryentity.balrowid balrowid";
        QFilter ftype = new QFilter("type", "=", type);
        List<QFilter> qFilterList = getQFilters(orgIds, accTableId);
        qFilterList.add(ftype);
        // 附加过滤条件
        if (qFilters != null) {
            qFilterList.addAll(Arrays.asList(qFilters));
        }
        return QueryServiceHelper.query(incomeEdit, selectFields, qFilterList.toArray(new QFilter[0]),
                "entryentity.balrowid asc");
    }

    /**
     * 资产负债表指标
     */
    public static DynamicObjectCollection getBalSheets(Set<Long> orgIds, long accTableId) {
        // Selects asset and equity as numbers; getBalSheet is the id-based variant used when
        // computing the grid.
        String selectFields = "org.id orgid,entryentity.balrowid balrowid, entryentity.asset.number asset,"
                + " entryentity.equity.number equity";
        List<QFilter> list = getQFilters(orgIds, accTableId);
        return QueryServiceHelper.query(balancesheetEdit, selectFields, list.toArray(new QFilter[0]),
                "entryentity.balrowid asc");
    }

    /**
     * 获取默认的会计期间
     */
    public static long getDefaultPeriod(long orgId, long bookTypeId, Map<String, Object> value) {
        // Returns -1 when the organization has no book of this type. A Date under periodDate picks
        // the period of the book's period type containing that date; anything else, including a
        // null map, falls back to the book's current period.
        long curPeriod = 0;
        AccountBookInfo bookInfo = AccSysUtil.getBookFromAccSys(orgId, bookTypeId);
        if (bookInfo == null) {
            return -1;
        }
        long periodTypeId = bookInfo.getPeriodTypeId();
        if (value == null || value.get("periodDate") == null || !(value.get("periodDate") instanceof Date)) {
            curPeriod = bookInfo.getCurPeriodId();
        } else {
            DynamicObject curDyn = EBAUtil.getPeriodByDate((Date) value.get("periodDate"), periodTypeId);
            curPeriod = curDyn.getLong("id");
        }
        return curPeriod;
    }

    /**
     * 获取当前会计期间
     */
    public static long getCurPeriod(long orgId, long bookType) {
        // Reports two failures to callers: -1 when no book exists for the organization and book
        // type, -2 when the book's current period id is 0; any other value is the current period
        // id.
        AccountBookInfo bookInfo = AccSysUtil.getBookFromAccSys(orgId, bookType);
        if (bookInfo == null) {
            return -1;
        }
        long curPeriod = bookInfo.getCurPeriodId();
        if (curPeriod == 0) {
            return -2;
        }
        return curPeriod;
    }

    /**
     * 采集资产负债表或损益表数据
     */
    public static List<List<BigDecimal>> collectBal(long orgId, Set<Long> childOrgSet, long orgViewId, long bookTypeId,
                                                    long accTableId, long periodTypeId, long periodId, String type,
                                                    int columnCount, int amtprecision) {
        // 报表数据
        List<List<BigDecimal>> resultList = new ArrayList<>();
        // Templates and rules are read for orgId alone, while balances are later summed over
        // childOrgSet, so one template drives figures gathered from all permitted children.
        Set<Long> orgIds = new HashSet<>();
        orgIds.add(orgId);
        // 获取原始数据
        DynamicObjectCollection collection;
        DynamicObjectCollection expCollection;
        // Any type other than balancesheet is handled as an income-style form and filtered by its
        // type value.
        if ("balancesheet".equals(type)) {
            // 获取资产负债表
            collection = getBalSheet(orgIds, accTableId);
            // 获取取数规则
            expCollection = getBalSheetExps(orgIds, accTableId);
        } else {
            collection = getIncomeEdit(orgIds, accTableId, type, null);
            expCollection = getIncomeExps(orgIds, accTableId, type);
        }
        // Both branches end in getBalSheetExpValue, since getIncomeExpValue only forwards to it;
        // type then decides the column count and total-row handling.
        if ("balancesheet".equals(type)) {
            resultList = getBalSheetExpValue(collection, expCollection, orgIds, childOrgSet, bookTypeId, accTableId,
                    periodId, type, amtprecision);
        } else {
            resultList = getIncomeExpValue(collection, expCollection, orgIds, childOrgSet, bookTypeId, accTableId,
                    periodId, type, amtprecision);
        }
        // One list per template row in balrowid order: two amounts for income, four for balance
        // sheet and any other type.
        return resultList;
    }

    /**
     * 资产负债表
     */
    public static DynamicObjectCollection getBalSheet(Set<Long> orgIds, long accTableId) {
        // Reads asset and equity as ids rather than numbers; getItemId reads them with getLong to
        // tie total cells to report items.
        String selectFields = "org.id orgid,entryentity.balrowid balrowid, entryentity.asset asset,"
                + " entryentity.equity equity";
        List<QFilter> list = getQFilters(orgIds, accTableId);
        return QueryServiceHelper.query(balancesheetEdit, selectFields, list.toArray(new QFilter[0]), "entryentity.balrowid asc");
    }

    /**
     * 过滤条件
     */
    private static List<QFilter> getQFilters(Set<Long> orgIds, long accTableId) {
        // Returns a mutable list so callers can append conditions, as the income queries do with
        // type.
        List<QFilter> flist = new ArrayList<>();
        QFilter forg = new QFilter("org", "in", orgIds);
        QFilter faccTable = new QFilter(accTable, "=", accTableId);
        flist.add(forg);
        flist.add(faccTable);
        return flist;
    }

    /**
     * 获取损益表取数规则
     */
    public static DynamicObjectCollection getIncomeExps(Set<Long> orgIds, long accTableId, String taxType) {
        // Org ids go into this filter as strings, whereas getQFilters passes the Long values.
        List<String> orgIdStringVals = orgIds.stream().map(Object::toString).collect(Collectors.toList());
        QFilter orgFilter = new QFilter(org, "in", orgIdStringVals);
        QFilter accountTableFilter = new QFilter(accTable, "=", accTableId);
        // Limits rules to the same income form type as the template rows.
        QFilter ftype = new QFilter("type", "=", taxType);

        return QueryServiceHelper.query(incomExpressionFormId, EXP_FIELD,
                new QFilter[]{orgFilter, accountTableFilter, ftype});
    }

    /**
     * 获取损益表的数据
     */
    public static List<List<BigDecimal>> getIncomeExpValue(DynamicObjectCollection collection,
                                                           DynamicObjectCollection expCollection, Set<Long> orgIds, Set<Long> childOrgIds,
                                                           long bookTypeId, long accTableId, long periodID, String type, int amtprecision) {
        // Income forms reuse the balance-sheet routine; the type argument carries every
        // difference.
        return getBalSheetExpValue(collection, expCollection, orgIds, childOrgIds, bookTypeId, accTableId, periodID,
                type, amtprecision);
    }

    /**
     * 获取资产负债表取数规则
     */
    public static DynamicObjectCollection getBalSheetExps(Set<Long> orgIds, long accTableId) {
        // Balance-sheet rules are not filtered by type, unlike income rules.
        List<String> orgIdStringVals = orgIds.stream().map(Object::toString).collect(Collectors.toList());
        QFilter orgFilter = new QFilter(org, "in", orgIdStringVals);
        QFilter accountTableFilter = new QFilter(accTable, "=", accTableId);

        return QueryServiceHelper.query(balanceExpressionFormId, EXP_FIELD,
                new QFilter[]{orgFilter, accountTableFilter});
    }

    /**
     * 获取资产负债表的数据
     */
    public static List<List<BigDecimal>> getBalSheetExpValue(DynamicObjectCollection collection,
                                                             DynamicObjectCollection expCollection, Set<Long> orgIds, Set<Long> childOrgIds, long bookTypeId,
                                                             long accTableId, long periodId, String type, int amtprecision) {
        List<List<BigDecimal>> resultList = new ArrayList<>();
        // With no template rows the result is an empty list and no balances are queried.
        if (collection != null && collection.size() > 0) {
            // 按期间取科目余额
            Map<String, Map<String, BigDecimal>> accBalance = getAccBalanceByType("period", childOrgIds, bookTypeId,
                    accTableId, periodId, expCollection, type, amtprecision);
            // accBalance above maps account master id to rule type to amount, summed over
            // childOrgIds for the one period. cellAndItemMap holds one entry per total cell, keyed
            // by "balrowid,columnkey", recording the report items that total sums.
            Map<String, ManageItemCell> cellAndItemMap = new HashMap<>();
            // Gathers every rule string per cell key: total-cell entries are itemid,sign and
            // ordinary entries masterid,sign,fetchrule. parseExp reads only three-part strings and
            // parseTotalRow only two-part ones, so the two kinds never mix in one sum.
            Map<String, List<String>> expKeyMap = new HashMap<>();
            if (expCollection != null) {
                for (DynamicObject dyn : expCollection) {
                    // Rules without a fetch rule are dropped entirely, total-row rules included,
                    // so such a cell is neither registered as a total nor summed.
                    if (dyn.getString(FETCHRULE) == null || "null".equals(dyn.getString(FETCHRULE))) {
                        continue;
                    }
                    // Joins row and column, e.g. row 12 column 3 gives "12,3", matching the keys
                    // built in the column loop below.
                    String key = dyn.getString(balrowId) + "," + dyn.getString(columnKey);
                    Boolean isTotalRow = dyn.getBoolean(ISTOTALROW);
                    String val = "";
                    // A total-row rule points at another report item rather than an account; its
                    // cell is registered once and each referenced item id is added to it.
                    if (isTotalRow) {
                        val = dyn.get(ITEMID) + "," + dyn.get(SIGN);
                        ManageItemCell cell =
                                cellAndItemMap.computeIfAbsent(key, p -> new ManageItemCell(dyn.getString(balrowId),
                                        dyn.getString(columnKey)));
                        cell.addDetailItemId(dyn.getLong(ITEMID));
                    } else {
                        val = dyn.getLong(MASTERID) + "," + dyn.getString(SIGN) + "," + dyn.getString(FETCHRULE);
                    }
                    // Rules for one cell accumulate in query order; a repeated rule is kept and so
                    // counted twice.
                    List<String> list = expKeyMap.get(key);
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(val);
                    expKeyMap.put(key, list);
                }
            }
            // Filled only for items that sit in total cells, mapping item id to the template row
            // holding it; loadDetailCellRowAndColIdx uses it to link totals that include other
            // totals.
            Map<Long, String> itemIdAndRowIndexMap = new HashMap<>();
            for (DynamicObject dyn : collection) {
                String balRowId = dyn.getString(balrowId);
                // One more than the column count, since columns are numbered from 1: the balance
                // sheet loops columns 1 to 4, income columns 1 to 2.
                int size = 5;
                if ("income".equals(type)) {
                    size = 3;
                }
                List<BigDecimal> vals = new ArrayList<>(size);
                for (int i = 1; i < size; i++) {
                    // 列号从1开始
                    String key = balRowId + "," + i;
                    // Total cells start at zero and are overwritten by handleTotalRows; a cell
                    // with no rule stays zero.
                    BigDecimal amount = BigDecimal.ZERO;
                    ManageItemCell cell = cellAndItemMap.get(key);
                    if (cell != null) {
                        // Records which report item occupies this total cell (asset for columns
                        // 1-2 and equity for 3-4 on the balance sheet, the project on income) so
                        // other totals can find it.
                        Long itemId = getItemId(type, dyn, i);
                        cell.setItemId(itemId);
                        itemIdAndRowIndexMap.put(itemId, balRowId);
                    } else {
                        List<String> expList = expKeyMap.get(key);
                        if (expList != null) {
                            // An ordinary cell is the signed sum of its account rules against the
                            // fetched balances.
                            amount = parseExp(expList, accBalance);
                        }
                    }
                    vals.add(amount);
                }
                // Rows are appended in template order, so a row's index is its position in the
                // balrowid-sorted query, which handleTotalRows relies on. Linking detail cells and
                // computing totals must follow this loop, because item positions are known only
                // once every row has been seen.
                resultList.add(vals);
            }
            // 设置明细项目和列的对应关系
            loadDetailCellRowAndColIdx(cellAndItemMap, itemIdAndRowIndexMap);
            // 处理合计行
            handleTotalRows(type, orgIds, accTableId, resultList, expKeyMap, cellAndItemMap);
        }
        return resultList;
    }

    /**
     * 按期间类型取科目余额
     */
    private static Map<String, Map<String, BigDecimal>> getAccBalanceByType(String periodType, Set<Long> orgIds,
                                                                            long bookTypeId, long accTableId, long periodId, DynamicObjectCollection exps, String type,
                                                                            int amtprecision) {
        Map<String, Map<String, BigDecimal>> accBalance = new HashMap<>();
        // Only "period" sets a range, using the one period as both begin and end; "quarter" and
        // any other value leave both at 0.
        long beginPeriodId = 0;
        long endPeriodId = 0;
        if ("period".equals(periodType)) {
            beginPeriodId = periodId;
            endPeriodId = periodId;
        } else if ("quarter".equals(periodType)) {
            // 季度方案
        }
        // A period id of 0 fetches nothing, so every account rule later finds no balance and
        // ordinary cells come out as zero.
        if (periodId != 0) {
            accBalance = getAccBalance(orgIds, bookTypeId, accTableId, beginPeriodId, endPeriodId, exps, type,
                    amtprecision);
        }
        return accBalance;
    }

    /**
     * 按取数规则分类取科目余额
     *
     * @param accTableId    对应方案的科目表
     * @param beginPeriodId 期初
     * @param endPeriodId   期末
     */
    private static Map<String, Map<String, BigDecimal>> getAccBalance(Set<Long> orgIds, long bookTypeId,
                                                                      long accTableId, long beginPeriodId, long endPeriodId, DynamicObjectCollection exps, String type,
                                                                      int amtprecision) {
        // Maps account master id (as a string) to rule type to amount. Each rule account lands in
        // one of four sets, queried separately because each needs its own period or amount mode.
        Map<String, Map<String, BigDecimal>> map = new HashMap<>(exps.size());
        HashSet<Long> normalAccts = new HashSet<>(exps.size());
        HashSet<Long> curPeriodPlAccts = new HashSet<>(exps.size());
        HashSet<Long> lastSamePeriodPlAccts = new HashSet<>(exps.size());
        HashSet<Long> lastYearPlAccts = new HashSet<>(exps.size());

        /**
         * 根据取数规则分类并取对应账簿余额，保存余额
         */
        boolean isBalanceSheet = "balancesheet".equals(type);
        // Balance-sheet rules all go to the normal set regardless of fetch rule; income rules are
        // split by fetch rule, and a blank or unrecognised fetch rule is skipped.
        if (!isBalanceSheet) {
            for (DynamicObject exp : exps) {
                String fetchRuleVal = exp.getString(FETCHRULE);
                if (StringUtils.isEmpty(fetchRuleVal)) {
                    continue;
                }
                TaxReportFetchrule fetchrule = TaxReportFetchrule.getValue(fetchRuleVal);
                if (fetchrule == null) {
                    continue;
                }
                // 取数公式中关联损益类科目
                long acctid = exp.getLong("accountid");

                // accountid is an account id, not a master id; the sets are widened to all
                // matching ids below.
                if (fetchrule.isCurPL()) {
                    curPeriodPlAccts.add(acctid);
                } else if (fetchrule.isLastSamePeriodPL()) {
                    // 去上一个会计年度的相同的会计期间
                    lastSamePeriodPlAccts.add(acctid);
                } else if (fetchrule.isLastYearPL()) {
                    // 上一个会计年度的最后一个会计期间
                    lastYearPlAccts.add(acctid);
                } else {
                    normalAccts.add(acctid);
                }
            }
        } else {
            for (DynamicObject exp : exps) {
                normalAccts.add(exp.getLong("accountid"));
            }
        }

        // Replaces each set with every account id sharing a master id with its members that the
        // organizations can see, so balances booked under any organization's version of the
        // account are found.
        normalAccts = getAcctIdByMasterId(normalAccts, orgIds);
        curPeriodPlAccts = getAcctIdByMasterId(curPeriodPlAccts, orgIds);
        lastSamePeriodPlAccts = getAcctIdByMasterId(lastSamePeriodPlAccts, orgIds);
        lastYearPlAccts = getAcctIdByMasterId(lastYearPlAccts, orgIds);

        // 普通科目取数
        if (!normalAccts.isEmpty()) {
            // Normal accounts come first because handelRow replaces the entry of a master id on a
            // non-profit-and-loss pass, while the later profit-and-loss passes add to an existing
            // entry; reversing the order would drop amounts.
            getBalance(orgIds, bookTypeId, accTableId, beginPeriodId, endPeriodId, normalAccts, false, map,
                    isBalanceSheet, false, false, amtprecision);
        }

        // 损益科目，本期期间余额取数,判断是否是损益类
        if (!curPeriodPlAccts.isEmpty()) {
            getBalance(orgIds, bookTypeId, accTableId, beginPeriodId, endPeriodId, curPeriodPlAccts, true, map,
                    isBalanceSheet, false, false, amtprecision);
        }

        // 所有损益科目取上年同期月份本期发生额
        if (!lastSamePeriodPlAccts.isEmpty()) {
            // A result of 0 or less means no matching period in the previous year, and the pass is
            // skipped, leaving those rules without amounts.
            long previousYearSamePeriod = EBAUtil.getPreviousYearSamePeriod(beginPeriodId);
            if (previousYearSamePeriod > 0) {
                // Both trailing flags true make handelRow store the amounts under the
                // last-same-period rule types.
                getBalance(orgIds, bookTypeId, accTableId, previousYearSamePeriod, previousYearSamePeriod,
                        lastSamePeriodPlAccts, true, map, isBalanceSheet, true, true, amtprecision);
            }
        }

        // 所有损益科目去上一个会计年度的最后一个会计期间
        if (!lastYearPlAccts.isEmpty()) {
            DynamicObject previousYearLastPeriod = EBAUtil.getPreviousYearLastPeriod(beginPeriodId);
            if (previousYearLastPeriod != null) {
                long periodid = previousYearLastPeriod.getLong("id");
                // isLastSamePeriod false with isLastYear true stores only the year debit and
                // credit totals of that last period, under the last-year rule types.
                getBalance(orgIds, bookTypeId, accTableId, periodid, periodid, lastYearPlAccts, true, map,
                        isBalanceSheet, false, true, amtprecision);
            }
        }
        return map;
    }

    /**
     * Returns the id of an account view with this master id that base-data sharing exposes to
     * orgId, or null when none matches.
     */
    public static Long getAccIdByMasterId(long orgId, long masterid) {
        QFilter acctFilter = BaseDataServiceHelper.getBaseDataFilter("bd_accountview", orgId);
        DynamicObject acct = QueryServiceHelper.queryOne("bd_accountview", "id",
                new QFilter[]{acctFilter, new QFilter("masterid", "=", masterid)});
        return acct == null ? null : acct.getLong("id");

    }

    /**
     * 查询指定期间内科目的余额，按科目汇总后写入valMap
     */
    private static void getBalance(Set<Long> orgIds, long booktypeid, long accounttableid, long beginPeriod,
                                   long endperiod, Set<Long> accountids, boolean ispl, Map<String, Map<String, BigDecimal>> valMap,
                                   boolean isBalanceSheet, boolean isLastSamePeriod, boolean isLastYear, int amtprecision) {
        // dc and masterid come from the account so rows can be grouped and signed; the six amount
        // columns must match sumFields.
        String selector =
                "beginlocal,endlocal,debitlocal,creditlocal,yeardebitlocal,yearcreditlocal,account.dc dc,account.masterid masterid";
        QueryParam param = new QueryParam();
        QFilter accountFilter = new QFilter("id", "in", accountids);
        param.setAccountFilter(accountFilter);
        param.setSpecialAccount(true);
        param.setSubstractPL(ispl);
        DataSet balance = BalanceQueryExecutor.getInstance().getBalance(selector, orgIds.toArray(new Long[0]),
                booktypeid, accounttableid, beginPeriod, endperiod, param);
        try {
            // Grouping on dc and masterid collapses per-account, per-organization rows into one
            // summed row per master id and direction, the level accBalance is keyed by.
            GroupbyDataSet groupbyDataSet = balance.groupBy(new String[]{"dc", "masterid"});

            for (String sumField : sumFields) {
                groupbyDataSet.sum(sumField);
            }
            DataSet ds = groupbyDataSet.finish();
            try {
                // Each grouped row is written into valMap by handelRow; on non-profit-and-loss
                // passes a later row for the same master id replaces an earlier one.
                for (Row row : ds) {
                    handelRow(row, valMap, ispl, isBalanceSheet, isLastSamePeriod, isLastYear, amtprecision);
                }
            } catch (Throwable throwable) {
                // On failure closes the grouped set and attaches any close error to the original
                // as suppressed, the effect of try-with-resources; the outer block does the same
                // for the balance set.
                if (ds != null) {
                    try {
                        ds.close();
                    } catch (Throwable throwable1) {
                        throwable.addSuppressed(throwable1);
                    }
                }
                throw throwable;
            }
            // On success the grouped set is closed here and the balance set after the outer block.
            if (ds != null) {
                ds.close();
            }
        } catch (Throwable throwable) {
            if (balance != null) {
                try {
                    balance.close();
                } catch (Throwable throwable1) {
                    throwable.addSuppressed(throwable1);
                }
            }
            throw throwable;
        }
        if (balance != null) {
            balance.close();
        }
    }

    public static DynamicObjectCollection getIncomeEdit(Set<Long> orgIds, long accTableId, String type,
                                                        QFilter[] qFilters) {
        // Selects the project as an id, which getItemId reads with getLong; rows sorted by
        // balrowid keep result rows in template order.
        String selectFields = "org.id orgid, entryentity.project project, entryentity.balrowid balrowid";
        QFilter ftype = new QFilter("type", "=", type);
        List<QFilter> qFilterList = getQFilters(orgIds, accTableId);
        qFilterList.add(ftype);
        // 附加过滤条件
        if (qFilters != null) {
            qFilterList.addAll(Arrays.asList(qFilters));
        }
        return QueryServiceHelper.query(incomeEdit, selectFields, qFilterList.toArray(new QFilter[0]),
                "entryentity.balrowid asc");
    }

    /**
     * Returns the report item occupying a cell: the row's project for income, the asset for
     * balance-sheet columns 1 and 2 and the equity for later columns; 0 for any other type.
     */
    private static Long getItemId(String type, DynamicObject dyn, int colKey) {
        Long itemId = 0L;
        if ("income".equals(type)) {
            itemId = dyn.getLong("project");
        } else if ("balancesheet".equals(type)) {
            if (colKey >= 1 && colKey <= 2) {
                itemId = dyn.getLong("asset");
            } else {
                itemId = dyn.getLong("equity");
            }
        }
        return itemId;
    }

    /**
     * 解析财务显示公式，取值，作简单运算
     */
    private static BigDecimal parseExp(List<String> expList, Map<String, Map<String, BigDecimal>> accBalance) {
        // Each rule is masterid,sign,fetchrule; the amount stored under that master id and fetch
        // rule is added for sign + and subtracted for any other sign, and a missing balance adds
        // nothing. E.g. "7,+,R" and "8,-,R" with balances 100 and 30 under rule R give 70.
        BigDecimal value = BigDecimal.ZERO;
        for (String exp : expList) {
            String[] split = exp.split(",");
            // Two-part total-row strings fail this test and are ignored here.
            if (split.length == 3) {
                String accMasterId = split[0];
                String sign = split[1];
                String fetchRuleStr = split[2];

                if (StringUtils.isBlank(fetchRuleStr)) {
                    continue;
                }
                Map<String, BigDecimal> map = accBalance.get(accMasterId);
                if (map != null && map.get(fetchRuleStr) != null) {
                    if (sign.trim().equals("+")) {
                        value = value.add(map.get(fetchRuleStr));
                    } else {
                        value = value.subtract(map.get(fetchRuleStr));
                    }
                }
            }
        }
        return value;
    }

    /**
     * @param accBalance     科目余额
     * @param row            sql语句返回数据
     * @param ispl           是否损益类科目
     * @param balanceSheet   是否资产负债表取数
     * @param isLastYear     是否上一会计年度
     * @param isLastSameTime 是否上个会计年度同期
     */
    private static void handelRow(Row row, Map<String, Map<String, BigDecimal>> accBalance, boolean ispl,
                                  boolean balanceSheet,
                                  boolean isLastSameTime, boolean isLastYear, int amtprecision) {
        // Amounts are rounded to amtprecision with rounding mode 4, BigDecimal.ROUND_HALF_UP.
        // Profit-and-loss passes merge into the master id's existing map; other passes build a
        // fresh map that replaces it.
        String key = row.getString(MASTERID);
        // dc is parsed from its string form and used as a multiplier, so a dc of -1 would flip the
        // begin and end balances while 1 keeps them.
        BigDecimal dcVal = new BigDecimal(row.getString("dc"));
        BigDecimal debitlocal = row.getBigDecimal("debitlocal").setScale(amtprecision, 4);
        BigDecimal creditlocal = row.getBigDecimal("creditlocal").setScale(amtprecision, 4);
        BigDecimal yearDebitLocal = row.getBigDecimal("yeardebitlocal").setScale(amtprecision, 4);
        BigDecimal yearCreditLocal = row.getBigDecimal("yearcreditlocal").setScale(amtprecision, 4);

        Map<String, BigDecimal> typeToAmount;
        if (ispl) {
            typeToAmount = accBalance.get(key);
            if (typeToAmount == null) {
                typeToAmount = new HashMap<>(4);
            }
            // Current-period passes store period and year debit and credit; last-same-period
            // passes store the same four under their own types; last-year passes store only the
            // year totals.
            if (isLastYear) {
                if (isLastSameTime) {
                    typeToAmount.put(TaxReportFetchrule.LASTSAMEPERIODDEBIT.getType(), debitlocal);
                    typeToAmount.put(TaxReportFetchrule.LASTSAMEPERIODCREDIT.getType(), creditlocal);
                    typeToAmount.put(TaxReportFetchrule.LASTSAMEPERIODYDEBIT.getType(), yearDebitLocal);
                    typeToAmount.put(TaxReportFetchrule.LASTSAMEPERIODYCREDIT.getType(), yearCreditLocal);

                } else {
                    typeToAmount.put(TaxReportFetchrule.LASTYEARDEBITLOCAL.getType(), yearDebitLocal);
                    typeToAmount.put(TaxReportFetchrule.LASTYEARCREDITLOCAL.getType(), yearCreditLocal);
                }
            } else {
                typeToAmount.put(TaxReportFetchrule.PLDEBITLOCAL.getType(), debitlocal);
                typeToAmount.put(TaxReportFetchrule.PLCREDITLOCAL.getType(), creditlocal);
                typeToAmount.put(TaxReportFetchrule.YEARPLDEBITLOCAL.getType(), yearDebitLocal);
                typeToAmount.put(TaxReportFetchrule.YEARPLCREDITLOCAL.getType(), yearCreditLocal);
            }
        } else {
            typeToAmount = new HashMap<>(7);
            BigDecimal beginlocal = row.getBigDecimal("beginlocal").setScale(amtprecision, 4).multiply(dcVal);
            BigDecimal endLocal = row.getBigDecimal("endlocal").setScale(amtprecision, 4).multiply(dcVal);
            // Derives the balance at year start by taking the signed year movement off the end
            // balance: with dc 1, end 500, year debit 300 and year credit 100, the start is 500 -
            // 200 = 300.
            BigDecimal yearbeginlocal = endLocal.subtract(yearDebitLocal.subtract(yearCreditLocal).multiply(dcVal));
            typeToAmount.put(TaxReportFetchrule.BEGINLOCAL.getType(), beginlocal);
            typeToAmount.put(TaxReportFetchrule.ENDLOCAL.getType(), endLocal);
            typeToAmount.put(TaxReportFetchrule.DEBITLOCAL.getType(), debitlocal);
            typeToAmount.put(TaxReportFetchrule.CREDITLOCAL.getType(), creditlocal);
            typeToAmount.put(TaxReportFetchrule.YEARDEBITLOCAL.getType(), yearDebitLocal);
            typeToAmount.put(TaxReportFetchrule.YEARCREDITLOCAL.getType(), yearCreditLocal);

            // The same derived figure is stored under a different rule type for balance-sheet and
            // other forms.
            if (balanceSheet) {
                typeToAmount.put(TaxReportFetchrule.YEARBEGINLOCAL.getType(), yearbeginlocal);
            } else {
                typeToAmount.put(TaxReportFetchrule.YEARBEGINLOCALX.getType(), yearbeginlocal);
            }
        }
        accBalance.put(key, typeToAmount);
    }

    /**
     * 设置明细项目和列的对应关系
     */
    private static void loadDetailCellRowAndColIdx(Map<String, ManageItemCell> cellAndItemMap,
                                                   Map<Long, String> itemIdAndRowIndexMap) {
        // For each total cell, finds where each of its items sits; only items placed in total
        // cells are in itemIdAndRowIndexMap, so the detail keys added point at other total cells,
        // always in the parent's own column. E.g. a total at "20,1" including an item that is a
        // total on row 8 gains detail cell "8,1".
        for (ManageItemCell cell : cellAndItemMap.values()) {
            Set<Long> detailItemIds = cell.getDetailItemIds();
            String colIndex = cell.getColIdx();
            for (Long detailItemId : detailItemIds) {
                String rowIndex = itemIdAndRowIndexMap.get(detailItemId);
                // 如果非空，那么该项目需要采集数据，后续根据这个关联该合计单元格
                if (!StringUtils.isEmpty(rowIndex)) {
                    cell.addDetailCell(rowIndex + "," + colIndex);
                }
            }
        }
    }

    /**
     * 处理合计行
     *
     * @param type           报表类型
     * @param orgIds         主组织id
     * @param accTableId     会计科目表id
     * @param resultList     原始明细行的数据
     * @param expKeyMap      合计行的取数规则
     * @param cellAndItemMap 合计单元格
     */
    private static void handleTotalRows(String type, Set<Long> orgIds, long accTableId,
                                        List<List<BigDecimal>> resultList, Map<String, List<String>> expKeyMap, Map<String, ManageItemCell> cellAndItemMap) {
        // 只有收入明细表和资产负债表才需处理
        if (!"income".equals(type) && !"balancesheet".equals(type)) {
            return;
        }
        // 优先汇总处理的单元格，优先级低的排在后续
        List<String> totalRowCellSeq = sortByLevel(cellAndItemMap);

        // Maps every report item in the templates to its result row index, ordinary and total rows
        // alike.
        Map<Long, Integer> itemIdAndRowIdxMap = queryItemAndCellMap(type, orgIds, accTableId);
        // sortByLevel lists parents before children, so walking it backwards computes nested
        // totals first and outer totals then read their finished values.
        for (int i = totalRowCellSeq.size() - 1; i >= 0; i--) {
            String key = totalRowCellSeq.get(i);
            List<String> vals = expKeyMap.get(key);
            // 合计栏必须有取数规则，否则默认为0
            if (vals == null || vals.isEmpty()) {
                continue;
            }

            String[] cell = key.split(",");
            // key格式：行号,列号
            if (cell.length == 2) {
                // Balance-sheet balrowid counts from 1 and is shifted to a 0-based index; income
                // balrowid is used as is, matching queryItemAndCellMap. Columns are 1-based, so
                // column 2 becomes index 1.
                int rowIdx = "balancesheet".equals(type) ? Integer.parseInt(cell[0]) - 1 : Integer.parseInt(cell[0]);
                int colIdx = Integer.parseInt(cell[1]) - 1;
                BigDecimal value = BigDecimal.ZERO;
                // E.g. rules "55,+" and "56,-" whose items sit on rows holding 200 and 50 in this
                // column give 150.
                for (String val : vals) {
                    value = parseTotalRow(resultList, itemIdAndRowIdxMap, colIdx, value, val);
                }
                List<BigDecimal> rowAmount = resultList.get(rowIdx);
                // The total replaces whatever the cell held, so a total always comes from the same
                // column of other rows.
                rowAmount.set(colIdx, value);
            }
        }
    }


    private static HashSet<Long> getAcctIdByMasterId(HashSet<Long> normalAccts, Set<Long> orgIds) {
        // Reads the master ids of the given accounts, then every account id carrying those master
        // ids, then keeps only ids that at least one organization's base-data filter exposes;
        // returns a new set and leaves the argument unchanged.
        HashSet<Long> acctIds = new HashSet<>();
        Set<Long> masterIds = new HashSet<>();
        QFilter fid = new QFilter("id", "in", normalAccts);
        DataSet acctMasterSet = QueryServiceHelper.queryDataSet("TaxReportFormHelper.getAcctIdByMasterId", "bd_accountview",
                "id, masterid", new QFilter[]{fid}, null);
        for(Row row : acctMasterSet){
            masterIds.add(row.getLong("masterid"));
        }
        acctMasterSet.close();
        Set<Long> allAcctIds = new HashSet<>();
        QFilter fmasterid = new QFilter("masterid", "in", masterIds);
        DataSet acctSet = QueryServiceHelper.queryDataSet("TaxReportFormHelper.getAcctIdByMasterId", "bd_accountview",
                "id, masterid", new QFilter[]{fmasterid}, null);
        for(Row row : acctSet){
            allAcctIds.add(row.getLong("id"));
        }
        acctSet.close();
        // Each organization is queried separately and the visible ids unioned, so an account
        // visible to any one of them is kept.
        for(Long orgID : orgIds){
            QFilter fQFilter = BaseDataServiceHelper.getBaseDataFilter("bd_accountview", orgID);
            String algoKey = "kd.fi.gl.util.TaxReportFormHelper.getAcctIdByMasterId";
            DataSet set = QueryServiceHelper.queryDataSet(algoKey, "bd_accountview", "id",
                    fQFilter.toArray(), null);
            try {
                if(set != null){
                    for(Row row : set){
                        acctIds.add(row.getLong("id"));
                    }
                }
            } finally {
                if (set != null) {
                    set.close();
                }
            }
        }
        // Intersecting limits the visible accounts to those sharing the requested master ids.
        acctIds.retainAll(allAcctIds);
        return acctIds;
    }

    /**
     * 对合计所在的单元格排序
     */
    private static List<String> sortByLevel(Map<String, ManageItemCell> cellAndItemMap) {
        // 明细关联的合计单元格，level为1，明细关联1级合计单元格的，level为2，以此类推
        Set<String> keys = new HashSet<>(cellAndItemMap.keySet());
        // Iterates over a copy because buildCellTree removes nested cells from the map; a key
        // already removed as another cell's child returns null and is skipped.
        for (String key : keys) {
            ManageItemCell cell = cellAndItemMap.get(key);
            if (cell == null) {
                continue;
            }
            buildCellTree(cell, cellAndItemMap);
        }
        // 父项排前面，子项排后面
        List<String> totalRowCells = new ArrayList<>();
        // After nesting, the map holds only top-level totals, and a preorder walk lists each
        // parent before its descendants; e.g. A containing B containing C gives A, B, C.
        for (ManageItemCell cell : cellAndItemMap.values()) {
            readItemsBySequence(cell, totalRowCells);
        }
        return totalRowCells;
    }

    /**
     * 先放入当前单元格，再递归放入其子单元格
     */
    private static void readItemsBySequence(ManageItemCell cell, List<String> totalRowCells) {
        // Adds the cell's own key, then each subtree; sibling order follows the child set's
        // iteration order.
        totalRowCells.add(cell.getKey());
        Set<ManageItemCell> childCells = cell.getChildCellObjs();
        if (childCells == null || childCells.isEmpty()) {
            return;
        }
        for (ManageItemCell childCell : childCells) {
            readItemsBySequence(childCell, totalRowCells);
        }
    }

    /**
     * 递归构建单元格树，以便层叠向上汇总
     */
    private static void buildCellTree(ManageItemCell cell, Map<String, ManageItemCell> cellAndItemMap) {
        Set<String> detailCellKeys = cell.getDetailCells();
        if (detailCellKeys == null || detailCellKeys.isEmpty()) {
            return;
        }
        // 将明细从结果集中移除，并放入上级合计项中
        for (String detailCellKey : detailCellKeys) {
            // Only detail keys that are themselves total cells become children; once removed, a
            // second total naming the same cell finds it gone and does not adopt it, so each key
            // appears once.
            ManageItemCell detailCellObj = cellAndItemMap.get(detailCellKey);
            if (detailCellObj != null) {
                cell.addChildCellObj(detailCellObj);
                cellAndItemMap.remove(detailCellKey);
                buildCellTree(detailCellObj, cellAndItemMap);
            }
        }
    }


    /**
     * 查询项目与单元格行索引对应关系
     */
    private static Map<Long, Integer> queryItemAndCellMap(String type, Set<Long> orgIds, long accTableId) {
        // Returns report item id to result row index; rows arrive in balrowid order, so an item
        // found on several rows keeps its last one.
        Map<Long, Integer> itemIdAndCellMap = new HashMap<>();
        QFilter forg = new QFilter("org", "in", orgIds);
        QFilter faccTable = new QFilter(accTable, "=", accTableId);
        QFilter[] filters = {forg, faccTable};
        String entityName = "";
        String selectFields = "";
        if ("balancesheet".equals(type)) {
            entityName = balancesheetEdit;
            selectFields = BALANCE_FIELD;
        } else {
            entityName = incomeEdit;
            selectFields = INCOME_FIELD;
        }
        DataSet dSet = QueryServiceHelper.queryDataSet("TaxReportFormHelper.queryItemAndCellMap", entityName, selectFields,
                filters, "entryentity.balrowid asc");
        try {
            for (Row row : dSet) {
                if ("balancesheet".equals(type)) {
                    Long asset = row.getLong("asset");
                    Long equity = row.getLong("equity");
                    // balrowid从1开始，结果集行索引从0开始
                    int rowIndex = row.getInteger(balrowId) - 1;
                    // Asset and equity share the row index; the caller's column decides which is
                    // meant.
                    itemIdAndCellMap.put(asset, rowIndex);
                    itemIdAndCellMap.put(equity, rowIndex);
                } else {
                    Long project = row.getLong("project");
                    int rowIndex = row.getInteger(balrowId);
                    itemIdAndCellMap.put(project, rowIndex);
                }
            }
        } finally {
            if (dSet != null)
                dSet.close();
        }
        return itemIdAndCellMap;
    }

    /**
     * 根据合计单元格的取数公式，汇总本列明细项目的值
     */
    private static BigDecimal parseTotalRow(List<List<BigDecimal>> resultList,
                                            Map<Long, Integer> itemIdAndCellMap, int colIdx, BigDecimal value, String val) {
        // Returns value unchanged when the rule is not two parts, the item is on no row, or the
        // row or column lies outside the grid; otherwise adds the item's amount in colIdx for sign
        // + and subtracts it for any other sign.
        String[] split = val.split(",");
        // 格式：行项目ID,符号
        if (split.length != 2) {
            return value;
        }
        Long rptItemId;
        String sign;
        // Long.valueOf throws on a non-numeric item id, and the exception propagates out of
        // handleTotalRows.
        rptItemId = Long.valueOf(split[0]);
        sign = split[1];

        Integer detailCellRowIdx = itemIdAndCellMap.get(rptItemId);
        if (detailCellRowIdx == null || detailCellRowIdx >= resultList.size()) {
            return value;
        }
        List<BigDecimal> rowAmount = resultList.get(detailCellRowIdx);
        if (colIdx >= rowAmount.size()) {
            return value;
        }
        BigDecimal amount = rowAmount.get(colIdx);
        if (sign.trim().equals("+")) {
            value = value.add(amount);
        } else {
            value = value.subtract(amount);
        }
        return value;
    }
}
