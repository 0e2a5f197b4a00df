/*
 * Holds the property keys of the gl_balance entity as string constants and builds dotted property
 * paths from them for queries. The *_ID constants are derived at class load through join, so
 * ORG_ID is "org.id". id gives the same dotted form for any key, while id_ gives an underscore
 * form instead.
 */
package kd.data.eba.service.balance;

/**
 * Description:余额表实体字段
 */
public class Balance {

	// 数据实体ID
	public static final String ENTITY = "gl_balance";

	/**
	 * The begin, debit, credit and end groups each use the same qty, for and local suffixes, so a
	 * key can be matched across the four groups by its suffix.
	 */
	public static final String END_PERIOD = "endperiod";
	public static final String BEGIN_QTY = "beginqty";
	public static final String BEGIN_FOR = "beginfor";
	public static final String BEGIN_LOCAL = "beginlocal";

	public static final String DEBIT_QTY = "debitqty";
	public static final String DEBIT_FOR = "debitfor";
	public static final String DEBIT_LOCAL = "debitlocal";

	public static final String CREDIT_QTY = "creditqty";
	public static final String CREDIT_FOR = "creditfor";
	public static final String CREDIT_LOCAL = "creditlocal";

	public static final String END_QTY = "endqty";
	public static final String END_FOR = "endfor";
	public static final String END_LOCAL = "endlocal";

	public static final String COUNT = "count";

	// 会计主体
	public static final String ID = "id";
	public static final String NUMBER = "number";
	public static final String NAME = "name";

	// 账簿组织类型
	public static final String ORG = "org";
	public static final String BOOKTYPE = "booktype";

	public static final String BOOK = "book";

	// 会计期间
	public static final String PERIOD = "period";
	// 会计期间：类型
	public static final String PERIODTYPE = "periodtype";
	// 币别
	public static final String CURRENCY = "currency";
	// 科目表
	public static final String ACCTTABLE = "accounttable";
	// 科目
	public static final String ACCT = "account";
	// 核算维度
	public static final String ASSGRP = "assgrp";
	// 本位币
	public static final String BASE_CURRENCY = "basecurrency";
	// 计量单位
	public static final String UNIT = "measureunit";

	// 标点符号
	public static final String COMMA = ",";
	public static final char POINT = '.';
	public static final String BLANK_SPACE = " ";

	/**
	 * These depend only on compile-time constants declared above, so their values do not depend on
	 * where they sit among the static fields.
	 */
	public static final String ORG_ID = join(ORG, "id");
	public static final String BOOKTYPE_ID = join(BOOKTYPE, "id");
	public static final String BOOK_ID = join(BOOK, "id");
	public static final String PERIOD_ID = join(PERIOD, "id");
	public static final String CURRENCY_ID = join(CURRENCY, "id");
	public static final String ACCTTABLE_ID = join(ACCTTABLE, "id");
	public static final String ACCT_ID = join(ACCT, "id");
	public static final String ASSGRP_ID = join(ASSGRP, "id");
	public static final String BASECURRENCY_ID = join(BASE_CURRENCY, "id");
	public static final String UNIT_ID = join(UNIT, "id");

	/**
	 * Example: id_("org") returns "org_id"; the char '_' is added as text by string concatenation.
	 */
	public static String id_(String fieldName) {
		return fieldName + '_' + ID;
	}

	public static String id(String fieldName) {
		return fieldName + POINT + ID;
	}

	/**
	 * Puts POINT only between elements, never before the first. join("org","id") gives "org.id",
	 * join() with no arguments gives an empty string, and a null element is appended as the text
	 * "null".
	 */
	public static String join(String... fields) {
		StringBuilder str = new StringBuilder();
		for (String f : fields) {
			if (str.length() > 0) {
				str.append(POINT);
			}
			str.append(f);
		}
		return str.toString();
	}
}
