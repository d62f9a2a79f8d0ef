/*
 * Drives tenant schema creation and dropping, each behind a unique-task validator keyed on tenant,
 * identify or schema, and provider. When the validator reports an error for that key, the
 * operation is skipped. Create first checks that the tenant is enabled and not yet created, then
 * hands the callback's run and success steps to the LocalExecutor. Drop runs the callback's run
 * step, drops the tenant through ITenantOperator and then calls success. Any exception inside
 * either flow triggers the callback's error step and is rethrown wrapped in TenantException, and
 * the validator is released in finally.
 */
package com.lc.ibps.saas.base.db.tenant.process.impl;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.base.db.tenant.service.ITenantQueryService;
import com.lc.ibps.base.db.tenant.utils.TenantQueryUtil;
import com.lc.ibps.base.framework.executor.ExecutorServiceFactory;
import com.lc.ibps.base.framework.executor.MultiTaskExecutor;
import com.lc.ibps.base.framework.validation.handler.HandlerValidationErrors;
import com.lc.ibps.base.framework.validation.handler.HandlerValidationUtil;
import com.lc.ibps.base.framework.validation.handler.IHandlerValidator;
import com.lc.ibps.base.framework.validation.handler.impl.UniqueHandlerValidation;
import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;
import com.lc.ibps.saas.base.db.tenant.operator.ITenantOperator;
import com.lc.ibps.saas.base.db.tenant.process.ITenantSchemaProcess;
import com.lc.ibps.saas.base.db.tenant.process.callback.ITenantSchemaCreateProcessCallback;
import com.lc.ibps.saas.base.db.tenant.process.callback.ITenantSchemaDropProcessCallback;
import com.lc.ibps.saas.base.db.tenant.process.callback.impl.DefaultTenantSchemaCreateProcessCallback;
import com.lc.ibps.saas.base.db.tenant.process.callback.impl.DefaultTenantSchemaDropProcessCallback;
import com.lc.ibps.saas.base.db.tenant.process.local.LocalExecutor;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaDropEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class DefaultTenantSchemaProcess implements ITenantSchemaProcess {
	
	private static final Logger logger = LoggerFactory.getLogger(DefaultTenantSchemaProcess.class);
	
	private ITenantOperator  tenantOperator;
	private LocalExecutor localExecutor;
   	   	
	@Autowired
	public void setTenantOperator(ITenantOperator tenantOperator) {
		this.tenantOperator = tenantOperator;
	}
	
	@Autowired
	public void setLocalExecutor(LocalExecutor localExecutor) {
		this.localExecutor = localExecutor;
	}

	@Override
	public void create(SchemaCreateEntity param) {
		// Passing null makes the two-argument create fall back to
		// DefaultTenantSchemaCreateProcessCallback.
		this.create(param, null);				
	}

	
	/**
	 * Each call builds a new single-thread executor, so tasks added to it run one at a time on a
	 * thread other than the caller's.
	 */
	private MultiTaskExecutor createMultiTaskExecutor(){
		String name ="TenantSchemaProcess";
		ExecutorService executorService = ExecutorServiceFactory.createFixedExecutorService(1);
		return new MultiTaskExecutor(name, executorService);
	}
	
	
	@Override
	public void create(SchemaCreateEntity param, ITenantSchemaCreateProcessCallback callback) {
		String tenantId=param.getTenantId();
		String providerId =param.getProviderId();
		
		ITenantQueryService tenantQueryService=TenantQueryUtil.getQuery();
		
		// These checks sit outside the try, so their TenantException reaches the caller without
		// the error callback and without the validator cleanup.
		if(!tenantQueryService.isEnabled(tenantId)){
			throw new TenantException("该租户未启用，不能执行初始化");
		}
		if(tenantQueryService.isCreated(tenantId, providerId)){
			throw new TenantException("该租户已初始化，不能重复执行");
		}
		
		IHandlerValidator<UniqueHandlerValidation> uniqueHandlerValidator = null;
		try{
			long tid = Thread.currentThread().getId();
			if(logger.isDebugEnabled()){
				logger.debug("== DefaultTenantSchemaProcess create thread id: {}.", tid);
			}
			String identify = param.getIdentify();
			// Example: tenant t1, identify A and provider p1 give the task id
			// build_tenant_schema_t1_A_p1.
			String taskId = String.format("build_tenant_schema_%s_%s_%s", tenantId,identify,providerId);
			uniqueHandlerValidator = HandlerValidationUtil.createUniqueHandlerValidator2(taskId,"创建", null, null);
			boolean validation = validation(uniqueHandlerValidator, taskId);
			// When validation fails, nothing runs and the method returns normally, with no error
			// reported to the caller.
			if(validation){
				 callback = Optional.ofNullable(callback).orElse(new DefaultTenantSchemaCreateProcessCallback());
				 // run is handed over first and success second; only the success step is given the
				 // tenantOperator.
				 localExecutor.executeCreate(null, "run", callback, param, null);
				 localExecutor.executeCreate(tenantOperator, "success", callback, param, null);
			}
		}catch(Exception e){
			// Callback is still null if the failure came before the default was assigned.
			if(null != callback){
				localExecutor.executeCreate(null, "error", callback, param, e);
			}
			// Every failure inside the try leaves as a TenantException wrapping the original
			// cause.
			throw new TenantException(e);
		}finally{
			// Runs on every path that entered the try, even when the validator was never created
			// and is still null.
			HandlerValidationUtil.processAfterInvoke(uniqueHandlerValidator);
		}
	}
	
	@Override
	public void drop(SchemaDropEntity param) {
		this.drop(param, null);		
	}

	@Override
	public void drop(SchemaDropEntity param, ITenantSchemaDropProcessCallback callback) {
		IHandlerValidator<UniqueHandlerValidation> uniqueHandlerValidator = null;
		try{
			long tid = Thread.currentThread().getId();
			if(logger.isDebugEnabled()){
				logger.debug("== DefaultTenantSchemaProcess drop thread id: {}.", tid);
			}
			String tenantId = param.getTenantId();
			String schema = param.getSchema();
			String providerId = param.getProviderId();
			// The drop key uses the schema in place of identify under the same prefix. For
			// example, t1, s1 and p1 give build_tenant_schema_t1_s1_p1, so a create and a drop
			// share a key only when identify equals schema.
			String taskId = String.format("build_tenant_schema_%s_%s_%s", tenantId,schema,providerId);
			uniqueHandlerValidator = HandlerValidationUtil.createUniqueHandlerValidator2(taskId,"删除", null, null);
			boolean validation = validation(uniqueHandlerValidator, taskId);
			if(validation){
				callback = Optional.ofNullable(callback).orElse(new DefaultTenantSchemaDropProcessCallback());
				// If run throws, dropTenant and success are skipped and control goes to the catch.
				this.run(callback,param);
				// The drop parameters are copied into a result entity and sent as a one-element
				// list, the same list success later reads its first element from.
				SchemaResultEntity resultEntity = (SchemaResultEntity) BeanUtils.copyProperties(SchemaResultEntity.class, param);
				List<SchemaResultEntity> params = new ArrayList<>();
				params.add(resultEntity);
				tenantOperator.dropTenant(params);
				callback.success(param, params);
			}
		}catch(Exception e){
			if(null != callback){
				this.error(callback,e,param);
			}
			throw new TenantException(e);
		}finally{
			HandlerValidationUtil.processAfterInvoke(uniqueHandlerValidator);
		}
		
	}

	/**
	 * A callback whose class has exactly the LocalTenantSchemaDropProcessCallback name runs on a
	 * fresh single-thread executor, and this thread waits for it. Any other callback runs directly
	 * on this thread.
	 */
	private void run(ITenantSchemaDropProcessCallback callback, SchemaDropEntity param) {
		if(callback.getClass().getName().equals("com.lc.ibps.saas.process.callback.LocalTenantSchemaDropProcessCallback")){
			MultiTaskExecutor executor = createMultiTaskExecutor();
			executor.addTask(ITenantSchemaDropProcessCallback.class.getName() + ".run(SchemaDropEntity)",  new DropCallbackRunRunner(callback, param), null);
			executor.start();
			executor.waitForTasks();
			// A failed run is rethrown so the schema is not dropped.
			executor.getResults().forEach((k, v) -> {
				if (null != v) {
					throw new TenantException(v.getMessage(), v);
				}
			});
		}else{
			callback.run(param);
		}
	}
	
	private void error(ITenantSchemaDropProcessCallback callback,Exception e, SchemaDropEntity param) {
		// For that same callback class, the error step is started on a new executor without
		// waiting for it or reading its result. As a result, drop may rethrow before the error
		// step has finished.
		if(callback.getClass().getName().equals("com.lc.ibps.saas.process.callback.LocalTenantSchemaDropProcessCallback")){
			MultiTaskExecutor executor = createMultiTaskExecutor();
			executor.addTask(ITenantSchemaDropProcessCallback.class.getName() + ".error(Throwable, SchemaDropEntity)",  new DropCallbackErrorRunner(callback,e,param), null);
			executor.start();
		}else{
			callback.error(e, param);
		}
	}
	
	
	private boolean validation(IHandlerValidator<UniqueHandlerValidation> uniqueHandlerValidator,String taskId){
		HandlerValidationErrors errors =uniqueHandlerValidator.validate(new String[]{taskId});
		// A null errors object counts as passing; only a reported error makes this return false.
		if(null!=errors&&errors.hasError()){
			return false;
		}
		return true;
		
	}

}
