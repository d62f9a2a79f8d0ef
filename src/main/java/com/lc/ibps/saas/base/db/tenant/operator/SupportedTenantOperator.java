/*
 * Builds and runs the schema create and drop scripts for database types that support tenant
 * schemas. Both entry points format a script-path template with the configured database type,
 * fetch the script through getFileStream, and hand the name/stream pair, data source alias and
 * schema name to executeSqlScript. If no script is found, they stop with a TenantException. The
 * two resource builders read such a script as UTF-8 text and substitute either the schema name or
 * the tenant id into it through TenantUtil.
 */
package com.lc.ibps.saas.base.db.tenant.operator;

import cn.hutool.core.io.IoUtil;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.framework.model.OperatorParamter;
import com.lc.ibps.base.resource.StringResource;
import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;

import java.io.InputStream;
import java.util.Objects;

import org.springframework.core.io.Resource;
import org.springframework.data.util.Pair;

/**
 * <pre> 
 * 描述：根据租户信息处理租户业务逻辑，该类支持多租户的数据库类型
 * </pre>
 */
public class SupportedTenantOperator extends BaseTenantOperator{

	@Override
	protected void createTenantInternal1(String dsAlias, String schemaName, OperatorParamter... operatorParamters) {
		// 创建表 - schema
		String tenantSqlSchema = String.format(TENANT_SQL_SCHEMA_CREATE, getDbType());
		Pair<String, InputStream> databaseFile = getFileStream(tenantSqlSchema);
		// A null pair means no create script exists for the current database type, so creation
		// stops before any SQL is run.
		if(Objects.isNull(databaseFile)){
			throw new TenantException("失败，建库脚本不存在。");
		}
		executeSqlScript(databaseFile, dsAlias, schemaName, operatorParamters);
	}

	@Override
	protected void dropTenantInternal1(SchemaResultEntity entity) {
		// Unlike creation, the drop path takes the alias, schema and parameters from the stored
		// SchemaResultEntity rather than from arguments.
		String tenantSqlSchema = String.format(TENANT_SQL_SCHEMA_DROP, getDbType());
		Pair<String, InputStream> databaseFile = getFileStream(tenantSqlSchema);
		if(Objects.isNull(databaseFile)){
			throw new TenantException("失败，删库脚本不存在。");
		}
		executeSqlScript(databaseFile, entity.getDsAlias(), entity.getSchema(), entity.getOperatorParamters());
	}

	@Override
	protected Resource createSqlResource(Pair<String, InputStream> databaseFile, String schemaName, OperatorParamter... operatorParamters){
		// 替换数据库表名
		String templateScript = IoUtil.readUtf8(databaseFile.getSecond());
		// The template's schema placeholders are replaced using the tenant's schema name together
		// with the merged operator parameters.
		String afterScript = TenantUtil.TenantSchemaDdlUtil.getSchemaDdlSqlByTenantName(schemaName, templateScript, operatorParamters(operatorParamters));
		// A blank script after substitution yields null rather than an empty resource.
		if(StringUtil.isBlank(afterScript)){
			return null;
		}
		return new StringResource(afterScript);
	}

	@Override
	protected Resource createDmlSqlResource(Pair<String, InputStream> databaseFile, String tenantId, OperatorParamter... operatorParamters){
		String templateScript = IoUtil.readUtf8(databaseFile.getSecond());
		// Same as the DDL builder above, but the DML template is keyed by tenant id instead of
		// schema name.
		String afterScript = TenantUtil.TenantSchemaDmlUtil.getSchemaDmlSqlByTenantId(tenantId, templateScript, operatorParamters(operatorParamters));
		if(StringUtil.isBlank(afterScript)){
			return null;
		}
		return new StringResource(afterScript);
	}

}
