package com.lc.ibps.saas.base.db.tenant.operator;

import org.springframework.test.context.ActiveProfiles;

/**
 * The same jobs on PostgreSQL, where each tenant gets a schema.
 */
@ActiveProfiles("postgres")
class PostgresTenantOperatorTest extends TenantOperatorTest {

	@Override
	protected String dropIfExists() {
		// CASCADE also drops the tables the creation scripts made in the schema.
		return "DROP SCHEMA IF EXISTS %s CASCADE";
	}
}
