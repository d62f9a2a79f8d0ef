/*
 * Uses the shared tenant schema lookups and reports the database type "dm".
 */
package com.lc.ibps.saas.base.db.tenant.spi;

public class DmSpiTenantService extends BaseSpiTenantService {
	public String getDbType() {
		return "dm";
	}
}
