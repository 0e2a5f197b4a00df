/*
 * Lists financial statement and indicator categories, each pairing a localized display name with a
 * fixed digit-string number. getSortName resolves the name through the bridge on each call,
 * getNumber returns the stored string unchanged, and convert looks a constant up by its name.
 */
package kd.data.eba.enums;

public enum EBADataSort {

    ASSETS_LIABILITIES(new EBAEnumLoadKDStringBridge("资产负债表", "EBADataSort_0", "data-eba-core"),
            "1073123647058664448"),
    PROFIT(new EBAEnumLoadKDStringBridge("利润表", "EBADataSort_1", "data-eba-core"),
            "1073123647721322496"),
    MONEY_FLOW(new EBAEnumLoadKDStringBridge("现金流", "EBADataSort_2", "data-eba-core"),
            "1073123647729753088"),
    PROFITABILITY(new EBAEnumLoadKDStringBridge("盈利能力", "EBADataSort_3", "data-eba-core"),
            "1073125541483174912"),
    EARNING_QUA(new EBAEnumLoadKDStringBridge("收益质量", "EBADataSort_4", "data-eba-core"),
            "1073125541483132928"),
    CAPITAL_STR_SOLVENCY(new EBAEnumLoadKDStringBridge("资本结构", "EBADataSort_5", "data-eba-core"),
            "1073125541483132929"),
    DEBT_PAYING_ABILITY(new EBAEnumLoadKDStringBridge("偿债能力", "EBADataSort_6", "data-eba-core"),
            "1073125541483174914"),
    OPERATION_CAPACITY(new EBAEnumLoadKDStringBridge("营运能力", "EBADataSort_7", "data-eba-core"),
            "1073125541483132930"),
    GROWTH_ABL(new EBAEnumLoadKDStringBridge("成长能力（同比增长率）", "EBADataSort_8", "data-eba-core"),
            "1073125541483174915"),
    REL_YEAR_GROR_ATE(new EBAEnumLoadKDStringBridge("成长能力（相对年初增长率）", "EBADataSort_9", "data-eba-core"),
            "1073125541483132931"),
    CASH_FLOW(new EBAEnumLoadKDStringBridge("现金流量表", "EBADataSort_10", "data-eba-core"),
            "1073125541483174913"),
    ALL(new EBAEnumLoadKDStringBridge("所有指标", "EBADataSort_11", "data-eba-core"),
            "99999");

    /**
     * Bridge holding the default Chinese text and resource key for this category's display name.
     */
    private final EBAEnumLoadKDStringBridge sortName;
    /**
     * Stored as a String; the long digit sequences exceed int range and are returned exactly as
     * written.
     */
    private final String number;

    EBADataSort(EBAEnumLoadKDStringBridge sortName, String number) {
        this.sortName = sortName;
        this.number = number;
    }

    public String getSortName() {
        return sortName.loadKDString();
    }

    public String getNumber() {
        return number;
    }

    /**
     * Looks up by name, not by number: each constant's bridge is asked for getDescription() and
     * compared exactly with sortName, so passing a number such as "99999" returns null. Null or
     * unmatched input returns null. The scan follows declaration order, so if two bridges reported
     * the same description the earlier constant would win.
     */
    public static EBADataSort convert(String sortName) {
        if (sortName == null) {
            return null;
        }
        for (EBADataSort e : EBADataSort.values()) {
            if (sortName.equals(e.sortName.getDescription())) {
                return e;
            }
        }

        return null;
    }

}
