// Stand-in for the remote tenant-management service's tenants: kept in memory, seeded from a JSON list of tenants with their schema records.
package com.lc.ibps.saas.api;

import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;
import org.springframework.util.StreamUtils;

@Component
public class InMemorySaasTenantService implements ISaasTenantService {

	private final Map<String, SaasTenantPo> tenants = new LinkedHashMap<>();
	private final InMemorySaasTenantSchemaService schemaService;

	public InMemorySaasTenantService(@Value("${saas.seed:classpath:saas-seed.json}") Resource seed, InMemorySaasTenantSchemaService schemaService) throws IOException {
		this.schemaService = schemaService;
		try (InputStream in = seed.getInputStream()) {
			for (SaasTenantPo tenant : JacksonUtil.getDTO(StreamUtils.copyToString(in, StandardCharsets.UTF_8), SaasTenantPo[].class)) {
				for (SaasTenantSchemaPo schemaPo : tenant.getSchemas()) {
					schemaPo.setTenantId(tenant.getId());
					schemaService.save(schemaPo);
				}
				tenant.setSchemas(new ArrayList<>());
				tenants.put(tenant.getId(), tenant);
			}
		}
	}

	private SaasTenantPo withSchemas(SaasTenantPo tenant) {
		SaasTenantPo po = InMemorySaasTenantSchemaService.copy(tenant, SaasTenantPo.class);
		if (po != null) {
			po.setSchemas(schemaService.findSchemas(s -> po.getId().equals(s.getTenantId())));
		}
		return po;
	}

	private List<SaasTenantPo> findTenants(Predicate<SaasTenantPo> filter) {
		return tenants.values().stream().filter(filter).map(this::withSchemas).collect(Collectors.toList());
	}

	private static boolean isPassed(SaasTenantPo tenant) {
		return tenant != null && SaasTenantPo.STATUS_PASSED.equals(tenant.getStatus());
	}

	private boolean hasCreated(String tenantId, List<String> providerIds) {
		return !schemaService.findSchemas(s -> tenantId.equals(s.getTenantId()) && providerIds.contains(s.getProviderId())
				&& TenantSchemaStatus.CREATED.getValue().equals(s.getSchemaStatus())).isEmpty();
	}

	@Override
	public synchronized APIResult<SaasTenantPo> get(String id) {
		return new APIResult<>(withSchemas(tenants.get(id)));
	}

	@Override
	public synchronized APIResult<List<SaasTenantPo>> findAllPassed() {
		return new APIResult<>(findTenants(InMemorySaasTenantService::isPassed));
	}

	@Override
	public synchronized APIResult<Boolean> enabled(String tenantId) {
		return new APIResult<>(isPassed(tenants.get(tenantId)));
	}

	@Override
	public APIResult<Boolean> created(String tenantId, String providerId) {
		return new APIResult<>(hasCreated(tenantId, Arrays.asList(providerId)));
	}

	@Override
	public synchronized APIResult<List<SaasTenantPo>> findAllCreated(String[] providerIds) {
		return new APIResult<>(findTenants(t -> hasCreated(t.getId(), Arrays.asList(providerIds))));
	}
}
