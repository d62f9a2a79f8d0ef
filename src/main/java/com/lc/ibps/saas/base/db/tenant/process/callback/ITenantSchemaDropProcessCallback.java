package com.lc.ibps.saas.base.db.tenant.process.callback;

import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaDropEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 租户空间删除处理函数
 * 
 */
public interface ITenantSchemaDropProcessCallback extends Serializable {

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
	void run(final SchemaDropEntity entity);

	/**
	 * 处理成功
	 * 
	 * @param entity
	 * @param schemaResultEntityList
	 */
	void success(final SchemaDropEntity entity, final List<SchemaResultEntity> schemaResultEntityList);

	/**
	 * 处理失败
	 * 
	 * @param e
	 * @param entity
	 */
	void error(final Throwable e, final SchemaDropEntity entity);
}
