/*
 * Finishes a schema creation on an executor thread. With the submitter's context installed, it
 * asks the ITenantOperator bean to create the tenant, then hands the resulting list to the
 * callback's success handler. A failure in either step becomes a TenantException, and thread and
 * tenant context are cleared afterwards.
 */
package com.lc.ibps.saas.base.db.tenant.process.local;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;
import com.lc.ibps.saas.base.db.tenant.operator.ITenantOperator;
import com.lc.ibps.saas.base.db.tenant.process.callback.ITenantSchemaCreateProcessCallback;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * 创建空间回调任务处理器-成功
 */
public class CreationCallbackSuccessRunner implements Callable<Void> {

	private ITenantSchemaCreateProcessCallback callback;

	private SchemaCreateEntity param;

	public CreationCallbackSuccessRunner(ITenantSchemaCreateProcessCallback callback, SchemaCreateEntity param) {
		this.callback = callback;
		this.param = param;
	}

	@Override
	public Void call() throws Exception {
		try {
			ContextUtil.setContextVo(param.getContextVo());// 重置线程线程信息
			// The operator is looked up from the application context here, so the runner needs
			// only the callback and parameters. success is called only if createTenant returns
			// without throwing.
			ITenantOperator tenantOperator = AppUtil.getBean(ITenantOperator.class);
			List<SchemaResultEntity> result = tenantOperator.createTenant(param);
			callback.success(param, result);
		} catch (Exception e) {
			throw new TenantException(e);
		} finally {
			TenantContext.clear();// 清理 SaaS 信息
			ContextUtil.cleanAll();// 清理线程信息
		}
		return null;
	}
}
