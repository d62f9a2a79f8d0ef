/*
 * Drives the injected tenant operator against the real database. In "ds" mode, create makes one
 * schema per identify and runs the tenant scripts, which leave table T_TENANT_DEMO holding a row
 * named "demo", and drop removes that schema again. A create that meets an existing schema fails
 * and still removes the schema. In "table" mode, create adds the tenant's rows to shared tables
 * and drop deletes only that tenant's rows. Subclasses can switch the profile and override
 * dropIfExists, and the cleanup after each test uses it for the "op" and "fail" schemas.
 */
package com.lc.ibps.saas.base.db.tenant.operator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.saas.base.db.tenant.TenantTestSupport;
import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class TenantOperatorTest extends TenantTestSupport {

	@Autowired
	protected ITenantOperator tenantOperator;

	@AfterEach
	void dropLeftovers() {
		for (String identify : new String[] { "op", "fail" }) {
			// With no active profile this runs, for example, "DROP DATABASE IF EXISTS
			// ibps_saas_default_op_platform"; the IF EXISTS clause keeps it quiet when a test
			// already dropped it.
			jdbc().execute(String.format(dropIfExists(), schemaName(identify)));
		}
	}

	protected String dropIfExists() {
		// In MariaDB a database and a schema are the same thing, so this removes the tenant's
		// schema.
		return "DROP DATABASE IF EXISTS %s";
	}

	@Test
	void dsModeCreatesSchemaWithScriptsAndDropRemovesIt() {
		List<SchemaResultEntity> result = tenantOperator.createTenant(createEntity(TENANT, "op", "s-op"));

		String schema = schemaName("op");
		assertEquals(1, result.size());
		assertEquals(schema, result.get(0).getSchema());
		// With no alias given in the entity, the schema lands on the default data source.
		assertEquals("dataSourceDefault", result.get(0).getDsAlias());
		// The table is qualified by the new schema, so this row proves the scripts ran inside it.
		assertEquals("demo", jdbc().queryForObject("SELECT NAME_ FROM " + schema + ".T_TENANT_DEMO", String.class));

		tenantOperator.dropTenant(result);
		assertFalse(schemaExists(schema));
	}

	@Test
	void failingScriptReachesCallerAndAutoDeleteDropsTheSchema() {
		String schema = schemaName("fail");
		// Making the schema first forces the create to fail on an existing schema.
		jdbc().execute(String.format("CREATE SCHEMA %s", schema));

		TenantException e = assertThrows(TenantException.class, () -> tenantOperator.createTenant(createEntity(TENANT, "fail", "s-fail")));
		assertTrue(e.getMessage().contains("exists"), e.getMessage());
		// The schema was made by the test, yet it is gone afterwards: the failure path drops it.
		assertFalse(schemaExists(schema));
	}

	@Test
	void tableModeInsertsTenantRowsAndDropDeletesExactlyThatTenantsRows() throws Exception {
		// The quote in the id checks that the tenant id reaches the inserts and deletes without
		// breaking the SQL.
		String tenantId = "t'1";
		// One table carries TENANT_ID_ and one does not; drop must delete only this tenant's rows
		// and must not fail on the table without the column.
		jdbc().execute("CREATE TABLE IF NOT EXISTS T_TEST_OTHER (TENANT_ID_ VARCHAR(64))");
		jdbc().execute("CREATE TABLE IF NOT EXISTS T_TEST_PLAIN (ID_ VARCHAR(64))");
		jdbc().update("INSERT INTO T_TEST_OTHER VALUES (?), (?)", tenantId, "t2");
		// A row of another tenant, "t2", must survive the drop.
		jdbc().update("INSERT INTO T_TENANT_DEMO (ID_, TENANT_ID_) VALUES ('t2', 't2')");
		try {
			withProperties(Map.of("db.tenant.schema.type", "table"), () -> {
				List<SchemaResultEntity> result = tenantOperator.createTenant(createEntity(tenantId, "table", "s-table"));
				assertEquals(List.of("demo"), jdbc().queryForList("SELECT NAME_ FROM T_TENANT_DEMO WHERE TENANT_ID_ = ?", String.class, tenantId));
				// Table mode has no schema of its own, so the result's schema is empty.
				assertEquals("", result.get(0).getSchema());

				tenantOperator.dropTenant(result);
			});
			// Only the "t2" rows remain in both tables after the drop.
			assertEquals(List.of("t2"), jdbc().queryForList("SELECT TENANT_ID_ FROM T_TENANT_DEMO", String.class));
			assertEquals(List.of("t2"), jdbc().queryForList("SELECT TENANT_ID_ FROM T_TEST_OTHER", String.class));
		} finally {
			jdbc().execute("DROP TABLE T_TEST_OTHER");
			jdbc().execute("DROP TABLE T_TEST_PLAIN");
			// T_TENANT_DEMO is shared and not dropped, so its rows are cleared instead.
			jdbc().update("DELETE FROM T_TENANT_DEMO");
		}
	}
}
