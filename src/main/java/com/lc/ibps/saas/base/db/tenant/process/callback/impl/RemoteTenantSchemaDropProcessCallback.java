/*
 * Keeps tenant schema records in step with a schema drop and sends an inner message to
 * administrators when the drop ends. run marks the schema named by the schemaId operator parameter
 * as dropping. When more than one tenant database provider is listed, it also marks that tenant's
 * schema records under every other provider. error does the same with an error status and the
 * stack trace as cause. success gathers the tenant ids from the results, finds each tenant's
 * record under every provider, deletes them in one call and reports success. Every service result
 * is checked with Assert, so a failed call stops the step with an exception.
 */
package com.lc.ibps.saas.base.db.tenant.process.callback.impl;

import cn.hutool.core.exceptions.ExceptionUtil;

import com.google.common.collect.Sets;
import com.lc.ibps.base.core.exception.Assert;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.model.OperatorParamter;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.message.util.MessageQueueProductorUtil;
import com.lc.ibps.cloud.mq.core.constants.ContentType;
import com.lc.ibps.cloud.mq.core.constants.MessageType;
import com.lc.ibps.saas.api.ISaasTenantSchemaService;
import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;
import com.lc.ibps.saas.base.db.tenant.operator.ITenantOperator;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaDropEntity;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RemoteTenantSchemaDropProcessCallback extends BaseTenantSchemaDropProcessCallback {

	private static final long serialVersionUID = 1L;
	
	private static final Logger logger = LoggerFactory.getLogger(RemoteTenantSchemaDropProcessCallback.class);

	/**
	 * Sends a plain inner message from sender "-1"/"System" with the subject, a CRLF and the
	 * content as body. The receivers are the comma-split ids in property admin.id: unset gives
	 * just "1", and "1,7" gives two receivers.
	 */
	protected void send(String content, String subject) {
		String adminIds = AppUtil.getProperty("admin.id", "1");
		List<String> receivers = new ArrayList<>();
		receivers.addAll(Arrays.asList(adminIds.split(",")));
		try {
			MessageQueueProductorUtil.send("-1", "System", MessageType.INNER.getValue(), receivers, null, subject, StringUtil.build(subject, "\r\n", content), ContentType.PLAIN.name(), null, null);
		}catch (Exception e) {
			throw e;
		} finally {
			MessageQueueProductorUtil.removeIgnoreException();
		}
	}
	
	/**
	 * Fills the three %s slots in order with the tenant name, this callback's getType() value and
	 * the outcome word, then sends the result as the subject with content as the body.
	 */
	protected void send(String tenantName, String content, String msg) {
		String subject = "租户【%s】空间操作【%s】%s";
		subject = String.format(subject, tenantName, this.getType(),msg);
		this.send(content, subject);
	}

	@Override
	public void run(SchemaDropEntity param) {
		// The base class's run is invoked first, so its work happens before any status is changed
		// here.
		super.run(param);
		long tid = Thread.currentThread().getId();
		if(logger.isDebugEnabled()){
			logger.debug("== debug thread id: {}.", tid);
		}
		//1. 更新schema状态为删除中。
		ISaasTenantSchemaService saasTenantSchemaService = AppUtil.getBean(ISaasTenantSchemaService.class);
		// The schemaId operator parameter selects the record; a failed get stops here through
		// Assert before any status is written.
		APIResult<SaasTenantSchemaPo> apiGetResult = saasTenantSchemaService.get(OperatorParamter.Builder.create().get("schemaId",param.getOperatorParamters()));
		Assert.isTrue(apiGetResult.isSuccess(), apiGetResult.getCause(), apiGetResult.getState());
		apiGetResult.getData().setSchemaStatus(TenantSchemaStatus.DROPING.getValue());
		// The cause is cleared so a stack trace that error stored on an earlier failed attempt
		// does not stay on a record that is now dropping.
		apiGetResult.getData().setCause("");
		APIResult<Void> apiSaveResult = saasTenantSchemaService.save(apiGetResult.getData());
		Assert.isTrue(apiSaveResult.isSuccess(), apiSaveResult.getCause(), apiSaveResult.getState());

		// 更新同步表数据的状态
		String currentProviderId = apiGetResult.getData().getProviderId();
		ITenantOperator tenantOperator = AppUtil.getBean(ITenantOperator.class);
		Set<String> providerIds = tenantOperator.listTenantDatabases().keySet();
		// With only one provider there are no other copies, so the loop is skipped. Otherwise
		// every other provider's record for the same tenant gets the dropping status, and
		// providers with no record are passed over.
		if(providerIds.size() > 1) {
			for (String providerId : providerIds) {
				if(currentProviderId.equals(providerId)) {
					continue;
				}
				APIResult<SaasTenantSchemaPo> schemaGetResult = saasTenantSchemaService.getByTenantProviderId(apiGetResult.getData().getTenantId(), providerId);
				Assert.isTrue(schemaGetResult.isSuccess(), schemaGetResult.getCause(), schemaGetResult.getState());
				if(BeanUtils.isEmpty(schemaGetResult.getData())) {
					continue;
				}
				schemaGetResult.getData().setSchemaStatus(TenantSchemaStatus.DROPING.getValue());
				schemaGetResult.getData().setCause("");
				APIResult<Void> schemaSaveResult = saasTenantSchemaService.save(schemaGetResult.getData());
				Assert.isTrue(schemaSaveResult.isSuccess(), schemaSaveResult.getCause(), schemaSaveResult.getState());
			}
			
		}
		
	}
	
	@Override
	public void success(SchemaDropEntity param, List<SchemaResultEntity> result) {
		super.success(param, result);
		long tid = Thread.currentThread().getId();
		if(logger.isDebugEnabled()){
			logger.debug("== debug thread id: {}.", tid);
		}
		// A set, so a tenant that appears in several results is looked up only once.
		Set<String> tenantIdSet = Sets.newHashSet();
		for(SchemaResultEntity entity : result){
			tenantIdSet.add(entity.getTenantId());
		}
		// 1. 删除schemapo数据。
		ISaasTenantSchemaService saasTenantSchemaService = AppUtil.getBean(ISaasTenantSchemaService.class);

		// 获取所有库的sources
		ITenantOperator tenantOperator = AppUtil.getBean(ITenantOperator.class);
		Set<String> providerIds = tenantOperator.listTenantDatabases().keySet();

		Set<String> schemaIds = Sets.newHashSet();
		// Unlike run and error, the current provider is not skipped here: records under every
		// provider, including the one just dropped, are gathered for deletion.
		for(String currentTenantId : tenantIdSet){
			for (String providerId : providerIds) {
				APIResult<SaasTenantSchemaPo> schemaGetResult = saasTenantSchemaService.getByTenantProviderId(currentTenantId, providerId);
				Assert.isTrue(schemaGetResult.isSuccess(), schemaGetResult.getCause(), schemaGetResult.getState());
				if(BeanUtils.isEmpty(schemaGetResult.getData())) {
					continue;
				}
				schemaIds.add(schemaGetResult.getData().getId());
			}
		}

		// All collected ids go to a single delete call; if no record was found, the array is
		// empty.
		APIResult<Void> apiDeleteResult = saasTenantSchemaService.delete(schemaIds.toArray(new String[0]));
		Assert.isTrue(apiDeleteResult.isSuccess(), apiDeleteResult.getCause(), apiDeleteResult.getState());
		// The tenant name comes from the first result's operator parameters, so result must hold
		// at least one element. DefaultTenantSchemaProcess.drop passes a one-element list.
		String tenantName = OperatorParamter.Builder.create().get("tenantName",result.get(0).getOperatorParamters());
		StringBuilder content = new StringBuilder();
		// The body is empty on success; only the subject carries the tenant, type and outcome.
		send(tenantName, content.toString(), "成功");
	}
	
	@Override
	public void error(Throwable e, SchemaDropEntity param) {
		super.error(e, param);
		long tid = Thread.currentThread().getId();
		if(logger.isDebugEnabled()){
			logger.debug("== debug thread id: {}.", tid);
		}
		//1. 更新表状态为删除失败。
		ISaasTenantSchemaService saasTenantSchemaService = AppUtil.getBean(ISaasTenantSchemaService.class);
		APIResult<SaasTenantSchemaPo> apiGetResult = saasTenantSchemaService.get(OperatorParamter.Builder.create().get("schemaId",param.getOperatorParamters()));
		Assert.isTrue(apiGetResult.isSuccess(), apiGetResult.getCause(), apiGetResult.getState());
		apiGetResult.getData().setSchemaStatus(TenantSchemaStatus.ERROR.getValue());
		// The full stack trace of e is stored as the cause so the failure can be read from the
		// record itself.
		apiGetResult.getData().setCause(ExceptionUtil.stacktraceToString(e));
		APIResult<Void> apiSaveResult = saasTenantSchemaService.save(apiGetResult.getData());
		Assert.isTrue(apiSaveResult.isSuccess(), apiSaveResult.getCause(), apiSaveResult.getState());


		// 错误状态信息加入同步数据中
		String currentProviderId = apiGetResult.getData().getProviderId();
		ITenantOperator tenantOperator = AppUtil.getBean(ITenantOperator.class);
		Set<String> providerIds = tenantOperator.listTenantDatabases().keySet();
		// Same loop over the other providers as in run, but each other provider's record for this
		// tenant gets the error status and the stack trace.
		if(providerIds.size() > 1) {
			for (String providerId : providerIds) {
				if(currentProviderId.equals(providerId)) {
					continue;
				}
				APIResult<SaasTenantSchemaPo> schemaGetResult = saasTenantSchemaService.getByTenantProviderId(apiGetResult.getData().getTenantId(), providerId);
				Assert.isTrue(schemaGetResult.isSuccess(), schemaGetResult.getCause(), schemaGetResult.getState());
				if(BeanUtils.isEmpty(schemaGetResult.getData())) {
					continue;
				}
				schemaGetResult.getData().setSchemaStatus(TenantSchemaStatus.ERROR.getValue());
				schemaGetResult.getData().setCause(ExceptionUtil.stacktraceToString(e));
				APIResult<Void> schemaSaveResult = saasTenantSchemaService.save(schemaGetResult.getData());
				Assert.isTrue(schemaSaveResult.isSuccess(), schemaSaveResult.getCause(), schemaSaveResult.getState());
			}
		}
		// Unlike success, the tenant name is read from param, since there is no result list on
		// failure.
		String tenantName = OperatorParamter.Builder.create().get("tenantName",param.getOperatorParamters());
		StringBuilder content = new StringBuilder();
		// The body holds the stack trace after a label, so administrators get the error detail in
		// the message.
		content.append("异常信息：").append(ExceptionUtil.stacktraceToString(e));
		send(tenantName, content.toString(), "失败");
	}

}
