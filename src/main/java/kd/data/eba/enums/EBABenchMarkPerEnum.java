/*
 * Maps benchmark period codes such as "firstquarter" to constants whose localized labels pair a
 * report name with its period-end month and day. convert walks values() comparing the raw code,
 * and getDesc resolves the label through the bridge on each call.
 */
package kd.data.eba.enums;

/**
 * @description 对标期间枚举
 */
public enum EBABenchMarkPerEnum {
    FIRSTQUARTER("firstquarter", new EBAEnumLoadKDStringBridge("一季报/3/31", "EBABenchMarkPerEnum_0", "data-eba-core")),
    MIDDLEREPORT("middlereport", new EBAEnumLoadKDStringBridge("半年报/6/30", "EBABenchMarkPerEnum_1", "data-eba-core")),
    THIRDQUARTER("thirdquarter", new EBAEnumLoadKDStringBridge("三季报/9/30", "EBABenchMarkPerEnum_2", "data-eba-core")),
    ANNUALREPORT("annualreport", new EBAEnumLoadKDStringBridge("年报/12/31", "EBABenchMarkPerEnum_3", "data-eba-core"));

    private String type;
    private EBAEnumLoadKDStringBridge desc;

    EBABenchMarkPerEnum(String type, EBAEnumLoadKDStringBridge desc) {
        this.type = type;
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public String getDesc() {
        return desc.loadKDString();
    }

    /**
     * Matching is exact and case-sensitive, so "annualreport" yields ANNUALREPORT but
     * "AnnualReport" yields null; null input also returns null.
     */
    public static EBABenchMarkPerEnum convert(String type) {
        if (type == null) {
            return null;
        }
        for (EBABenchMarkPerEnum e : EBABenchMarkPerEnum.values()) {
            if (type.equals(e.type)) {
                return e;
            }
        }
        return null;
    }
}
