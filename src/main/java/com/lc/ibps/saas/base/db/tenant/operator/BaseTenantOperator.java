/*
 * Provides the shared flow for creating and dropping a tenant on one database type, leaving the
 * database-specific steps to subclass hooks. createTenant reads the provider file for the type and
 * builds one SchemaResultEntity per listed provider, then works only on the first entity. In "ds"
 * mode it creates the schema and runs the DDL and DML scripts; in "table" mode it runs the tenant
 * data scripts. dropTenant takes those entities back and either hands the schema to a drop hook or
 * deletes the tenant's rows. Scripts are found by path pattern, turned into Resources by hooks and
 * run over a connection from the JdbcTemplate of the entity's data source alias.
 */
package com.lc.ibps.saas.base.db.tenant.operator;

import cn.hutool.core.exceptions.ExceptionUtil;
import cn.hutool.core.io.IoUtil;

import com.google.common.collect.Lists;
import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.exception.NotRequiredI18nException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.jdbc.JdbcTemplateProvider;
import com.lc.ibps.base.db.table.base.BaseDbType;
import com.lc.ibps.base.db.table.base.BaseTableMeta;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.db.util.TableMetaUtil;
import com.lc.ibps.base.framework.model.OperatorParamter;
import com.lc.ibps.base.framework.table.model.Column;
import com.lc.ibps.base.framework.table.model.Table;
import com.lc.ibps.base.resource.StringResource;
import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;
import com.lc.ibps.saas.base.db.tenant.operator.strategy.DataSourceSelectorStrategyFactory;
import com.lc.ibps.saas.base.db.tenant.operator.strategy.IDataSourceSelectorStrategy;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;
import org.springframework.data.util.Pair;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.jdbc.datasource.init.ScriptException;
import org.springframework.jdbc.datasource.init.ScriptStatementFailedException;
import org.springframework.jdbc.datasource.init.ScriptUtils;

/**
 * 
 * <pre>
 * 描述：租户操作器抽象父类
 * </pre>
 */
public abstract class BaseTenantOperator extends BaseDbType implements ITenantOperator {
	
	private static Logger logger = LoggerFactory.getLogger(BaseTenantOperator.class);

	/**
	 * Tenant SQL存放的根目录
	 */
	protected static final String TENANT_SQL_ROOT = "tenant/schema/sql/%s";
	/**
	 * 租户SQL脚本中DDL的路径
	 */
	protected static final String TENANT_SQL_DDL_ROOT = TENANT_SQL_ROOT + "/ddl/*";
	/**
	 * 租户SQL脚本中DML的路径
	 */
	protected static final String TENANT_SQL_DML_ROOT = TENANT_SQL_ROOT + "/dml/*";
	protected static final String TENANT_SQL_TDML_ROOT = TENANT_SQL_ROOT + "/tdml/*";
	/**
	 * 租户SQL脚本中Schema创建脚本
	 */
	protected static final String TENANT_SQL_SCHEMA_CREATE = TENANT_SQL_ROOT + "/schema.create.sql";
	/**
	 * 租户SQL脚本中Schema销毁脚本
	 */
	protected static final String TENANT_SQL_SCHEMA_DROP = TENANT_SQL_ROOT + "/schema.drop.sql";
	/**
	 * 租户SQL脚本中provider文件名称
	 */
	protected static final String PROVIDER_FILE_NAME = TENANT_SQL_ROOT + "/provider";
	/**
	 * Tenant NAME
	 */
	protected static final String TENANT_NAME = "%s_%s_%s";
	/**
	 * File name skipped, case-insensitively, when the "table" mode data scripts run; it is
	 * compared with Resource.getFilename(), so it carries no directory part.
	 */
	protected static final String IGNORE_SQL = "3_DML_bpmn.sql";
	/**
	 * Filled with a table name and an already quote-escaped tenant ID; the trailing semicolon lets
	 * ScriptUtils split the joined statements apart.
	 */
	protected static final String DELETE_TENANT_DATA_SQL = "DELETE FROM %s WHERE TENANT_ID_='%s';";
	/**
	 * Column whose presence, matched case-insensitively, marks a table as holding per-tenant rows
	 * to delete.
	 */
	protected static final String DELETE_TENANT_ID = "TENANT_ID_";
	
	/**
	 * tenant 创建和删除功能
	 */
	@Override
	public List<SchemaResultEntity> createTenant(SchemaCreateEntity param) {
		long tid = Thread.currentThread().getId();
		if(logger.isDebugEnabled()) {
			logger.debug("== BaseTenantOperator create thread id: {}.", tid);
		}
		List<SchemaResultEntity> result = null;
		try {
			// 创建开始日志
			if(logger.isInfoEnabled()) {
				logger.info("Database type {} create tenant of {} starting!", getDbType(), param.getTenantId());
			}

			// All the work happens here; the surrounding catch rethrows the same exception, so
			// failures reach the caller unchanged.
			result = createTenantInternal(param);

			// 创建结束日志
			if(logger.isInfoEnabled()) {
				logger.info("Database type {} create tenant of {} finished!", getDbType(), param.getTenantId());
			}
			
			return result;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 创建SaaS租户
	 * 
	 * @param param
	 *            租户ID，租户标识符，租户数据库
	 */
	protected List<SchemaResultEntity> createTenantInternal(SchemaCreateEntity param) {
		// 获取多租户的数据库Mapper
		Map<String, String> tenantDatabases = listTenantDatabases();
		// With no provider lines there is nothing to create: an empty list is returned and no
		// schema or script is touched.
		if(BeanUtils.isEmpty(tenantDatabases)) {
			if(logger.isWarnEnabled()) {
				logger.warn("Database type {} hasn't tenant of {} sql!", getDbType(), param.getTenantId());
			}
			return new ArrayList<SchemaResultEntity>();
		}
		// The prefix joins db.tenant.prefix and the active profile, then turns dashes into
		// underscores, e.g. ibps_saas with profile dev-a gives ibps_saas_dev_a.
		String tenantPrefix = AppUtil.getProperty("db.tenant.prefix", "ibps_saas");
		String active = AppUtil.getProfilesActive();
		tenantPrefix = StringUtil.build(tenantPrefix, "_", active);
		tenantPrefix = tenantPrefix.replaceAll("-", "_");
		if(logger.isDebugEnabled()) {
			logger.debug("tenantPrefix => {}", tenantPrefix);
		}

		// The mode is read again by dropTenantInternal, so changing this property between create
		// and drop changes how the tenant is removed.
		String schemaType = AppUtil.getProperty("db.tenant.schema.type", "ds");// ds=数据源, table=表来作为租户
		
		// One entity per provider line; only result.get(0) is used below, and since the providers
		// sit in a HashMap, which entry comes first does not follow the file order.
		List<SchemaResultEntity> result = createTenantSchema(schemaType, param, tenantPrefix, tenantDatabases);
		
		// Schema creation comes before the scripts, which are bound to that schema name through
		// the createSqlResource hook.
		if("ds".equalsIgnoreCase(schemaType)) {
			try {
				// 1.创建Schema
				if(logger.isInfoEnabled()) {
					logger.info("Database type {} create tenant<{}> space of {} starting!", getDbType(), result.get(0).getTenantId(), result.get(0).getSchema());
				}
				createTenantInternal0(result.get(0));
				if(logger.isInfoEnabled()) {
					logger.info("Database type {} create tenant<{}> space of {} finished!", getDbType(), result.get(0).getTenantId(), result.get(0).getSchema());
				}
				// 2.执行tenant Schema创建脚本
				if(logger.isInfoEnabled()) {
					logger.info("Database type {} execute tenant<{}> sql of {} starting!", getDbType(), result.get(0).getTenantId(), result.get(0).getSchema());
				}
				executeSqlScript(getDbType(), result.get(0));
				if(logger.isInfoEnabled()) {
					logger.info("Database type {} execute tenant<{}> sql of {} finished!", getDbType(), result.get(0).getTenantId(), result.get(0).getSchema());
				}
			} catch (Exception e) {
				// On failure the whole result list is dropped when db.tenant.schema.auto-delete is
				// true, its default; any error from the drop is discarded and the original
				// exception is rethrown.
				try {
					boolean autoDelete = AppUtil.getProperty("db.tenant.schema.auto-delete", Boolean.class, true);
					if(autoDelete) {
						// 发生错误了，自动删除掉.
						dropTenant(result);
					}
				} catch (Exception e2) {
				}
				throw e;
			}
		}else if("table".equalsIgnoreCase(schemaType)) {
			try {
				// 执行租户数据脚本
				if(logger.isInfoEnabled()) {
					logger.info("Database type {} execute tenant<{}> sql of {} starting!", getDbType(), result.get(0).getTenantId(), result.get(0).getSchema());
				}
				executeDmlSqlScript(getDbType(), result.get(0));
				if(logger.isInfoEnabled()) {
					logger.info("Database type {} execute tenant<{}> sql of {} finished!", getDbType(), result.get(0).getTenantId(), result.get(0).getSchema());
				}
			} catch (Exception e) {
				try {
					boolean autoDelete = AppUtil.getProperty("db.tenant.schema.auto-delete", Boolean.class, true);
					if(autoDelete) {
						// 发生错误了，自动删除掉.
						dropTenant(result);
					}
				} catch (Exception e2) {
				}
				throw e;
			}
		}
		// A mode other than ds or table returns the entities without creating anything or running
		// any script.
		return result;
	}

	/**
	 * Hands the entity's alias and schema name to the createTenantInternal1 hook, without operator
	 * parameters.
	 */
	protected void createTenantInternal0(SchemaResultEntity resultEntity) {
		String schemaName = resultEntity.getSchema();
		if(logger.isDebugEnabled()) {
			logger.debug("schemaName => {}", schemaName);
		}

		createTenantInternal1(resultEntity.getDsAlias(), schemaName);
	}
	
	/**
	 * Builds the entities without touching the database; a dsAlias given in param applies to every
	 * provider, otherwise the selector strategy picks one per provider ID.
	 */
	protected List<SchemaResultEntity> createTenantSchema(String schemaType, SchemaCreateEntity param, String tenantPrefix, Map<String, String> tenantDatabases) {
		List<SchemaResultEntity> result = new ArrayList<SchemaResultEntity>();
		IDataSourceSelectorStrategy dataSourceSelectorStrategy = DataSourceSelectorStrategyFactory.load();
		for (Map.Entry<String, String> tenantDatabaseEntry : tenantDatabases.entrySet()) {
			String providerId = tenantDatabaseEntry.getKey();
			String dsAlias = param.getDsAlias();
			if(StringUtil.isBlank(dsAlias)) {
				dsAlias = dataSourceSelectorStrategy.calcDsAlias(providerId);
			}

			String tenantDatabase = tenantDatabaseEntry.getValue();
			
			String schemaName = "";
			if("ds".equalsIgnoreCase(schemaType)) {
				// For example prefix ibps_saas_dev_a, identify acme-1 and database value db give
				// ibps_saas_dev_a_acme_1_db; in table mode the name stays empty.
				schemaName = String.format(TENANT_NAME, tenantPrefix, param.getIdentify(), tenantDatabase);
				schemaName = schemaName.replaceAll("-", "_");
			}
			// Lowercasing applies in both modes and leaves the empty table-mode name unchanged.
			schemaName = schemaName.toLowerCase();
			result.add(new SchemaResultEntity(param.getTenantId(), providerId, schemaType, dsAlias, schemaName, param.getOperatorParamters()));
		}
		return result;
	}

	
	
	/**
	 * Hook for the database-specific schema creation; it throws unless a subclass overrides it, so
	 * ds mode needs an override.
	 */
	protected void createTenantInternal1(String dsAlias, String schemaName, OperatorParamter... operatorParamters) {
		throw new TenantException("No supported!");
	}

	/**
	 * 执行SQL脚本<br>
	 * 根据配置加载tenant/schema/sql/${db_type}/目录下的ddl/dml脚本
	 * 
	 * @param dbType
	 *            逻辑数据库名称
	 * @param entity
	 *            其他参数
	 */
	protected void executeSqlScript(final String dbType, SchemaResultEntity entity) {
		List<Pair<String, InputStream>> databaseFiles = null;

		String dsAlias = entity.getDsAlias();
		String schemaName = entity.getSchema();
		OperatorParamter[] operatorParamters = entity.getOperatorParamters();
		if(logger.isInfoEnabled()) {
			logger.info("Database type {} execute tenant<{}> of {} ddl sql starting!", getDbType(), entity.getTenantId(), entity.getSchema());
		}
		// DDL脚本路径
		databaseFiles = listTenantDatabaseSqlFiles(TENANT_SQL_DDL_ROOT, dbType);
		// Streams are closed in finally even when a script fails, so files after a failing one are
		// closed without being run; all DDL finishes before the DML files are listed.
		try {
			for (Pair<String, InputStream> databaseFile : databaseFiles) {
				executeSqlScript(databaseFile, dsAlias, schemaName, operatorParamters);
			}
		} finally {
			databaseFiles.forEach(databaseFile -> IoUtil.close(databaseFile.getSecond()));
		}
		if(logger.isInfoEnabled()) {
			logger.info("Database type {} execute tenant<{}> of {} ddl sql finished!", getDbType(), entity.getTenantId(), entity.getSchema());
		}

		if(logger.isInfoEnabled()) {
			logger.info("Database type {} execute tenant<{}> of {} dml sql starting!", getDbType(), entity.getTenantId(), entity.getSchema());
		}
		// DML脚本路径
		databaseFiles = listTenantDatabaseSqlFiles(TENANT_SQL_DML_ROOT, dbType);
		try {
			for (Pair<String, InputStream> databaseFile : databaseFiles) {
				executeSqlScript(databaseFile, dsAlias, schemaName, operatorParamters);
			}
		} finally {
			databaseFiles.forEach(databaseFile -> IoUtil.close(databaseFile.getSecond()));
		}
		if(logger.isInfoEnabled()) {
			logger.info("Database type {} execute tenant<{}> of {} dml sql finished!", getDbType(), entity.getTenantId(), entity.getSchema());
		}
	}
	
	/**
	 * Table-mode counterpart of executeSqlScript: runs only the tdml scripts and passes the tenant
	 * ID, not the schema name, to each one.
	 */
	protected void executeDmlSqlScript(final String dbType, SchemaResultEntity entity) {
		List<Pair<String, InputStream>> databaseFiles = null;

		String dsAlias = entity.getDsAlias();
		OperatorParamter[] operatorParamters = entity.getOperatorParamters();

		if(logger.isInfoEnabled()) {
			logger.info("Database type {} execute tenant<{}> of {} dml sql starting!", getDbType(), entity.getTenantId(), entity.getSchema());
		}
		// DML脚本路径
		databaseFiles = listTenantDatabaseSqlFiles(TENANT_SQL_TDML_ROOT, dbType);
		try {
			for (Pair<String, InputStream> databaseFile : databaseFiles) {
				// 跳过BPM初始化数据脚本
				if(databaseFile.getFirst().equalsIgnoreCase(IGNORE_SQL)) {
					continue;
				}
				executeDmlSqlScript(entity.getTenantId(), databaseFile, dsAlias, operatorParamters);
			}
		} finally {
			// Also closes the skipped script's stream.
			databaseFiles.forEach(databaseFile -> IoUtil.close(databaseFile.getSecond()));
		}
		if(logger.isInfoEnabled()) {
			logger.info("Database type {} execute tenant<{}> of {} dml sql finished!", getDbType(), entity.getTenantId(), entity.getSchema());
		}
	}
	

	/**
	 * 删除SaaS租户
	 * 
	 * @param param
	 *            租户ID，租户标识符，租户数据库
	 */
	@Override
	public void dropTenant(List<SchemaResultEntity> param) {
		long tid = Thread.currentThread().getId();
		if(logger.isDebugEnabled()) {
			logger.debug("== BaseTenantOperator drop thread id: {}.", tid);
		}
		
		// Entities are dropped in list order; an exception from one stops the loop and leaves the
		// later entities in place.
		for (SchemaResultEntity entity : param) {
			// 销毁开始日志
			if(logger.isInfoEnabled()) {
				logger.info("Database type {} drop tenant<{}> of {} starting!", getDbType(), entity.getTenantId(), entity.getSchema());
			}

			dropTenantInternal(entity);

			// 销毁结束日志
			if(logger.isInfoEnabled()) {
				logger.info("Database type {} drop tenant<{}> of {} finished!", getDbType(), entity.getTenantId(), entity.getSchema());
			}
		}
	}

	/**
	 * Reads the mode property at drop time; a value other than ds or table drops nothing.
	 */
	protected void dropTenantInternal(SchemaResultEntity entity) {
		String schemaType = AppUtil.getProperty("db.tenant.schema.type", "ds");// ds=数据源, table=表来作为租户
		if("ds".equalsIgnoreCase(schemaType)) {
			dropTenantInternal0(entity);
		}else if("table".equalsIgnoreCase(schemaType)) {
			dropTenantDataInternal0(entity);
		}
	}
	
	/**
	 * Deletes the tenant's rows from every table of the entity's data source that has a TENANT_ID_
	 * column, all in one script.
	 */
	protected void dropTenantDataInternal0(SchemaResultEntity entity) {
		StringBuilder errorBuilder = new StringBuilder();
		try {
			BaseTableMeta baseTableMeta = TableMetaUtil.getTableMetaByDsAlias(entity.getDsAlias());
			List<Table> tables = baseTableMeta.getTableModelByName(null);
			// 转义单引号，防止租户ID破坏SQL语句
			String tenantId = entity.getTenantId() == null ? null : entity.getTenantId().replace("'", "''");
			StringJoiner sqlJoiner = new StringJoiner("\n");
			// The break keeps one DELETE per table; e.g. tenant o'x gives DELETE FROM T WHERE
			// TENANT_ID_='o''x'; and a null ID is formatted as the text null.
			for (Table table : tables) {
				List<Column> columns = table.getColumnList();
				for (Column column : columns) {
					if(DELETE_TENANT_ID.equalsIgnoreCase(column.getName())) {
						sqlJoiner.add(String.format(DELETE_TENANT_DATA_SQL, table.getName(), tenantId));
						break;
					}
				}
			}
			// When no table matched, no statement is built and no connection is opened.
			if(sqlJoiner.length() > 0) {
				executeDataSqlScript(sqlJoiner.toString(), entity.getDsAlias(), entity.getSchema(), entity.getOperatorParamters());
			}
		} catch (Exception e) {
			// Any failure, including the metadata lookup, becomes stack trace text that is
			// rethrown below under the ERROR_SAAS_TENANT_DROP_INTERNAL code.
			errorBuilder.append(ExceptionUtil.stacktraceToString(e)).append("\n");
		}

		if(errorBuilder.length() > 0) {
			throw new NotRequiredI18nException(StateEnum.ERROR_SAAS_TENANT_DROP_INTERNAL.getCode(), errorBuilder.toString());
		}
	}
	
	/**
	 * Runs an in-memory SQL text on a connection from the alias's JdbcTemplate data source;
	 * ScriptUtils splits it on semicolons.
	 */
	protected void executeDataSqlScript(String sqls, String dsAlias, String schemaName, OperatorParamter... operatorParamters) {
		Connection connection = null;
		DataSource ds = null;
		JdbcTemplate jdbcTemplate = null;
		try {
			JdbcTemplateProvider provider = AppUtil.getBean(JdbcTemplateProvider.class);
			jdbcTemplate = provider.getJdbcTemplate(dsAlias);
			ds = jdbcTemplate.getDataSource();
			Resource resource = new StringResource(sqls);
			if(resource != null) {
				connection = ds.getConnection();
				ScriptUtils.executeSqlScript(connection, resource);
			}
		} catch (ScriptException | SQLException e) {
			// The cause's message is preferred, so a failed statement reports the database error
			// rather than the wrapper text.
			String errorMessage = e.getCause() != null ? e.getCause().getMessage() : e.getMessage();
			throw new TenantException(errorMessage, e);
		} finally {
			// Runs in every case; DataSourceUtils ignores a null connection, which covers failures
			// before getConnection.
			DataSourceUtils.releaseConnection(connection, ds);
		}
	}

	/**
	 * Any exception from the hook is reported as stack trace text inside NotRequiredI18nException,
	 * so callers see the same exception type for ds and table drops.
	 */
	protected void dropTenantInternal0(SchemaResultEntity entity) {
		StringBuilder errorBuilder = new StringBuilder();
		// 1.执行tenant Schema删除脚本
		try {
			dropTenantInternal1(entity);
		} catch (Exception e) {
			errorBuilder.append(ExceptionUtil.stacktraceToString(e)).append("\n");
		}

		if(errorBuilder.length() > 0) {
			throw new NotRequiredI18nException(StateEnum.ERROR_SAAS_TENANT_DROP_INTERNAL.getCode(), errorBuilder.toString());
		}
	}


	/**
	 * Hook for removing the schema in ds mode; it throws unless a subclass overrides it.
	 */
	protected void dropTenantInternal1(SchemaResultEntity entity) {
		throw new TenantException("No supported!");
	}

	/**
	 * 获取该数据库类型的多租户数据源列表
	 * 
	 * @return MAP provider文件中每行的providerId -> 租户providerId
	 */
	@Override
	public Map<String, String> listTenantDatabases() {
		// Each line of the provider file, read as UTF-8, becomes a key mapped to the same
		// TenantUtil.getProviderId() value; duplicate lines collapse into one key.
		Map<String, String> result = new HashMap<String, String>();

		String providerFilePath = String.format(PROVIDER_FILE_NAME, getDbType());
		Pair<String, InputStream> providerFileStream = getFileStream(providerFilePath);

		// A null stream from getFileStream is an error, whereas an empty file yields an empty map.
		if(null == providerFileStream) {
			throw new TenantException(String.format("Don't have file '%s'", providerFilePath));
		}
		List<String> providers = Lists.newArrayList();
		// 将每行数据进行转换为字符串
		IoUtil.readUtf8Lines(providerFileStream.getSecond(), providers);
		IoUtil.close(providerFileStream.getSecond());

		for (String providerId : providers) {
			result.put(providerId, TenantUtil.getProviderId());
		}

		return result;
	}

	/**
	 * 获取租户数据库SQL脚本的文件流
	 * 
	 * @param pathFormat
	 *            相对路径的模板，如`tenant/schema/sql/%s/ddl/*`
	 * @param dbType
	 *            数据库类型
	 * @return 返回租户SQL脚本列表，Pair：Key为Name，Value为文件流
	 */
	protected List<Pair<String, InputStream>> listTenantDatabaseSqlFiles(String pathFormat, String dbType) {
		List<Pair<String, InputStream>> result = null;

		String databaseSqlFilePath = String.format(pathFormat, dbType);
		result = getFileStreams(databaseSqlFilePath);

		return result;
	}

	/**
	 * 根据URI路径获取文件流返回.<br>
	 *
	 * @param filePath
	 *            URI文件路径
	 * @return 文件流列表，读取失败时返回null
	 */
	protected List<Pair<String, InputStream>> getFileStreams(String filePath) {
		// Caller owns the returned streams and closes them once the scripts are run.
		List<Pair<String, InputStream>> files = Lists.newArrayList();

		ResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
		try {
			// The order of the returned resources is the order in which the scripts later run.
			Resource[] resources = resolver.getResources(filePath);
			if(BeanUtils.isNotEmpty(resources)) {
				for (Resource resource : resources) {
					if(logger.isDebugEnabled()) {
						logger.debug("getFileStreams Resource -> {}", resource.getURL().getFile());
					}
					// 跟URI相对路径下的文件名称字符串
					files.add(Pair.of(resource.getFilename(), resource.getInputStream()));
				}
			}

			// No match gives an empty list; only an IOException yields null, with a warning
			// logged.
			return files;
		} catch (IOException e) {
			logger.warn("{}", e.getMessage(), e);
			return null;
		}
	}

	/**
	 * 根据URI路径获取文件流.<br>
	 * 
	 * @param filePath
	 *            URI文件路径
	 * @return 返回根据指定的URI获取的输入流
	 */
	protected Pair<String, InputStream> getFileStream(String filePath) {
		ResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
		try {
			// A single resource with no wildcard matching; the Pair key is the bare file name.
			Resource resource = resolver.getResource(filePath);
			if(!BeanUtils.isNotEmpty(resource))
				return null;
			if(logger.isDebugEnabled()) {
				logger.debug("getFileStream Resource -> {}", resource.getURL().getFile());
			}
			// 跟URI相对路径下的文件名称字符串
			return Pair.of(resource.getFilename(), resource.getInputStream());
		} catch (IOException e) {
			// Read failures are logged and turned into null, which listTenantDatabases reports as
			// a TenantException.
			logger.warn("{}", e.getMessage(), e);
			return null;
		}
	}

	/**
	 * 执行文件流中编写的SQL脚本
	 * 
	 * @param databaseFile
	 *            多租户插件包中的脚本资源
	 * @param dsAlias
	 *            数据源别名
	 * @param schemaName
	 *            Schema名称
	 */
	protected void executeSqlScript(Pair<String, InputStream> databaseFile, String dsAlias, String schemaName, OperatorParamter... operatorParamters) {
		// Each script file gets its own connection, released in finally; if the createSqlResource
		// hook returns null, nothing runs.
		Connection connection = null;
		DataSource ds = null;
		JdbcTemplate jdbcTemplate = null;
		try {
			JdbcTemplateProvider provider = AppUtil.getBean(JdbcTemplateProvider.class);
			jdbcTemplate = provider.getJdbcTemplate(dsAlias);
			ds = jdbcTemplate.getDataSource();
			Resource resource = createSqlResource(databaseFile, schemaName, operatorParamters);
			if(resource != null) {
				connection = ds.getConnection();
				ScriptUtils.executeSqlScript(connection, resource);
			}
		} catch (ScriptException | SQLException e) {
			String errMsg = String.format("执行SaaS SQL脚本[%s]发生错误", databaseFile.getFirst());
			// For a failed statement the database's own message replaces the generic one that
			// names the file.
			if(e instanceof ScriptStatementFailedException) {
				errMsg = e.getCause().getMessage();
			}
			throw new TenantException(errMsg, e);
		} finally {
			DataSourceUtils.releaseConnection(connection, ds);
		}
	}
	
	/**
	 * Like executeSqlScript, but the resource is built from the tenant ID by createDmlSqlResource,
	 * and errors always name the file.
	 */
	protected void executeDmlSqlScript(String tenantId, Pair<String, InputStream> databaseFile, String dsAlias, OperatorParamter... operatorParamters) {
		Connection connection = null;
		DataSource ds = null;
		JdbcTemplate jdbcTemplate = null;
		try {
			JdbcTemplateProvider provider = AppUtil.getBean(JdbcTemplateProvider.class);
			jdbcTemplate = provider.getJdbcTemplate(dsAlias);
			ds = jdbcTemplate.getDataSource();
			Resource resource = createDmlSqlResource(databaseFile, tenantId, operatorParamters);
			if(resource != null) {
				connection = ds.getConnection();
				ScriptUtils.executeSqlScript(connection, resource);
			}
		} catch (ScriptException | SQLException e) {
			throw new TenantException(String.format("执行SaaS SQL脚本[%s]发生错误", databaseFile.getFirst()), e);
		} finally {
			DataSourceUtils.releaseConnection(connection, ds);
		}
	}
	
	/**
	 * 创建SQL资源
	 */
	protected Resource createSqlResource(Pair<String, InputStream> databaseFile, String schemaName, OperatorParamter... operatorParamters) {
		// Hook that turns a script stream and schema name into a runnable Resource; it throws
		// unless overridden.
		throw new TenantException("No supported!");
	}
	
	/**
	 * Hook that turns a script stream and tenant ID into a runnable Resource for table mode; it
	 * throws unless overridden.
	 */
	protected Resource createDmlSqlResource(Pair<String, InputStream> databaseFile, String tenantId, OperatorParamter... operatorParamters) {
		throw new TenantException("No supported!");
	}
	/**
	 * 补充参数，在末尾追加dbType参数
	 */
	protected OperatorParamter[] operatorParamters(OperatorParamter... operatorParamters) {
		// Returns a new array one longer than the input with dbType last, e.g. two parameters give
		// three with dbType at index 2; null input gives a one-element array.
		OperatorParamter[] paramters = null;
		if(operatorParamters == null) {
			paramters = new OperatorParamter[1];
		} else {
			paramters = new OperatorParamter[operatorParamters.length + 1];
			System.arraycopy(operatorParamters, 0, paramters, 0, operatorParamters.length);
		}
		paramters[paramters.length - 1] = new OperatorParamter("dbType", getDbType());
		return paramters;
	}
}
