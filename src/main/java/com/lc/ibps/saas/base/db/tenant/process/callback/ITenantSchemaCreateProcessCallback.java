package com.lc.ibps.saas.base.db.tenant.process.callback;

import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 租户空间创建处理函数
 * 
 */
public interface ITenantSchemaCreateProcessCallback extends Serializable {

	/**
	 * 返回处理Type
	 * 
	 * @return
	 */
	String getType();

	/**
	 * 处理
	 * 
	 * @param entity
	 */
	void run(final SchemaCreateEntity entity);

	/**
	 * 处理成功
	 * 
	 * @param entity
	 * @param schemaResultEntityList
	 */
	void success(final SchemaCreateEntity entity, final List<SchemaResultEntity> schemaResultEntityList);

	/**
	 * 处理失败
	 * 
	 * @param e
	 * @param entity
	 */
	void error(final Throwable e, final SchemaCreateEntity entity);
}
