/*
 * Carries options for an account-balance query as a mutable, serializable bean. Boolean options
 * start false except isSumAssgrp, which starts true. The filter, the group id set and the id
 * arrays stay null until set.
 */
package kd.data.eba.service.account;

import java.io.Serializable;
import java.util.Set;

import kd.bos.orm.query.QFilter;

public class QueryParam implements Serializable {

	private boolean isOnlyLeafAcctBal = false;
	private QFilter accountFilter;
	private Set<Long> assGrpIds;
	private Long[] currencyIds;
	private Long[] measureUnitIds;
	private boolean zeroBalNoDisplay = false;
	private boolean zeroAmtNoDisplay = false;
	/**
	 * True by default, so it stays on unless setSumAssgrp(false) is called.
	 */
	private boolean isSumAssgrp = true;
	private boolean isSpecialAccount = false;
	private boolean isSubstractPL = false;

	public boolean isZeroBalNoDisplay() {
		return zeroBalNoDisplay;
	}

	public void setZeroBalNoDisplay(boolean zeroBalNoDisplay) {
		this.zeroBalNoDisplay = zeroBalNoDisplay;
	}

	public boolean isZeroAmtNoDisplay() {
		return zeroAmtNoDisplay;
	}

	public void setZeroAmtNoDisplay(boolean zeroAmtNoDisplay) {
		this.zeroAmtNoDisplay = zeroAmtNoDisplay;
	}

	public QFilter getAccountFilter() {
		return accountFilter;
	}

	public void setAccountFilter(QFilter accountFilter) {
		this.accountFilter = accountFilter;
	}

	public Set<Long> getAssGrpIds() {
		return assGrpIds;
	}

	/**
	 * Setters keep the passed set or array itself, not a copy, so later changes by the caller show
	 * through the getters.
	 */
	public void setAssGrpIds(Set<Long> assGrpIds) {
		this.assGrpIds = assGrpIds;
	}

	public Long[] getCurrencyIds() {
		return currencyIds;
	}

	public void setCurrencyIds(Long[] currencyIds) {
		this.currencyIds = currencyIds;
	}

	public Long[] getMeasureUnitIds() {
		return measureUnitIds;
	}

	public void setMeasureUnitIds(Long[] measureUnitIds) {
		this.measureUnitIds = measureUnitIds;
	}

	public boolean isOnlyLeafAcctBal() {
		return isOnlyLeafAcctBal;
	}

	public void setOnlyLeafAcctBal(boolean isOnlyLeafAcctBal) {
		this.isOnlyLeafAcctBal = isOnlyLeafAcctBal;
	}

	public boolean isSumAssgrp() {
		return isSumAssgrp;
	}

	/**
	 * The parameter name differs from the field, so the plain assignment needs no this prefix.
	 */
	public void setSumAssgrp(boolean sumAssgrp) {
		isSumAssgrp = sumAssgrp;
	}

	public boolean isSpecialAccount() {
		return isSpecialAccount;
	}

	public void setSpecialAccount(boolean isSpecialAccount) {
		this.isSpecialAccount = isSpecialAccount;
	}

	public boolean isSubstractPL() {
		return isSubstractPL;
	}

	public void setSubstractPL(boolean isSubstractPL) {
		this.isSubstractPL = isSubstractPL;
	}
}
