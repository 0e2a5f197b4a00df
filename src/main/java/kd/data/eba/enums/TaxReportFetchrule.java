/*
 * Defines account fetch rules for tax reports, each keyed by a short raw code. Instance methods
 * switch on the raw code to produce a localized label or to classify the rule as current,
 * same-period-last-year or last-year profit-and-loss, while static helpers look rules up by raw
 * code and build code lists. Raw code and getType can differ: YEARBEGINLOCAL is stored as "7X" but
 * reported as "7", so codes from getType and codes for lookup must not be mixed.
 */
package kd.data.eba.enums;

import java.util.ArrayList;
import java.util.List;

public enum TaxReportFetchrule {
    BEGINLOCAL("1"),
    ENDLOCAL("2"),
    /**
     * Stored as "7X" so getValue and the switches can tell it apart from PLDEBITLOCAL, while
     * getType still reports "7".
     */
    YEARBEGINLOCAL("7X"),
    YEARBEGINLOCALX("X"),

    DEBITLOCAL("3"),
    CREDITLOCAL("4"),
    YEARDEBITLOCAL("5"),
    YEARCREDITLOCAL("6"),
    PLDEBITLOCAL("7"),
    PLCREDITLOCAL("8"),
    YEARPLDEBITLOCAL("9"),
    YEARPLCREDITLOCAL("0"),
    LASTSAMEPERIODDEBIT("A"),
    LASTSAMEPERIODCREDIT("B"),
    LASTSAMEPERIODYDEBIT("C"),
    LASTSAMEPERIODYCREDIT("D"),
    LASTYEARDEBITLOCAL("Y"),
    LASTYEARCREDITLOCAL("Z");

    /**
     * Raw code; every switch and getValue compare against this field, never against getType.
     */
    private String type;

    TaxReportFetchrule(String type) {
        this.type = type;
    }

    /**
     * Only YEARBEGINLOCAL is rewritten; PLDEBITLOCAL also returns "7", so this result alone cannot
     * identify the constant.
     */
    public String getType() {
        if ("7X".equals(type)){
            return "7";
        }
        return type;
    }

    /**
     * Each of the 18 constants' raw codes has a case, so none reaches the trailing null; "X" and
     * "7X" share the year-opening-balance label. A new bridge is built on each call and the text
     * loaded then.
     */
    public String getNameLang() {
        switch (this.type) {
            case "1":
                return new EBAEnumLoadKDStringBridge("期初余额", "TaxReportFetchrule_0", "data-eba-core").loadKDString();
            case "2":
                return new EBAEnumLoadKDStringBridge("期末余额", "TaxReportFetchrule_1", "data-eba-core").loadKDString();
            case "X":
            case "7X":
                return new EBAEnumLoadKDStringBridge("年初余额", "TaxReportFetchrule_2", "data-eba-core").loadKDString();
            case "3":
                return new EBAEnumLoadKDStringBridge("本期借方发生额", "TaxReportFetchrule_3", "data-eba-core").loadKDString();
            case "4":
                return new EBAEnumLoadKDStringBridge("本期贷方发生额", "TaxReportFetchrule_4", "data-eba-core").loadKDString();
            case "5":
                return new EBAEnumLoadKDStringBridge("本年累计借方发生额", "TaxReportFetchrule_5", "data-eba-core").loadKDString();
            case "6":
                return new EBAEnumLoadKDStringBridge("本年累计贷方发生额", "TaxReportFetchrule_6", "data-eba-core").loadKDString();
            case "7":
                return new EBAEnumLoadKDStringBridge("本期实际借方发生数", "TaxReportFetchrule_7", "data-eba-core").loadKDString();
            case "8":
                return new EBAEnumLoadKDStringBridge("本期实际贷方发生数", "TaxReportFetchrule_8", "data-eba-core").loadKDString();
            case "9":
                return new EBAEnumLoadKDStringBridge("本年实际借方发生数", "TaxReportFetchrule_9", "data-eba-core").loadKDString();
            case "0":
                return new EBAEnumLoadKDStringBridge("本年实际贷方发生数", "TaxReportFetchrule_10", "data-eba-core").loadKDString();
            case "A":
                return new EBAEnumLoadKDStringBridge("上年同期实际借方发生数", "TaxReportFetchrule_11", "data-eba-core").loadKDString();
            case "B":
                return new EBAEnumLoadKDStringBridge("上年同期实际贷方发生数", "TaxReportFetchrule_12", "data-eba-core").loadKDString();
            case "C":
                return new EBAEnumLoadKDStringBridge("上年同期累计实际借方发生数", "TaxReportFetchrule_13", "data-eba-core").loadKDString();
            case "D":
                return new EBAEnumLoadKDStringBridge("上年同期累计实际贷方发生数", "TaxReportFetchrule_14", "data-eba-core").loadKDString();
            case "Y":
                return new EBAEnumLoadKDStringBridge("上年实际借方发生数", "TaxReportFetchrule_15", "data-eba-core").loadKDString();
            case "Z":
                return new EBAEnumLoadKDStringBridge("上年实际贷方发生数", "TaxReportFetchrule_16", "data-eba-core").loadKDString();
        }
        return null;
    }

    /**
     * True for PLDEBITLOCAL, PLCREDITLOCAL, YEARPLDEBITLOCAL and YEARPLCREDITLOCAL;
     * YEARBEGINLOCAL's raw "7X" does not match "7", so it gives false.
     */
    public boolean isCurPL(){
        switch (this.type) {
            case "7":
            case "8":
            case "9":
            case "0":
                return true;
        }
        return false;
    }

    public boolean isLastSamePeriodPL(){
        switch (this.type) {
            case "A":
            case "B":
            case "C":
            case "D":
                return true;
        }
        return false;
    }

    public boolean isLastYearPL(){
        switch (this.type) {
            case "Y":
            case "Z":
                return true;
        }
        return false;
    }

    /**
     * Compares raw codes, so getValue("7") returns PLDEBITLOCAL and only "7X" finds
     * YEARBEGINLOCAL; null or unknown input returns null.
     */
    public static TaxReportFetchrule getValue(String type) {
        TaxReportFetchrule[] values = TaxReportFetchrule.values();
        for (TaxReportFetchrule value : values) {
            if (value.type.equals(type)) {
                return value;
            }
        }
        return null;
    }

    /**
     * Returns ["Y", "Z"] in a new mutable list on each call.
     */
    public static List<String> getLastYaerTypes() {
        List<String> results = new ArrayList<>();
        results.add(LASTYEARDEBITLOCAL.getType());
        results.add(LASTYEARCREDITLOCAL.getType());
        return results;
    }

    /**
     * Filters getAllTypes by those two codes, leaving 16 of the 18 entries, with "7" present
     * twice.
     */
    public static List<String> getNotLastYaerTypes() {
        List<String> results = new ArrayList<>();
        List<String> lastYaerTypes = getLastYaerTypes();
        List<String> allTypes = getAllTypes();
        for (String t : allTypes) {
            if (!lastYaerTypes.contains(t)) {
                results.add(t);
            }
        }
        return results;
    }

    /**
     * Uses getType, so the list keeps declaration order and holds "7" at both index 2 and index 8;
     * duplicates are kept.
     */
    public static List<String> getAllTypes() {
        TaxReportFetchrule[] values = TaxReportFetchrule.values();
        List<String> results = new ArrayList<>(values.length);
        for (TaxReportFetchrule value : values) {
            results.add(value.getType());
        }
        return results;
    }

    /**
     * Returns "" rather than null for null or unknown codes; otherwise the constant's localized
     * label.
     */
    public static String getName(String type) {
        TaxReportFetchrule value = getValue(type);
        return value == null ? "" : value.getNameLang();
    }
}
