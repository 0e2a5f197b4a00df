/*
 * Checks the report collectors of FinancialKpiGetValueHelper for org 101 in period FEB over the
 * ledger script. Balance sheet, income, tax adjustment and cash flow values come back as maps
 * keyed by item number followed by a column digit. text turns each map into one sorted string, so
 * a single assertion compares the whole result. The tests also cover empty results for an org with
 * no template, translateDesc and the lookup of the same period a year before.
 */
package kd.data.eba.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.db.Store;
import kd.bos.runner.Runner;

/** Issue 4, job 2: report values for indicators (balance sheet, income, tax adjustment, cash flow) of org 101, Feb 2024. */
class ReportValuesJobTest {
    static final long FEB = 120240002L;
    static final Set<Long> ORGS = Set.of(101L);

    @BeforeEach
    void loadLedger() throws Exception {
        Store.reset();
        new Runner(new PrintStream(OutputStream.nullOutputStream()))
                .run("sql " + Path.of(getClass().getResource("/ledger/ledger.sql").toURI()));
    }

    /** The map as "key=value" with plain numbers, sorted. */
    static String text(Map<String, BigDecimal> map) {
        // A TreeMap sorts the entries by key. stripTrailingZeros with toPlainString turns 1600.00
        // into 1600 without exponent notation, so scale never affects the comparison.
        return new TreeMap<>(map).entrySet().stream()
                .map(e -> e.getKey() + "=" + e.getValue().stripTrailingZeros().toPlainString()).collect(Collectors.joining(" "));
    }

    /**
     * Key 1000012=2000 is item 100001 in column 2. For income, 3000032=1000 is this year's revenue
     * 1200 less expenses 200. The map passed last starts empty.
     */
    @Test
    void balanceSheetAndIncomeValuesGoUnderItemNumberAndColumn() {
        // cash: leaves 1001.01 + 1001.02 summed to 1001; equity 4001 turned by its credit direction; totals from detail rows
        assertEquals("1000011=1600 1000012=2000 1000021=1600 1000022=2000 2000011=1200 2000012=1200 2000021=1200 2000022=1200",
                text(FinancialKpiGetValueHelper.getBalanceValue(101L, ORGS, 10L, 1L, 1L, 1L, FEB, 2, new TreeMap<>())));
        // revenue and expenses before closing (this month, this year), net profit = revenue - expenses; columns 3, 4 a year before
        assertEquals("3000011=400 3000012=1200 3000013=0 3000014=600 3000021=0 3000022=200 3000023=0 3000024=0 "
                        + "3000031=400 3000032=1000 3000033=0 3000034=600",
                text(FinancialKpiGetValueHelper.getIncomeValue(101L, ORGS, 10L, 1L, 1L, 1L, FEB, 2, new TreeMap<>(), true)));
    }

    @Test
    void taxShowTakesThePreviousPeriodAndTheSamePeriodLastYear() {
        // translateDesc labels column 3 of the tax item as the previous period's amount; here
        // 4000013=800.
        assertEquals("4000011=400 4000012=1200 4000013=800 4000014=800 4000015=0 4000016=600",
                text(FinancialKpiGetValueHelper.getTaxShowValue(101L, ORGS, 10L, 1L, 1L, 1L, FEB, 2, new TreeMap<>())));
        assertEquals("5000011=400 5000012=0",
                text(FinancialKpiGetValueHelper.getCashFlowStatValue(101L, ORGS, 10L, 1L, 1L, 1L, FEB, 2, new TreeMap<>())));
    }

    @Test
    void noTemplateOfTheOrgGivesNoValues() {
        // With no template for org 100, both collectBal and getIncomeValue give empty maps rather
        // than failing.
        assertTrue(TaxReportFormHelper.collectBal(100L, Set.of(100L), 10L, 1L, 1L, 1L, FEB, "balancesheet", 4, 2).isEmpty());
        assertTrue(FinancialKpiGetValueHelper.getIncomeValue(100L, Set.of(100L), 10L, 1L, 1L, 1L, FEB, 2, new TreeMap<>(), true).isEmpty());
    }

    @Test
    void codesInATextBecomeItemNamesAndColumnLabels() {
        // A code made of a known item and a column becomes item name dot column label, so 3000012
        // becomes Revenue.本期累计. 999999 matches no item and stays as written.
        assertEquals("(Revenue.本期累计-Revenue.上年同期累计)/Cash.期末余额 + Taxable revenue.上期金额 + 999999",
                FinancialKpiGetValueHelper.translateDesc("(3000012-3000014)/1000012 + 4000013 + 999999", 101L));
        // The lookup gives the period a year before as a row with an id. For 120230002 it gives
        // null, since there is no earlier period in the data.
        assertEquals(120230002L, FinancialKpiGetValueHelper.getSamePeriodOfYear(FEB, 1).getLong("id"));
        assertNull(FinancialKpiGetValueHelper.getSamePeriodOfYear(120230002L, 1));
    }
}
