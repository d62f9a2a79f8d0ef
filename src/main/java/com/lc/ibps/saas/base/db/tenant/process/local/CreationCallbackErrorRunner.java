/*
 * Runs a schema-creation callback's error handler as a Callable on an executor thread. It hands
 * the handler the original exception and the creation parameters, and wraps any failure of the
 * handler in a TenantException.
 */
package com.lc.ibps.saas.base.db.tenant.process.local;

import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.saas.base.db.tenant.process.callback.ITenantSchemaCreateProcessCallback;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;

import java.util.concurrent.Callable;

/**
 * 创建空间回调任务处理器-错误
 */
public class CreationCallbackErrorRunner implements Callable<Void> {

	private ITenantSchemaCreateProcessCallback callback;

	private Exception e;

	private SchemaCreateEntity param;

	public CreationCallbackErrorRunner(ITenantSchemaCreateProcessCallback callback, Exception e, SchemaCreateEntity param) {
		this.callback = callback;
		this.e = e;
		this.param = param;
	}

	@Override
	public Void call() throws Exception {
		try {
			ContextUtil.setContextVo(param.getContextVo());// 重置线程线程信息
			this.callback.error(e, param);
		} catch (Exception ex) {
			throw new TenantException(ex);
		} finally {
			// Runs whether or not the handler failed, so tenant and thread context never carry
			// over into the next task on the same pool thread.
			TenantContext.clear();// 清理 SaaS 信息
			ContextUtil.cleanAll();
		}
		return null;
	}
}
