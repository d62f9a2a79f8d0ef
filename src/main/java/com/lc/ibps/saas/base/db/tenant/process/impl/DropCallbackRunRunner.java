package com.lc.ibps.saas.base.db.tenant.process.impl;

import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.saas.base.db.tenant.process.callback.ITenantSchemaDropProcessCallback;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaDropEntity;

import java.util.concurrent.Callable;

/**
 * Runs a drop callback's run step on another thread, carrying over the caller's context.
 */
public class DropCallbackRunRunner implements Callable<Void> {
	private ITenantSchemaDropProcessCallback callback;

	private SchemaDropEntity param;
		
	public DropCallbackRunRunner(ITenantSchemaDropProcessCallback callback, SchemaDropEntity param){
		this.callback = callback;
		this.param = param;
	}
	
	/**
	 * Computes a result, or throws an exception if unable to do so.
	 *
	 * @return computed result
	 * @throws Exception if unable to compute a result
	 */
	@Override
	public Void call() throws Exception {
		try{
			//因为是跨线程调用，会导致上下文为空，执行前需设置上下文参数。
			ContextUtil.setContextVo(param.getContextVo());
			callback.run(param);
		}catch(Exception e){
			// Any failure of the callback is wrapped in TenantException.
			throw new TenantException(e);
		}finally{
			// Clearing here keeps this tenant's context from leaking to the next task on the same
			// thread.
			TenantContext.clear();
			ContextUtil.cleanAll();
		}
		return null;
	}

}
