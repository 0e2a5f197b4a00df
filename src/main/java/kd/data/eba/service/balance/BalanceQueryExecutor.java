/*
 * Computes general-ledger balance data sets for a set of orgs, one book type, one account table
 * and a period range. getBalance first calls init, which stores the request in instance fields:
 * selectors, account id sets and parent-child account pairs. It then queries gl_balance with
 * filters built from that state and folds the rows per dimension into begin, period, year and end
 * amounts. On request it subtracts profit-and-loss carry-forward vouchers and opening amounts read
 * from gl_voucher and gl_initbalance, and drops rows with zero activity or zero balance. Unless
 * only leaf balances are wanted, it rolls amounts up the account hierarchy and joins account
 * columns before applying the caller's selector; the id sets are only ever added to, so each query
 * needs a fresh instance from getInstance.
 */
package kd.data.eba.service.balance;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.Algo;
import kd.bos.algo.DataSet;
import kd.bos.algo.DataSetBuilder;
import kd.bos.algo.DataType;
import kd.bos.algo.Field;
import kd.bos.algo.GroupbyDataSet;
import kd.bos.algo.JoinDataSet;
import kd.bos.algo.JoinType;
import kd.bos.algo.Row;
import kd.bos.algo.RowMeta;
import kd.bos.algo.RowMetaFactory;
import kd.bos.algo.datatype.BigDecimalType;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.data.eba.service.account.AccountBookInfo;
import kd.data.eba.service.account.AccountType;
import kd.data.eba.service.account.QueryParam;
import kd.data.eba.utils.AccSysUtil;
import kd.data.eba.utils.EBAUtil;

/**
 * Holds the state of one balance query: init fills the selectors and id sets, and the query,
 * voucher and roll-up steps then read them.
 */
public class BalanceQueryExecutor {
    /**
     * Amount columns of the voucher-side data sets, all prefixed with v. initPLVoucher and
     * queryPLVoucher take their names and order from here, and the vbegin columns carry opening
     * amounts built from debit minus credit.
     */
    private static String[] amountFields = {"vdebitfor", "vdebitlocal", "vcreditfor", "vcreditlocal", "vdebitqty", "vcreditqty", "vcount", "vbeginfor", "vbeginlocal", "vbeginqty"};

    /**
     * These comma-joined groups are tested with String.contains, so a column belongs to a group
     * when its name is a substring of the joined text; for example, beginlocal is found in
     * BEGIN_PROP.
     */
    private static final String BEGIN_PROP = "beginfor,beginlocal,beginqty";
    private static final String END_PROP = "endfor,endlocal,endqty";
    private static final String YEAR_PROP = "yeardebitfor,yeardebitlocal,yeardebitqty,yearcreditfor,yearcreditlocal,yearcreditqty";
    private static final String DCP_PROP = "debitfor,debitlocal,debitqty,creditfor,creditlocal,creditqty";
    /**
     * Account columns read while walking the hierarchy: the account id, its master id, the
     * parent's master id as pmasterid, and the leaf flag.
     */
    private static final String SIMP_ACCT_SELECTOR = "id, masterid, parent.masterid pmasterid, isleaf";
    private static final String THEN = " then ";
    private static final String ELSE0END = " else 0 end";
    private static final String ELSE0_0END = " else 0.0 end";
    /**
     * Voucher sourcetype value that selects the profit-and-loss carry-forward vouchers in
     * queryPLVoucher.
     */
    public static final String PROFIT_AND_LOSS_VALUE = "1";

    private Long[] orgList;
    private long beginPeriod;
    private long endPeriod;
    /**
     * The caller's selector with every ".id" removed. getBalance rewrites its account columns
     * after the account join and applies it as the final select.
     */
    private String oriSelector;
    /**
     * Comma-separated gl_balance columns built by setQuerySelector; getGroupList tests this text
     * by substring to decide which dimensions to group on.
     */
    private String querySelector;
    /**
     * Account columns requested as account.x, with id appended last; these are joined onto the
     * rolled-up result.
     */
    private String acctSelector;
    /**
     * True when the caller selects period. Results then stay per period instead of being folded
     * over the whole range.
     */
    private boolean showPeriod;
    private QueryParam param;
    /**
     * Distinct (id, parent) pairs of account master ids. accountSum walks them to move amounts one
     * level up per pass.
     */
    private DataSet levelAcctSet;
    /**
     * Master ids of leaf accounts. When this set is non-empty, getFilters limits gl_balance to
     * these accounts.
     */
    private Set<Long> accountIdSet;
    /**
     * Account ids for getPLFilters. getAcctSet and getAllLeafAccount fill it from account rows,
     * and init fills it from the master ids held in levelAcctSet.
     */
    private Set<Long> plAcctIdSet;
    /**
     * Master ids whose account columns getBalance joins on; result rows for accounts outside this
     * set fall out of that inner join.
     */
    private Set<Long> filtMastAcctIdSet;
    /**
     * Name of the marker column that accountSum adds: true on rows read from gl_balance, false on
     * rolled-up parent rows.
     */
    private static final String TAG_LEAF = "_tag_leaf";

    /**
     * The three sets start empty and are filled only by init and the account lookups it triggers.
     */
    private BalanceQueryExecutor() {
        accountIdSet = new HashSet<>();
        plAcctIdSet = new HashSet<>();
        filtMastAcctIdSet = new HashSet<>();
    }


    /**
     * Returns a new instance on each call, so no id set or selector carries over between queries.
     */
    public static BalanceQueryExecutor getInstance() {
        return new BalanceQueryExecutor();
    }

    /**
     * Returns one row per requested dimension combination with the caller's selector columns; a
     * null param is treated as the default options.
     */
    public DataSet getBalance(String selector, Long[] orgIds, long bookTypeId, long accountTableId, long beginPeriodId,
                              long endPeriodId, QueryParam param) {
        if (param == null) {
            param = new QueryParam();
        }
        // init has to run before getFilters because it sets showPeriod, the period bounds and
        // accountIdSet, which the filters read.
        init(selector, orgIds, accountTableId, beginPeriodId, endPeriodId, param);
        QFilter[] filters = getFilters(bookTypeId, accountTableId, param);
        DataSet balance = QueryServiceHelper.queryDataSet(this.getClass().getName(),
                "gl_balance", querySelector, filters, null);
        // Folds the raw gl_balance rows into one row per dimension combination (and per period
        // with showPeriod), holding begin, period, year and end amounts.
        DataSet result = getGroupBalance(balance);
        // 减去指定会计核算体系的损益结转凭证
        if (param.isSubstractPL()) {
            result = substractPLVoucher(result, bookTypeId);
        }

        // Applied after the voucher subtraction, so the zero-balance and zero-activity tests see
        // the adjusted end amounts and count.
        result = addAmountFilter(result);

        //将数据做成对等科目或者实际科目，当只查询末级科目时，将单个科目数据做成对等科目
        //当查询对等科目或全科目时，根据原始查询结果数据科目的继承关系，进行科目相关维度的汇总，再挂载科目信息
        if (!param.isOnlyLeafAcctBal()) {
            // Adds one row per ancestor account with summed amounts, plus the _tag_leaf column
            // that separates original rows from parent rows.
            result = levelSumAccountBalance(result);
            List<String> resultCols = EBAUtil.getDataSetCols(result);
            // The parent column is left out; account details come from the join below instead.
            resultCols.removeIf(str -> str.equalsIgnoreCase("parent"));
            String[] accountCols;
            // accountCols lists acctSelector's columns without the trailing id, taking the alias
            // when an entry has one. For acctSelector "number, name, id" it becomes ["number", "
            // name"].
            if (acctSelector.trim().length() == 0) {
                accountCols = null;
            } else {
                accountCols = acctSelector.replaceFirst(", id", "").split(",");
                for (int i = 0; i < accountCols.length; i++) {
                    String[] sel = accountCols[i].trim().split(" ");
                    if (sel.length > 1) {
                        accountCols[i] = sel[1].trim();
                    }
                }
            }

            // Balance account values are master ids and are matched here against the id column of
            // bd_accountview. Any row whose account is not in filtMastAcctIdSet is dropped by the
            // inner join.
            DataSet acctDataSet = getAccountSet(acctSelector, new QFilter("id", "in", filtMastAcctIdSet));
            result = result.join(acctDataSet, JoinType.INNER).on("account", "id").select(resultCols.toArray(
                    new String[0]), accountCols).finish();
            // After the join the account columns sit at top level, so account.x becomes x. An
            // account.isleaf entry followed by an alias reads the _tag_leaf column instead, e.g.
            // "account.isleaf leaf" becomes "_tag_leaf leaf".
            oriSelector = oriSelector.replace("account.isleaf ", "_tag_leaf ").replace("account.", "");
        }
        return result.select(oriSelector);
    }

    /**
     * 减去特定会计核算体系的损益结转凭证
     */
    private DataSet substractPLVoucher(DataSet balance, long bookTypeId) {
        // 查出查询期间的损益凭证
        DataSet voucherSet = initPLVoucher(bookTypeId);
        // 余额减去查询期间的损益凭证金额
        return balanceSubPLVoucher(balance, voucherSet, bookTypeId);
    }

    /**
     * 初始化损益结转的凭证，合并账簿起用期的初始余额后按维度和期间汇总
     *
     * @param bookTypeId 账簿类型ID
     * @return 损益凭证合计金额
     */
    private DataSet initPLVoucher(long bookTypeId) {
        // 获取查询期间所在核算年度的最小期间ID => 上年度期末余额 作为此期间的期初
        DynamicObject yearMinPeriod = EBAUtil.getCurYearMinPeriod(beginPeriod);
        // First period of the year that contains beginPeriod. Vouchers and opening rows are read
        // from here so that opening and year-to-date amounts can be rebuilt.
        long yearMinPeriodId = yearMinPeriod.getLong("id");
        // 查询出所有损益结转凭证【会计核算体系过滤】
        DataSet voucherSet = queryPLVoucher(bookTypeId, yearMinPeriodId);
        // Column order of the voucher rows. The opening rows are reselected in this order so both
        // sides match before the union.
        List<String> voucherList = getDSFileds(voucherSet);
        // 获取期初余额
        DataSet initBalance = getOrgInitBalance(bookTypeId, yearMinPeriodId);
        // 合并期初余额和损益结转凭证 判断是否有数据
        if (initBalance != null) {
            // The opening rows carry debit and credit amounts but no vbegin columns. These three
            // are added from debit-minus-credit expressions so the select below finds every
            // voucher column.
            initBalance = initBalance
                    .addBalanceField("vdebitfor-vcreditfor", "vbeginfor")
                    .addBalanceField("vdebitlocal-vcreditlocal", "vbeginlocal")
                    .addBalanceField("vdebitqty-vcreditqty", "vbeginqty");
            // The union happens only when the opening query returned rows.
            if (initBalance.hasNext()) {
                initBalance = initBalance.select(voucherList.toArray(new String[0]));
                voucherSet = voucherSet.union(initBalance);
            }
        }

        // 科目由actId转为masterId
        voucherSet = actIdToMasterId(voucherSet);


        // getGroupList builds a new list, so adding period here affects no other caller. Period is
        // added even without showPeriod so that the amounts can later be split before and after
        // beginPeriod.
        List<String> groupList = getGroupList();
        // 按维度和期间分组汇总
        if (!groupList.contains("period")) {
            groupList.add("period");
        }
        // This is the shared static array itself, so it is read here and never modified.
        String[] amountFields = getAmountVoucher();
        GroupbyDataSet gVoucherSet = voucherSet.groupBy(groupList.toArray(new String[0]));
        for (String amount : amountFields) {
            gVoucherSet = gVoucherSet.sum(amount);
        }

        voucherSet = gVoucherSet.finish();

        // 补充没有的期间
        if (showPeriod) {
            // With showPeriod, every dimension combination gets a row for every period, including
            // a period 0 per year, before the running totals are built.
            voucherSet = fillPeriodSet(yearMinPeriodId, voucherSet);
        }

        // 按维度和期间排序，供PreRowValue逐行累计
        voucherSet = voucherSet.orderBy(groupList.toArray(new String[0]));
        String[] vamountList = getAmountVoucher();
        // Without showPeriod the rows fold into one per combination. The vbegin columns get debit
        // minus credit of periods before beginPeriod, the other amounts sum periods from
        // beginPeriod on, and the year columns sum rows whose periodyear equals endPeriod's year.
        if (!showPeriod) {
            QFilter fid = new QFilter("id", "=", endPeriod);
            DataSet endPeriodSet = getPeriodSet("periodyear", new QFilter[]{fid});
            // The year of endPeriod is read from the first bd_period row with that id.
            int endPeriodYear = endPeriodSet.iterator().next().getInteger("periodyear");
            endPeriodSet.close();

            List<String> yearInitList = new ArrayList<>(vamountList.length);
            for (String field : vamountList) {
                // Each amount is copied under a year prefix, e.g. vdebitlocal also appears as
                // yearvdebitlocal, so the fold can sum it under a second condition.
                yearInitList.add(field + " year" + field);
            }
            yearInitList.addAll(groupList);
            yearInitList.addAll(Arrays.asList(vamountList));
            voucherSet = voucherSet.select(yearInitList.toArray(new String[0]));

            // Period and periodyear are removed from the grouping so that all periods of one
            // combination fall into a single row.
            groupList.removeIf(x -> x.equals("period"));
            groupList.removeIf(x -> x.equals("periodyear"));
            GroupbyDataSet byVoucherSet = voucherSet.groupBy(groupList.toArray(new String[0]));


            for (String gfield : vamountList) {
                // Example: rows in an earlier period with debit 100 and credit 40, plus a row in
                // beginPeriod with debit 10, give vbeginlocal 60 and vdebitlocal 10, and
                // yearvdebitlocal 110 when both periods are in endPeriod's year. Opening rows
                // carry period 0, which is below beginPeriod, so they feed vbegin.
                if (gfield.startsWith("vbegin")) {
                    String suffix = gfield.replace("vbegin", "");
                    //之前期间金额累计到期初金额
                    byVoucherSet.sum("case when period< " + beginPeriod +
                            " then vdebit" + suffix + "-vcredit" + suffix +
                            ELSE0END, gfield);
                } else {
                    // vcount follows this branch too: it counts voucher rows from beginPeriod on
                    // and, separately, within endPeriod's year.
                    byVoucherSet.sum("case when period>="
                            + beginPeriod + THEN + gfield + ELSE0END, gfield);
                    byVoucherSet.sum("case when periodyear=" + endPeriodYear + THEN + "year" + gfield +
                            ELSE0END, "year" + gfield);
                }
            }

            voucherSet = byVoucherSet.finish();
        } else {
            // 按期间逐行累计本年发生额
            StringBuilder caseWhenBuf = new StringBuilder(4);
            for (String groupFiled : groupList) {
                if ("period".equals(groupFiled)) {
                    continue;
                }
                if (caseWhenBuf.length() == 0) {
                    // The resulting condition reads like "case when cast(PreRowValue(org) as
                    // long)==org and cast(PreRowValue(booktype) as long)==booktype ...". Org is
                    // always first, so the buffer is never empty.
                    caseWhenBuf.append("case when cast(PreRowValue(").append(groupFiled).append(") as long)==")
                            .append(groupFiled).append(' ');
                    continue;
                }
                caseWhenBuf.append("and cast(PreRowValue(").append(groupFiled).append(") as long)==")
                        .append(groupFiled).append(' ');
            }
            List<String> list = new ArrayList<>(amountFields.length);
            list.addAll(groupList);
            list.addAll(Arrays.asList(vamountList));
            for (String amount : amountFields) {
                StringBuilder selBuf = new StringBuilder();
                selBuf.append(caseWhenBuf);
                // For vdebitlocal this yields: case when <conditions> then
                // cast(PreRowValue(yearvdebitlocal) as decimal)+vdebitlocal else vdebitlocal end
                // as yearvdebitlocal.
                list.add(selBuf.append("then cast(PreRowValue(year").append(amount).append(") as decimal)+")
                        .append(amount).append(" else ")
                        .append(amount).append(" end as year").append(amount).toString());
            }
            voucherSet = voucherSet.select(list.toArray(new String[0]));
        }


        // 凭证进行字段名规范
        List<String> selVoucher = getDSFileds(voucherSet);
        // Reselecting by alias makes the field names equal to their aliases before the prefix is
        // added.
        voucherSet = voucherSet.select(selVoucher.toArray(new String[0]));
        // 加PL前缀以区分余额字段
        selVoucher = getDSFileds(voucherSet);
        List<String> plSels = new ArrayList<>(selVoucher.size());
        for (String sel : selVoucher) {
            // Every column gets a PL prefix, e.g. org becomes PLorg and yearvdebitlocal becomes
            // PLyearvdebitlocal, so balanceSubPLVoucher can join and subtract without name
            // clashes.
            plSels.add(sel + " PL" + sel);
        }
        return voucherSet.select(plSels.toArray(new String[0]));
    }


    /**
     * 补全查询期间所有月度
     */
    private DataSet fillPeriodSet(long startPeriodId, DataSet periodSet) {
        // 期间id与期间年度
        String allPeriodSel = "id period, periodyear";
        // Covers every period from startPeriodId through endPeriod.
        QFilter fstperiod = new QFilter("id", ">=", startPeriodId);
        QFilter fedperiod = new QFilter("id", "<=", endPeriod);
        DataSet allPeriodSet = getPeriodSet(allPeriodSel, new QFilter[]{fstperiod, fedperiod});

        // 每个年度补充一个period为0的期初期间
        DataSet initPeriodSet = allPeriodSet.copy();
        // One extra row per periodyear, with period 0, stands for that year's opening. It matches
        // the period 0 that getOrgInitBalance gives to opening rows.
        initPeriodSet = initPeriodSet.groupBy(new String[]{"periodyear"}).finish()
                .addField("0L", "id").select(allPeriodSel);
        allPeriodSet = initPeriodSet.union(allPeriodSet);

        List<String> groupList = getGroupList();
        // 判断维度数据
        List<String> fieldList = new ArrayList<>();
        fieldList.addAll(groupList);
        // Only dimension columns remain here; period and periodyear come from the period rows
        // instead.
        fieldList.removeIf(x -> x.equals("period"));
        fieldList.removeIf(x -> x.equals("periodyear"));

        DataSet dimensionSet = periodSet.copy();
        // A groupBy with no sums keeps each distinct dimension combination once.
        dimensionSet = dimensionSet.groupBy(fieldList.toArray(new String[0])).finish();

        // The cross join gives every combination a row for every period; 3 combinations and 13
        // period rows give 39 rows.
        allPeriodSet = allPeriodSet.join(dimensionSet, JoinType.CROSS).select(new String[]{"period", "periodyear"}, fieldList.toArray(new String[0])).finish();

        // The left join on all grouping columns, period included, keeps all of these rows; periods
        // with no voucher get null amounts.
        JoinDataSet joinSet = allPeriodSet.join(periodSet, JoinType.LEFT);
        for (String field : groupList) {
            joinSet.on(field, field);
        }
        // The columns left after removing the grouping columns are the amounts.
        List<String> allList = getDSFileds(periodSet);
        allList.removeAll(groupList);
        return joinSet.select(groupList.toArray(new String[]{}), allList.toArray(new String[]{})).finish();
    }

    /**
     * Builds a new list of grouping columns on each call: org and booktype; account unless only
     * leaf balances are wanted and account was not selected; currency, assgrp and measureunit when
     * querySelector mentions them; period with showPeriod; and periodyear last. A selected account
     * column is followed by default columns in querySelector, so the "account," test finds it.
     */
    private List<String> getGroupList() {
        List<String> groupList = new ArrayList<>();
        groupList.add("org");
        groupList.add("booktype");
        if (!param.isOnlyLeafAcctBal() || querySelector.contains("account,")) {
            groupList.add("account");
        }
        if (querySelector.contains("currency")) {
            groupList.add("currency");
        }
        if (querySelector.contains("assgrp")) {
            groupList.add("assgrp");
        }
        if (querySelector.contains("measureunit")) {
            groupList.add("measureunit");
        }
        if (showPeriod) {
            groupList.add("period");
        }

        groupList.add("periodyear");
        return groupList;
    }

    /**
     * Returns the shared static array, not a copy.
     */
    private String[] getAmountVoucher() {
        return amountFields;
    }

    /**
     * 余额减去损益结转凭证的影响
     *
     * @param balanceSet  余额数据集
     * @param voucherSet  凭证数据集
     * @param bookTypeId  会计核算体系ID
     * @return 减掉待调整的凭证影响的余额数据集
     */
    private DataSet balanceSubPLVoucher(DataSet balanceSet, DataSet voucherSet, long bookTypeId) {
        // 余额
        List<String> resultBalance = getDSFileds(balanceSet);
        // selBalance keeps the original column names for membership checks, while resultBalance is
        // rewritten into subtraction expressions.
        List<String> selBalance = new ArrayList<>();
        selBalance.addAll(resultBalance);
        // The PL-prefixed voucher columns, e.g. PLorg and PLvdebitlocal.
        List<String> plvouBalance = getDSFileds(voucherSet);

        // 维度信息字段名称
        List<String> groupList = getGroupList();
        // 补充期初为0的余额行
        balanceSet = dealZeroInitBalance(bookTypeId, balanceSet);
        // The left join from the balance side keeps every balance row; PL columns stay null where
        // no voucher row matches.
        JoinDataSet jVoucherSet = balanceSet.copy().join(voucherSet, JoinType.LEFT);
        // periodyear is not a balance column, so it is left out of the join keys; period stays in
        // when showPeriod is set.
        groupList.removeIf(x -> x.equals("periodyear"));
        for (String groupField : groupList) {
            // Each grouping column is matched to its prefixed twin, e.g. org to PLorg.
            jVoucherSet = jVoucherSet.on(groupField, "PL" + groupField);
        }
        balanceSet = jVoucherSet
                .select(selBalance.toArray(new String[0]), plvouBalance.toArray(new String[0])).finish();
        List<String> selBalanceNonull = new ArrayList<>();
        for (String sel : getDSFileds(balanceSet)) {
            // Only PL amount columns are made null-safe. Balance columns with the same endings are
            // not in plvouBalance and are kept as they are.
            if ((sel.endsWith("local") || sel.endsWith("for") || sel.endsWith("qty") || sel.endsWith("count"))
                    && plvouBalance.contains(sel)) {
                selBalanceNonull.add("case when " + sel + "==null then 0.0 else " + sel + " end as " + sel);
            } else {
                selBalanceNonull.add(sel);
            }
        }
        balanceSet = balanceSet.select(selBalanceNonull.toArray(new String[0]));

        String[] beginFields = BEGIN_PROP.split(",");
        for (String begin : beginFields) {
            if (selBalance.contains(begin)) {
                resultBalance.remove(begin);
                // substring(5) strips "begin", so beginlocal becomes "beginlocal-PLvbeginlocal
                // beginlocal".
                String beginF = begin.substring(5);
                resultBalance.add("begin" + beginF + "-PLvbegin" + beginF + " begin" + beginF);
            }
        }
        String[] periodFields = DCP_PROP.split(",");
        for (String period : periodFields) {
            if (selBalance.contains(period)) {
                resultBalance.remove(period);
                // For example, "debitlocal-PLvdebitlocal debitlocal".
                resultBalance.add(period + "-PLv" + period + " " + period);
            }
        }
        String[] endFields = END_PROP.split(",");
        for (String end : endFields) {
            if (selBalance.contains(end)) {
                // 期末 = 期末 - PL期初 - (PL借方 - PL贷方)
                resultBalance.remove(end);
                // substring(3) strips "end". Example: an end of 500 with PLvbegin 60, PLvdebit 10
                // and PLvcredit 4 gives 500 - 60 - (10 - 4) = 434.
                String endF = end.substring(3);
                resultBalance.add(end + "-PLvbegin" + endF + "-(PLvdebit" + endF + "-PLvcredit" + endF + ") " + end);
            }
        }
        String[] yearFields = YEAR_PROP.split(",");
        for (String year : yearFields) {
            if (selBalance.contains(year)) {
                resultBalance.remove(year);
                // The replace turns yeardebitlocal into -PLyearvdebitlocal, giving
                // "yeardebitlocal-PLyearvdebitlocal yeardebitlocal".
                resultBalance.add(year + year.replace("year", "-PLyearv") + " " + year);
            }
        }
        if (selBalance.contains("count")) {
            resultBalance.remove("count");
            // Voucher rows carry vcount 1 and opening rows 0, so count drops by the number of
            // carry-forward voucher rows.
            resultBalance.add("count-PLvcount count");
        }
        return balanceSet.select(resultBalance.toArray(new String[0]));
    }

    /**
     * 返回DataSet中映射的分组字段、数值字段、期间字段信息
     *
     * @param ds       返回DataSet
     * @param groups   分组字段
     * @param sums     数值字段
     * @param periods  期间字段
     */
    private void getAmountFieldBySet(DataSet ds, List<String> groups, List<String> sums, List<String> periods) {
        // 判断维度数据
        Field[] fields = ds.getRowMeta().getFields();
        String name;
        for (Field field : fields) {
            name = field.getName().toLowerCase();
            // Decimal columns and count are amounts, and names starting with period are period
            // columns. Everything else is a dimension, including endperiod, which starts with
            // "end".
            if ((field.getDataType() instanceof BigDecimalType) || "count".equals(name)) {
                sums.add(name);
            } else if (name.startsWith("period")) {
                periods.add(name);
            } else {
                groups.add(name);
            }
        }
    }

    /**
     * 查询期初借贷方均为0的初始余额，按查询期间补充金额为0的行并与余额合并
     * @param bookTypeId 选择的会计核算体系id
     * @param balance 余额数据集
     * @return 补充0初始期初行的余额数据集
     */
    private DataSet dealZeroInitBalance(long bookTypeId, DataSet balance) {
        // 维度分组字段信息、数值字段信息、期间字段信息
        List<String> groups = new ArrayList<>();
        List<String> sums = new ArrayList<>();
        List<String> periods = new ArrayList<>();
        getAmountFieldBySet(balance, groups, sums, periods);
        // 实际记录字段信息
        List<String> balList = getDSFileds(balance);

        // 查询期初借贷方均为0的初始余额
        List<QFilter> initFilters = getPLFilters(bookTypeId, param, "");
        // Selects initial balance rows whose local opening debit and credit are both zero.
        initFilters.add(new QFilter("begindebitlocal", "=", BigDecimal.ZERO)
                .and(new QFilter("begincreditlocal", "=", BigDecimal.ZERO)));
        String groupStr = groups.toString();
        // The brackets of toString are cut off, so [org, booktype, account] becomes "org,
        // booktype, account" for the query selector.
        String balGroupsStr = groupStr.substring(1, groupStr.length() - 1);
        DataSet initBalanceSet = getInitBalance(balGroupsStr, initFilters.toArray(new QFilter[0]));
        // 将数值列全部补充为0
        for (String field : sums) {
            // Every amount column is set to 0, so these rows change no sums after the union.
            initBalanceSet = initBalanceSet.addField("0", field);
        }

        // 判断查询结果期间信息是否为空，不为空再循环子查询期间
        if (!periods.isEmpty()) {
            // The period ids from beginPeriod through endPeriod.
            List<Long> periodIds = EBAUtil.getPeriodIds(beginPeriod, endPeriod);
            QFilter fid = new QFilter("id", "in", periodIds);
            // 查询期间信息
            List<String> queryPeriodList = new ArrayList<>();
            for (String alias : periods) {
                // "period.x" is queried as "x period.x" and "period" as "id period", so bd_period
                // rows come back under the balance's column names.
                if (alias.startsWith("period.")) {
                    String field = alias.replace("period.", "");
                    queryPeriodList.add(field + " " + alias);
                } else if (alias.equals("period")) {
                    queryPeriodList.add("id " + alias);
                }
            }
            String queryPeriodListStr = queryPeriodList.toString();
            String periodFieldsStr = queryPeriodListStr.substring(1, queryPeriodListStr.length() - 1);
            DataSet allPeriodSet = getPeriodSet(periodFieldsStr, new QFilter[]{fid});

            List<String> initBalList = getDSFileds(initBalanceSet);
            // The cross join repeats each zero row for every period in the range, e.g. 4 rows
            // times 3 periods gives 12.
            initBalanceSet = initBalanceSet.join(allPeriodSet, JoinType.CROSS).select(initBalList.toArray(new String[0]),
                    periods.toArray(new String[0])).finish();
            // Reordered to the balance's columns before the union.
            initBalanceSet = initBalanceSet.select(balList.toArray(new String[0]));
        }

        // 合并补充的初始余额行与原余额
        balance = initBalanceSet.union(balance);

        // 维度信息添加期间信息进行sum分组
        groups.addAll(periods);

        GroupbyDataSet groupByBalSet = balance.groupBy(groups.toArray(new String[0]));
        // 排除维度和期间数值字段计算金额
        for (String field : sums) {
            groupByBalSet.sum(field);
        }
        return groupByBalSet.finish();
    }

    /**
     * Only vouchers whose billstatus is one of these codes are read.
     */
    private static final String[] fBillStatus = {"B", "C", "P"};

    /**
     * 查询损益结转凭证
     *
     * @param bookTypeId 账簿类型ID
     * @param yearMinPeriodId 查询年度的最小期间ID
     * @return 凭证数据集
     */
    private DataSet queryPLVoucher(long bookTypeId, long yearMinPeriodId) {
        // Limits the query to carry-forward vouchers.
        QFilter fsourceType = new QFilter("sourcetype", "=", PROFIT_AND_LOSS_VALUE);
        QFilter fbeginPeriod = new QFilter("period.id", ">=", yearMinPeriodId);
        QFilter fendPeriod = new QFilter("period.id", "<=", endPeriod);
        QFilter billFilter = new QFilter("billstatus", "in", fBillStatus);
        // Currency, assgrp, measureunit and account live on voucher entries and get the entries.
        // prefix; booktype and org do not.
        List<QFilter> voucherFilters = getPLFilters(bookTypeId, param, "entries.");
        voucherFilters.add(fsourceType);
        voucherFilters.add(fbeginPeriod);
        voucherFilters.add(fendPeriod);
        voucherFilters.add(billFilter);
        // The account is read as its master id, so voucher rows match the master ids in the
        // balance rows.
        String vSel = "org,booktype,period,period.periodyear periodyear,entries.account.masterid account," +
                "entries.assgrp assgrp,entries.currency currency,entries.measureunit measureunit," +
                "entries.quantity quantity,entries.debitlocal vdebitlocal,entries.debitori vdebitfor," +
                "entries.creditlocal vcreditlocal,entries.creditori vcreditfor";
        DataSet voucherSet = QueryServiceHelper.queryDataSet("queryPLVoucher", "gl_voucher",
                vSel, voucherFilters.toArray(new QFilter[0]), null);
        String[] vamoutFields = getAmountVoucher();
        // The select below follows getGroupList plus period, so only the dimensions that the
        // balance query groups on are kept.
        List<String> voucherList = getGroupList();
        if (!voucherList.contains("period")) {
            voucherList.add("period");
        }
        List<String> vamounList = Arrays.asList(vamoutFields);
        voucherList.addAll(vamounList);
        // quantity is taken in and the qty and count columns are removed, because they are rebuilt
        // below.
        voucherList.add("quantity");
        voucherList.remove("vdebitqty");
        voucherList.remove("vcreditqty");
        voucherList.remove("vcount");

        // The entry quantity goes to the side whose local amount is not zero: quantity 5 with
        // debitlocal 200 and creditlocal 0 gives vdebitqty 5 and vcreditqty 0.
        voucherList.add("case when vdebitlocal!=0 then quantity else 0 end as vdebitqty");
        voucherList.add("case when vcreditlocal!=0 then quantity else 0 end as vcreditqty");

        // The vbegin columns start at 0 on voucher rows; the opening amounts come only from the
        // debit-minus-credit sums in initPLVoucher.
        voucherSet = voucherSet.addField("0", "vbeginfor").addField("0", "vbeginlocal")
                .addField("0", "vbeginqty")
                .select(voucherList.toArray(new String[0])).removeFields(new String[]{"quantity"});
        // 非期初记录，count为1

        voucherSet = voucherSet.addField("1", "vcount");

        return voucherSet;
    }

    /**
     * Replaces account ids with master ids through bd_accountview. The inner join drops rows whose
     * account id is not found, and sets without an account column pass through unchanged.
     */
    private DataSet actIdToMasterId(DataSet voucherSet) {
        List<String> voucherList = getDSFileds(voucherSet);
        if (voucherList.contains("account")) {
            Set<Long> acctIds = new HashSet<>();
            // A copy is iterated so voucherSet itself can still be read by the join.
            for (Row row : voucherSet.copy()) {
                long acctId = row.getLong("account");
                acctIds.add(acctId);
            }
            DataSet acctSet = getAccountSet("id, masterid account", new QFilter("id", "in", acctIds));
            List<String> fieldList = getDSFileds(voucherSet);
            fieldList.remove("account");
            voucherSet = voucherSet.join(acctSet, JoinType.INNER).on("account", "id")
                    .select(fieldList.toArray(new String[0]), new String[]{"account"}).finish();
        }
        return voucherSet;
    }

    /**
     * Joins list entries with ", ", e.g. [org, booktype] gives "org, booktype".
     */
    private String sqltList(List<String> list) {
        String sel = list.toString();
        return sel.substring(1, sel.length() - 1);
    }

    /**
     * Builds filters for gl_voucher (prefix "entries.") and gl_initbalance (empty prefix). When
     * accountIdSet has ids, accounts are limited to plAcctIdSet; otherwise the caller's account
     * filter is converted to ids through bd_accountview.
     */
    private List<QFilter> getPLFilters(long bookTypeId, QueryParam param, String prefix) {
        List<QFilter> list = new ArrayList<>();
        list.add(new QFilter("booktype", "=", bookTypeId));
        list.add(new QFilter("org", "in", orgList));
        if (param.getCurrencyIds() != null) {
            list.add(new QFilter(prefix + "currency", "in", param.getCurrencyIds()));
        }
        if (param.getAssGrpIds() != null) {
            list.add(new QFilter(prefix + "assgrp", "in", param.getAssGrpIds()));
        }
        if (param.getMeasureUnitIds() != null) {
            list.add(new QFilter(prefix + "measureunit", "in", param.getMeasureUnitIds()));
        }

        if (param.getAccountFilter() != null) {
            if (!accountIdSet.isEmpty()) {
                list.add(new QFilter(prefix + "account", "in", plAcctIdSet));
            } else {
                list.add(getBalanceAcctFilter(param.getAccountFilter(), prefix));
            }
        }
        return list;
    }

    /**
     * 获取字段名称
     */
    public List<String> getDSFileds(DataSet dataSet) {
        // Returns aliases rather than field names, since the later selects and joins address
        // columns by alias.
        RowMeta rowMeta = dataSet.getRowMeta();
        Field[] fields = rowMeta.getFields();
        List<String> result = new ArrayList<>(fields.length);
        for (Field field : fields) {
            String alias = field.getAlias();
            result.add(alias);
        }

        return result;
    }

    /**
     * The six opening amounts in the order getOrgInitBalance selects them.
     */
    private static final String[] vamoutFileds = {"vdebitqty", "vcreditqty", "vdebitfor", "vcreditfor", "vdebitlocal", "vcreditlocal",};

    /**
     * 获取核算组织下账簿起用期间期初余额信息
     *
     * @param yearMinPeriodId 查询年度的最小期间ID
     * @return 账簿起用期间损益类科目扣除损益结转后的本年累计金额，无组织或账簿类型时为null
     */
    private DataSet getOrgInitBalance(long bookTypeId, long yearMinPeriodId) {
        // With no orgs or a book type of 0 there are no opening rows, and initPLVoucher works from
        // vouchers alone.
        if (orgList.length == 0 || bookTypeId == 0L) {
            return null;
        }
        // 联查账簿
        List<AccountBookInfo> bookList = AccSysUtil.getBookFromAccSys(new HashSet<>(Arrays.asList(orgList)), bookTypeId);
        Map<Long, Long> startMap = new HashMap<>();
        Set<Long> startPeriodIds = new HashSet<>();
        for (AccountBookInfo bookInfo : bookList) {
            // 未结束初始化的账簿跳过
            if (!bookInfo.isIsendinit()) {
                continue;
            }
            long startPeriodId = bookInfo.getStartPeriodId();
            // 计算的是全年的，起始期间应该在查询期间的所在的年
            if (startPeriodId >= yearMinPeriodId && startPeriodId <= endPeriod) {
                // Maps each org to its book's start period; a later book of the same org replaces
                // the earlier entry.
                long orgId = bookInfo.getOrgId();
                startMap.put(orgId, startPeriodId);
                startPeriodIds.add(startPeriodId);
            }
        }
        String selPeriod = "id period, periodyear";
        QFilter fperiodId = new QFilter("id", "in", startPeriodIds);
        // bd_period rows for the collected start periods, with id renamed to period.
        DataSet startPeriodSet = getPeriodSet(selPeriod, fperiodId.toArray());
        DataSet orgPeriodSet = getOrgPeriodDS(startMap);
        // The left join on period adds the org of each start period; two orgs that start in the
        // same period give two rows.
        startPeriodSet = startPeriodSet.join(orgPeriodSet, JoinType.LEFT).on("period", "period").select(
                new String[]{"period", "periodyear"}, new String[]{"org"}
        ).finish();
        List<String> groupList = getGroupList();
        groupList.removeIf(x -> x.equals("period"));
        groupList.removeIf(x -> x.equals("periodyear"));
        String groupSel = sqltList(groupList);
        // Dimension columns, each year total, and the profit carry-forward part of each total.
        String initSel = groupSel + ",yeardebitqty,yearcreditqty,yeardebitfor," +
                "yearcreditfor,yeardebitlocal,yearcreditlocal,yearprofitdebitqty,yearprofitcreditqty," +
                "yearprofitdebitfor,yearprofitcreditfor,yearprofitdebitlocal,yearprofitcreditlocal";
        // 根据账簿、期间等查询条件查询余额
        List<QFilter> initFilters = getPLFilters(bookTypeId, param, "");
        List<String> acctTypes = new ArrayList<>();
        acctTypes.add(AccountType.PROFITLOSS);
        // Only profit-and-loss type accounts are read.
        initFilters.add(new QFilter("account.accounttype.accounttype", "in", acctTypes));
        DataSet initBalanceSet = getInitBalance(initSel, initFilters.toArray(new QFilter[0]));
        // 本年累计发生额扣除损益结转部分
        initBalanceSet = initBalanceSet.select(groupSel + ",yeardebitqty-yearprofitdebitqty vdebitqty," +
                "yearcreditqty-yearprofitcreditqty vcreditqty," +
                "yeardebitfor-yearprofitdebitfor vdebitfor," +
                "yearcreditfor-yearprofitcreditfor vcreditfor," +
                "yeardebitlocal-yearprofitdebitlocal vdebitlocal," +
                "yearcreditlocal-yearprofitcreditlocal vcreditlocal");
        // Example: yeardebitlocal 1000 with yearprofitdebitlocal 300 gives vdebitlocal 700.
        List<String> initAmountList = new ArrayList<>();
        initAmountList.addAll(groupList);
        initAmountList.addAll(Arrays.asList(vamoutFileds));
        // The inner join on org keeps only orgs whose book started within the range. Each kept row
        // gets period 0 and the start period's year, which makes it an opening row in
        // initPLVoucher.
        initBalanceSet = initBalanceSet.join(startPeriodSet, JoinType.INNER).on("org", "org")
                .select(initAmountList.toArray(new String[0]), new String[]{"0L period", "periodyear"}).finish();
        // Opening rows add nothing to the voucher count.
        initBalanceSet = initBalanceSet.addField("0", "vcount");

        return initBalanceSet;
    }

    /**
     * Builds an in-memory data set of (org, start period) pairs, both Long, from the map.
     */
    private DataSet getOrgPeriodDS(Map<Long, Long> map) {
        String[] fieldNames = {"org", "period"};
        DataType[] dataTypes = {DataType.LongType, DataType.LongType};
        RowMeta rowMeta = RowMetaFactory.createRowMeta(fieldNames, dataTypes);
        DataSetBuilder builder = Algo.create(this.getClass().getName()).createDataSetBuilder(rowMeta);
        for (Map.Entry<Long, Long> entry : map.entrySet()) {
            builder.append(new Object[]{entry.getKey(), entry.getValue()});
        }
        return builder.build();
    }

    /**
     * Reads gl_initbalance with the given selector and filters.
     */
    private DataSet getInitBalance(String sel, QFilter[] filters) {
        return QueryServiceHelper.queryDataSet(this.getClass().getName(), "gl_initbalance",
                sel, filters, null);
    }

    /**
     * Fills the per-query state in this order: the selectors first, then the combined account
     * filter, then the account sets and hierarchy that getFilters and accountSum read.
     */
    private void init(String selector, Long[] orgIds, long accountTableId, long beginPeriodId,
                      long endPeriodId, QueryParam param) {
        this.orgList = orgIds;
        // For example, "account.id" becomes "account".
        this.oriSelector = selector.replace(".id", "");
        this.beginPeriod = beginPeriodId;
        this.endPeriod = endPeriodId;
        this.param = param;

        QFilter accFilter = param.getAccountFilter();
        // Evaluated before the account-table clause is added, so it reflects only the caller's own
        // account conditions.
        boolean existAcctFilter = existAccFilter(accFilter);
        setQuerySelector(oriSelector, param);
        // 增加过滤科目表
        QFilter atFilter = new QFilter("accounttable", "=", accountTableId);
        if (accFilter != null) {
            accFilter.and(atFilter);
        } else {
            accFilter = atFilter;
        }
        boolean existAccIdFilter = existAccIdFilter(accFilter);

        // Each getAcctSet branch taken when onlyLeaf is false returns a set, so levelAcctSet is
        // built whenever accountSum will need it.
        DataSet acctSet = getAcctSet(param, accFilter, existAcctFilter, existAccIdFilter);

        // 不是末级余额需要上级科目信息，并且科目设置了过滤条件的，需要过滤出上级
        if (acctSet != null) {
            // Grouping by masterid and pmasterid leaves one pair per master account; these are
            // renamed to id and parent for the join in accountSum.
            levelAcctSet = acctSet.groupBy(
                    new String[]{"masterid", "pmasterid"}).finish().select(
                    "masterid id,pmasterid parent");
            // 对等或实际科目按科目ID过滤时由getAcctSet取所选科目，其余情况在此取科目集合中的科目
            if (!param.isSpecialAccount() || !existAccIdFilter) {
                // A copy is read so that levelAcctSet itself stays readable for accountSum.
                DataSet ds = levelAcctSet.copy();
                for (Row row; ds.hasNext(); ) {
                    row = ds.next();
                    plAcctIdSet.add(row.getLong("id"));
                    filtMastAcctIdSet.add(row.getLong("id"));
                }
            }
        }
    }

    /**
     * With an id, number or masterid condition, walks from the chosen accounts down to their
     * leaves. With other conditions and only leaf balances, collects leaf ids and returns null.
     * For full balances without an id condition, returns every matching account. Only leaf
     * balances with no account condition returns null and fills no set.
     */
    private DataSet getAcctSet(QueryParam param, QFilter accFilter, boolean existAcctFilter, boolean existAccIdFilter) {
        DataSet acctSet = null;
        if (existAccIdFilter) {
            DataSet ds = getAccountSet(SIMP_ACCT_SELECTOR, accFilter);
            // 只查询明细的情况，在分录表上过滤科目，如果过滤条件包含本级，可能引起错误的过滤，目前是这么处理
            // 对等和实际科目在sql中增加了上级条件，如果过滤的是上级，则本来的行数会不足
            if (!param.isOnlyLeafAcctBal() && param.isSpecialAccount()) {
                // For special accounts, the master ids of the selected accounts themselves, not
                // only their leaves, go into filtMastAcctIdSet.
                acctSet = ds.copy();
                for (; acctSet.hasNext();) {
                    filtMastAcctIdSet.add(acctSet.next().getLong("masterid"));
                }
            }
            // ds.copy() seeds the union with the chosen accounts, while ds itself is consumed by
            // getAllLeafAccount's first pass.
            acctSet = getAllLeafAccount(ds.copy(), ds);
        } else if (existAcctFilter && param.isOnlyLeafAcctBal()) {
            // Only leaf accounts are wanted in this branch.
            accFilter.and(new QFilter("isleaf", "=", "1"));
            DataSet ds = getAccountSet("id,masterid", accFilter);
            while (ds.hasNext()) {
                Row row = ds.next();
                plAcctIdSet.add(row.getLong("id"));
                // plAcctIdSet takes account ids and accountIdSet takes master ids.
                accountIdSet.add(row.getLong("masterid"));
            }
        } else if (!param.isOnlyLeafAcctBal()) {
            acctSet = getAccountSet(SIMP_ACCT_SELECTOR, accFilter);
        }
        return acctSet;
    }


    /**
     * 判断科目过滤条件中是否存在科目表以外的条件
     */
    private boolean existAccFilter(QFilter accFilter) {
        // A null filter means no account condition.
        if (accFilter == null) {
            return false;
        }

        // When the root condition is on the account table, only nested conditions on other
        // properties count. The account table alone gives false; the account table plus a number
        // condition gives true.
        if (accFilter.getProperty().equals("accounttable.id") || accFilter.getProperty().equals("accounttable")) {
            List<QFilter.QFilterNest> afs = accFilter.getNests(true);
            Set<String> props = new HashSet<>(afs.size());
            for (QFilter.QFilterNest nt : afs) {
                if (!nt.getFilter().getProperty().equals("accounttable.id")
                        && !nt.getFilter().getProperty().equals("accounttable")) {
                    props.add(nt.getFilter().getProperty());
                }
            }
            return !props.isEmpty();
        }
        // A root condition on any other property counts as a caller condition.
        return true;
    }

    /**
     * True when the root or any nested condition is on id, number or masterid, compared
     * case-insensitively. init always passes the combined, non-null filter.
     */
    private boolean existAccIdFilter(QFilter accFilter) {
        String property = accFilter.getProperty();
        if (property.equalsIgnoreCase("id") || property.equalsIgnoreCase("number")
                || property.equalsIgnoreCase("masterid")) {
            return true;
        } else {
            List<QFilter.QFilterNest> nests = accFilter.getNests(true);
            for (QFilter.QFilterNest nest : nests) {
                String prop = nest.getFilter().getProperty();
                if (prop.equalsIgnoreCase("id") || prop.equalsIgnoreCase("number")
                        || prop.equalsIgnoreCase("masterid")) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * 将用户选择字段和查询字段分开，查询涉及字段，账簿，科目，期间
     * 用于查询balacne和initblance数据集
     *
     * @param selector 用户选择字段
     */
    private void setQuerySelector(String selector, QueryParam param) {
        String[] fields = selector.split(",");
        List<String> oriSel = getOriSel(fields);
        Set<String> querySet = new LinkedHashSet<>();
        Set<String> acctSet = new LinkedHashSet<>();
        for (String sel : oriSel) {
            // Opening columns also bring in their end counterparts, because groupSum takes the end
            // value as the opening for rows from before beginPeriod. For example, beginlocal adds
            // endlocal.
            if (BEGIN_PROP.contains(sel)) {
                querySet.add(sel);
                querySet.add(sel.replace("begin", "end"));
            } else if (sel.startsWith("account.") && !param.isOnlyLeafAcctBal()) {
                // substring(8) strips "account.", so account.number becomes number.
                acctSet.add(sel.substring(8));
            } else {
                querySet.add(sel);
            }
        }
        // 过滤零余额、零发生额时需要的字段
        if (param.isZeroBalNoDisplay()) {
            // addAmountFilter tests these columns, so they are queried even when not selected.
            querySet.add("endfor");
            querySet.add("endlocal");
        }
        if (param.isZeroAmtNoDisplay()) {
            querySet.add("count");
        }
        // Only an exact period column switches to per-period output.
        if (querySet.contains("period")) {
            this.showPeriod = true;
        }
        // 默认这些字段
        querySet.add("org");
        querySet.add("booktype");
        querySet.add("period");
        querySet.add("endperiod");
        if (!param.isOnlyLeafAcctBal()) {
            querySet.add("account");
        }

        String str = querySet.toString();
        // The brackets of toString are cut off, giving e.g. "beginlocal, endlocal, org, booktype,
        // period, endperiod".
        this.querySelector = str.substring(1, str.length() - 1);
        // id is appended last; getBalance later strips it with replaceFirst(", id", "").
        acctSet.add("id");
        str = acctSet.toString();
        this.acctSelector = str.substring(1, str.length() - 1);
    }

    /**
     * 从选择字段中拆分出实际的字段信息，a.b运算等
     */
    private List<String> getOriSel(String[] fields) {
        // Keeps the part before the first blank, lowercased, so "Account.Number num" becomes
        // "account.number".
        List<String> oriSel = new ArrayList<>();
        for (String field : fields) {
            field = field.trim().toLowerCase();
            int blank = field.indexOf(' ');
            if (blank == -1) {
                oriSel.add(field);
            } else {
                oriSel.add(field.substring(0, blank));
            }
        }
        return oriSel;
    }

    /**
     * 将sql查询出来的末级科目数据，进行对等科目或实际科目的科目汇总
     * 注意： 科目在分组字段里，科目id和masterid需一致，如果不一致，此处代码还需要调整
     */
    private DataSet levelSumAccountBalance(DataSet balance) {
        boolean notSumAssgrp = false;
        Field[] fields = balance.getRowMeta().getFields();
        Set<String> sumFieldSet = new HashSet<>();
        Set<String> groupFieldSet = new HashSet<>();
        List<String> selectSet = new ArrayList<>();
        Set<String> leftSelectSet = new HashSet<>();
        String name;
        for (Field field : fields) {
            name = field.getName().toLowerCase();
            // 不想汇总辅助核算，直接把此列去掉，而不是排除在汇总字段外，因为有可能对应不了父类，
            // 而且最后结果集本来就不存在此科辅核算字段
            if (!param.isSumAssgrp() && "assgrp".equals(name)) {
                // The roll-up then ignores assgrp; accountSum gives parent rows assgrp 0
                // afterwards.
                notSumAssgrp = true;
                continue;
            }
            selectSet.add(name);
            // account is left out of the join-side columns because the join supplies parent in its
            // place.
            if (!"account".equalsIgnoreCase(name)) {
                leftSelectSet.add(name);
            }
            // Decimal columns and count are summed; all other columns group, account included.
            if ((field.getDataType() instanceof BigDecimalType) || "count".equalsIgnoreCase(name)) {
                sumFieldSet.add(name);
            } else {
                groupFieldSet.add(name);
            }
        }
        String[] groupFields = groupFieldSet.toArray(new String[0]);
        String[] sumFields = sumFieldSet.toArray(new String[0]);
        String[] selector = selectSet.toArray(new String[0]);
        String[] leftSelector = leftSelectSet.toArray(new String[0]);

        return accountSum(balance, notSumAssgrp, groupFields, sumFields, selector, leftSelector);
    }

    /**
     * Each pass joins the current rows to levelAcctSet, replaces account with its parent, drops
     * rows whose parent is 0, and sums per grouping; it stops when no row has a parent left. With
     * leaf A1 under A and leaf B11 under B1 under A, pass one yields A and B1, and pass two yields
     * A again, so A appears twice until the final regroup sums it.
     */
    private DataSet accountSum(DataSet balance, boolean notSumAssgrp, String[] groupFields,
                               String[] sumFields, String[] selector, String[] leftSelector) {
        DataSet pacctDataSet = balance;
        DataSet sumDataSet = null;
        // 逐级汇总到上级科目，直到没有上级
        for (; ; ) {
            // Both sides are copied so pacctDataSet and levelAcctSet can be read again on the next
            // pass.
            DataSet ds = pacctDataSet.copy().join(levelAcctSet.copy(), JoinType.INNER).on("account", "id").select(
                    leftSelector, new String[]{"parent account"}
            ).finish().filter("account !=0");
            if (!ds.hasNext()) {
                break;
            }
            GroupbyDataSet group = ds.groupBy(groupFields);
            for (String sumField : sumFields) {
                group.sum(sumField);
            }
            pacctDataSet = group.finish().select(selector);
            if (sumDataSet == null) {
                sumDataSet = pacctDataSet;
            } else {
                sumDataSet = sumDataSet.union(pacctDataSet);
            }
        }
        if (sumDataSet != null) {
            // Merges parents that were reached in more than one pass into one row each.
            GroupbyDataSet group = sumDataSet.groupBy(groupFields);
            for (String sumField : sumFields) {
                group.sum(sumField);
            }
            // 此处保持跟原始数据列一致，assgrp置空操作在下一行
            sumDataSet = group.finish().select(selector);
            if (notSumAssgrp) {
                // Parent rows get assgrp 0 and are reordered to the balance's columns so the union
                // lines up.
                sumDataSet = sumDataSet.addField("0L", "assgrp");
                List<String> cols = EBAUtil.getDataSetCols(balance);
                sumDataSet = sumDataSet.select(cols.toArray(new String[0]));
            }
            // Original rows are tagged true and parents false; getBalance exposes this column
            // where account.isleaf was selected.
            balance = balance.addField("true", "_tag_leaf").union(sumDataSet.addField("false", "_tag_leaf"));
        } else {
            // When no row has a parent, the rows are still tagged so the column exists.
            balance = balance.addField("true", "_tag_leaf");
        }
        return balance;
    }

    /**
     * 按维度分组汇总余额
     *
     * @param ds 余额数据集
     */
    private DataSet getGroupBalance(DataSet ds) {
        List<String> groups = new ArrayList<>();
        List<String> sums = new ArrayList<>();
        Field[] fields = ds.getRowMeta().getFields();
        String name;
        for (Field field : fields) {
            name = field.getName().toLowerCase();
            // period and endperiod are neither grouped nor summed, unless showPeriod adds period
            // back.
            if ((field.getDataType() instanceof BigDecimalType) || "count".equals(name)) {
                sums.add(name);
            } else if (!name.contains("period")) {
                groups.add(name);
            }
        }
        if (showPeriod) {
            groups.add("period");
        }
        GroupbyDataSet groupSet = ds.groupBy(groups.toArray(new String[0]));
        // With showPeriod, getFilters already limited rows to the period range, so plain sums give
        // per-period amounts.
        if (showPeriod) {
            for (String field : sums) {
                groupSet.sum(field);
            }
        } else {
            // Without showPeriod, groupSum picks each amount from the rows that apply to it.
            groupSum(sums, groupSet);
        }
        return groupSet.finish();
    }

    /**
     * With both options set, a row stays when it has activity or a non-zero end amount; for
     * example, count 0, endfor 0 and endlocal 12 is kept.
     */
    private DataSet addAmountFilter(DataSet balance) {
        if (param.isZeroAmtNoDisplay()) {
            if (param.isZeroBalNoDisplay()) {
                balance = balance.filter("count > 0 or endfor <> 0 or endlocal <> 0");
            } else {
                balance = balance.filter("count > 0");
            }
        } else if (param.isZeroBalNoDisplay()) {
            balance = balance.filter("endfor <> 0 or endlocal <> 0");
        }
        return balance;
    }

    /**
     * Each amount sums only the rows that apply to it; a summed column that matches none of the
     * branches gets no aggregate here.
     */
    private void groupSum(List<String> sums, GroupbyDataSet groupSet) {
        for (String field : sums) {
            if (BEGIN_PROP.contains(field)) {
                // Opening: a row in beginPeriod gives its begin value, and a row from an earlier
                // period whose endperiod is after beginPeriod gives its end value instead.
                groupSet.sum("case when period =" + beginPeriod + THEN + field + " when period < "
                                + beginPeriod + " and endperiod > " + beginPeriod + THEN
                                + field.replace("begin", "end") + " else 0.0 end",
                        field);
            } else if (DCP_PROP.contains(field)) {
                // Period amounts come only from rows at or after beginPeriod.
                groupSet.sum("case when period >=" + beginPeriod + THEN + field
                        + ELSE0_0END, field);
            } else if (YEAR_PROP.contains(field)) {
                // With endPeriod 0 this is a plain sum. Otherwise a row counts when period <=
                // endPeriod < endperiod and its period is above endPeriod rounded down to a
                // multiple of EBAUtil.YEAR_PERIOD_L.
                if (endPeriod == 0L) {
                    groupSet.sum(field);
                } else {
                    groupSet.sum("case when endperiod >" + endPeriod + " and period <=" + endPeriod +
                            " and (period >" + (endPeriod / EBAUtil.YEAR_PERIOD_L * EBAUtil.YEAR_PERIOD_L) + ")" +
                            THEN + field + ELSE0_0END, field);
                }
            } else if (END_PROP.contains(field)) {
                groupSet.sum("case when period<=" + endPeriod + " and endperiod >"
                                + endPeriod + THEN + field + ELSE0_0END,
                        field);
            } else if ("count".equals(field)) {
                // Count sums only rows whose period is inside [beginPeriod, endPeriod].
                groupSet.sum("case when period >=" + beginPeriod + " and period <= "
                                + endPeriod + THEN + field + ELSE0END,
                        field);
            }
        }
    }

    /**
     * Filters gl_balance by book type, orgs, account table, period range and the optional
     * dimension and account lists, using the state set by init.
     */
    private QFilter[] getFilters(long bookTypeId, long accountTableId, QueryParam param) {
        List<QFilter> list = new ArrayList<>();

        list.add(new QFilter("booktype", "=", bookTypeId));
        list.add(new QFilter("org", "in", orgList));
        list.add(new QFilter("accounttable", "=", accountTableId));
        if (beginPeriod > 0) {
            // Keeps rows whose endperiod is one of the ids that EBAUtil.getPeriodIds returns for
            // ">" beginPeriod.
            list.add(new QFilter("endperiod", "in", EBAUtil.getPeriodIds(">", beginPeriod)));
        }
        if (showPeriod) {
            List<Long> periodIds = EBAUtil.getPeriodIds(beginPeriod, endPeriod);
            list.add(new QFilter("period", "in", periodIds));
        } else {
            list.add(new QFilter("period", "<=", endPeriod));
            // Without showPeriod, rows are read from endPeriod rounded down to a multiple of
            // EBAUtil.TYPE_PERIOD_L through endPeriod, and groupSum picks the begin, period, year
            // and end amounts from them.
            list.add(new QFilter("period", ">=", (endPeriod / EBAUtil.TYPE_PERIOD_L) * EBAUtil.TYPE_PERIOD_L));
        }
        if (param.getCurrencyIds() != null) {
            list.add(new QFilter("currency", "in", param.getCurrencyIds()));
        }
        if (param.getAssGrpIds() != null) {
            list.add(new QFilter("assgrp", "in", param.getAssGrpIds()));
        }
        if (param.getMeasureUnitIds() != null) {
            list.add(new QFilter("measureunit", "in", param.getMeasureUnitIds()));
        }

        if (param.getAccountFilter() != null) {
            if (!accountIdSet.isEmpty()) {
                // These are the leaf master ids collected by getAcctSet or getAllLeafAccount.
                list.add(new QFilter("account", "in", accountIdSet));
            } else {
                list.add(getBalanceAcctFilter(param.getAccountFilter(), ""));
            }
        }
        return list.toArray(new QFilter[0]);
    }

    /**
     * 将带有科目表属性的科目filter，转换为科目id的filter
     */
    private QFilter getBalanceAcctFilter(QFilter accountFilter, String prefix) {
        // Collects the bd_accountview ids that match the filter. The data set is closed in finally
        // even if reading fails, and no match gives an "in" over an empty set.
        Set<Long> accountIds = new HashSet<>(0);
        DataSet dataSet = QueryServiceHelper.queryDataSet(this.getClass().getName() + ".acct",
                "bd_accountview", "id", new QFilter[]{accountFilter}, null);
        try {
            for (Row row : dataSet) {
                accountIds.add(row.getLong("id"));
            }
        } finally {
            if (dataSet != null) {
                dataSet.close();
            }
        }
        return new QFilter(prefix + "account", "in", accountIds);
    }

    // 递归查询下级科目，收集末级科目并合并各级科目数据集
    private DataSet getAllLeafAccount(DataSet levelAcctSet, DataSet dataSet) {
        long masterId;
        Set<Long> pSet = new HashSet<>();
        // Leaves record their id and master id. Non-leaf accounts add both their id and master id
        // to pSet, whose children are read next.
        while (dataSet.hasNext()) {
            Row row = dataSet.next();
            masterId = row.getLong("masterid");
            if (row.getBoolean("isleaf")) {
                plAcctIdSet.add(row.getLong("id"));
                accountIdSet.add(masterId);
            } else {
                pSet.add(row.getLong("id"));
                pSet.add(row.getLong("masterid"));
            }
        }
        // The next level is every account whose parent is in pSet.
        QFilter qFilter = new QFilter("parent", "in", pSet);
        DataSet ds = getAccountSet(SIMP_ACCT_SELECTOR, qFilter);
        if (levelAcctSet != null) {
            levelAcctSet = levelAcctSet.union(ds.copy());
        }
        // Recursion goes one level per call and stops at the first level that has no children.
        if (ds.hasNext()) {
            return getAllLeafAccount(levelAcctSet, ds);
        }
        return levelAcctSet;
    }

    /**
     * Reads bd_accountview with the given selector and a single filter.
     */
    private DataSet getAccountSet(String selector, QFilter filter) {
        return QueryServiceHelper.queryDataSet(this.getClass().getName() + ".account",
                "bd_accountview", selector,
                filter.toArray(), null);
    }

    /**
     * Reads bd_period with the given selector and filters.
     */
    private DataSet getPeriodSet(String selector, QFilter[] filters) {
        return QueryServiceHelper.queryDataSet(this.getClass().getName() + ".period",
                "bd_period", selector,
                filters, null);
    }

}
