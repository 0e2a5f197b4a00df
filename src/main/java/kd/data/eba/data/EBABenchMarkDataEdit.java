/*
 * Prefills and locks the markcompany field of a benchmark data form. A new record takes a non-empty
 * companyId custom parameter from the show parameter, and a loaded record always has the field
 * disabled.
 */
package kd.data.eba.data;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import kd.bos.base.AbstractBasePlugIn;

public class EBABenchMarkDataEdit extends AbstractBasePlugIn {

	@Override
	public void afterCreateNewData(EventObject e) {
		Object companyId = getView().getFormShowParameter().getCustomParam("companyId");
		if (companyId != null && !"".equals(companyId)) {
			this.getModel().setValue("markcompany", companyId);
			// 设置只读
			this.getView().setEnable(Boolean.FALSE, "markcompany");
		}

		// Builds the nested map {item: {mi: true}} and sends it as a metadata update to the
		// reportdata control.
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, Object> style = new HashMap<String, Object>();
		map.put("item", style);
		style.put("mi", Boolean.TRUE);
		this.getView().updateControlMetadata("reportdata", map);
	}
	
	/**
	 * 加载数据
	 */
	@Override
	public void afterLoadData(EventObject e) {
		this.getView().setEnable(Boolean.FALSE, "markcompany");
	}
	
	/**
	 * 绑定数据
	 */
	@Override
	public void afterBindData(EventObject e){

	}
}
