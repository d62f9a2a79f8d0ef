// Stand-in for the framework's IDbType: a database-type-aware component and its collaborators.
package com.lc.ibps.base.framework.table;

import com.lc.ibps.base.db.mybatis.Dialect;
import com.lc.ibps.base.framework.config.DatabaseCommonConfig;

import org.springframework.jdbc.core.JdbcTemplate;

public interface IDbType {

	String getDbType();

	void setJdbcTemplate(JdbcTemplate jdbcTemplate);

	void setCommonDao(ICommonDao<?> commonDao);

	void setDialect(Dialect dialect);

	void setDatabaseCommonConfig(DatabaseCommonConfig databaseCommonConfig);
}
