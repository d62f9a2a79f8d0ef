/*
 * Carries the inputs for one tenant schema creation from the caller to the thread that runs it:
 * request context, tenant, seed provider, data-source alias, identifier and extra operator
 * parameters. The start methods of TenantSchemaThreadUtil and TenantSchemaDisrupterUtil first
 * store the result callback on it. They then hand it to SchemaCreateWorker or a disruptor lambda,
 * which pass the entity and its callback to ITenantSchemaProcess.create.
 */
package com.lc.ibps.saas.base.db.tenant.thread.jd.entity;

import com.lc.ibps.api.base.entity.ContextBaseModelVo;
import com.lc.ibps.base.framework.model.OperatorParamter;
import com.lc.ibps.saas.base.db.tenant.process.callback.ITenantSchemaCreateProcessCallback;

import java.io.Serializable;

/**
 * 
 * <pre> 
 * 描述：创建租户DB Schema实体。
 * </pre>
 */
public class SchemaCreateEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Caller's request context, which SchemaCreateWorker installs on its own thread before running
	 * the create.
	 */
	private ContextBaseModelVo contextVo;
	/**
	 * 会话租户。
	 */
	private String tenantId;

	/**
	 * DB Schema种子Provider ID。
	 */
	private String providerId;
	/**
	 * DB源别名
	 */
	private String dsAlias;

	/**
	 * 标识。
	 */
	private String identify;

	/**
	 * 扩展参数。
	 */
	private OperatorParamter[] operatorParamters;

	/**
	 * 租户DB Schema创建结果回调。
	 */
	private transient ITenantSchemaCreateProcessCallback callback;

	/**
	 * Leaves every field null, so the setters must fill whatever the schema process needs.
	 */
	public SchemaCreateEntity() {
		super();
	}

	/**
	 * Does not set the callback; the utils' start methods set it right before the task is
	 * submitted.
	 */
	public SchemaCreateEntity(ContextBaseModelVo contextVo, 
												String tenantId, 
												String providerId, 
												String dsAlias, 
												String identify, 
												OperatorParamter... operatorParamters) {
		this.contextVo = contextVo;
		
		this.tenantId = tenantId;
		this.providerId = providerId;
		this.dsAlias = dsAlias;
		this.identify = identify;
		// The varargs array is stored as given; calling with no extra arguments yields an empty
		// array, not null.
		this.operatorParamters = operatorParamters;
	}

	public ContextBaseModelVo getContextVo() {
		return contextVo;
	}

	public void setContextVo(ContextBaseModelVo contextVo) {
		this.contextVo = contextVo;
	}
	
	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getProviderId() {
		return providerId;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public String getDsAlias() {
		return dsAlias;
	}

	public void setDsAlias(String dsAlias) {
		this.dsAlias = dsAlias;
	}

	public String getIdentify() {
		return identify;
	}

	public void setIdentify(String identify) {
		this.identify = identify;
	}

	public OperatorParamter[] getOperatorParamters() {
		return operatorParamters;
	}

	public void setOperatorParamters(OperatorParamter[] operatorParamters) {
		this.operatorParamters = operatorParamters;
	}

	public ITenantSchemaCreateProcessCallback getCallback() {
		return this.callback;
	}

	/**
	 * The field is transient, so a callback set here is lost if the entity is serialized and read
	 * back.
	 */
	public void setCallback(ITenantSchemaCreateProcessCallback callback) {
		this.callback = callback;
	}

}
