/*
 * Runs tenant schema create and drop through the process, both over the HTTP endpoints and by
 * direct calls with callbacks. The endpoints take a JSON array of entities and return 200 while
 * the work goes on asynchronously, so the tests poll the stored record's status. They cover the
 * "thread" and "disrupter" operation types. A failed create leaves the record FAILED and a failed
 * drop leaves it ERROR, each with a cause naming the problem. The process refuses a tenant that is
 * not enabled and a record that is already CREATED. It skips a create whose unique task is held
 * elsewhere. Local callbacks run to the end before returning, send their message from another
 * thread and pass failures back to the caller. The message outbox is read by index to find the
 * message each create sent. Schemas are dropped after each test with MariaDB syntax.
 */
package com.lc.ibps.saas.base.db.tenant.process;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.base.framework.model.OperatorParamter;
import com.lc.ibps.base.framework.validation.handler.HandlerValidationUtil;
import com.lc.ibps.base.framework.validation.handler.IHandlerValidator;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.cloud.message.util.MessageQueueProductorUtil;
import com.lc.ibps.saas.base.db.tenant.TenantTestSupport;
import com.lc.ibps.saas.base.db.tenant.process.callback.impl.RemoteTenantSchemaCreateProcessCallback;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaDropEntity;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;
import com.lc.ibps.saas.process.callback.LocalTenantSchemaCreateProcessCallback;
import com.lc.ibps.saas.process.callback.LocalTenantSchemaDropProcessCallback;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

class TenantSchemaProcessTest extends TenantTestSupport {

	@Autowired
	private MockMvc mockMvc;
	@Autowired
	private ITenantSchemaProcess tenantSchemaProcess;

	@AfterEach
	void dropLeftovers() {
		// Removes every schema the tests may have made so that a failed run does not break the
		// next one.
		for (String identify : new String[] { "thread", "disrupter", "local", "held", "local_none", "local_kept" }) {
			jdbc().execute("DROP DATABASE IF EXISTS " + schemaName(identify));
		}
	}

	private void postSpi(String operation, Object entity) throws Exception {
		// The body is a one-element JSON array; the 200 status only means the task was accepted.
		mockMvc.perform(post("/tenant/schema/" + operation).contentType(MediaType.APPLICATION_JSON).content(JacksonUtil.toJsonString(List.of(entity))))
				.andExpect(status().isOk());
	}

	private boolean hasStatus(String id, TenantSchemaStatus status) {
		SaasTenantSchemaPo po = record(id);
		// A missing record never matches, so the status poll also survives a record that does not
		// exist yet.
		return po != null && status.getValue().equals(po.getSchemaStatus());
	}

	private SchemaDropEntity dropEntity(String schemaId, String schema) {
		// A drop in "ds" mode on the default alias, with the schema name given explicitly.
		return new SchemaDropEntity(null, TENANT, PROVIDER, "ds", "dataSourceDefault", schema, new OperatorParamter("schemaId", schemaId),
				new OperatorParamter("tenantName", "Demo"));
	}

	@Test
	void createAndDropThroughTheSpiOnTheThreadAndDisrupterPaths() throws Exception {
		for (String type : new String[] { "thread", "disrupter" }) {
			String id = "s-" + type;
			String schema = schemaName(type);
			// The record starts with no status, type or alias; the process fills them in on
			// success.
			saveRecord(id, TENANT, PROVIDER, null, null, null);
			// Counting first makes get(sent) the first message sent by this create.
			int sent = MessageQueueProductorUtil.getOutbox().size();
			withProperties(Map.of("db.tenant.schema.operation.type", type), () -> {
				postSpi("create", createEntity(TENANT, type, id));
				await(() -> hasStatus(id, TenantSchemaStatus.CREATED));
				assertEquals("dataSourceDefault", record(id).getDsAlias());
				assertEquals(schema, record(id).getSchema());
				assertTrue(schemaExists(schema));
				// The notice sent after the create carries the expected text in its subject.
				assertTrue(MessageQueueProductorUtil.getOutbox().get(sent).subject.contains("成功"));

				postSpi("drop", dropEntity(id, schema));
				// A successful drop deletes the record itself, so polling for null marks its end.
				await(() -> record(id) == null);
				assertFalse(schemaExists(schema));
			});
		}
	}

	@Test
	void failedCreateEndsFailedAndFailedDropEndsError() throws Exception {
		saveRecord("s-failed", TENANT, PROVIDER, null, null, null);
		SchemaCreateEntity failing = createEntity(TENANT, "failed", "s-failed");
		// An alias with no data source makes the create fail, and the stored cause names it.
		failing.setDsAlias("missing");
		postSpi("create", failing);
		await(() -> hasStatus("s-failed", TenantSchemaStatus.FAILED));
		assertTrue(record("s-failed").getCause().contains("missing"));

		// The record says CREATED, but schema "never_made" was never made, so the drop fails and
		// the record is marked ERROR instead of being deleted.
		saveRecord("s-error", TENANT, PROVIDER, TenantSchemaStatus.CREATED.getValue(), "ds", "dataSourceDefault");
		try {
			postSpi("drop", dropEntity("s-error", schemaName("never_made")));
			await(() -> hasStatus("s-error", TenantSchemaStatus.ERROR));
			assertTrue(record("s-error").getCause().contains("never_made"));
		} finally {
			// The ERROR record stays behind, so it is deleted here.
			schemaService.delete(new String[] { "s-error" });
		}
	}

	@Test
	void processRefusesDisabledOrCreatedTenantsAndSkipsAHeldTask() {
		// Tenant 1002 is not enabled, and the exact message is asserted.
		TenantException disabled = assertThrows(TenantException.class, () -> tenantSchemaProcess.create(createEntity("1002", "off", "s1002")));
		assertEquals("该租户未启用，不能执行初始化", disabled.getMessage());

		// An already CREATED record blocks a second create with its own message.
		saveRecord("s-created", TENANT, PROVIDER, TenantSchemaStatus.CREATED.getValue(), "ds", "dataSourceDefault");
		try {
			TenantException created = assertThrows(TenantException.class, () -> tenantSchemaProcess.create(createEntity(TENANT, "again", "s-created")));
			assertEquals("该租户已初始化，不能重复执行", created.getMessage());
		} finally {
			schemaService.delete(new String[] { "s-created" });
		}

		// Gives "build_tenant_schema_1001_held_platform", the id the process uses for this tenant,
		// identify and provider.
		String taskId = String.format("build_tenant_schema_%s_held_%s", TENANT, PROVIDER);
		IHandlerValidator<?> running = HandlerValidationUtil.createUniqueHandlerValidator2(taskId, "创建", null, null);
		// Validating registers the task as running, so the process finds it held.
		running.validate(new String[] { taskId });
		saveRecord("s-held", TENANT, PROVIDER, null, null, null);
		try {
			// A held task makes create return quietly: no status is written and no schema is made.
			tenantSchemaProcess.create(createEntity(TENANT, "held", "s-held"), new RemoteTenantSchemaCreateProcessCallback());
			assertNull(record("s-held").getSchemaStatus());
			assertFalse(schemaExists(schemaName("held")));
		} finally {
			// Releases the task so later runs can take it.
			HandlerValidationUtil.processAfterInvoke(running);
		}
	}

	@Test
	void localCallbacksRunOnTheirExecutorAndAFailureInSuccessReachesTheCaller() {
		saveRecord("s-local", TENANT, PROVIDER, null, null, null);
		int sent = MessageQueueProductorUtil.getOutbox().size();
		tenantSchemaProcess.create(createEntity(TENANT, "local", "s-local"), new LocalTenantSchemaCreateProcessCallback());
		// Checked at once without await: the local callback has finished before create returns.
		assertTrue(hasStatus("s-local", TenantSchemaStatus.CREATED));
		// The message was sent from a thread other than the test's, that is, from the callback's
		// executor.
		assertNotEquals(Thread.currentThread().getName(), MessageQueueProductorUtil.getOutbox().get(sent).thread);

		tenantSchemaProcess.drop(dropEntity("s-local", schemaName("local")), new LocalTenantSchemaDropProcessCallback());
		assertFalse(schemaExists(schemaName("local")));

		SchemaCreateEntity failing = createEntity(TENANT, "local_failed", "s-local-failed");
		failing.setDsAlias("missing");
		saveRecord("s-local-failed", TENANT, PROVIDER, null, null, null);
		// With a local callback the failure reaches the caller, and the record is still marked
		// FAILED.
		assertThrows(TenantException.class, () -> tenantSchemaProcess.create(failing, new LocalTenantSchemaCreateProcessCallback()));
		assertTrue(hasStatus("s-local-failed", TenantSchemaStatus.FAILED));
	}

	@Test
	void aFailedLocalRunStepStopsCreateAndDrop() {
		// No record is stored for the schema id, so the callbacks' run step fails.
		assertThrows(TenantException.class, () -> tenantSchemaProcess.create(createEntity(TENANT, "local_none", "s-local-none"), new LocalTenantSchemaCreateProcessCallback()));
		// The create stopped before any schema was made.
		assertFalse(schemaExists(schemaName("local_none")));

		// The schema is made by hand; the drop must fail on the missing record and leave it in
		// place.
		jdbc().execute("CREATE SCHEMA " + schemaName("local_kept"));
		assertThrows(TenantException.class, () -> tenantSchemaProcess.drop(dropEntity("s-local-none", schemaName("local_kept")), new LocalTenantSchemaDropProcessCallback()));
		assertTrue(schemaExists(schemaName("local_kept")));
	}
}
