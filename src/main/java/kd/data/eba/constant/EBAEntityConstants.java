/*
 * Entity identifiers for benchmark indicators and their classes, business indicators and their
 * groups, and mark companies, used for lookups such as the tree helper's metadata query.
 */
package kd.data.eba.constant;

/**
 * @描述:实体包括标杆指标和业务指标
 */
public class EBAEntityConstants {

    public static final String EN_EBA_BENCHINDICATOR = "eba_benchindicator";
    public static final String EN_EBA_BENCHINDICATORCLASS = "eba_benchindicatorclass";
    public static final String EN_EBA_BIZINDICATOR = "eba_bizindicator";
    public static final String EN_EBA_BIZINDICATORGROUP = "eba_bizindicatorgroup";
    /**
     * Same value as EBACoreConstant.KEY_EBA_MARKCOMPANY.
     */
    public static final String EBA_MARKCOMPANY = "eba_markcompany";
}
