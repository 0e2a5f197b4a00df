/*
 * Gathers the string keys of the account entity bd_accountview and its fields, so callers can
 * build queries and read loaded objects by these names instead of literals. It extends BaseField
 * and inherits its shared keys and helpers. It redeclares CURRENCY with the same value, so
 * Account.CURRENCY and BaseField.CURRENCY name the same key. The getPLTYPE methods return display
 * text looked up through ResManager on each call.
 */
package kd.data.eba.service.account;

import kd.bos.dataentity.resource.ResManager;

public class Account extends BaseField {
	public static final String ENTITY = "bd_accountview";
	public static final String LEVEL = "level";
	public static final String IS_LEAF = "isleaf";
	public static final String PARENT = "parent";
	public static final String FULL_NAME = "fullname";
	public static final String DC = "dc"; // 借贷方向
	public static final String MASTER_ID = "masterid";
	/**
	 * The direction values are the strings "1" and "-1", not numbers, so compare them with equals.
	 */
	public static final String DEBIT = "1"; // 方向借
	public static final String CREDIT = "-1"; // 方向贷

	public static final String HELPCODE = "helpcode";
	public static final String LONGNUMBER = "longnumber";

	/**
	 * ACCOUNTTABLE has the same value as the inherited ACCTTABLE, so either names the account
	 * table key.
	 */
	public static final String ACCOUNTTABLE = "accounttable";
	public static final String ACCOUNTTYPE = "accounttype";
	public static final String PLTYPE = "pltype";
	public static final String DIRECTION = "accrualdirection";

	public static final String CONTROLLEVEL = "orgcontrollevel";

	// 辅助核算组属性
	public static final String ISALLOWCA = "isallowca";
	// 手工分配业务属性
	public static final String ISMANUAL = "ismanual";

	// 主表分组
	public static final String ISCASH = "iscash";
	public static final String ISBANK = "isbank";
	public static final String ISCASHEQUIVALENT = "iscashequivalent";
	public static final String ISCHANGECURRENCY = "ischangecurrency";
	public static final String ISQTY = "isqty";
	public static final String MEASUREUNITGROUP = "measureunitgroup";
	public static final String MEASUREUNIT = "measureunit";
	public static final String ISASSIST = "isassist";

	public static final String ACCHECK = "accheck";
	public static final String ISACNOTICE = "acnotice";
	public static final String BW = "bw";
	public static final String ASSIST_ENTRY = "checkitementry";
	public static final String ASSIST_ITEM = "asstactitem";
	public static final String ISREQUIRE = "isrequire";
	public static final String ISDETAIL = "isdetail";
	public static final String ENACCHECK = "enaccheck";
	/**
	 * This is the only numeric constant here; all the others are field keys or key values held as
	 * text.
	 */
	public static final int MAXITEM = 8;

	// 币别分录字段
	public static final String CURRENCY_ENTRY = "currencyentry";
	public static final String CURRENCY_TYPE = "acctcurrency";
	public static final String CURRENCY = "currency";
	public static final String CURRENCY_SYMBOL = "currencysymbol";
	public static final String NO_CURRENCY = "nocurrency";// ENUM:本位币，所有币别
	public static final String DES_CURRENCY = "descurrency";// F7:指定币别
	public static final String ALL_CURRENCY = "allcurrency";// ENUM：所有币别

	// 科目树查找的起始节点
	public static final String ACCOUNTTYPETREEROOTKEY = "8609760E-EF83-4775-A9FF-CCDEC7C0B689";

	/**
	 * Each getPLTYPE_n passes resource key Account_(n-1) and project fi-gl-common, so getPLTYPE_3
	 * asks for Account_2. The text is fetched on every call, not held in a constant.
	 */
	public static String getPLTYPE_1() {
		return ResManager.loadKDString("收入要素", "Account_0", "fi-gl-common");
	}

	public static String getPLTYPE_2() {
		return ResManager.loadKDString("成本要素", "Account_1", "fi-gl-common");
	}

	public static String getPLTYPE_3() {
		return ResManager.loadKDString("管理费用", "Account_2", "fi-gl-common");
	}

	public static String getPLTYPE_4() {
		return ResManager.loadKDString("销售费用", "Account_3", "fi-gl-common");
	}

	public static String getPLTYPE_5() {
		return ResManager.loadKDString("财务费用", "Account_4", "fi-gl-common");
	}

	/**
	 * This is the last of the six, and it uses Account_5.
	 */
	public static String getPLTYPE_6() {
		return ResManager.loadKDString("其它损益类型", "Account_5", "fi-gl-common");
	}
}
