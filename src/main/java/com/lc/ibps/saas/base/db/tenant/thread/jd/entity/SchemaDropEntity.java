/*
 * Carries the inputs for one tenant schema drop to the thread that runs it. The tenant, provider,
 * schema type, alias, schema name and operator parameters are kept by the SchemaResultEntity
 * superclass. This class adds only the request context and the result callback, which
 * SchemaDropWorker or the disruptor lambda pass to ITenantSchemaProcess.drop.
 */
package com.lc.ibps.saas.base.db.tenant.thread.jd.entity;

import com.lc.ibps.api.base.entity.ContextBaseModelVo;
import com.lc.ibps.base.framework.model.OperatorParamter;
import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;
import com.lc.ibps.saas.base.db.tenant.process.callback.ITenantSchemaDropProcessCallback;

/**
 * 
 * <pre> 
 * 描述：删除租户DB Schema实体。
 * </pre>
 */
public class SchemaDropEntity extends SchemaResultEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Caller's request context, which SchemaDropWorker installs on its thread before dropping.
	 */
	private ContextBaseModelVo contextVo;
	/**
	 * 租户DB Schema结果回调。
	 */
	private transient ITenantSchemaDropProcessCallback callback;

	public SchemaDropEntity() {
		super();
	}

	public SchemaDropEntity(ContextBaseModelVo contextVo, 
												String tenantId, 
												String providerId, 
												String schemaType, 
												String dsAlias, 
												String schema, 
												OperatorParamter... operatorParamters) {
		// All schema identifiers go to the superclass, so only contextVo is set here; the callback
		// stays null until start sets it.
		super(tenantId, providerId, schemaType, dsAlias, schema, operatorParamters);
		
		this.contextVo = contextVo;
	}

	public ContextBaseModelVo getContextVo() {
		return contextVo;
	}

	public void setContextVo(ContextBaseModelVo contextVo) {
		this.contextVo = contextVo;
	}

	public ITenantSchemaDropProcessCallback getCallback() {
		return callback;
	}

	/**
	 * The transient field means the callback does not survive serialization of the entity.
	 */
	public void setCallback(ITenantSchemaDropProcessCallback callback) {
		this.callback = callback;
	}

}
