/*
 * Adds company-driven behaviour to the benchmark data list. When the form starts, the
 * markcompany.name common filter gets its first combo item as a default. The reportview operation
 * resolves the filtered company id to a name and opens EBAMarkCompanyViewPlugin with that name,
 * the id and the reportperiod filter value. Opening a new bill passes the filtered company id as
 * the companyId custom parameter, which EBABenchMarkDataEdit reads in afterCreateNewData. Every
 * control filter value is read through getControlFilterVal.
 */
package kd.data.eba.data;

import java.util.List;

import kd.bos.bill.BillOperationStatus;
import kd.bos.bill.BillShowParameter;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.filter.ControlFilters;
import kd.bos.entity.operate.Donothing;
import kd.bos.filter.CommonBaseDataFilterColumn;
import kd.bos.filter.FilterColumn;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.field.ComboItem;
import kd.bos.list.events.BeforeShowBillFormEvent;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.util.CollectionUtils;
import kd.data.eba.board.EBAMarkCompanyViewPlugin;

public class EBABenchMarkDataListPlugin extends AbstractListPlugin {
	
	@Override
	public void filterContainerInit(FilterContainerInitArgs args) {
		List<FilterColumn> commonFilterColumns = args.getCommonFilterColumns();
		for (FilterColumn filter : commonFilterColumns) {
			if ("markcompany.name".equals(filter.getFieldName())) {
				// An existing default is kept. Only an empty default list is replaced, and with no
				// combo items the filter stays without a default.
				if (filter.getDefaultValues().isEmpty()) {
					CommonBaseDataFilterColumn baseDataFilterColumn = (CommonBaseDataFilterColumn) filter;
					List<ComboItem> comboItems = baseDataFilterColumn.getComboItems();
					if (!comboItems.isEmpty()) {
						filter.setDefaultValue(comboItems.get(0).getValue());
					}
				}
			}
		}
	}

	@Override
	public void beforeDoOperation(BeforeDoOperationEventArgs args){
		  super.beforeDoOperation(args);
		  if (args.getSource() instanceof Donothing) {
			  if ("reportview".equals(((Donothing) args.getSource()).getOperateKey())) {
				  // The helper returns "" when no company filter is set, so the operation then
				  // opens nothing. Long.valueOf expects the text to be a numeric id.
				  String compaypkvalue = this.getControlFilterVal("markcompany.id");
				  if (StringUtils.isNotEmpty(compaypkvalue)) {
					  QFilter qFilter = new QFilter("id", "=", Long.valueOf(compaypkvalue));
					  // Only the name field is fetched, and it serves as the title-like argument
					  // passed to openBy.
					  DynamicObject company = QueryServiceHelper.queryOne("eba_markcompany", "name", qFilter.toArray());
					  EBAMarkCompanyViewPlugin.openBy(this, company.getString("name"), compaypkvalue, getControlFilterVal("reportperiod"));
				  }
			  }
		  }
	}
	
	@Override
	public void beforeShowBill(BeforeShowBillFormEvent e) {
		// 新增数据带入控制维度
		if (BillOperationStatus.ADDNEW == e.getParameter().getBillStatus()) { 
			BillShowParameter parameter = e.getParameter();
	        // The value is the first markcompany.id filter value as text, or "" when none is set.
	        parameter.setCustomParam("companyId", getControlFilterVal("markcompany.id"));
	    }
	}
	
	/**
	 * Returns the first value of the named control filter as text, or "" when there are no control
	 * filters or no values. For example, a filter list [123, 456] gives "123".
	 */
	private String getControlFilterVal(String fieldName) {
		String val = "";
		ControlFilters controlFilters = this.getControlFilters();
		if (controlFilters != null) {
			List<Object> vals = controlFilters.getFilter(fieldName);
			if (CollectionUtils.isNotEmpty(vals)) {
				val = String.valueOf(vals.get(0));
			}
		}
		return val;
	}

}
