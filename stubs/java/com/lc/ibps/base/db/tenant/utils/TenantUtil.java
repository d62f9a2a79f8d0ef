// Stand-in for the framework's TenantUtil: tenant settings, and tenant look-ups and scripts through the SpiTenantService of a db type.
package com.lc.ibps.base.db.tenant.utils;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.SpiServiceUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.datasource.util.DbUtil;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.base.db.tenant.spi.SpiTenantService;
import com.lc.ibps.base.framework.model.OperatorParamter;

public class TenantUtil {

	public static final String TENANT_ID_PLACEHOLDER = "${tenantId}";

	public static boolean isTenantEnabled() {
		return AppUtil.getProperty("db.tenant.enabled", Boolean.class, false);
	}

	/**
	 * This service's provider id.
	 */
	public static String getProviderId() {
		return AppUtil.getProperty("db.tenant.provider.id", "");
	}

	public static boolean isTenantDatasourceSingle() {
		return AppUtil.getProperty("db.tenant.datasource.single", Boolean.class, false);
	}

	private static SpiTenantService getSpiTenantService(String dbType) {
		for (SpiTenantService service : SpiServiceUtil.loadAll(SpiTenantService.class)) {
			if (service.getDbType().equals(dbType)) {
				return service;
			}
		}
		throw new TenantException(String.format("No SpiTenantService for db type '%s'", dbType));
	}

	public static class TenantSchemaUtil {

		public static String getRealDsAlias(String tenantId, String providerId) {
			if (StringUtil.isBlank(tenantId)) {
				return "";
			}
			return getSpiTenantService(DbUtil.getCurDBtype()).getDsAlias(tenantId, providerId);
		}
	}

	public static class TenantSchemaDdlUtil {

		/**
		 * Through the SpiTenantService of the "dbType" parameter.
		 */
		public static String getSchemaDdlSqlByTenantName(String schemaName, String sql, OperatorParamter... paramters) {
			String dbType = OperatorParamter.Builder.create().get("dbType", paramters);
			return getSpiTenantService(dbType).getSchemaDdlSqlByTenantName(schemaName, sql, paramters);
		}
	}

	public static class TenantSchemaDmlUtil {

		/**
		 * The script with the tenant id, quotes doubled, in place of ${tenantId}.
		 */
		public static String getSchemaDmlSqlByTenantId(String tenantId, String sql, OperatorParamter... paramters) {
			return sql.replace(TENANT_ID_PLACEHOLDER, tenantId.replace("'", "''"));
		}
	}
}
