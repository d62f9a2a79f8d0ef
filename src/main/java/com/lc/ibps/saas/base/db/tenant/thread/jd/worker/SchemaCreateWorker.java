/*
 * Runs one tenant schema creation on a pool thread of the async tool, as scheduled by
 * TenantSchemaThreadUtil. It installs the caller's request context on the current thread and looks
 * up ITenantSchemaProcess. It then calls create with the entity and its callback, and always
 * clears the tenant and request context afterwards.
 */
package com.lc.ibps.saas.base.db.tenant.thread.jd.worker;

import com.jd.platform.async.callback.IWorker;
import com.jd.platform.async.wrapper.WorkerWrapper;
import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.exception.Assert;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.saas.base.db.tenant.process.ITenantSchemaProcess;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * <pre> 
 * 描述：创建租户DB Schema。
 * </pre>
 */
public class SchemaCreateWorker implements IWorker<SchemaCreateEntity, Void> {

	private static final Logger logger = LoggerFactory.getLogger(SchemaCreateWorker.class);
	
	@Override
	public Void action(SchemaCreateEntity object, Map<String, WorkerWrapper> allWrappers) {
		// Fails fast with the schema-entity-required error when the wrapper was built without a
		// parameter.
		Assert.notNull(object, StateEnum.ERROR_PARAMETER_SCHEMAENTITY_REQUIRED.getText(), StateEnum.ERROR_PARAMETER_SCHEMAENTITY_REQUIRED.getCode());
		
		long tid = Thread.currentThread().getId();
		if (logger.isDebugEnabled()) {
			logger.debug("== SchemaCreateWorker thread id: {}.", tid);
		}
		
		try {
			// Must come before create so the schema process sees the caller's context on this
			// worker thread.
			ContextUtil.setContextVo(object.getContextVo());
			
			ITenantSchemaProcess tenantSchemaProcess = AppUtil.getBean(ITenantSchemaProcess.class);
			tenantSchemaProcess.create(object, object.getCallback());
		} catch (Exception e) {
			// Any failure, checked or not, is rethrown as TenantException for the async framework.
			throw new TenantException(e);
		} finally {
			// Runs on success and failure alike, so a later task on the same pooled thread does
			// not inherit this tenant's context.
			TenantContext.clear();
			ContextUtil.cleanAll();
		}
		
		return null;
	}

	@Override
	public Void defaultValue() {
		// Null, matching action, so no result value is ever carried back.
		return null;
	}

}
