/*
 * Models one table cell's row and column position, the item id mapped to it, and the detail cells,
 * detail item ids and child cells that roll up into it. The three sets start empty in the
 * constructor and only grow through the add methods. The getters hand out the live sets, so
 * changes a caller makes to them show in this object.
 */
package kd.data.eba.service.common;

import java.util.HashSet;
import java.util.Set;

/**
 * <p>
 * 维度与单元格对应关系
 *
 */
public class ManageItemCell {
	private String rowIdx;
	private String colIdx;
	private String key;
	private Long itemId;
	private Set<Long> detailItemIds;
	private Set<String> detailCells;	// 设置明细单元格集合，包含全部子节点与合计单元格
	private Set<ManageItemCell> childCellObjs;	// 设置下级单元格对象

	public ManageItemCell(String rowIndex, String columnIndex) {
		this.rowIdx = rowIndex;
		this.colIdx = columnIndex;
		// The key is fixed here as row and column joined by a comma, e.g. ("3","B") gives "3,B";
		// setRowIdx and setColIdx do not update it.
		this.key = rowIndex + "," + columnIndex;
		this.detailCells = new HashSet<String>();
		this.detailItemIds = new HashSet<Long>();
		this.childCellObjs = new HashSet<ManageItemCell>();
	}

	public String getKey() {
		return key;
	}

	public String getRowIdx() {
		return rowIdx;
	}

	public void setRowIdx(String rowIdx) {
		this.rowIdx = rowIdx;
	}

	public String getColIdx() {
		return colIdx;
	}

	public void setColIdx(String colIdx) {
		this.colIdx = colIdx;
	}

	public Long getItemId() {
		return itemId;
	}

	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}

	public Set<String> getDetailCells() {
		return detailCells;
	}

	public void addDetailCell(String cell) {
		this.detailCells.add(cell);
	}

	public Set<Long> getDetailItemIds() {
		return detailItemIds;
	}

	public void addDetailItemId(Long itemId) {
		this.detailItemIds.add(itemId);
	}

	public Set<ManageItemCell> getChildCellObjs() {
		return childCellObjs;
	}

	public void addChildCellObj(ManageItemCell detailCellObj) {
		this.childCellObjs.add(detailCellObj);
	}

}
