// Stand-in for the framework's BaseDbType: holds the collaborators; the db type is the db.dbType property.
package com.lc.ibps.base.db.table.base;

import com.lc.ibps.base.datasource.util.DbUtil;
import com.lc.ibps.base.db.mybatis.Dialect;
import com.lc.ibps.base.framework.config.DatabaseCommonConfig;
import com.lc.ibps.base.framework.table.ICommonDao;
import com.lc.ibps.base.framework.table.IDbType;

import org.springframework.jdbc.core.JdbcTemplate;

public abstract class BaseDbType implements IDbType {

	protected JdbcTemplate jdbcTemplate;
	protected ICommonDao<?> commonDao;
	protected Dialect dialect;
	protected DatabaseCommonConfig databaseCommonConfig;

	@Override
	public String getDbType() {
		return DbUtil.getCurDBtype();
	}

	@Override
	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	@Override
	public void setCommonDao(ICommonDao<?> commonDao) {
		this.commonDao = commonDao;
	}

	@Override
	public void setDialect(Dialect dialect) {
		this.dialect = dialect;
	}

	@Override
	public void setDatabaseCommonConfig(DatabaseCommonConfig databaseCommonConfig) {
		this.databaseCommonConfig = databaseCommonConfig;
	}
}
