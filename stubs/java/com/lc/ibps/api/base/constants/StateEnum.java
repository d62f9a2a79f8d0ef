// Stand-in for the framework's StateEnum: the state codes and texts this module raises.
package com.lc.ibps.api.base.constants;

public enum StateEnum {

	ERROR_SAAS_TENANT_DROP_INTERNAL(6180001, "租户空间删除失败"),
	ERROR_PARAMETER_PROVIDERID_REQUIRED(6180002, "参数providerId不能为空"),
	ERROR_PARAMETER_SCHEMAENTITY_REQUIRED(6180003, "参数租户空间实体不能为空"),
	ERROR_PARAMETER_SCHEMACREATEENTITY_REQUIRED(6180004, "参数租户空间创建实体不能为空"),
	ERROR_PARAMETER_SCHEMADROPENTITY_REQUIRED(6180005, "参数租户空间删除实体不能为空");

	private final int code;
	private final String text;

	StateEnum(int code, String text) {
		this.code = code;
		this.text = text;
	}

	public int getCode() {
		return code;
	}

	public String getText() {
		return text;
	}
}
