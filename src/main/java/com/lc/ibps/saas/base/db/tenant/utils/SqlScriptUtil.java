package com.lc.ibps.saas.base.db.tenant.utils;

import com.lc.ibps.base.db.util.TenantSqlScriptUtil;

/**
 * 
 * <pre> 
 * 描述：DB Schema SQL脚本处理工具。
 * </pre>
 */
@SuppressWarnings("deprecation")
public class SqlScriptUtil {

	/**
	 * 
	 * <pre>
	 * 功能说明：动态DML SQL构建。
	 * </pre>
	 *
	 * @param beforeSql SQL
	 * @param schemaName Schema名字
	 * @return
	 */
	public static String formatSchemaForDML(String beforeSql, String schemaName) {
		// Delegates unchanged; these wrappers keep the call sites off the deprecated utility,
		// whose warnings the class-level suppression hides.
		return TenantSqlScriptUtil.formatSchemaForDML(beforeSql, schemaName);
	}

	/**
	 * 格式化DDL SQL前缀。
	 * 
	 * <pre>
	 * 功能说明：格式化DDL SQL中schema相关前缀。
	 * </pre>
	 *
	 * @param beforeSql SQL
	 * @param schemaName Schema名字
	 * @return
	 */
	public static String formatSchemaForDDL(String beforeSql, String schemaName) {
		return TenantSqlScriptUtil.formatSchemaForDDL(beforeSql, schemaName);
	}
	
	/**
	 * 格式化SQL前缀。
	 * 
	 * <pre>
	 * 功能说明：动态任意DML/DDL SQL构建。
	 * </pre>
	 *
	 * @param beforeSql SQL
	 * @param schemaName Schema名字
	 * @return
	 */
	public static String formatSchema(String beforeSql, String schemaName) {
		return TenantSqlScriptUtil.formatSchema(beforeSql, schemaName);
	}

}
