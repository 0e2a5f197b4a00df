package kd.data.eba.enums;

import kd.bos.dataentity.resource.ResManager;

/**
 * @description 对标期间枚举
 */
public enum EBABenchMarkPerEnum {
    FIRSTQUARTER("firstquarter", ResManager.loadKDString("一季报/3/31", "EBABenchMarkPerEnum_0", "data-eba-core")),
    MIDDLEREPORT("middlereport", ResManager.loadKDString("半年报/6/30", "EBABenchMarkPerEnum_1", "data-eba-core")),
    THIRDQUARTER("thirdquarter", ResManager.loadKDString("三季报/9/30", "EBABenchMarkPerEnum_2", "data-eba-core")),
    ANNUALREPORT("annualreport", ResManager.loadKDString("年报/12/31", "EBABenchMarkPerEnum_3", "data-eba-core"));

    private String type;
    private String desc;

    EBABenchMarkPerEnum(String type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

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
