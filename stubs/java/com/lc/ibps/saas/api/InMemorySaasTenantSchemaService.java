// Stand-in for the remote tenant-management service's schema records: kept in memory, seeded by InMemorySaasTenantService.
package com.lc.ibps.saas.api;

import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

@Component
public class InMemorySaasTenantSchemaService implements ISaasTenantSchemaService {

	private final Map<String, SaasTenantSchemaPo> schemas = new LinkedHashMap<>();

	/**
	 * Callers get copies, as from a remote service.
	 */
	static <T> T copy(T o, Class<T> type) {
		return o == null ? null : JacksonUtil.getDTO(JacksonUtil.toJsonString(o), type);
	}

	synchronized List<SaasTenantSchemaPo> findSchemas(Predicate<SaasTenantSchemaPo> filter) {
		return schemas.values().stream().filter(filter).map(s -> copy(s, SaasTenantSchemaPo.class)).collect(Collectors.toList());
	}

	@Override
	public synchronized APIResult<SaasTenantSchemaPo> get(String id) {
		return new APIResult<>(copy(schemas.get(id), SaasTenantSchemaPo.class));
	}

	/**
	 * Stores the record; one without an id is added under a new id.
	 */
	@Override
	public synchronized APIResult<Void> save(SaasTenantSchemaPo po) {
		SaasTenantSchemaPo stored = copy(po, SaasTenantSchemaPo.class);
		if (stored.getId() == null) {
			stored.setId(UUID.randomUUID().toString());
		}
		schemas.put(stored.getId(), stored);
		return new APIResult<>();
	}

	@Override
	public synchronized APIResult<Void> delete(String[] ids) {
		Arrays.asList(ids).forEach(schemas::remove);
		return new APIResult<>();
	}

	/**
	 * The latest record of that tenant and provider, or null.
	 */
	@Override
	public APIResult<SaasTenantSchemaPo> getByTenantProviderId(String tenantId, String providerId) {
		List<SaasTenantSchemaPo> found = findSchemas(s -> tenantId.equals(s.getTenantId()) && providerId.equals(s.getProviderId()));
		return new APIResult<>(found.isEmpty() ? null : found.get(found.size() - 1));
	}

	/**
	 * Records on that data source alias, of that provider or, for a null provider, of all.
	 */
	@Override
	public APIResult<Integer> countByProvidrAndDsAlias(String providerId, String dsAlias) {
		return new APIResult<>(findSchemas(s -> dsAlias.equals(s.getDsAlias()) && (providerId == null || providerId.equals(s.getProviderId()))).size());
	}
}
