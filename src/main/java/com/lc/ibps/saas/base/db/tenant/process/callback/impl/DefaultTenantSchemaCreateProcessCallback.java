/*
 * Create callback that adds nothing, keeping only the base class's logging.
 */
package com.lc.ibps.saas.base.db.tenant.process.callback.impl;

/**
 * 租户空间创建处理函数默认实现
 * 
 */
public class DefaultTenantSchemaCreateProcessCallback extends BaseTenantSchemaCreateProcessCallback {

	private static final long serialVersionUID = 1L;

}
