/*
 * Shared string keys for session caching, benchmark dimension properties, the industry enum, mark
 * company trade levels and audit fields, and benchmark indicator entries, plus one database route
 * constant built from the name "fias".
 */
package kd.data.eba.constant;

import kd.bos.db.DBRoute;

public class EBACoreConstant {
    public static final String CACHE_TYPE_SESSION = "session";
    public static final String SESSION_ID = "sessionId";

    public static final String EBA_CONFIG_CACHE_TYPE = "EBA";
    public static final String KEY_EBA_MARK_TREENODE = "eba_mark_treenode";

    // 标杆维度property
    public static final String KEY_PARENTNUMBER = "parentnumber";
    /**
     * KEY_NUMBER and KEY_INDUSTRY_NUMBER both hold "number", and KEY_NAME and KEY_INDUSTRY_NAME
     * both hold "name", so each pair names the same property key on different entities.
     */
    public static final String KEY_NUMBER = "number";

    public static final String KEY_NAME = "name";
    public static final String KEY_ORDER = "order";
    public static final String KEY_TREENODETYPE = "treenodetype";
    public static final String KEY_LONGID = "longId";

    // 标杆极差字段标识
    public static final String KEY_ELEMENTTYPE = "elementtype";
    public static final String KEY_HASCHILD = "haschild";

    /**
     * Differs from KEY_EBA_MARKCOMPANY only by the underscore after "mark"; the two strings are
     * distinct keys and cannot stand in for each other.
     */
    public static final String KEY_EBA_MARK_COMPANY = "eba_mark_company";

    /**
     * Same value as EBAEntityConstants.EBA_MARKCOMPANY.
     */
    public static final String KEY_EBA_MARKCOMPANY = "eba_markcompany";

    //eba_industryenum
    public static final String KEY_INDUSTRY_NUMBER = "number";

    public static final String KEY_INDUSTRY_NAME = "name";
    public static final String KEY_INDUSTRY_FULL_NAME = "fullname";

    // eba_markcompany
    public static final String KEY_TRADEFIRSTLEVEL = "tradefirstlevel";
    /**
     * The four trade levels are separate property keys, from first to fourth, on the mark company
     * entity.
     */
    public static final String KEY_TRADESECONDLEVEL = "tradesecondlevel";
    public static final String KEY_TRADETHIRDLEVEL = "tradethirdlevel";
    public static final String KEY_TRADEFOURTHLEVEL = "tradefourthlevel";

    public static final String KEY_STATUS = "status";
    public static final String KEY_ENBALE = "enable";
    public static final String KEY_MODIFIER = "modifier";
    public static final String KEY_CREATOR = "creator";
    public static final String KEY_CREATETIME = "createtime";
    public static final String KEY_MODIFYTIME = "modifytime";

    // eba_benchindicator
    public static final String KEY_COMPANYDETAILENTRYENTITY = "companydetailentryentity";
    public static final String KEY_SUBENTRYENTITY = "subentryentity";

    /**
     * Built once when the class loads, so all code reading DB_ROUTE shares this one route object.
     */
    public static final DBRoute DB_ROUTE = DBRoute.of("fias");

}
