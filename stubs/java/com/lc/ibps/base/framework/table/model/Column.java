// Stand-in for the framework's Column model.
package com.lc.ibps.base.framework.table.model;

public class Column {

	private final String name;

	public Column(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
