/*
 * Contract a tenant operator fulfils for its database type: createTenant returns result entities
 * that dropTenant later accepts to remove the tenant, and listTenantDatabases supplies the
 * provider mapping.
 */
package com.lc.ibps.saas.base.db.tenant.operator;

import com.lc.ibps.base.framework.table.IDbType;
import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;

import java.util.List;
import java.util.Map;

/**
 * 
 * <pre>
 * 描述：租户操作器接口
 * </pre>
 */
public interface ITenantOperator extends IDbType {
	
	/**
	 * tenant 创建功能
	 * 
	 * @param param
	 *            租户ID，Identify，AliasProviderId
	 */
    List<SchemaResultEntity> createTenant(SchemaCreateEntity param);

	void dropTenant(List<SchemaResultEntity> param);

	Map<String, String> listTenantDatabases();
}
