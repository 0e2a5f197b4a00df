/*
 * Holds field-name keys shared by accounting entities, as plain names and as their .id paths, plus
 * helpers that build such paths from a name.
 */
package kd.data.eba.service.account;

public class BaseField {
	public final static String ID = "id";
	public final static String NUMBER = "number";
	public final static String NAME = "name";
	// 公用基础字段
	public final static String ORG = "org"; // 核算会计主体
	public final static String BOOKTYPE = "booktype"; // 帐簿类型
	public final static String BOOK = "book"; // 帐簿
	public final static String PERIOD = "period"; // 期间
	public final static String PERIODTYPE = "periodtype"; // 期间类型
	public final static String CURRENCY = "currency"; // 币别
	public final static String ACCTTABLE = "accounttable"; // 科目表
	public final static String ACCT = "account"; // 科目
	public final static String ASSGRP = "assgrp"; // 辅助核算
	// 其它基础字段
	public final static String BASE_CURRENCY = "basecurrency"; // 本位币
	public final static String UNIT = "measureunit"; // 计量单位
	public final static String COMMA = ","; // 逗号
	public final static char POINT = '.'; // 点
	public final static char BLANK_SPACE = ' '; // 空格
	// 公用基础字段
	public final static String ORG_ID = "org.id";
	public final static String BOOKTYPE_ID = "booktype.id";
	public final static String BOOK_ID = "book.id";
	public final static String PERIOD_ID = "period.id";
	public final static String CURRENCY_ID = "currency.id";
	public final static String ACCTTABLE_ID = "accounttable.id";
	public final static String ACCT_ID = "account.id";
	public final static String ASSGRP_ID = "assgrp.id";
	// 其它基础字段
	public final static String BASECURRENCY_ID = "basecurrency.id";
	public final static String UNIT_ID = "measureunit.id";

	/**
	 * Appends _id, so id_("org") gives org_id, while id("org") gives org.id and matches ORG_ID.
	 */
	public static String id_(String fieldName) {
		return fieldName + "_id";
	}

	public static String id(String fieldName) {
		return fieldName + ".id";
	}

	/**
	 * Joins the parts with dots: join("org","id") gives org.id, and no parts give an empty string.
	 * A dot is added only once the builder is non-empty, so leading empty parts vanish:
	 * join("","a") gives a.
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
