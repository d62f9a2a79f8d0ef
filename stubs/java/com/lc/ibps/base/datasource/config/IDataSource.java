// Stand-in for the framework's IDataSource: every configured data source alias.
package com.lc.ibps.base.datasource.config;

import com.lc.ibps.base.datasource.config.entity.DataSourceVo;

import java.util.List;

public interface IDataSource {

	List<DataSourceVo> getAllDataSourceVo();

	/**
	 * The first alias marked default.
	 */
	default DataSourceVo getDefaultDataSourceVo() {
		return getAllDataSourceVo().stream().filter(DataSourceVo::isDefault).findFirst().orElseThrow(() -> new IllegalStateException("No default data source"));
	}
}
