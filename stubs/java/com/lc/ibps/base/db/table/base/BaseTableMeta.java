// Stand-in for the framework's BaseTableMeta: table models read from a data source's JDBC metadata.
package com.lc.ibps.base.db.table.base;

import com.lc.ibps.base.framework.table.model.Column;
import com.lc.ibps.base.framework.table.model.Table;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

public class BaseTableMeta {

	private final DataSource dataSource;

	public BaseTableMeta(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * The tables of the connection's current schema; a null name gives every table.
	 */
	public List<Table> getTableModelByName(String tableName) throws SQLException {
		List<Table> tables = new ArrayList<>();
		try (Connection connection = dataSource.getConnection()) {
			DatabaseMetaData meta = connection.getMetaData();
			String catalog = connection.getCatalog();
			String schema = connection.getSchema();
			try (ResultSet rs = meta.getTables(catalog, schema, tableName == null ? "%" : tableName, new String[] { "TABLE" })) {
				while (rs.next()) {
					String name = rs.getString("TABLE_NAME");
					List<Column> columns = new ArrayList<>();
					try (ResultSet cs = meta.getColumns(catalog, schema, name, "%")) {
						while (cs.next()) {
							columns.add(new Column(cs.getString("COLUMN_NAME")));
						}
					}
					tables.add(new Table(name, columns));
				}
			}
		}
		return tables;
	}
}
