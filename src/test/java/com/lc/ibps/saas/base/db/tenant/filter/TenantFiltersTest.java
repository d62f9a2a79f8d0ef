/*
 * Checks the request filters that bind a tenant's data source for the length of one request.
 * Before each test a CREATED "ds" schema record puts tenant 1001 on "dataSource1". Each request
 * sends the tenant header, and the endpoint's body is the alias bound while it ran. The cases
 * cover a normal binding that is reset afterwards, URL prefixes the filters leave on the default,
 * and the tenant switch turned off through a property overlay.
 */
package com.lc.ibps.saas.base.db.tenant.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.lc.ibps.base.datasource.dynamic.DbContextHolder;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.example.TenantExampleApplication;
import com.lc.ibps.saas.base.db.tenant.TenantTestSupport;

import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.MockMvc;

class TenantFiltersTest extends TenantTestSupport {

	@Autowired
	private MockMvc mockMvc;

	@BeforeEach
	void tenantOnDataSource1() {
		// The filter resolves the alias from this stored record, so it must exist before each
		// request.
		saveRecord("s-filter", TENANT, PROVIDER, TenantSchemaStatus.CREATED.getValue(), "ds", "dataSource1");
	}

	@AfterEach
	void removeRecord() {
		schemaService.delete(new String[] { "s-filter" });
	}

	private void expectAlias(String uri, String alias) throws Exception {
		// The response body is the alias bound during the request, compared as an exact string.
		mockMvc.perform(get(uri).header(TenantExampleApplication.TENANT_HEADER, TENANT)).andExpect(content().string(alias));
	}

	@Test
	void tenantRequestIsBoundToItsAliasUntilTheRequestEnds() throws Exception {
		expectAlias("/datasource", "dataSource1");
		// MockMvc runs the request on the calling thread, so reading the holder here shows the
		// binding was undone once the request ended.
		assertEquals("dataSourceDefault", DbContextHolder.getDataSource());
	}

	@Test
	void ignoredUrlsStayOnTheDefault() throws Exception {
		// Paths under /public and /common keep the default even with a valid tenant header.
		expectAlias("/public/datasource", "dataSourceDefault");
		expectAlias("/common/datasource", "dataSourceDefault");
	}

	@Test
	void nothingIsBoundWithTenantModeOff() throws Exception {
		// The property is read at request time, so overriding it for this block alone turns the
		// binding off.
		withProperties(Map.of("db.tenant.enabled", "false"), () -> expectAlias("/datasource", "dataSourceDefault"));
	}
}
