package com.lc.ibps.saas.base.db.tenant.utils;

import com.jd.platform.async.executor.Async;
import com.jd.platform.async.wrapper.WorkerWrapper;
import com.lc.ibps.saas.base.db.tenant.process.callback.ITenantSchemaCreateProcessCallback;
import com.lc.ibps.saas.base.db.tenant.process.callback.ITenantSchemaDropProcessCallback;
import com.lc.ibps.saas.base.db.tenant.thread.jd.callback.SchemaCreateCallback;
import com.lc.ibps.saas.base.db.tenant.thread.jd.callback.SchemaDropCallback;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaDropEntity;
import com.lc.ibps.saas.base.db.tenant.thread.jd.worker.SchemaCreateWorker;
import com.lc.ibps.saas.base.db.tenant.thread.jd.worker.SchemaDropWorker;

/**
 * 
 * <pre> 
 * 描述：租户DB Schema多线程执行。
 * </pre>
 */
public class TenantSchemaThreadUtil {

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
		// A timeout of -1 makes start use the one-hour default.
		create(entity, -1);
	}

	/**
	 * 创建租户DB Schema。
	 * 
	 * <p>租户DB Schema创建结果回调。使用默认执行超时时间（1小时），进行租户DB Schema创建。</p>
	 * 
	 * <pre>
	 * 功能说明：无。
	 * </pre>
	 *
	 * @param entity 创建租户DB Schema实体，外部创建传递数据
	 * @param schemaCallback 租户DB Schema创建结果回调
	 */
	public static void create(SchemaCreateEntity entity, ITenantSchemaCreateProcessCallback schemaCallback) {
		start(entity, schemaCallback, -1);
	}
	
	/**
	 * 创建租户DB Schema。
	 * 
	 * <p>使用参数指定的执行超时时间，进行租户DB Schema创建。租户DB Schema创建结果回调为空。</p>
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
	 * <p>使用参数指定的执行超时时间，进行租户DB Schema创建。</p>
	 * 
	 * 	<pre>
	 * 功能说明：无。
	 * </pre>
	 *
	 * @param entity 创建租户DB Schema实体，外部创建传递数据
	 * @param schemaCallback 租户DB Schema创建结果回调
	 * @param timeout 执行超时时间
	 */
	public static void create(SchemaCreateEntity entity, ITenantSchemaCreateProcessCallback schemaCallback,
			long timeout) {
		start(entity, schemaCallback, timeout);
	}
	
	/**
	 * 创建租户DB Schema。
	 * 
	 * <p>使用参数指定的执行超时时间，进行租户DB Schema创建；超时时间为负数时使用1小时。</p>
	 * 
	 * 	<pre>
	 * 功能说明：无。
	 * </pre>
	 *
	 * @param entity 创建租户DB Schema实体
	 * @param schemaCallback 租户DB Schema创建结果回调
	 * @param timeout 执行超时时间
	 */
	public static void start(SchemaCreateEntity entity, ITenantSchemaCreateProcessCallback schemaCallback, long timeout) {
		// Stores the callback on the entity, where SchemaDropWorker and SchemaCreateWorker read
		// it; null clears it.
		entity.setCallback(schemaCallback);
		
		SchemaCreateWorker worker = new SchemaCreateWorker();
		// The JD callback does nothing, so the entity callback is the only result channel.
		SchemaCreateCallback callback = new SchemaCreateCallback();
		WorkerWrapper<SchemaCreateEntity, Void> workerWrapper = new WorkerWrapper.Builder<SchemaCreateEntity, Void>()
				.worker(worker).callback(callback).param(entity).build();
		// 默认超时1小时（毫秒）
		Async.beginWorkAsync(timeout < 0 ? 1 * 60 * 60 * 1000 : timeout, null, workerWrapper);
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
		// A timeout of -1 makes start use the one-hour default.
		drop(entity, -1);
	}

	/**
	 * 删除租户DB Schema。
	 * 
	 * <p>使用默认执行超时时间（1小时），进行租户DB Schema删除。</p>
	 * 
	 * <pre>
	 * 功能说明：无。
	 * </pre>
	 *
	 * @param entity 删除租户DB Schema实体，外部创建传递数据
	 * @param schemaCallback 租户DB Schema删除结果回调
	 */
	public static void drop(SchemaDropEntity entity, ITenantSchemaDropProcessCallback schemaCallback) {
		start(entity, schemaCallback, -1);
	}

	/**
	 * 删除租户DB Schema。
	 * 
	 * <p>使用参数指定的执行超时时间，进行租户DB Schema删除。租户DB Schema删除结果回调为空。</p>
	 * 
	 * 	<pre>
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
	 * <p>使用参数指定的执行超时时间，进行租户DB Schema删除。</p>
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
	 * <p>使用参数指定的执行超时时间，进行租户DB Schema删除；超时时间为负数时使用1小时。</p>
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
		// The worker reads the callback from the entity, so it must be set before the wrapper is
		// built.
		entity.setCallback(schemaCallback);
		
		SchemaDropWorker worker = new SchemaDropWorker();
		SchemaDropCallback callback = new SchemaDropCallback();
		WorkerWrapper<SchemaDropEntity, Void> workerWrapper = new WorkerWrapper.Builder<SchemaDropEntity, Void>()
				.worker(worker).callback(callback).param(entity).build();
		// 默认超时1小时（毫秒）
		Async.beginWorkAsync(timeout < 0 ? 1 * 60 * 60 * 1000 : timeout, null, workerWrapper);
	}

}
