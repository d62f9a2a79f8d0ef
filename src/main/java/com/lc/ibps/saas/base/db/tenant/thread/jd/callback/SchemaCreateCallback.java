/*
 * Result hook that TenantSchemaThreadUtil attaches to each schema-create worker wrapper. Both
 * hooks have empty bodies, so the outcome reaches the caller only through the
 * ITenantSchemaCreateProcessCallback carried on the entity.
 */
package com.lc.ibps.saas.base.db.tenant.thread.jd.callback;

import com.jd.platform.async.callback.ICallback;
import com.jd.platform.async.worker.WorkResult;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;

/**
 * 
 * <pre> 
 * 描述：创建租户DB Schema结果回调。
 * </pre>
 */
public class SchemaCreateCallback implements ICallback<SchemaCreateEntity, Void> {

	@Override
	public void begin() {
	}

	@Override
	public void result(boolean success, SchemaCreateEntity param, WorkResult<Void> workResult) {
	}

}
