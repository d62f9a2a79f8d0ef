/*
 * Runs a schema-creation callback's main step as a Callable on an executor thread. It installs the
 * context captured in the parameters, calls the callback, turns any failure into a TenantException
 * and always clears context afterwards.
 */
package com.lc.ibps.saas.base.db.tenant.process.local;

import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.saas.base.db.tenant.process.callback.ITenantSchemaCreateProcessCallback;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;

import java.util.concurrent.Callable;

/**
 * 创建空间回调任务处理器-执行
 */
public class CreationCallbackRunRunner implements Callable<Void> {

	private ITenantSchemaCreateProcessCallback callback;

	private SchemaCreateEntity param;

	public CreationCallbackRunRunner(ITenantSchemaCreateProcessCallback callback, SchemaCreateEntity param) {
		this.callback = callback;
		this.param = param;
	}

	@Override
	public Void call() throws Exception {
		try {
			// The executor thread has no context of its own, so this must happen before the
			// callback to run it under the submitter's context.
			ContextUtil.setContextVo(param.getContextVo());// 重置线程线程信息
			this.callback.run(param);// 执行过程
		} catch (Exception e) {
			throw new TenantException(e);
		} finally {
			TenantContext.clear();// 清理 SaaS 信息
			ContextUtil.cleanAll();// 清理线程信息
		}
		return null;
	}
}
