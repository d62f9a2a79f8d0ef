/*
 * Spring factory bean that produces the tenant operator: it collects its dependencies through
 * setters and, when asked, picks the operator by database type via DatabaseFactory and hands them
 * over.
 */
package com.lc.ibps.saas.base.db.tenant.factory;

import com.lc.ibps.base.db.mybatis.Dialect;
import com.lc.ibps.base.framework.config.DatabaseCommonConfig;
import com.lc.ibps.base.framework.table.ICommonDao;
import com.lc.ibps.saas.base.db.tenant.operator.ITenantOperator;

import org.springframework.beans.factory.FactoryBean;
import org.springframework.jdbc.core.JdbcTemplate;

public class TenantOperatorFactoryBean implements FactoryBean<ITenantOperator> {

	/**
	 * Used when setDbType is never called; a null passed to setDbType makes getObject throw.
	 */
	private String dbType = "mysql";
	private ITenantOperator tenantOperator;

	private JdbcTemplate jdbcTemplate;
	private ICommonDao<?> commonDao;
	private Dialect dialect;
	private DatabaseCommonConfig databaseCommonConfig;


	@Override
	public ITenantOperator getObject() throws Exception {
		// Each call builds a fresh operator and overwrites the stored one; because isSingleton
		// reports true, the container asks once and caches the result.
		tenantOperator = DatabaseFactory.getTenantOperator(dbType);
		tenantOperator.setJdbcTemplate(jdbcTemplate);
		tenantOperator.setCommonDao(commonDao);
		tenantOperator.setDialect(dialect);
		// Dependencies that were never set are passed on as null.
		tenantOperator.setDatabaseCommonConfig(databaseCommonConfig);
		return tenantOperator;
	}

	public void setDbType(String dbType) {
		this.dbType = dbType;
	}

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	public void setCommonDao(ICommonDao<?> commonDao) {
		this.commonDao = commonDao;
	}

	public void setDialect(Dialect dialect) {
		this.dialect = dialect;
	}

	public void setDatabaseCommonConfig(DatabaseCommonConfig databaseCommonConfig) {
		this.databaseCommonConfig = databaseCommonConfig;
	}

	@Override
	public Class<?> getObjectType() {
		return ITenantOperator.class;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

}
