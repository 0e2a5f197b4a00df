/*
 * Checks the general-ledger balance query by calling BalanceQueryExecutor directly; the Runner is
 * only used to load the ledger SQL, with its output dropped. The balance helper runs one query for
 * org 101 between two period ids and flattens each row into account number mapped to six amounts
 * joined by spaces. Each test sets different QueryParam switches, such as taking closing vouchers
 * out, filtering accounts or dropping zero balances, and compares the strings. The DataSet is
 * closed by try-with-resources once the rows are read.
 */
package kd.data.eba.service.balance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.OutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.Store;
import kd.bos.orm.query.QFilter;
import kd.bos.runner.Runner;
import kd.data.eba.service.account.QueryParam;

/** Issue 4, job 1: the general-ledger balance query over the ledger data of org 101 (book type 1, account table 1). */
class BalanceQueryJobTest {
    /**
     * Period ids passed as the begin and end of a query range.
     */
    static final long JAN = 120240001L, FEB = 120240002L;
    /**
     * The six amount fields, in the order the expected strings list them.
     */
    static final String AMOUNTS = "beginlocal,debitlocal,creditlocal,endlocal,yeardebitlocal,yearcreditlocal";

    @BeforeEach
    void loadLedger() throws Exception {
        Store.reset();
        new Runner(new PrintStream(OutputStream.nullOutputStream()))
                .run("sql " + Path.of(getClass().getResource("/ledger/ledger.sql").toURI()));
    }

    /** Account number -> "begin debit credit end yeardebit yearcredit". */
    static Map<String, String> balance(String selector, long begin, long end, QueryParam param) {
        Map<String, String> out = new LinkedHashMap<>();
        try (DataSet ds = BalanceQueryExecutor.getInstance().getBalance(selector, new Long[]{101L}, 1, 1, begin, end, param)) {
            for (Row row : ds) {
                StringBuilder sb = new StringBuilder();
                for (String f : AMOUNTS.split(",")) {
                    // stripTrailingZeros then toPlainString turns 1700.00 into "1700", never into
                    // exponent form such as "1.7E+3".
                    sb.append(sb.length() == 0 ? "" : " ").append(row.getBigDecimal(f).stripTrailingZeros().toPlainString());
                }
                // The LinkedHashMap keeps row order, and a repeated account number would replace
                // the earlier entry.
                out.put(row.getString("number"), sb.toString());
            }
        }
        return out;
    }

    @Test
    void rangeOfTwoPeriodsSumsLeavesUpToTheirParent() {
        Map<String, String> bal = balance("account.number number," + AMOUNTS, JAN, FEB, null);
        assertEquals("1000 900 200 1700 900 200", bal.get("1001.01"));
        assertEquals("0 300 0 300 300 0", bal.get("1001.02"));
        // The parent is the sum of its leaves: begin 1000+0, debit 900+300 = 1200, credit 200+0,
        // end 1700+300 = 2000.
        assertEquals("1000 1200 200 2000 1200 200", bal.get("1001"));
        // Credit-side activity turns the end negative: 0 + 800 - 1200 = -400.
        assertEquals("0 800 1200 -400 800 1200", bal.get("6001"));
        // February alone starts at 1600 and adds 400 to end at 2000, while the year totals keep
        // January's 1200 and 200.
        assertEquals("1600 400 0 2000 1200 200", balance("account.number number," + AMOUNTS, FEB, FEB, null).get("1001"));
    }

    @Test
    void closingVouchersOfTheYearAreTakenOutWhenAsked() {
        QueryParam param = new QueryParam();
        param.setSubstractPL(true);
        Map<String, String> bal = balance("account.number number," + AMOUNTS, FEB, FEB, param);
        // January's closing voucher moved revenue 800 and expenses 200 to profit 600: put back, as before closing
        assertEquals("-800 0 400 -1200 0 1200", bal.get("6001"));
        // Expenses of 200 are put back on 6601 as its opening figure.
        assertEquals("200 0 0 200 200 0", bal.get("6601"));
        assertEquals("-600 0 0 -600 0 0", bal.get("4001"));
        assertEquals("1300 400 0 1700 900 200", bal.get("1001.01"));
    }

    @Test
    void accountFilterGivesTheAskedAccountsWithTheirLeavesSummed() {
        QueryParam param = new QueryParam();
        param.setAccountFilter(new QFilter("id", "in", List.of(1001L, 6001L)));
        param.setSpecialAccount(true);
        param.setSubstractPL(true);
        Map<String, String> bal = new LinkedHashMap<>();
        // The selector adds the balance direction and master id, so rows are keyed as
        // "masterid/dc".
        try (DataSet ds = BalanceQueryExecutor.getInstance().getBalance(AMOUNTS + ",account.dc dc,account.masterid masterid",
                new Long[]{101L}, 1, 1, 120230002L, 120230002L, param)) {
            for (Row row : ds) {
                bal.put(row.getString("masterid") + "/" + row.getString("dc"), row.getBigDecimal("endlocal").stripTrailingZeros().toPlainString()
                        + " " + row.getBigDecimal("yearcreditlocal").stripTrailingZeros().toPlainString());
            }
        }
        // Only the two filtered accounts come back, 1001 debit-side and 6001 credit-side.
        assertEquals(Map.of("1001/1", "1000 0", "6001/-1", "-600 600"), bal);

        // an account filter without ids still gives the accounts it names
        QueryParam credit = new QueryParam();
        // A filter on direction alone, with no ids, still gives both credit-side accounts, 4001
        // and 6001.
        credit.setAccountFilter(new QFilter("dc", "=", "-1"));
        credit.setSpecialAccount(true);
        bal = balance("account.number number," + AMOUNTS, JAN, FEB, credit);
        assertEquals(Set.of("4001", "6001"), bal.keySet());
        assertEquals("0 800 1200 -400 800 1200", bal.get("6001"));
    }

    @Test
    void zeroBalancesAreDroppedWhenAsked() {
        QueryParam param = new QueryParam();
        param.setOnlyLeafAcctBal(true);
        Map<String, String> all = balance("account.number number," + AMOUNTS, FEB, FEB, param);
        param = new QueryParam();
        param.setOnlyLeafAcctBal(true);
        param.setZeroBalNoDisplay(true);
        Map<String, String> nonZero = balance("account.number number," + AMOUNTS, FEB, FEB, param);
        // With leaf balances only, 6601 has no period movement but year totals of 200 each.
        assertEquals("0 0 0 0 200 200", all.get("6601"));
        // Dropping zero balances removes 6601 even though its year totals are not zero, and 1001
        // is not in the result either.
        assertFalse(nonZero.containsKey("6601") || nonZero.containsKey("1001"));
        assertEquals(all.get("1001.01"), nonZero.get("1001.01"));
        // compareTo ignores scale, so the end figure at index 3 matches -1200 however many
        // decimals it carries.
        assertEquals(0, new BigDecimal("-1200").compareTo(new BigDecimal(nonZero.get("4001").split(" ")[3])));
    }
}
