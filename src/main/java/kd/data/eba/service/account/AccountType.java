/*
 * Category codes for accounts are held as the one-character strings "0" through "7", so compare
 * them as text with equals.
 */
package kd.data.eba.service.account;

public class AccountType {
	public final static String ASSETS = "0"; // 资产类
	public final static String LIABILITIES = "1"; // 负债类
	public final static String RIGHTSINTERESTS = "2"; // 权益类
	public final static String COST = "3"; // 成本类
	public final static String PROFITLOSS = "4"; // 损益类
	public final static String BW = "5"; // 表外类
	public final static String COMMON = "6"; // 共同类
	public final static String OTHER = "7"; // 表外类
}
