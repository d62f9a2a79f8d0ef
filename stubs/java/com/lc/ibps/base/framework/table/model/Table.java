// Stand-in for the framework's Table model.
package com.lc.ibps.base.framework.table.model;

import java.util.List;

public class Table {

	private final String name;
	private final List<Column> columnList;

	public Table(String name, List<Column> columnList) {
		this.name = name;
		this.columnList = columnList;
	}

	public String getName() {
		return name;
	}

	public List<Column> getColumnList() {
		return columnList;
	}
}
