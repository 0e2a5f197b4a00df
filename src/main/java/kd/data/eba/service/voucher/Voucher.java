/*
 * Names the property keys of the gl_voucher entity, its header, its entries and the cash-flow
 * keys, and runs filtered queries against it. Every query and exists method puts fixed filters
 * first: org in orgIds and booktype equal to booTypeId. These are followed by one period, an
 * inclusive period range, or an inclusive booked-date range with a period set from EBAUtil, and
 * then the caller's filters. The query methods pass "Voucher." + algoKey, entity K, the selector
 * and the ordering to QueryServiceHelper, returning a DynamicObjectCollection or a DataSet.
 */
package kd.data.eba.service.voucher;

import java.util.Date;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.data.eba.service.account.BaseField;
import kd.data.eba.utils.EBAUtil;

/**
 * Description:凭证实体字段
 */
public class Voucher extends BaseField {
	//数据实体key
	public static final String		K							= "gl_voucher";
	
	//单据头
	public static final String		ATTS						= "attachment";		//附件数
	public static final String		BIZ_D						= "bizdate";			//业务日期
	public static final String		BOOKED_D					= "bookeddate";			//过账日期
	public static final String		VT							= "vouchertype";		//凭证类别
	public static final String		VT_ID						= "vouchertype.id";
	public static final String		NO							= "billno";				//凭证编号
	public static final String		SYS							= "sourcesys";			//来源系统
	public static final String		SYS_T						= "sourcetype";			//来源分录类型
	public static final String		SYS_B						= "sourcebilltype";		//来源单据类型
	public static final String		STATUS						= "billstatus";			//单据状态
	public static final String		CTIME						= "createtime";		//创建时间
	public static final String		MTIME						= "modifytime";			//修改时间
	public static final String		AUDIT_D						= "auditdate";			//审核日期
	
	public static final String		MODIFIER					= "modifier";			//修改人
	public static final String		CANCELLER					= "canceller";			//作废人
	
	public static final String		ISCHECK						= "ischeck";			//审核状态
	public static final String		ISPOST						= "ispost";				//过账状态
	
	public static final String		VDESC						= "vdescription";		//凭证摘要
	public static final String		DESC						= "description";		//摘要
	
	public static final String		DR_LOCA						= "debitlocamount";		//本位币借方合计
	public static final String		CR_LOCA						= "creditlocamount";	//本位币贷方合计
	
	public static final String		CURRENCY_L					= "localcur";			//本位币
	
	public static final String		ISREVERSE					= "isreverse";			//冲销生成
	public static final String		HASREVERSE					= "hasreverse";			//冲销单据
	public static final String		SOURCEBILL					= "sourcebill";			//来源单据

	public static final String		CREATOR						= "creator";			//创建者
	public static final String		AUDITOR						= "auditor";			//审核者
	public static final String		CASHIER						= "cashier";			//出纳者
	public static final String		POSTER						= "poster";				//过账人
	//单据体
	public static final String		E_K							= "entries";			//字段集合
	public static final String		DC							= "entrydc";			//借贷方向
	public static final String		EDESC						= "edescription";		//分录摘要
	public static final String		CURRENCY					= "currency";			//原币币别
	public static final String		CURRENCY_ID					= "currency.id";

	//基础字段
	//调汇表
	public static final String		DR_ORI						= "debitori";			//借方原币
	public static final String		CR_ORI						= "creditori";			//贷方原币
	public static final String		ORI_AMO						= "oriamount";			//原币金额
	public static final String		DR_LOC						= "debitlocal";			//借方本位币
	public static final String		CR_LOC						= "creditlocal";		//贷方本位币
	public static final String		RATE_L						= "localrate";			//本位币汇率

	public static final String		QTY							= "quantity";			//数量
	public static final String		PRICE						= "price";				//单价

	public static final String		SEQ							= "seq";				//排序
	public static final String		BUSINESSNUM					= "businessnum";		//业务号
	public static final String		BUSINESSNUM_RECORD			= "biznumrecord";		//业务号记录
	public static final String		EXPIREDATE					= "expiredate";			//到期日

	public static final String		MAINCF						= "maincfitem";			//主用现金流量
	public static final String		MAINCF_ID					= "maincfitem.id";
	public static final String		SUPPCF						= "suppcfitem";			//辅助现金流量
	public static final String		SUPPCF_ID					= "suppcfitem.id";
	public static final String		MAINCF_ASSGRP				= "maincfassgrp";		//主用核算维度
	public static final String		MAINCF_ASSGRP_ID			= "maincfassgrp.id";

	public static final String		MAINCF_AMT					= "maincfamount";		//主用现金流量金额
	public static final String		SUPPCF_AMT					= "suppcfamount";		//辅助现金流量金额
	
	//现金流量表
	public static final String		MAINSTATUS					= "mainstatus";			//流量标记
	public static final String		SUPPSTATUS					= "suppstatus";			//流量标记
	
	/**
	 * 现金流量类型
	 */
	public static final String		bizAppID					= "83bfebc8000017ac";	//业务应用ID
	/**
	 * The underscore-prefixed keys are separate strings from the entity fields with similar names
	 * above. For example, _MAINCF is "maincf" while MAINCF is "maincfitem", so one cannot stand in
	 * for the other.
	 */
	public static final String		_MAINCF						= "maincf";				//主用现金流量
	public static final String		_MCFASSGRP					= "mcfassgrp";			//主用现金流量核算维度
	public static final String		_MAINCFAMT					= "maincfamt";			//主用现金流量金额
	public static final String		_SUPPCF						= "suppcf";				//辅助现金流量
	public static final String		_SUPPCFAMT					= "suppcfamt";			//辅助现金流量金额
	public static final String		_CASHTOTAL					= "cashtotal";			//现金账户合计
	public static final String		_CASHUNUSED					= "cashunused";			//现金账户未使用
	public static final String		_PLTOTAL					= "pltotal";			//损益账户合计
	public static final String		_PLUNUSED					= "plunused";			//损益账户未使用
	
	//查询工具
	public static DynamicObjectCollection getCollection(String algoKey, String selector, long[] orgIds,
			long booTypeId, long periodId, QFilter[] qFilter,  String orderBys) {
		// The caller's qFilter array is not modified; a new array with the fixed filters in front
		// replaces the local reference. Example: orgIds {1, 2}, booTypeId 10, periodId 5 and one
		// caller filter give org in (1,2), booktype = 10, period = 5, then the caller's filter.
		qFilter = queryHelper(orgIds, booTypeId, periodId, qFilter);
		return QueryServiceHelper.query("Voucher." + algoKey, K, selector, qFilter, orderBys);
	}
	
	private static QFilter[] queryHelper(long[] orgIds, long booTypeId, long periodId, QFilter[] qFilter) {
		QFilter orgF = new QFilter("org", "in", orgIds);
		QFilter booTypeF = new QFilter("booktype", "=", booTypeId);
		QFilter periodF = new QFilter("period", "=", periodId);
		// A null qFilter means no extra filters, giving exactly the three fixed ones.
		if(qFilter == null) {
			qFilter = new QFilter[3];
			qFilter[0] = orgF;
			qFilter[1] = booTypeF;
			qFilter[2] = periodF;
		} else {
			int len = qFilter.length;
			QFilter[] temp = new QFilter[len + 3];
			temp[0] = orgF;
			temp[1] = booTypeF;
			temp[2] = periodF;
			// Caller filters are copied from index 3 onward, so two caller filters make an array
			// of length 5. Null elements in the caller's array are copied as they are.
			System.arraycopy(qFilter, 0, temp, 3, len);
			qFilter = temp;
		}
		return qFilter;
	}
	
	public static DataSet getDataSet(String algoKey, String selector, long[] orgIds,
			long booTypeId, long periodId, QFilter[] qFilter,  String orderBys) {
		// Same filters as the single-period getCollection, but the rows come back as a DataSet
		// rather than a collection.
		qFilter = queryHelper(orgIds, booTypeId, periodId, qFilter);
		return QueryServiceHelper.queryDataSet("Voucher." + algoKey, K, selector, qFilter, orderBys);
	}
	
	public static DynamicObjectCollection getCollection(String algoKey, String selector, long[] orgIds,
			long booTypeId, long fromPeriodId, long toPeriodId, QFilter[] qFilter,
			String orderBys) throws Exception {
		// Both bounds are inclusive and compare period ids, so fromPeriodId 3 and toPeriodId 5
		// match every period id from 3 through 5.
		qFilter = queryHelper(orgIds, booTypeId, fromPeriodId, toPeriodId, qFilter);
		return QueryServiceHelper.query("Voucher." + algoKey, K, selector, qFilter, orderBys);
	}

	/**
	 * Same layout as the single-period helper but with four fixed filters, so caller filters start
	 * at index 4.
	 */
	private static QFilter[] queryHelper(long[] orgIds, long booTypeId, long fromPeriodId, long toPeriodId,
			QFilter[] qFilter) {
		QFilter orgF = new QFilter("org", "in", orgIds);
		QFilter booTypeF = new QFilter("booktype", "=", booTypeId);
		QFilter periodF = new QFilter("period", ">=", fromPeriodId);
		QFilter periodT = new QFilter("period", "<=", toPeriodId);
		if(qFilter == null) {
			qFilter = new QFilter[4];
			qFilter[0] = orgF;
			qFilter[1] = booTypeF;
			qFilter[2] = periodF;
			qFilter[3] = periodT;
		} else {
			int len = qFilter.length;
			QFilter[] temp = new QFilter[len + 4];
			temp[0] = orgF;
			temp[1] = booTypeF;
			temp[2] = periodF;
			temp[3] = periodT;
			System.arraycopy(qFilter, 0, temp, 4, len);
			qFilter = temp;
		}
		return qFilter;
	}
	
	public static DataSet getDataSet(String algoKey, String selector, long[] orgIds,
			long booTypeId, long fromPeriodId, long toPeriodId, QFilter[] qFilter,
			String orderBys) throws Exception {
		qFilter = queryHelper(orgIds, booTypeId, fromPeriodId, toPeriodId, qFilter);
		return QueryServiceHelper.queryDataSet("Voucher." + algoKey, K, selector, qFilter, orderBys);
	}
	
	public static DataSet getDataSet(String algoKey, String selector, long[] orgIds,
			long booTypeId, Date fromBookedDate, Date toBookedDate,
			QFilter[] qFilter, String orderBys) throws Exception {
		// Any exception from building the period set propagates to the caller instead of producing
		// an empty result.
		qFilter = queryHelper(orgIds, booTypeId, fromBookedDate, toBookedDate, qFilter);
		return QueryServiceHelper.queryDataSet("Voucher." + algoKey, K, selector, qFilter, orderBys);
	}
	
	private static QFilter[] queryHelper(long[] orgIds, long booTypeId,
			Date fromBookedDate, Date toBookedDate, QFilter[] qFilter) throws Exception {
		QFilter orgF = new QFilter("org", "in", orgIds);
		QFilter booTypeF = new QFilter("booktype", "=", booTypeId);
		// Rows must lie both in the periods EBAUtil.getPeriodIdSet returns for the two dates and
		// within the booked-date range itself; the date bounds are inclusive through >= and <=.
		QFilter periodF = new QFilter("period", "in", EBAUtil.getPeriodIdSet(fromBookedDate, toBookedDate));
		QFilter dateF = new QFilter(BOOKED_D, ">=", fromBookedDate);
		QFilter dateT = new QFilter(BOOKED_D, "<=", toBookedDate);
		if(qFilter == null) {
			// Five fixed filters, so caller filters start at index 5.
			qFilter = new QFilter[5];
			qFilter[0] = orgF;
			qFilter[1] = booTypeF;
			qFilter[2] = periodF;
			qFilter[3] = dateF;
			qFilter[4] = dateT;
		} else {
			int len = qFilter.length;
			QFilter[] temp = new QFilter[len + 5];
			temp[0] = orgF;
			temp[1] = booTypeF;
			temp[2] = periodF;
			temp[3] = dateF;
			temp[4] = dateT;
			System.arraycopy(qFilter, 0, temp, 5, len);
			qFilter = temp;
		}
		return qFilter;
	}

	/**
	 * Builds the same three fixed filters as the single-period queryHelper inline and only asks
	 * whether any gl_voucher row matches, without loading rows.
	 */
	public static boolean exists(long[] orgIds, long booTypeId, long periodId,
			QFilter[] qFilter) {
		QFilter orgF = new QFilter("org", "in", orgIds);
		QFilter booTypeF = new QFilter("booktype", "=", booTypeId);
		QFilter periodF = new QFilter("period", "=", periodId);
		if(qFilter == null) {
			qFilter = new QFilter[3];
			qFilter[0] = orgF;
			qFilter[1] = booTypeF;
			qFilter[2] = periodF;
		} else {
			int len = qFilter.length;
			QFilter[] temp = new QFilter[len + 3];
			temp[0] = orgF;
			temp[1] = booTypeF;
			temp[2] = periodF;
			System.arraycopy(qFilter, 0, temp, 3, len);
			qFilter = temp;
		}
		return QueryServiceHelper.exists(K, qFilter);
	}

	/**
	 * Inline twin of the period-range helper: four fixed filters go ahead of the caller's,
	 * inclusive on both period bounds.
	 */
	public static boolean exists(long[] orgIds, long booTypeId,
			long fromPeriodId, long toPeriodId, QFilter[] qFilter) {
		QFilter orgF = new QFilter("org", "in", orgIds);
		QFilter booTypeF = new QFilter("booktype", "=", booTypeId);
		QFilter periodF = new QFilter("period", ">=", fromPeriodId);
		QFilter periodT = new QFilter("period", "<=", toPeriodId);
		if(qFilter == null) {
			qFilter = new QFilter[4];
			qFilter[0] = orgF;
			qFilter[1] = booTypeF;
			qFilter[2] = periodF;
			qFilter[3] = periodT;
		} else {
			int len = qFilter.length;
			QFilter[] temp = new QFilter[len + 4];
			temp[0] = orgF;
			temp[1] = booTypeF;
			temp[2] = periodF;
			temp[3] = periodT;
			System.arraycopy(qFilter, 0, temp, 4, len);
			qFilter = temp;
		}
		return QueryServiceHelper.exists(K, qFilter);
	}
	
}
