package com.lc.ibps.saas.base.db.tenant.process.impl;

import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.saas.base.db.tenant.process.callback.ITenantSchemaDropProcessCallback;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaDropEntity;

import java.util.concurrent.Callable;

/**
 * Runs a drop callback's error step on another thread, carrying over the caller's context.
 */
public class DropCallbackErrorRunner implements Callable<Void>{
	private ITenantSchemaDropProcessCallback callback;
	
	private Exception e;
	
	private SchemaDropEntity param;
		
	public DropCallbackErrorRunner(ITenantSchemaDropProcessCallback callback,Exception e, SchemaDropEntity param){
		this.callback = callback;
		this.e=e;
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
			callback.error(e, param);
		}catch(Exception ex){
			// Any failure of the callback is wrapped in TenantException.
			throw new TenantException(ex);
		}finally{
			// Both contexts are cleared so pooled threads do not keep this tenant's state for
			// later tasks.
			TenantContext.clear();
			ContextUtil.cleanAll();
		}
		return null;
	}

}
