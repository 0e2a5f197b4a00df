/*
 * Snapshots one account book. The constructor loads the gl_accountbook record for the given id
 * once and copies referenced ids, flags and the enable text into fields, which the getters then
 * return. Nothing reloads, so the snapshot does not follow later changes to the record. Equality
 * and hashing use only the id.
 */
package kd.data.eba.service.account;

import java.io.Serializable;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class AccountBookInfo implements Serializable {
	private long id;
	private long org;
	private long bookstype;
	private long basecurrency;
	private long periodtype;
	private long startperiod;
	private long curperiod;
	private long exratetable;
	private long accounttable;
	private long cashinitperiod;
	private long accountingsys;
	private boolean isendinit;
	private String enable;
	private boolean isbizunit;

	public AccountBookInfo(long bookId) {
		// Referenced properties such as org are read below through their .id path, which gives the
		// referenced record's id as a long.
		DynamicObject obj = BusinessDataServiceHelper.loadSingle(bookId, "gl_accountbook",
				"org,bookstype,basecurrency,periodtype,startperiod,curperiod,exratetable,accounttable,cashinitperiod,isendinit,enable,isbizunit,accountingsys");
		// If no record is found, every field keeps its default: ids 0, flags false and enable
		// null. getId() then returns 0 rather than throwing.
		if (obj == null) {
			return;
		}
		// Reads the id from the loaded object rather than reusing bookId.
		this.id = obj.getLong("id");
		this.org = obj.getLong("org.id");
		this.bookstype = obj.getLong("bookstype.id");
		this.accounttable = obj.getLong("accounttable.id");
		this.basecurrency = obj.getLong("basecurrency.id");
		this.periodtype = obj.getLong("periodtype.id");
		this.startperiod = obj.getLong("startperiod.id");
		this.curperiod = obj.getLong("curperiod.id");
		this.exratetable = obj.getLong("exratetable.id");
		this.cashinitperiod = obj.getLong("cashinitperiod.id");
		this.accountingsys = obj.getLong("accountingsys.id");
		this.isendinit = obj.getBoolean("isendinit");
		this.isbizunit = obj.getBoolean("isbizunit");
		this.enable = obj.getString("enable");
	}

	public long getId() {
		return this.id;
	}

	public long getOrgId() {
		return this.org;
	}

	public long getBookTypeId() {
		return this.bookstype;
	}

	public long getBaseCurrencyId() {
		return this.basecurrency;
	}

	public long getPeriodTypeId() {
		return this.periodtype;
	}

	public long getStartPeriodId() {
		return this.startperiod;
	}

	public long getCurPeriodId() {
		return this.curperiod;
	}

	public long getExrateTableId() {
		return this.exratetable;
	}

	public long getAccountTableId() {
		return this.accounttable;
	}

	public long getCashinitPeriodId() {
		return this.cashinitperiod;
	}

	public long getAccountingsysId() {
		return this.accountingsys;
	}

	public boolean isIsendinit() {
		return this.isendinit;
	}

	public String getEnable() {
		return this.enable;
	}

	public boolean isIsbizunit() {
		return this.isbizunit;
	}

	/**
	 * Hashes only id, matching equals, so two books that were not found both have id 0, compare
	 * equal and share a hash.
	 */
	public int hashCode() {
		return Long.hashCode(this.id);
	}

	public boolean equals(Object obj) {
		if (obj instanceof AccountBookInfo) {
			return id == ((AccountBookInfo) obj).getId();
		}
		return false;
	}

	/**
	 * Builds a semicolon-separated name:value string, for example one starting id:5;org:7;, and
	 * ending with the enable text.
	 */
	public String toString() {
		return "id:" + this.id + ";org:" + this.org + ";bookstype:" + this.bookstype + ";basecurrency:"
				+ this.basecurrency + ";periodtype:" + this.periodtype + ";startperiod:" + this.startperiod + ";curperiod:"
				+ this.curperiod + ";accounttable:" + this.accounttable + ";exratetable:" + this.exratetable + ";cashinitperiod:" + this.cashinitperiod
				+ ";isendinit:" + this.isendinit + ";enable:" + this.enable;
	}
}
