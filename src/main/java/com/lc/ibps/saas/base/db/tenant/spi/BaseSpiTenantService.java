/*
 * Resolves per-tenant schema details for SQL rewriting. It loads the tenant record, takes the
 * schema returned by getNewSchemaByProviderId for a provider, and returns its name, data-source
 * alias or type depending on status and type checks. Tenant records are cached per thread under
 * the tenant id, in the same store where RemoteTenantQueryService keeps maps. The SQL helpers
 * resolve a schema name and pass it with the source SQL to SqlScriptUtil.formatSchema. Each lookup
 * wraps failures in TenantException, and DmSpiTenantService, MySQLSpiTenantService and
 * PostgresSpiTenantService only add getDbType.
 */
package com.lc.ibps.saas.base.db.tenant.spi;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.exception.Assert;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.ThreadContextUtil;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.base.db.tenant.spi.SpiTenantService;
import com.lc.ibps.base.db.tenant.utils.TenantQueryUtil;
import com.lc.ibps.base.framework.model.OperatorParamter;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.saas.base.db.tenant.utils.SqlScriptUtil;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseSpiTenantService implements SpiTenantService {

    private static final Logger logger = LoggerFactory.getLogger(BaseSpiTenantService.class);

    /**
     * Reads the per-thread cache first. On a miss it loads the tenant through TenantQueryUtil,
     * converts the map to a SaasTenantPo via JSON and caches the PO. A cached Map is converted on
     * each call without being replaced, and anything else is cast to SaasTenantPo.
     */
    private SaasTenantPo get(String id) {
        Object obj = ThreadContextUtil.getProperty(id);
        if (BeanUtils.isEmpty(obj)) {
            Map<String, Object> poMap = TenantQueryUtil.get(id);
            SaasTenantPo po = JacksonUtil.getDTO(JacksonUtil.toJsonString(poMap), SaasTenantPo.class);
            ThreadContextUtil.addProperty(id, po);
            return po;
        } else if (obj instanceof Map) {
            return JacksonUtil.getDTO(JacksonUtil.toJsonString(obj), SaasTenantPo.class);
        }
        return (SaasTenantPo) obj;
    }

    @Override
    public String getSchema(String tenantId, OperatorParamter... paramters) {
        try {
            SaasTenantPo tenantPo = this.get(tenantId);
            // A null tenant yields an empty schema rather than an error.
            return (tenantPo == null ? "" : tenantPo.getSchema());
        } catch (Exception e) {
            throw new TenantException(e);
        }
    }

    @Override
    public String getSchemaName(String tenantId, String providerId, OperatorParamter... paramters) {
        try {
            // A blank providerId fails this assertion, and the catch below rewraps the failure in
            // a TenantException.
            Assert.notBlank(providerId, StateEnum.ERROR_PARAMETER_PROVIDERID_REQUIRED.getText(), StateEnum.ERROR_PARAMETER_PROVIDERID_REQUIRED.getCode());
            if (logger.isDebugEnabled()) {
                logger.debug("providerId => {}", providerId);
            }
            SaasTenantPo tenantPo = this.get(tenantId);
            if (BeanUtils.isEmpty(tenantPo)) {
                return "";
            }
            SaasTenantSchemaPo schemaPo = tenantPo.getNewSchemaByProviderId(providerId);
            if (!BeanUtils.isNotEmpty(schemaPo)) {
                return "";
            }
            // Unlike in getDsAlias and getSchemaType, a schema that exists but is not CREATED is
            // an error here. The catch wraps this TenantException once more.
            if (!TenantSchemaStatus.CREATED.getValue().equalsIgnoreCase(schemaPo.getSchemaStatus())) {
                throw new TenantException(String.format("空间【%s】未生成或已删除！", schemaPo.getProviderId()));
            }
            // A schema whose type is not ds resolves to an empty name.
            if (!"ds".equalsIgnoreCase(schemaPo.getSchemaType())) {
                return "";
            }
            return schemaPo.getSchema();
        } catch (Exception e) {
            throw new TenantException(e);
        }
    }

    @Override
    public String getDsAlias(String tenantId, String providerId, OperatorParamter... paramters) {
        try {
            Assert.notBlank(providerId, StateEnum.ERROR_PARAMETER_PROVIDERID_REQUIRED.getText(), StateEnum.ERROR_PARAMETER_PROVIDERID_REQUIRED.getCode());
            if (logger.isDebugEnabled()) {
                logger.debug("providerId => {}", providerId);
            }
            SaasTenantPo tenantPo = this.get(tenantId);
            if (BeanUtils.isEmpty(tenantPo)) {
                return "";
            }
            SaasTenantSchemaPo schemaPo = tenantPo.getNewSchemaByProviderId(providerId);
            if (!BeanUtils.isNotEmpty(schemaPo)) {
                return "";// TODO: 要抛出异常吗？
            }

            // Here an uncreated schema returns an empty alias instead of throwing, so callers
            // cannot tell it apart from a missing schema.
            if (!TenantSchemaStatus.CREATED.getValue().equalsIgnoreCase(schemaPo.getSchemaStatus())) {
                return "";
            }
            if (!"ds".equalsIgnoreCase(schemaPo.getSchemaType())) {
                return "";
            }
            return schemaPo.getDsAlias();
        } catch (Exception e) {
            throw new TenantException(e);
        }
    }

    /**
     * 获取空间实例生成的方式
     *
     * @param tenantId
     * @param providerId 源ID值
     * @return string
     */
    @Override
    public String getSchemaType(String tenantId, String providerId, OperatorParamter... paramters) {
        try {
            Assert.notBlank(providerId, StateEnum.ERROR_PARAMETER_PROVIDERID_REQUIRED.getText(), StateEnum.ERROR_PARAMETER_PROVIDERID_REQUIRED.getCode());
            if (logger.isDebugEnabled()) {
                logger.debug("providerId => {}", providerId);
            }
            SaasTenantPo tenantPo = this.get(tenantId);
            if (BeanUtils.isEmpty(tenantPo)) {
                return "";
            }

            SaasTenantSchemaPo schemaPo = tenantPo.getNewSchemaByProviderId(providerId);
            if (!BeanUtils.isNotEmpty(schemaPo)) {
                return "";
            }

            // The status is checked but the type is not, so any created schema reports its type,
            // whether ds or not.
            if (!TenantSchemaStatus.CREATED.getValue().equalsIgnoreCase(schemaPo.getSchemaStatus())) {
                return "";
            }

            return schemaPo.getSchemaType();
        } catch (Exception e) {
            throw new TenantException(e);
        }
    }

    @Override
    public String getSchemaDdlSqlByTenantId(String tenantId, String providerId, String sourceSql, OperatorParamter... paramters) {

        // This goes through getSchemaName, so an uncreated schema throws, and a missing or non-ds
        // schema passes an empty name to formatSchema.
        String tenantName = this.getSchemaName(tenantId, providerId, paramters);
        return SqlScriptUtil.formatSchema(sourceSql, tenantName);
    }

    @Override
    public String getSchemaDmlSqlByTenantId(String tenantId, String providerId, String sourceSql, OperatorParamter... paramters) {

        // 这里会抛出异常
        String tenantName = this.getSchemaName(tenantId, providerId, paramters);
        return SqlScriptUtil.formatSchema(sourceSql, tenantName);
    }

    @Override
    public String getSchemaDdlSqlByTenantName(String tenantName, String sourceSql, OperatorParamter... paramters) {

        // No lookup is done; the caller's name is used as given.
        return SqlScriptUtil.formatSchema(sourceSql, tenantName);
    }

    @Override
    public String getSchemaDmlSqlByTenantName(String tenantName, String sourceSql, OperatorParamter... paramters) {

        // Same as the DDL variant, since DDL and DML are formatted identically.
        return SqlScriptUtil.formatSchema(sourceSql, tenantName);
    }

}
