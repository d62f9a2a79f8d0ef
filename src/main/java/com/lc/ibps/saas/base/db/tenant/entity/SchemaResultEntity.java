/*
 * Serializable holder that carries a tenant id, provider id, schema type, data source alias and
 * schema name together with an array of operator parameters; it has no logic beyond getters and
 * setters.
 */
package com.lc.ibps.saas.base.db.tenant.entity;

import com.lc.ibps.base.framework.model.OperatorParamter;

import java.io.Serializable;

public class SchemaResultEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tenantId;
	private String providerId;
	private String schemaType;
	private String dsAlias;
	private String schema;

	/**
	 * Stored as passed, not copied, so a caller that changes the array after handing it in also
	 * changes this entity; serialization also needs the element type to be serializable.
	 */
	private OperatorParamter[] operatorParamters;

	public SchemaResultEntity() {

	}

	/**
	 * With no trailing arguments the varargs give an empty array, not null; the no-argument
	 * constructor leaves every field null.
	 */
	public SchemaResultEntity(String tenantId, String providerId, String schemaType, String dsAlias, String schema, OperatorParamter... operatorParamters) {
		this.tenantId = tenantId;
		this.providerId = providerId;
		this.schemaType = schemaType;
		this.dsAlias = dsAlias;
		this.schema = schema;

		this.operatorParamters = operatorParamters;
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

	public String getSchemaType() {
		return schemaType;
	}

	public void setSchemaType(String schemaType) {
		this.schemaType = schemaType;
	}

	public String getDsAlias() {
		return dsAlias;
	}

	public void setDsAlias(String dsAlias) {
		this.dsAlias = dsAlias;
	}

	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public OperatorParamter[] getOperatorParamters() {
		return operatorParamters;
	}

	public void setOperatorParamters(OperatorParamter[] operatorParamters) {
		this.operatorParamters = operatorParamters;
	}
}
