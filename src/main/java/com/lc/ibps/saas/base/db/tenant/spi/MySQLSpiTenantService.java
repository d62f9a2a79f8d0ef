/*
 * Uses the shared tenant schema lookups and reports the database type "mysql".
 */
package com.lc.ibps.saas.base.db.tenant.spi;

public class MySQLSpiTenantService extends BaseSpiTenantService {
	public String getDbType() {
		return "mysql";
	}

}
