// Stand-in for the tenant-management service's tenant API.
package com.lc.ibps.saas.api;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;

import java.util.List;

public interface ISaasTenantService {

	APIResult<SaasTenantPo> get(String id);

	APIResult<List<SaasTenantPo>> findAllPassed();

	APIResult<Boolean> enabled(String tenantId);

	APIResult<Boolean> created(String tenantId, String providerId);

	APIResult<List<SaasTenantPo>> findAllCreated(String[] providerIds);
}
