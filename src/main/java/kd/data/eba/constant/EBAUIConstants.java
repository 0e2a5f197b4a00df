/*
 * String keys for the UI layer: tree list buttons, form panels, fields, the toolbar and save
 * button, the root node id, and the codes the source field can hold.
 */
package kd.data.eba.constant;

/**
 * @描述: eba Ui层的常量类
 */
public class EBAUIConstants {
    /**
     * 封装树型列表的按钮标识Key
     */
    public static final String TREEBTN_BTNNEW = "btnnew";

    public static final String TREEBTN_BTNEDIT = "btnedit";

    public static final String TREEBTN_BTNDEL = "btndel";

    public static final String TREEBTN_SEARCHAP = "searchap";

    /**
     * Held as text, so a comparison must use the string "0" and not the number zero.
     */
    public static final String ROOT_ID_ZERO = "0";

    public static final String FIELD_SOURCE = "source";

    /**
     * The three codes the source field can take, "1" to "3", kept as strings, so a stored value
     * must be compared with equals on the text.
     */
    public static final String FIELD_SOURCE_WIND = "1";
    public static final String FIELD_SOURCE_ANNO = "2";
    public static final String FIELD_SOURCE_MANUAL = "3";

    public static final String PANEL_BASEINFO = "fs_baseinfo";

    public static final String FIELD_NAME = "name";

    /**
     * The classify field's key is "group".
     */
    public static final String FIELD_CLASSIFY = "group";

    public static final String FIELD_EXPLAIN_TAG = "explain_tag";

    public static final String FIELD_FORMULA_TAG = "formula_tag";

    public static final String FIELD_EBA_MARK_HELP = "eba_mark_help";

    public static final String FIELD_INTERPRETATION = "interpretation";

    public static final String FIELD_ALGORITHM = "algorithm";

    /**
     * Same string as EBAEntityConstants.EN_EBA_BENCHINDICATOR, here used as a field key.
     */
    public static final String FIELD_EBA_BENCHINDICATOR = "eba_benchindicator";


    public static final String KEY_TOOL_BAR_AP = "_toolbar_";

    public static final String FIELD_ISSYSTEM = "issystem";

    public static final String BTN_SAVE = "bar_save";

    public static final String FIELD_DATASOURCE = "datasource";

    /**
     * Company base info uses "fieldsetpanelap" and data base info uses "fs_baseinfo2", which
     * differs from PANEL_BASEINFO's "fs_baseinfo".
     */
    public static final String KEY_COMPANY_BASEINFO = "fieldsetpanelap";
    public static final String KEY_DATA_BASEINFO = "fs_baseinfo2";


}
