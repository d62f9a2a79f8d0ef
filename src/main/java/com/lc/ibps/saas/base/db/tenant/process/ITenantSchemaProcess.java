package com.lc.ibps.saas.base.db.tenant.process;

import com.lc.ibps.saas.base.db.tenant.process.callback.ITenantSchemaCreateProcessCallback;
import com.lc.ibps.saas.base.db.tenant.process.callback.ITenantSchemaDropProcessCallback;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaDropEntity;

/**
 * Contract for creating or dropping a tenant schema; the overloads taking a callback let the
 * caller hook the run, success and error stages of the operation.
 */
public interface ITenantSchemaProcess {

	/**
	 * 创建
	 * 
	 * @param entity
	 */
	void create(SchemaCreateEntity entity);

	/**
	 * 创建
	 * 
	 * @param entity
	 * @param callback
	 */
	void create(SchemaCreateEntity entity, ITenantSchemaCreateProcessCallback callback);
	
	/**
	 * 删除
	 * 
	 * @param entity
	 */
	void drop(SchemaDropEntity entity);

	/**
	 * 删除
	 * 
	 * @param entity
	 * @param callback
	 */
	void drop(SchemaDropEntity entity, ITenantSchemaDropProcessCallback callback);
}
