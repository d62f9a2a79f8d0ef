// Stand-in for the framework's TenantSqlScriptUtil: puts a schema name into a script's ${schema} placeholder.
package com.lc.ibps.base.db.util;

@Deprecated
public class TenantSqlScriptUtil {

	public static final String SCHEMA_PLACEHOLDER = "${schema}";

	public static String formatSchema(String sql, String schemaName) {
		return sql.replace(SCHEMA_PLACEHOLDER, schemaName == null ? "" : schemaName);
	}

	public static String formatSchemaForDDL(String sql, String schemaName) {
		return formatSchema(sql, schemaName);
	}

	public static String formatSchemaForDML(String sql, String schemaName) {
		return formatSchema(sql, schemaName);
	}
}
