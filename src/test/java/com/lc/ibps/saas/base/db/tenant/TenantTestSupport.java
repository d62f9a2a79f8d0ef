/*
 * Shared base for the integration tests that boot the example host with MockMvc and share its data
 * sources. It reaches the "dataSourceDefault" JDBC template, builds the per-identify schema name
 * the operators create and checks whether such a schema exists. It stores and reads schema records
 * through the schema service. withProperties lays a map of properties over the live environment
 * for one block and takes it off afterwards, so subclasses can switch tenant settings at runtime.
 * await polls a condition for asynchronous work. Subclasses and entities built here share the
 * PROVIDER and TENANT constants, so schema names and record keys line up.
 */
package com.lc.ibps.saas.base.db.tenant;

import com.lc.ibps.base.db.jdbc.JdbcTemplateProvider;
import com.lc.ibps.base.framework.model.OperatorParamter;
import com.lc.ibps.example.TenantExampleApplication;
import com.lc.ibps.saas.api.ISaasTenantSchemaService;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The example host's context, on MariaDB unless a subclass picks the postgres profile.
 */
@SpringBootTest(classes = TenantExampleApplication.class)
@AutoConfigureMockMvc
public abstract class TenantTestSupport {

	/**
	 * Provider id used in every schema name, create entity and most stored records.
	 */
	public static final String PROVIDER = "platform";
	/**
	 * Tenant id used by most tests; its stored records and schema names all carry it.
	 */
	public static final String TENANT = "1001";

	@Autowired
	protected ConfigurableEnvironment env;
	@Autowired
	protected JdbcTemplateProvider jdbcTemplateProvider;
	@Autowired
	protected ISaasTenantSchemaService schemaService;

	protected JdbcTemplate jdbc() {
		return jdbcTemplateProvider.getJdbcTemplate("dataSourceDefault");
	}

	protected String schemaName(String identify) {
		// The middle part reads "postgres" whenever any profile is active, whichever it is. For
		// example, with no profile and identify "op" the name is "ibps_saas_default_op_platform".
		return String.format("ibps_saas_%s_%s_%s", env.getActiveProfiles().length > 0 ? "postgres" : "default", identify, PROVIDER);
	}

	protected boolean schemaExists(String schema) {
		// COUNT(*) over information_schema.schemata gives 0 or 1 here, so any row means the schema
		// exists.
		return jdbc().queryForObject("SELECT COUNT(*) FROM information_schema.schemata WHERE schema_name = ?", Integer.class, schema) > 0;
	}

	protected interface Action {
		void run() throws Exception;
	}

	protected void withProperties(Map<String, Object> properties, Action action) throws Exception {
		// addFirst puts the map ahead of every other source, so its keys win over the
		// application's own values while the action runs.
		env.getPropertySources().addFirst(new MapPropertySource("test", properties));
		try {
			action.run();
		} finally {
			// Removed in finally so a failing action does not leave the override in place for
			// later tests sharing the same context.
			env.getPropertySources().remove("test");
		}
	}

	protected static SchemaCreateEntity createEntity(String tenantId, String identify, String schemaId) {
		// The "schemaId" parameter ties the entity to the stored schema record with that id, which
		// the process updates; the tenant name is fixed to "Demo".
		return new SchemaCreateEntity(null, tenantId, PROVIDER, null, identify, new OperatorParamter("schemaId", schemaId), new OperatorParamter("tenantName", "Demo"));
	}

	/**
	 * Stores a schema record of the tenant.
	 */
	protected SaasTenantSchemaPo saveRecord(String id, String tenantId, String providerId, String status, String schemaType, String dsAlias) {
		SaasTenantSchemaPo po = new SaasTenantSchemaPo();
		po.setId(id);
		po.setTenantId(tenantId);
		po.setProviderId(providerId);
		po.setSchemaStatus(status);
		po.setSchemaType(schemaType);
		po.setDsAlias(dsAlias);
		schemaService.save(po);
		return po;
	}

	protected SaasTenantSchemaPo record(String id) {
		// Reads the record's data from the service result; the tests treat null as a deleted
		// record.
		return schemaService.get(id).getData();
	}

	protected static void await(BooleanSupplier condition) throws InterruptedException {
		// At most 200 polls, 100 ms apart, which bounds the wait at about 20 s.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		// Checked once more after the loop, so a condition that turns true during the last sleep
		// still passes.
		if (!condition.getAsBoolean()) {
			throw new AssertionError("condition not met in 20 s");
		}
	}
}
