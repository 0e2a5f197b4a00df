/*
 * Checks voucher queries against a ledger loaded fresh before each test. Voucher.getCollection and
 * getDataSet must return the expected bill numbers, sometimes with one entry column, and
 * Voucher.exists must answer for a single period, a period range and an org with no vouchers.
 * Every result depends only on the ledger script that loadLedger runs through Runner after
 * Store.reset.
 */
package kd.data.eba.service.voucher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.Store;
import kd.bos.orm.query.QFilter;
import kd.bos.runner.Runner;

/** Issue 4, job 3: voucher queries of org 101, book type 1 by period, period range or booked dates. */
class VoucherQueryJobTest {

    @BeforeEach
    void loadLedger() throws Exception {
        // Resetting first keeps rows from an earlier test's script from doubling up here; the
        // runner prints to a null stream because only the loaded data matters.
        Store.reset();
        new Runner(new PrintStream(OutputStream.nullOutputStream()))
                .run("sql " + Path.of(getClass().getResource("/ledger/ledger.sql").toURI()));
    }

    /**
     * Gives one string per row: the billno, plus a space and the account when the set has more
     * than one field. A select of 'billno,entries.account.number account' gives "2024-0005
     * 1001.01". The second field is read by name, so it must be aliased account.
     */
    static List<String> rows(DataSet ds) {
        List<String> out = new ArrayList<>();
        // try-with-resources closes the set once it has been read.
        try (ds) {
            for (Row row : ds) {
                out.add(row.getString("billno") + (ds.getRowMeta().getFields().length > 1 ? " " + row.getString("account") : ""));
            }
        }
        return out;
    }

    @Test
    void vouchersOfAPeriodWithTheirEntries() {
        List<String> entries = new ArrayList<>();
        // The select goes through the entries path, so one object comes back per matching entry,
        // not per voucher. The debitlocal > 0 filter keeps only debit lines, and 2024-0001 shows
        // twice, once for each of its two debit accounts.
        for (DynamicObject d : Voucher.getCollection("test", "billno,entries.account.number account,entries.debitlocal debit",
                new long[]{101}, 1, 120240001, new QFilter[]{new QFilter("entries.debitlocal", ">", 0)}, "billno")) {
            entries.add(d.getString("billno") + " " + d.getString("account") + " " + d.getBigDecimal("debit").intValue());
        }
        assertEquals(List.of("2024-0001 1001.01 500", "2024-0001 1001.02 300", "2024-0002 6601 200", "2024-0003 6001 800"), entries);
    }

    @Test
    void rangesAndExtraFiltersNarrowTheVouchers() throws Exception {
        QFilter[] audited = {new QFilter("billstatus", "=", "C")};
        // The range overload takes a start and an end period id. With the billstatus C filter it
        // yields vouchers 0001 to 0004.
        assertEquals(List.of("2024-0001", "2024-0002", "2024-0003", "2024-0004"),
                rows(Voucher.getDataSet("test", "billno", new long[]{101}, 1, 120240001L, 120240002L, audited, "billno")));
        assertEquals(List.of("2024-0005 1001.01"), rows(Voucher.getDataSet("test", "billno,entries.account.number account",
                new long[]{101}, 1, 120240002L, new QFilter[]{new QFilter("billstatus", "=", "A"),
                        new QFilter("entries.creditlocal", ">", 0)}, null)));
        // The Date overload bounds the booked date rather than the period; sourcetype 1 narrows it
        // to a single voucher.
        assertEquals(List.of("2024-0003"), rows(Voucher.getDataSet("test", "billno", new long[]{101}, 1,
                Date.valueOf("2024-01-01"), Date.valueOf("2024-01-31"), new QFilter[]{new QFilter("sourcetype", "=", "1")}, null)));
        QFilter[] closing = {new QFilter("sourcetype", "=", "1")};
        // exists takes the same filters. No sourcetype 1 voucher lies in 120240002 alone, one
        // appears once the range starts at 120240001, and org 100 has none even with null filters.
        assertFalse(Voucher.exists(new long[]{101}, 1, 120240002, closing));
        assertTrue(Voucher.exists(new long[]{101}, 1, 120240001, 120240002, closing));
        assertFalse(Voucher.exists(new long[]{100}, 1, 120240001, 120240002, null));
    }
}
