// Stand-in for the tenant-management service's SaasTenantPo: a tenant with its schema records.
package com.lc.ibps.saas.persistence.entity;

import java.util.ArrayList;
import java.util.List;

public class SaasTenantPo {

	/**
	 * Status of a tenant that is approved and in service.
	 */
	public static final String STATUS_PASSED = "passed";

	private String id;
	private String name;
	private String status;
	private String schema;
	private List<SaasTenantSchemaPo> schemas = new ArrayList<>();

	/**
	 * The latest schema record of that provider, or null.
	 */
	public SaasTenantSchemaPo getNewSchemaByProviderId(String providerId) {
		SaasTenantSchemaPo found = null;
		for (SaasTenantSchemaPo schemaPo : schemas) {
			if (providerId.equals(schemaPo.getProviderId())) {
				found = schemaPo;
			}
		}
		return found;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public List<SaasTenantSchemaPo> getSchemas() {
		return schemas;
	}

	public void setSchemas(List<SaasTenantSchemaPo> schemas) {
		this.schemas = schemas;
	}
}
