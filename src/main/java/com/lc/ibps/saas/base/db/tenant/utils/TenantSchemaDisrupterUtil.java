package com.lc.ibps.saas.base.db.tenant.utils;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.exception.Assert;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.LogUtil;
import com.lc.ibps.base.disruptor.engine.DisruptorEngine;
import com.lc.ibps.base.disruptor.model.DisruptorModel;
import com.lc.ibps.saas.base.db.tenant.process.ITenantSchemaProcess;
import com.lc.ibps.saas.base.db.tenant.process.callback.ITenantSchemaCreateProcessCallback;
import com.lc.ibps.saas.base.db.tenant.process.callback.ITenantSchemaDropProcessCallback;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaDropEntity;

import java.util.function.Function;

/**
 * 
 * <pre> 
 * 描述：租户DB Schema disruptor执行。
 * </pre>
 */
public class TenantSchemaDisrupterUtil {

	/**
	 * 创建租户DB Schema。
	 * 
	 * <p>租户DB Schema创建结果回调为空。</p>
	 * 
	 * <pre>
	 * 功能说明：无。
	 * </pre>
	 *
	 * @param entity 创建租户DB Schema实体，外部创建传递数据
	 */
	public static void create(SchemaCreateEntity entity) {
		// Passes -1 only to pick the overload; the disruptor path ignores the timeout.
		create(entity, -1);
	}

	/**
	 * 创建租户DB Schema。
	 * 
	 * <p>租户DB Schema构建和回调。</p>
	 * 
	 * <pre>
	 * 功能说明：无。
	 * </pre>
	 *
	 * @param entity 创建租户DB Schema实体，外部创建传递数据
	 * @param schemaCallback 租户DB Schema创建：开始/结果，回调
	 */
	public static void create(SchemaCreateEntity entity, ITenantSchemaCreateProcessCallback schemaCallback) {
		start(entity, schemaCallback, -1);
	}
	
	/**
	 * 创建租户DB Schema。
	 * 
	 * <p>租户DB Schema创建结果回调为空。</p>
	 * 
	 * 	<pre>
	 * 功能说明：无。
	 * </pre>
	 *
	 * @param entity 创建租户DB Schema实体，外部创建传递数据
	 * @param timeout 执行超时时间
	 */
	public static void create(SchemaCreateEntity entity, long timeout) {
		start(entity, null, timeout);
	}

	/**
	 * 创建租户DB Schema。
	 * 
	 * <p>租户DB Schema创建结果回调。</p>
	 * 
	 * 	<pre>
	 * 功能说明：无。
	 * </pre>
	 *
	 * @param entity 创建租户DB Schema实体，外部创建传递数据
	 * @param schemaCallback 租户DB Schema创建：开始/结果，回调
	 * @param timeout 执行超时时间
	 */
	public static void create(SchemaCreateEntity entity, ITenantSchemaCreateProcessCallback schemaCallback,
			long timeout) {
		start(entity, schemaCallback, timeout);
	}
	
	/**
	 * 创建租户DB Schema。
	 * 
	 * <p>租户DB Schema构建和回调，通过disruptor异步执行；超时时间在此不生效。</p>
	 * 
	 * <pre>
	 * 功能说明：无。
	 * </pre>
	 *
	 * @param entity 创建租户DB Schema实体
	 * @param schemaCallback 租户DB Schema创建：开始/结果，回调
	 * @param timeout 执行超时时间
	 */
	public static void start(SchemaCreateEntity entity, ITenantSchemaCreateProcessCallback schemaCallback, long timeout) {
		// Overwrites any callback already on the entity, and a null callback clears it; the worker
		// reads it back from the entity.
		entity.setCallback(schemaCallback);
		
		// Runs on a disruptor consumer thread; unlike the JD worker, it neither sets nor clears
		// the request or tenant context here.
		Function<SchemaCreateEntity, Void> execution = entity0 -> {
			// A null entity fails earlier, at setCallback, so this check only guards against the
			// model input being replaced.
			Assert.notNull(entity0, StateEnum.ERROR_PARAMETER_SCHEMACREATEENTITY_REQUIRED.getText(), StateEnum.ERROR_PARAMETER_SCHEMACREATEENTITY_REQUIRED.getCode());
			
			ITenantSchemaProcess tenantSchemaProcess = AppUtil.getBean(ITenantSchemaProcess.class);
			tenantSchemaProcess.create(entity0, entity0.getCallback());
			return null;
		};

		DisruptorModel<SchemaCreateEntity> model = new DisruptorModel<SchemaCreateEntity>();
		// Carries the caller's logging MDC so log lines from the consumer thread can be traced
		// back to this request.
		model.setContext(LogUtil.getMDC());
		model.setExecution(execution);
		// The same entity object is published, not a copy, so changes made after publishing may be
		// seen by the consumer.
		model.setExecutionInput(entity);
		DisruptorEngine engine = AppUtil.getBean(DisruptorEngine.class);
		// Returns once the event is queued; completion and failure are reported only through the
		// callback.
		engine.publishEvent(model);
	}

	/**
	 * 删除租户DB Schema。
	 * 
	 * <p>租户DB Schema删除结果回调为空。</p>
	 * 
	 * <pre>
	 * 功能说明：无。
	 * </pre>
	 *
	 * @param entity 删除租户DB Schema实体，外部创建传递数据
	 */
	public static void drop(SchemaDropEntity entity) {
		// Passes -1 only to pick the overload; the timeout has no effect in this class.
		drop(entity, -1);
	}

	/**
	 * 删除租户DB Schema。
	 * 
	 * <p>租户DB Schema删除：开始/结果，回调。</p>
	 * 
	 * <pre>
	 * 功能说明：无。
	 * </pre>
	 *
	 * @param entity 删除租户DB Schema实体，外部创建传递数据
	 * @param schemaCallback 租户DB Schema删除：开始/结果回调
	 */
	public static void drop(SchemaDropEntity entity, ITenantSchemaDropProcessCallback schemaCallback) {
		start(entity, schemaCallback, -1);
	}

	/**
	 * 删除租户DB Schema。
	 * 
	 * <p>租户DB Schema删除结果回调为空。</p>
	 * 
	 * <pre>
	 * 功能说明：无。
	 * </pre>
	 *
	 * @param entity 删除租户DB Schema实体，外部创建传递数据
	 * @param timeout 执行超时时间
	 */
	public static void drop(SchemaDropEntity entity, long timeout) {
		start(entity, null, timeout);
	}

	/**
	 * 删除租户DB Schema。
	 * 
	 * <p>租户DB Schema删除结果回调。</p>
	 * 
	 * 	<pre>
	 * 功能说明：无。
	 * </pre>
	 *
	 * @param entity 删除租户DB Schema实体，外部创建传递数据
	 * @param schemaCallback 租户DB Schema删除结果回调
	 * @param timeout 执行超时时间
	 */
	public static void drop(SchemaDropEntity entity, ITenantSchemaDropProcessCallback schemaCallback, long timeout) {
		start(entity, schemaCallback, timeout);
	}

	/**
	 * 删除租户DB Schema。
	 * 
	 * <p>租户DB Schema删除结果回调，通过disruptor异步执行；超时时间在此不生效。</p>
	 * 
	 * 	<pre>
	 * 功能说明：无。
	 * </pre>
	 *
	 * @param entity 删除租户DB Schema实体
	 * @param schemaCallback 租户DB Schema删除结果回调
	 * @param timeout 执行超时时间
	 */
	public static void start(SchemaDropEntity entity, ITenantSchemaDropProcessCallback schemaCallback, long timeout) {
		// Replaces any callback on the entity; null removes it.
		entity.setCallback(schemaCallback);
		
		// Executed later on a disruptor thread with no request or tenant context set up here.
		Function<SchemaDropEntity, Void> execution = entity0 -> {
			Assert.notNull(entity0, StateEnum.ERROR_PARAMETER_SCHEMADROPENTITY_REQUIRED.getText(), StateEnum.ERROR_PARAMETER_SCHEMADROPENTITY_REQUIRED.getCode());
			
			ITenantSchemaProcess tenantSchemaProcess = AppUtil.getBean(ITenantSchemaProcess.class);
			tenantSchemaProcess.drop(entity0, entity0.getCallback());
			return null;
		};
		
		DisruptorModel<SchemaDropEntity> model = new DisruptorModel<SchemaDropEntity>();
		// Forwards the caller's MDC so asynchronous drop logs keep the request's trace keys.
		model.setContext(LogUtil.getMDC());
		model.setExecution(execution);
		model.setExecutionInput(entity);
		DisruptorEngine engine = AppUtil.getBean(DisruptorEngine.class);
		// Queues the drop and returns at once; any error shows only through the callback or the
		// engine's own handling.
		engine.publishEvent(model);
	}

}
