/*
 * Checks enum lookups: EBADataSort and EBAIndustryDataEnum convert a description or field code to
 * a constant, and TaxReportFetchrule classifies type codes and names them.
 */
package kd.data.eba.enums;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class EnumRulesTest {

    @Test
    void dataSortIsFoundByItsDescription() {
        assertEquals(EBADataSort.PROFIT, EBADataSort.convert("利润表"));
        assertEquals("1073123647721322496", EBADataSort.convert("利润表").getNumber());
        assertEquals("现金流量表", EBADataSort.CASH_FLOW.getSortName());
        // Matching is exact on the description, and null or unknown text gives null rather than an
        // exception.
        assertNull(EBADataSort.convert("profit"));
        assertNull(EBADataSort.convert(null));
    }

    @Test
    void industryFieldCodeGivesItsDescriptionAndSort() {
        EBAIndustryDataEnum roe = EBAIndustryDataEnum.convert("roe_avg");
        assertEquals("净资产收益率-平均", roe.getDesc());
        assertEquals("盈利能力", roe.getSort());
        assertEquals(EBAIndustryDataEnum.DEP_EXP_CF, EBAIndustryDataEnum.convert("wgsd_dep_exp_cf"));
        // An unknown field code also yields null.
        assertNull(EBAIndustryDataEnum.convert("no_such_field"));
    }

    @Test
    void fetchRulesAreClassified() {
        assertTrue(TaxReportFetchrule.getValue("8").isCurPL());
        assertFalse(TaxReportFetchrule.getValue("4").isCurPL());
        assertTrue(TaxReportFetchrule.getValue("C").isLastSamePeriodPL());
        assertFalse(TaxReportFetchrule.getValue("Y").isLastSamePeriodPL());
        assertTrue(TaxReportFetchrule.getValue("Z").isLastYearPL());
        assertEquals("7", TaxReportFetchrule.YEARBEGINLOCAL.getType());
        // getName accepts the code 7X and gives an empty string, not null, for an unknown code
        // such as Q.
        assertEquals("年初余额", TaxReportFetchrule.getName("7X"));
        assertEquals("上年同期实际贷方发生数", TaxReportFetchrule.getName("B"));
        assertEquals("", TaxReportFetchrule.getName("Q"));
        // A is in the not-last-year type set and Y is not.
        assertTrue(TaxReportFetchrule.getNotLastYaerTypes().contains("A"));
        assertFalse(TaxReportFetchrule.getNotLastYaerTypes().contains("Y"));
    }
}
