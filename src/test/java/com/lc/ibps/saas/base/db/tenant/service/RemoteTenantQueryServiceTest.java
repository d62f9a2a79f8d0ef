/*
 * Unit tests of RemoteTenantQueryService over a mocked tenant service, without the application
 * context. They show that two lookups of one tenant on one thread call the remote service only
 * once. A lookup through the SPI service on the same thread does not stop a later TenantQueryUtil
 * lookup from getting the tenant map. A failed remote result raises NotRequiredI18nException
 * carrying the result's message. Thread-held context is cleared after each test so that no cached
 * answer carries over.
 */
package com.lc.ibps.saas.base.db.tenant.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.lc.ibps.base.core.exception.NotRequiredI18nException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.db.tenant.service.ITenantQueryService;
import com.lc.ibps.base.db.tenant.utils.TenantQueryUtil;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.saas.api.ISaasTenantService;
import com.lc.ibps.saas.base.db.tenant.service.impl.RemoteTenantQueryService;
import com.lc.ibps.saas.base.db.tenant.spi.MySQLSpiTenantService;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.GenericApplicationContext;

class RemoteTenantQueryServiceTest {

	private final ISaasTenantService remote = mock(ISaasTenantService.class);
	private final RemoteTenantQueryService query = new RemoteTenantQueryService();

	@AfterEach
	void clearThread() {
		// Clears thread-held context so that each test starts with nothing cached.
		ContextUtil.cleanAll();
	}

	private void remoteAnswersTenantOne() {
		SaasTenantPo po = new SaasTenantPo();
		po.setId("t1");
		po.setName("One");
		// Only get("t1") is stubbed; any other call on the mock returns null.
		when(remote.get("t1")).thenReturn(new APIResult<>(po));
		query.setSaasTenantService(remote);
	}

	@Test
	void twoGetsOnOneThreadAskTheServiceOnce() {
		remoteAnswersTenantOne();

		assertEquals("One", query.get("t1").get("name"));
		assertEquals("One", query.get("t1").get("name"));
		// The second lookup is answered without asking the service again.
		verify(remote, times(1)).get("t1");
	}

	@Test
	void tenantQueryAfterASpiLookUpOnTheSameThreadAnswersTheMap() {
		remoteAnswersTenantOne();
		// A small context with AppUtil and the query service lets the static helpers look the
		// service up as a bean.
		try (GenericApplicationContext context = new GenericApplicationContext()) {
			context.registerBean(AppUtil.class);
			context.registerBean(ITenantQueryService.class, () -> query);
			context.refresh();

			// A tenant with no stored alias gives an empty string.
			assertEquals("", new MySQLSpiTenantService().getDsAlias("t1", "platform"));
			// The SPI call on this thread must not spoil the tenant map for the next lookup.
			assertEquals("One", TenantQueryUtil.get("t1").get("name"));
		}
	}

	@Test
	void failedAnswerRaisesItsCause() {
		// A 500 result with a message stands for a failed remote answer.
		when(remote.enabled("t1")).thenReturn(new APIResult<>(500, "tenant service down"));
		query.setSaasTenantService(remote);

		NotRequiredI18nException e = assertThrows(NotRequiredI18nException.class, () -> query.isEnabled("t1"));
		assertEquals("tenant service down", e.getMessage());
	}
}
