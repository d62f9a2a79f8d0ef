// Stand-in for the framework's TenantContext: the current thread's tenant, its data source alias and ignore flag.
package com.lc.ibps.base.saas.context;

public class TenantContext {

	private static final ThreadLocal<String> CURRENT_TENANT_ID = new ThreadLocal<>();
	private static final ThreadLocal<String> TENANT_DS_ALIAS = new ThreadLocal<>();
	private static final ThreadLocal<Boolean> IGNORE = new ThreadLocal<>();

	public static String getCurrentTenantId() {
		return CURRENT_TENANT_ID.get();
	}

	public static void setCurrentTenantId(String tenantId) {
		CURRENT_TENANT_ID.set(tenantId);
	}

	public static void setTenantDsAlias(String dsAlias) {
		TENANT_DS_ALIAS.set(dsAlias);
	}

	public static void clearTenantDsAlias() {
		TENANT_DS_ALIAS.remove();
	}

	public static void ignore() {
		IGNORE.set(Boolean.TRUE);
	}

	public static void clearIgnore() {
		IGNORE.remove();
	}

	public static void clear() {
		CURRENT_TENANT_ID.remove();
		clearTenantDsAlias();
		clearIgnore();
	}
}
