/*
 * Names the kinds of nodes in a tree, each with a lowercase type key and a localized label.
 * convert matches a key exactly against each constant's type, getType returns the key unchanged
 * and getDesc loads the label through the bridge on every call.
 */
package kd.data.eba.enums;

/**
 * @description 树形节点类型枚举
 */
public enum  EBATreeNodeTypeEnum {

    INDUSTRYCATEGORY("industrycategory", new EBAEnumLoadKDStringBridge("行业分类", "EBATreeNodeTypeEnum_0", "data-eba-core")),
    COMPANYDETAIL("companydetail", new EBAEnumLoadKDStringBridge("公司速览", "EBATreeNodeTypeEnum_1", "data-eba-core")),
    WINDINDICATOR("windindicator", new EBAEnumLoadKDStringBridge("万得对标指标库", "EBATreeNodeTypeEnum_2", "data-eba-core")),
    GLINDICATOR("glindicator", new EBAEnumLoadKDStringBridge("总账对标指标库", "EBATreeNodeTypeEnum_3", "data-eba-core")),
    INDICATORDEFINE("indicatordefine", new EBAEnumLoadKDStringBridge("指标定义", "EBATreeNodeTypeEnum_4", "data-eba-core")),
    BENCHMARKING("benchmarking", new EBAEnumLoadKDStringBridge("对标分析", "EBATreeNodeTypeEnum_5", "data-eba-core"));


    private final String type;
    private final EBAEnumLoadKDStringBridge desc;

    EBATreeNodeTypeEnum(String type, EBAEnumLoadKDStringBridge desc) {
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
     * Null or unmatched keys return null; comparison is case-sensitive, so "glindicator" gives
     * GLINDICATOR while "GLIndicator" gives null.
     */
    public static EBATreeNodeTypeEnum convert(String type) {
        if (type == null) {
            return null;
        }
        for (EBATreeNodeTypeEnum e : EBATreeNodeTypeEnum.values()) {
            if (type.equals(e.type)) {
                return e;
            }
        }
        return null;
    }
}
