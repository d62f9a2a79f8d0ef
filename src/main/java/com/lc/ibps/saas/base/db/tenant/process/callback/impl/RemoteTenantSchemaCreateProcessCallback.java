/*
 * Keeps the tenant schema record in the SaaS schema service in step with a create job and notifies
 * admins. run marks the record as creating. success stores the data source alias and schema for
 * each result, and error marks the record failed with the stack trace. Both success and error end
 * with an inner message-queue notice to the admin ids. Each override calls the base first, so
 * logging comes before any update, and an unsuccessful service result throws through Assert.
 */
package com.lc.ibps.saas.base.db.tenant.process.callback.impl;

import cn.hutool.core.exceptions.ExceptionUtil;

import com.lc.ibps.base.core.exception.Assert;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.model.OperatorParamter;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.message.util.MessageQueueProductorUtil;
import com.lc.ibps.cloud.mq.core.constants.ContentType;
import com.lc.ibps.cloud.mq.core.constants.MessageType;
import com.lc.ibps.saas.api.ISaasTenantSchemaService;
import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 租户空间创建处理函数远程实现
 * 
 */
public class RemoteTenantSchemaCreateProcessCallback extends BaseTenantSchemaCreateProcessCallback {

	private static final long serialVersionUID = 1L;

	private static final Logger logger = LoggerFactory.getLogger(RemoteTenantSchemaCreateProcessCallback.class);

	/**
	 * Sends an inner message from sender "-1"/System as plain text. The body is the subject, a
	 * CRLF, then the content.
	 */
	protected void send(String content, String subject) {
		// Defaults to "1". A value such as "1,5" gives receivers "1" and "5". The split is only on
		// commas, so spaces stay in the ids and duplicates are kept.
		String adminIds = AppUtil.getProperty("admin.id", "1");
		List<String> receivers = new ArrayList<String>();
		receivers.addAll(Arrays.asList(adminIds.split(",")));

		try {
			MessageQueueProductorUtil.send("-1", "System", MessageType.INNER.getValue(), receivers, null, subject, StringUtil.build(subject, "\r\n", content), ContentType.PLAIN.name(), null, null);
		} catch (Exception e) {
			// Rethrows unchanged; the finally step below still runs first.
			throw e;
		} finally {
			// Runs after every send attempt, whether it succeeded or threw.
			MessageQueueProductorUtil.removeIgnoreException();
		}
	}

	/**
	 * Builds the subject from the tenant name, getType() (the base's CREATING value) and the
	 * outcome word, then hands off to the two-argument send.
	 */
	protected void send(String tenantName, String content, String msg) {
		String subject = "租户【%s】空间操作【%s】%s";
		subject = String.format(subject, tenantName, this.getType(), msg);

		this.send(content, subject);
	}

	/**
	 * Marks the fetched record as CREATING, sets its schema type and clears its cause before the
	 * job does the work.
	 */
	@Override
	public void run(SchemaCreateEntity entity) {
		super.run(entity);

		// 当前线程ID ，此经过此任务执行的线程ID会有所不同
		long tid = Thread.currentThread().getId();
		if (logger.isDebugEnabled()) {
			logger.debug("== RemoteTenantSchemaCreateProcessCallback run thread id: {}.", tid);
		}

		ISaasTenantSchemaService saasTenantSchemaService = AppUtil.getBean(ISaasTenantSchemaService.class);

		// The schema id comes from the entity's operator parameters. Assert throws with the
		// result's cause and state if the lookup failed, so nothing gets updated.
		APIResult<SaasTenantSchemaPo> apiGetResult = saasTenantSchemaService.get(OperatorParamter.Builder.create().get("schemaId", entity.getOperatorParamters()));
		Assert.isTrue(apiGetResult.isSuccess(), apiGetResult.getCause(), apiGetResult.getState());

		// Falls back to "ds" when db.tenant.schema.type is unset. success reads the same property,
		// so both write the same type.
		String schemaType = AppUtil.getProperty("db.tenant.schema.type", "ds");

		// 更新空间状态
		apiGetResult.getData().setSchemaType(schemaType);
		apiGetResult.getData().setSchemaStatus(TenantSchemaStatus.CREATING.getValue());
		// Clears any cause left by an earlier failed attempt, which error fills with a stack
		// trace.
		apiGetResult.getData().setCause("");
		
		APIResult<Void> apiSaveResult = saasTenantSchemaService.save(apiGetResult.getData());
		Assert.isTrue(apiSaveResult.isSuccess(), apiSaveResult.getCause(), apiSaveResult.getState());
	}

	/**
	 * Stores each result on the schema records as CREATED, then sends one success notice.
	 */
	@Override
	public void success(SchemaCreateEntity entity, List<SchemaResultEntity> schemaResultEntityList) {
		super.success(entity, schemaResultEntityList);

		// 当前线程ID ，此经过此任务执行的线程ID会有所不同
		long tid = Thread.currentThread().getId();
		if (logger.isDebugEnabled()) {
			logger.debug("== RemoteTenantSchemaCreateProcessCallback success thread id: {}.", tid);
		}

		String schemaType = AppUtil.getProperty("db.tenant.schema.type", "ds");

		// Each result carries its own schemaId and provider. An empty list skips the loop, but
		// get(0) below then throws IndexOutOfBoundsException and no notice is sent.
		for (SchemaResultEntity schemaResultEntity : schemaResultEntityList) {
			String dsAlias = schemaResultEntity.getDsAlias();
			String schema = schemaResultEntity.getSchema();

			String schemaId = OperatorParamter.Builder.create().get("schemaId", schemaResultEntity.getOperatorParamters());

			ISaasTenantSchemaService saasTenantSchemaService = AppUtil.getBean(ISaasTenantSchemaService.class);

			APIResult<SaasTenantSchemaPo> apiGetResult = saasTenantSchemaService.get(schemaId);
			Assert.isTrue(apiGetResult.isSuccess(), apiGetResult.getCause(), apiGetResult.getState());

			// This is the same instance as apiGetResult.getData(), so both branches change and
			// save this one object.
			SaasTenantSchemaPo tenantSchemaPo = apiGetResult.getData();
			// 当请求的空间与租户空间应用服务是同一个服务来源时直接更新状态
			if (tenantSchemaPo.getProviderId().equals(schemaResultEntity.getProviderId())) {
				// Same provider: the existing record is updated in place to CREATED with the new
				// alias, schema and type.
				apiGetResult.getData().setSchemaStatus(TenantSchemaStatus.CREATED.getValue());
				apiGetResult.getData().setSchemaType(schemaType);
				apiGetResult.getData().setDsAlias(dsAlias);
				apiGetResult.getData().setSchema(schema);
				APIResult<Void> apiSaveResult = saasTenantSchemaService.save(apiGetResult.getData());
				Assert.isTrue(apiSaveResult.isSuccess(), apiSaveResult.getCause(), apiSaveResult.getState());
			} else {
				// 当请求的空间与租户空间应用服务不是同一个服务来源时时不更新状态，而是添加其它应用创建的空间针对于同一租户的关联关系
				tenantSchemaPo.setId(null);
				// Different provider: the id was just cleared and the provider is replaced. The
				// save below therefore gets a record with no id that carries this result's
				// provider, alias and schema.
				tenantSchemaPo.setSchemaStatus(TenantSchemaStatus.CREATED.getValue());
				tenantSchemaPo.setSchemaType(schemaType);
				tenantSchemaPo.setDsAlias(dsAlias);
				tenantSchemaPo.setSchema(schema);
				tenantSchemaPo.setProviderId(schemaResultEntity.getProviderId());
				APIResult<Void> apiSaveResult = saasTenantSchemaService.save(apiGetResult.getData());
				Assert.isTrue(apiSaveResult.isSuccess(), apiSaveResult.getCause(), apiSaveResult.getState());
			}
		}

		// 获取发送内容信息
		String tenantName = OperatorParamter.Builder.create().get("tenantName", schemaResultEntityList.get(0).getOperatorParamters());
		// The content stays empty, so the body is only the subject and a CRLF. The tenant name is
		// read from the first result's parameters.
		StringBuilder content = new StringBuilder();
		this.send(tenantName, content.toString(), "成功");
	}

	/**
	 * Marks the record FAILED with the full stack trace as its cause, then sends a failure notice
	 * whose content repeats that trace.
	 */
	@Override
	public void error(Throwable e, SchemaCreateEntity entity) {
		super.error(e, entity);

		// 当前线程ID ，此经过此任务执行的线程ID会有所不同
		long tid = Thread.currentThread().getId();
		if (logger.isDebugEnabled()) {
			logger.debug("== RemoteTenantSchemaCreateProcessCallback error thread id: {}.", tid);
		}

		ISaasTenantSchemaService saasTenantSchemaService = AppUtil.getBean(ISaasTenantSchemaService.class);

		APIResult<SaasTenantSchemaPo> apiGetResult = saasTenantSchemaService.get(OperatorParamter.Builder.create().get("schemaId", entity.getOperatorParamters()));
		// If this lookup or the save below fails, Assert throws here and the failure notice is
		// never sent.
		Assert.isTrue(apiGetResult.isSuccess(), apiGetResult.getCause(), apiGetResult.getState());

		// 更新状态和异常信息
		apiGetResult.getData().setSchemaStatus(TenantSchemaStatus.FAILED.getValue());
		apiGetResult.getData().setCause(ExceptionUtil.stacktraceToString(e));
		APIResult<Void> apiSaveResult = saasTenantSchemaService.save(apiGetResult.getData());
		Assert.isTrue(apiSaveResult.isSuccess(), apiSaveResult.getCause(), apiSaveResult.getState());

		// 获取发送内容信息
		String tenantName = OperatorParamter.Builder.create().get("tenantName", entity.getOperatorParamters());
		StringBuilder content = new StringBuilder();
		content.append("异常信息：").append(ExceptionUtil.stacktraceToString(e));
		this.send(tenantName, content.toString(), "失败");
	}
}
