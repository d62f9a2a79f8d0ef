/*
 * Result hook that TenantSchemaThreadUtil attaches to each schema-drop worker wrapper. Both hooks
 * are empty, so the outcome reaches the caller only through the ITenantSchemaDropProcessCallback
 * carried on the entity.
 */
package com.lc.ibps.saas.base.db.tenant.thread.jd.callback;

import com.jd.platform.async.callback.ICallback;
import com.jd.platform.async.worker.WorkResult;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaDropEntity;

/**
 * 
 * <pre> 
 * 描述：删除租户DB Schema结果回调。
 * </pre>
 */
public class SchemaDropCallback implements ICallback<SchemaDropEntity, Void> {

	@Override
	public void begin() {

	}

	@Override
	public void result(boolean success, SchemaDropEntity param, WorkResult<Void> workResult) {
	}

}
