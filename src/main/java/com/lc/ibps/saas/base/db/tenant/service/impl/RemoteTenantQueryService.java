/*
 * Answers tenant queries by calling the remote SaaS tenant and tenant-schema services. Each call
 * checks the APIResult with Assert.isTrue before reading its data, so it fails with the result's
 * cause and state. Tenant records are turned into plain maps by a JSON round trip through
 * JacksonUtil. Of these methods, only get caches, per thread and by tenant id.
 */
package com.lc.ibps.saas.base.db.tenant.service.impl;

import com.lc.ibps.base.core.exception.Assert;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.ThreadContextUtil;
import com.lc.ibps.base.db.tenant.service.ITenantQueryService;
import com.lc.ibps.base.framework.persistence.entity.TenantEntity;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.saas.api.ISaasTenantSchemaService;
import com.lc.ibps.saas.api.ISaasTenantService;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository("remoteTenantQueryService")
public class RemoteTenantQueryService implements ITenantQueryService {

	private ISaasTenantService saasTenantService;

	private ISaasTenantSchemaService saasTenantSchemaService;

	/**
	 * Spring injects both services through setters, and the lookups below assume both are present.
	 */
	@Autowired
	public void setSaasTenantService(
			ISaasTenantService saasTenantService) {
		this.saasTenantService = saasTenantService;
	}


	@Autowired
	public void setSaasTenantSchemaService(
			ISaasTenantSchemaService saasTenantSchemaService) {
		this.saasTenantSchemaService = saasTenantSchemaService;
	}


	@Override
	public Map<String, Object> get(String id) {

		// Per-thread cache keyed by tenant id, so repeated lookups on one thread make only one
		// remote call. BaseSpiTenantService may have cached a SaasTenantPo under the same id; it
		// gives the same map as a miss.
		Object obj = ThreadContextUtil.getProperty(id);
		if(BeanUtils.isEmpty(obj)){
			// On a miss, the record is fetched remotely and converted to a map, so the cached
			// value matches what later hits return.
			APIResult<SaasTenantPo> result = this.saasTenantService.get(id);
			Assert.isTrue(result.isSuccess(), result.getCause(), result.getState());
			Map<String, Object> po = JacksonUtil.toMap(JacksonUtil.toJsonString(result.getData()));
			ThreadContextUtil.addProperty(id, po);
			return po;
		}else{
			// A non-Map hit is converted on every call, because the converted map is not written
			// back to the cache.
			return obj instanceof Map ? (Map<String, Object>)obj : JacksonUtil.toMap(JacksonUtil.toJsonString(obj));
		}

	}


	@Override
	public List<Map> findAllPassed() {
		APIResult<List<SaasTenantPo>> result = this.saasTenantService.findAllPassed();
		Assert.isTrue(result.isSuccess(), result.getCause(), result.getState());
		List<SaasTenantPo> pos = result.getData();
		// Serializes the POs and reads them back as untyped maps, so callers see the fields as
		// JSON properties rather than as PO objects.
		return JacksonUtil.getDTOList(JacksonUtil.toJsonString(pos), Map.class);
	}


	@Override
	public int countByProvidrAndDsAlias(String providerId, String alias) {
		APIResult<Integer> result = this.saasTenantSchemaService.countByProvidrAndDsAlias(providerId, alias);
		Assert.isTrue(result.isSuccess(), result.getCause(), result.getState());
		// The Integer is unboxed on return, so a successful response must carry a count.
		return result.getData();
	}


	@Override
	public boolean isEnabled(String tenantId) {
		APIResult<Boolean> result = this.saasTenantService.enabled(tenantId);
		Assert.isTrue(result.isSuccess(), result.getCause(), result.getState());
		// The Boolean is unboxed like the count above, so a successful response must carry a
		// value.
		return result.getData();
	}


	@Override
	public boolean isCreated(String tenantId, String providerId) {
		APIResult<Boolean> result = this.saasTenantService.created(tenantId, providerId);
		Assert.isTrue(result.isSuccess(), result.getCause(), result.getState());
		return result.getData();
	}


	@Override
	public List<Map> findAllCreated(List<String> providerIds) {

		// The remote API takes an array, so the provider id list is copied into an array of the
		// same size.
		String[] arrays = providerIds.toArray(new String[providerIds.size()]);
		APIResult<List<SaasTenantPo>> result = this.saasTenantService.findAllCreated(arrays);

		Assert.isTrue(result.isSuccess(), result.getCause(), result.getState());
		List<SaasTenantPo> pos = result.getData();

		return JacksonUtil.getDTOList(JacksonUtil.toJsonString(pos), Map.class);
	}


	@Override
	public TenantEntity getEntity(String id) {
		return null;
	}


	@Override
	public List<TenantEntity> findAllPassedEntities() {
		return null;
	}


	@Override
	public List<TenantEntity> findAllCreatedEntities(List<String> providerIds) {
		return null;
	}

}
