/*
 * A drop callback that only logs. run and success write the entity, and the result list in
 * success, as JSON at debug level. error always logs at error level with the throwable and its
 * stack trace.
 */
package com.lc.ibps.saas.base.db.tenant.process.callback.impl;

import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;
import com.lc.ibps.saas.base.db.tenant.process.callback.ITenantSchemaDropProcessCallback;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaDropEntity;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 租户空间删除处理函数基类
 * 
 */
public class BaseTenantSchemaDropProcessCallback implements ITenantSchemaDropProcessCallback {

	/**
	 * Needed because the callback interface extends Serializable.
	 */
	private static final long serialVersionUID = 1L;

	private static final Logger logger = LoggerFactory.getLogger(BaseTenantSchemaDropProcessCallback.class);

	/**
	 * 返回处理Type
	 * 
	 * @return
	 */
	@Override
	public String getType() {
		// The DROPING status value, which marks this callback's operation type.
		return TenantSchemaStatus.DROPING.getValue();
	}

	/**
	 * 处理
	 * 
	 * @param entity
	 */
	@Override
	public void run(SchemaDropEntity entity) {
		// The guard skips JSON serialization of the entity when debug logging is off.
		if (logger.isDebugEnabled()) {
			logger.debug("Tenant Schema Processing {} ==> {}", entity.getClass().getSimpleName(), JacksonUtil.toJsonString(entity));
		}
	}

	/**
	 * 处理成功
	 * 
	 * @param entity
	 * @param schemaResultEntityList
	 */
	@Override
	public void success(SchemaDropEntity entity, List<SchemaResultEntity> schemaResultEntityList) {
		// Same guard, which here also skips serializing the whole result list.
		if (logger.isDebugEnabled()) {
			logger.debug("Tenant Schema Processed SchemaDropEntity ==> {} SchemaResultEntity List ==> {}", JacksonUtil.toJsonString(entity), JacksonUtil.toJsonString(schemaResultEntityList));
		}
	}

	/**
	 * 处理失败
	 * 
	 * @param e
	 * @param entity
	 */
	@Override
	public void error(Throwable e, SchemaDropEntity entity) {
		// Two items fill the placeholders. SLF4J takes the trailing Throwable as the exception and
		// logs its stack trace.
		logger.error("Tenant Schema Process Error {} ==> {}", new Object[] { entity.getClass().getSimpleName(), JacksonUtil.toJsonString(entity), e });
	}
}
