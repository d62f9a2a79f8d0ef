// Stand-in for the tenant-management service's tenant schema API.
package com.lc.ibps.saas.api;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;

public interface ISaasTenantSchemaService {

	APIResult<SaasTenantSchemaPo> get(String id);

	APIResult<Void> save(SaasTenantSchemaPo po);

	APIResult<Void> delete(String[] ids);

	APIResult<SaasTenantSchemaPo> getByTenantProviderId(String tenantId, String providerId);

	APIResult<Integer> countByProvidrAndDsAlias(String providerId, String dsAlias);
}
