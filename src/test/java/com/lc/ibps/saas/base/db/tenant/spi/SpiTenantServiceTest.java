/*
 * Checks the MySQL SPI lookups against stored schema records for tenant 1001, one per provider.
 * "p-ds" is a CREATED "ds" record on "dataSource1" with schema "ibps_saas_ds". "p-creating" is
 * still CREATING. "p-table" is a CREATED "table" record. The lookups give the record's schema
 * name, alias and type. A CREATING record throws on the schema name and answers empty for the
 * rest. Table mode gives an empty schema and alias. An unknown provider gives empty strings, and a
 * blank provider id is rejected. Thread-held context is cleared around each test so lookups read
 * the records just saved. A DDL helper puts the schema name into a script template.
 */
package com.lc.ibps.saas.base.db.tenant.spi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.base.db.tenant.spi.SpiTenantService;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.framework.model.OperatorParamter;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.saas.base.db.tenant.TenantTestSupport;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SpiTenantServiceTest extends TenantTestSupport {

	private final SpiTenantService service = new MySQLSpiTenantService();

	@BeforeEach
	void records() {
		String created = TenantSchemaStatus.CREATED.getValue();
		SaasTenantSchemaPo ds = saveRecord("s-spi-ds", TENANT, "p-ds", created, "ds", "dataSource1");
		// The second save writes the schema name onto the same record.
		ds.setSchema("ibps_saas_ds");
		schemaService.save(ds);
		saveRecord("s-spi-creating", TENANT, "p-creating", TenantSchemaStatus.CREATING.getValue(), "ds", "dataSource1");
		saveRecord("s-spi-table", TENANT, "p-table", created, "table", "dataSourceDefault");
		// Clears thread-held context so that the test's lookups read the records just saved.
		ContextUtil.cleanAll();
	}

	@AfterEach
	void removeRecords() {
		schemaService.delete(new String[] { "s-spi-ds", "s-spi-creating", "s-spi-table" });
		ContextUtil.cleanAll();
	}

	@Test
	void lookUpsFollowTheSchemaRecordOfTheProvider() {
		assertEquals("dataSource1", TenantUtil.TenantSchemaUtil.getRealDsAlias(TENANT, "p-ds"));
		assertEquals("ibps_saas_ds", service.getSchemaName(TENANT, "p-ds"));
		assertEquals("ds", service.getSchemaType(TENANT, "p-ds"));

		// A record still CREATING has no schema name yet, so asking for it throws; the alias and
		// type come back empty.
		assertThrows(TenantException.class, () -> service.getSchemaName(TENANT, "p-creating"));
		assertEquals("", service.getDsAlias(TENANT, "p-creating"));
		assertEquals("", service.getSchemaType(TENANT, "p-creating"));

		// In table mode the schema and alias are empty even though the record stores
		// "dataSourceDefault".
		assertEquals("", service.getSchemaName(TENANT, "p-table"));
		assertEquals("", service.getDsAlias(TENANT, "p-table"));
		assertEquals("table", service.getSchemaType(TENANT, "p-table"));

		// A provider with no record gives an empty string for all three lookups.
		for (String unknown : new String[] { service.getSchemaName(TENANT, "p-none"), service.getDsAlias(TENANT, "p-none"), service.getSchemaType(TENANT, "p-none") }) {
			assertEquals("", unknown);
		}
		TenantException blank = assertThrows(TenantException.class, () -> service.getDsAlias(TENANT, " "));
		// A blank provider id is rejected, and the message names providerId.
		assertTrue(blank.getMessage().contains("providerId"));
	}

	@Test
	void ddlScriptGetsTheSchemaName() {
		// Each ${schema} is replaced with the given name, so the script becomes "CREATE TABLE s1.T
		// (ID_ INT);".
		assertEquals("CREATE TABLE s1.T (ID_ INT);", TenantUtil.TenantSchemaDdlUtil.getSchemaDdlSqlByTenantName("s1", "CREATE TABLE ${schema}.T (ID_ INT);",
				new OperatorParamter("dbType", "mysql")));
	}
}
