/*
 * Uses the shared tenant schema lookups and reports the database type "postgres".
 */
package com.lc.ibps.saas.base.db.tenant.spi;

public class PostgresSpiTenantService extends BaseSpiTenantService {
	public String getDbType() {
		return "postgres";
	}

}
