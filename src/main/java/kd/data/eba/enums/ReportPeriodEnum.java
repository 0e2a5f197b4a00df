/*
 * Models the four report periods by code strings, the same ones EBABenchMarkPerEnum uses as types.
 * Both static methods switch on the code text directly rather than reading the constants' fields,
 * so a new constant needs new cases in both.
 */
package kd.data.eba.enums;

import kd.bos.dataentity.resource.ResManager;

public enum ReportPeriodEnum {
    /**
     * 一季度
     */
    FIRSTQUARTER("firstquarter", "firstquarter"),

    MIDDLEREPORT("middlereport", "middlereport"),

    THIRDQUARTER("thirdquarter", "thirdquarter"),

    ANNUALREPORT("annualreport", "annualreport");

    private String code;

    private String name;

    ReportPeriodEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * code must not be null, since a switch on a null String throws NullPointerException; unknown
     * codes return the empty string. Labels come from ResManager, e.g. "middlereport" gives the
     * text keyed ReportPeriodEnum_1, defaulting to 中报.
     */
    public static String getName(String code) {

        String period = "";

        switch (code) {
            case "firstquarter":
                period = ResManager.loadKDString("一季报", "ReportPeriodEnum_0", "data-eba-core");
                break;
            case "middlereport":
                period = ResManager.loadKDString("中报", "ReportPeriodEnum_1", "data-eba-core");
                break;
            case "thirdquarter":
                period = ResManager.loadKDString("三季报", "ReportPeriodEnum_2", "data-eba-core");
                break;
            case "annualreport":
                period = ResManager.loadKDString("年报", "ReportPeriodEnum_3", "data-eba-core");
                break;
            default:
        }
        return period;
    }

    /**
     * Unlike getName, this checks for null first and returns null for it and for unknown codes.
     */
    public static ReportPeriodEnum getEnum(String code) {
        if (code == null) {
            return null;
        }
        switch (code) {
            case "firstquarter":
                return FIRSTQUARTER;
            case "middlereport":
                return MIDDLEREPORT;
            case "thirdquarter":
                return THIRDQUARTER;
            case "annualreport":
                return ANNUALREPORT;
            default:
                return null;
        }
    }
}
