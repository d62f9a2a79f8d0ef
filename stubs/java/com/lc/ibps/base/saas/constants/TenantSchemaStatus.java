// Stand-in for the framework's TenantSchemaStatus: the states of a tenant's schema record.
package com.lc.ibps.base.saas.constants;

public enum TenantSchemaStatus {

	CREATING("creating"), CREATED("created"), FAILED("failed"), DROPING("droping"), ERROR("error");

	private final String value;

	TenantSchemaStatus(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
