// Stand-in for the framework's JdbcTemplateProvider: a JdbcTemplate per configured data source alias.
package com.lc.ibps.base.db.jdbc;

import com.lc.ibps.base.datasource.config.IDataSource;
import com.lc.ibps.base.datasource.config.entity.DataSourceVo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.stereotype.Component;

@Component
public class JdbcTemplateProvider {

	private final IDataSource dataSource;
	private final Map<String, JdbcTemplate> templates = new ConcurrentHashMap<>();

	public JdbcTemplateProvider(IDataSource dataSource) {
		this.dataSource = dataSource;
	}

	public JdbcTemplate getJdbcTemplate(String dsAlias) {
		return templates.computeIfAbsent(String.valueOf(dsAlias), alias -> {
			for (DataSourceVo vo : dataSource.getAllDataSourceVo()) {
				if (alias.equals(vo.getAlias())) {
					return new JdbcTemplate(new DriverManagerDataSource(vo.getUrl(), vo.getUsername(), vo.getPassword()));
				}
			}
			throw new IllegalArgumentException(String.format("No data source with alias '%s'", alias));
		});
	}
}
