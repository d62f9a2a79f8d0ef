// Stand-in for the framework's ITenantQueryService: the tenant questions the framework asks.
package com.lc.ibps.base.db.tenant.service;

import com.lc.ibps.base.framework.persistence.entity.TenantEntity;

import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
public interface ITenantQueryService {

	Map<String, Object> get(String id);

	List<Map> findAllPassed();

	int countByProvidrAndDsAlias(String providerId, String alias);

	boolean isEnabled(String tenantId);

	boolean isCreated(String tenantId, String providerId);

	List<Map> findAllCreated(List<String> providerIds);

	TenantEntity getEntity(String id);

	List<TenantEntity> findAllPassedEntities();

	List<TenantEntity> findAllCreatedEntities(List<String> providerIds);
}
