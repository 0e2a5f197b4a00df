/*
 * Computes KPI values for org 101 over the ledger and KPI scripts through three entry points.
 * These are EBAKpiWorkTask.doTask, the round trip of its result through the array form of getV and
 * setV, and the EBAKpiUtil.getAllkpi overloads. Setup resets the store, loads both scripts and
 * then runs Runner's user command with 9, so every call sees that user.
 */
package kd.data.eba.thread;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.db.Store;
import kd.bos.runner.Runner;
import kd.data.eba.javabean.EBAFinancialDataObject;
import kd.data.eba.javabean.EBAFinancialIndicator;
import kd.data.eba.utils.EBAKpiUtil;

/** Issue 5, job 2: KPI values of an org and period over the ledger data, through the dispatch to the KPI service. */
class KpiServiceJobTest {

    @BeforeEach
    void loadData() throws Exception {
        Store.reset();
        Runner runner = new Runner(new PrintStream(new ByteArrayOutputStream(), true));
        runner.run("sql " + Path.of(getClass().getResource("/ledger/ledger.sql").toURI()));
        runner.run("sql " + Path.of(getClass().getResource("/kpi/kpi-data.sql").toURI()));
        runner.run("user 9");
    }

    private static EBAKpiWorkTask task(long orgId) {
        // All tasks share these arguments except the org: period id 120240002 and a last argument
        // of 2, the decimal count behind the two-decimal values checked below.
        return new EBAKpiWorkTask(List.of(orgId), 10L, 1L, 1L, 1L, 120240002L, 2);
    }

    private static void assertValue(String expected, Object value) {
        // compareTo ignores scale, so 1.67 matches 1.670. Any value is parsed from its toString,
        // which also fails the test if the value is not numeric.
        assertEquals(0, new BigDecimal(expected).compareTo(new BigDecimal(value.toString())), () -> expected + " <> " + value);
    }

    @Test
    void workTaskGivesEnabledKpisOfTheOrg() {
        Map<String, EBAFinancialIndicator> kpis = task(101).doTask().getFinancialIndicatorMap();
        assertEquals(Set.of("KPI01", "KPI02", "KPI03"), kpis.keySet());
        assertEquals("Cash to equity", kpis.get("KPI01").getName());
        assertValue("1.67", kpis.get("KPI01").getValue());   // cash 2000 / equity 1200, 2 decimals
        assertValue("1.00", kpis.get("KPI02").getValue());   // revenue to date 1200 against 600 a year before
        assertEquals("NaN", kpis.get("KPI03").getValue());  // divided by a cell with no value
        // Org 100 gets an empty map, not null.
        assertTrue(task(100).doTask().getFinancialIndicatorMap().isEmpty());
    }

    @Test
    void workTaskResultSurvivesItsArrayForm() {
        EBAFinancialDataObject copy = new EBAFinancialDataObject();
        // The array form carries the whole result: the query param's org ids and the indicator
        // map. An empty object's array gives back an empty map.
        copy.setV(task(101).doTask().getV());
        assertEquals(List.of(101L), copy.getKpiQueryParam().getOrgIds());
        assertValue("1.67", copy.getFinancialIndicatorMap().get("KPI01").getValue());
        copy = new EBAFinancialDataObject();
        copy.setV(new EBAFinancialDataObject().getV());
        assertTrue(copy.getFinancialIndicatorMap().isEmpty());
    }

    @Test
    void otherOverloadsAnswerPerOrgThroughEbaKpiService() {
        // This overload returns one inner map per org, keyed by org id as a string, from KPI code
        // to value. A division by a cell with no value comes through as the string NaN.
        Map<String, Object> byOrg = EBAKpiUtil.getAllkpi(List.of(101L), Set.of(101L), 10L, 1L, 1L, 1L, 120240002L, 2);
        Map<?, ?> values = (Map<?, ?>) byOrg.get("101");
        assertValue("1.67", values.get("KPI01"));
        assertEquals("NaN", values.get("KPI03"));
        // Without the org set the result is keyed by KPI code, with a value field. A last argument
        // of 0 rounds 2000/1200 to 2.
        Map<String, Map<String, Object>> kpis = EBAKpiUtil.getAllkpi(List.of(101L), 10L, 1L, 1L, 1L, 120240002L, 0);
        assertValue("2", kpis.get("KPI01").get("value"));
    }
}
