/*
 * Covers the failure paths of the tenant operator factories. An unknown database type makes the
 * factory bean fail with the factory's own message. The "oracle" operator can be looked up but
 * refuses to create a tenant. A dialect that cannot be built makes the operator bean method throw
 * a TenantException whose cause is the dialect's original error.
 */
package com.lc.ibps.saas.base.db.tenant.operator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.lc.ibps.base.db.table.factory.DialectFactoryBean;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.saas.base.db.tenant.TenantTestSupport;
import com.lc.ibps.saas.base.db.tenant.config.TenantDatabaseConfigure;
import com.lc.ibps.saas.base.db.tenant.factory.DatabaseFactory;
import com.lc.ibps.saas.base.db.tenant.factory.TenantOperatorFactoryBean;

import org.junit.jupiter.api.Test;

class DatabaseFactoryTest extends TenantTestSupport {

	@Test
	void unknownAndUnsupportedDatabaseTypesFail() throws Exception {
		TenantOperatorFactoryBean factory = new TenantOperatorFactoryBean();
		factory.setDbType("sybase");
		// Catches any Exception because only the message, shared with DatabaseFactory, is
		// asserted, not the type.
		Exception unknown = assertThrows(Exception.class, factory::getObject);
		assertEquals(DatabaseFactory.EXCEPTION_MSG, unknown.getMessage());

		ITenantOperator oracle = DatabaseFactory.getTenantOperator("oracle");
		// The lookup itself succeeds; the refusal only comes when a tenant is created.
		TenantException unsupported = assertThrows(TenantException.class, () -> oracle.createTenant(createEntity(TENANT, "op", "s-op")));
		assertEquals("No supported!", unsupported.getMessage());
	}

	@Test
	void aDialectThatFailsToBuildFailsTheOperatorBean() {
		DialectFactoryBean dialect = mock(DialectFactoryBean.class);
		when(dialect.getObject()).thenThrow(new IllegalStateException("no dialect"));
		// The two nulls are never reached because the dialect's failure comes first; the original
		// exception is kept as the cause.
		TenantException e = assertThrows(TenantException.class, () -> new TenantDatabaseConfigure(env).tenantOperator(null, null, dialect));
		assertEquals("no dialect", e.getCause().getMessage());
	}
}
