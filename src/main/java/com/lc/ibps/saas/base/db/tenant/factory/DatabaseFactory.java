/*
 * Maps a database type string to a new tenant operator for that database, one instance per call.
 */
package com.lc.ibps.saas.base.db.tenant.factory;

import com.lc.ibps.saas.base.db.tenant.operator.ITenantOperator;
import com.lc.ibps.saas.base.db.tenant.operator.impl.DB2TenantOperator;
import com.lc.ibps.saas.base.db.tenant.operator.impl.DmTenantOperator;
import com.lc.ibps.saas.base.db.tenant.operator.impl.H2TenantOperator;
import com.lc.ibps.saas.base.db.tenant.operator.impl.KingbaseTenantOperator;
import com.lc.ibps.saas.base.db.tenant.operator.impl.MySQLTenantOperator;
import com.lc.ibps.saas.base.db.tenant.operator.impl.OracleTenantOperator;
import com.lc.ibps.saas.base.db.tenant.operator.impl.OscarTenantOperator;
import com.lc.ibps.saas.base.db.tenant.operator.impl.PostgreTenantOperator;
import com.lc.ibps.saas.base.db.tenant.operator.impl.SQLServerTenantOperator;

import org.springframework.context.annotation.Bean;

public class DatabaseFactory {

	/**
	 * Message of the exception thrown for an unrecognised type; public and non-final, so other
	 * code can read or replace it.
	 */
	public static String EXCEPTION_MSG = "没有设置合适的数据库类型";

	/**
	 * 租户数据库操作者
	 */
	@Bean
	public static ITenantOperator getTenantOperator(String dbType) throws Exception {
		// Matching is exact and case-sensitive: "mysql" yields a MySQL operator, while "MySQL", an
		// empty string or null reaches the final else and throws. Two spellings, "mssql" and
		// "microsoft sql server", both select the SQL Server operator. The returned operator has
		// no JdbcTemplate, DAO or dialect set; the caller must supply them.
		ITenantOperator tenantOperator = null;
		if ("oracle".equals(dbType)) {
			tenantOperator = new OracleTenantOperator();
		} else if ("mysql".equals(dbType)) {
			tenantOperator = new MySQLTenantOperator();
		} else if ("mssql".equals(dbType) || "microsoft sql server".equals(dbType)) {
			tenantOperator = new SQLServerTenantOperator();
		} else if ("db2".equals(dbType)) {
			tenantOperator = new DB2TenantOperator();
		} else if ("h2".equals(dbType)) {
			tenantOperator = new H2TenantOperator();
		} else if ("dm".equals(dbType)) {
			tenantOperator = new DmTenantOperator();
		} else if ("postgres".equals(dbType)) {
			tenantOperator = new PostgreTenantOperator();
		} else if ("kingbase".equals(dbType)) {
			tenantOperator = new KingbaseTenantOperator();
		} else if("oscar".equals(dbType)){
			tenantOperator = new OscarTenantOperator();
		} else {
			throw new Exception(EXCEPTION_MSG);
		}
		return tenantOperator;
	}

}
