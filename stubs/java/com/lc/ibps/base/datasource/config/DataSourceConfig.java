// Stand-in for the framework's data source configuration: the aliases listed under db.datasources.
package com.lc.ibps.base.datasource.config;

import com.lc.ibps.base.datasource.config.entity.DataSourceVo;

import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "db")
public class DataSourceConfig implements IDataSource {

	private List<DataSourceVo> datasources = new ArrayList<>();

	@Override
	public List<DataSourceVo> getAllDataSourceVo() {
		return datasources;
	}

	public List<DataSourceVo> getDatasources() {
		return datasources;
	}

	public void setDatasources(List<DataSourceVo> datasources) {
		this.datasources = datasources;
	}
}
