// Stand-in for the framework's DbContextHolder: the data source alias bound to the current thread.
package com.lc.ibps.base.datasource.dynamic;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.datasource.config.IDataSource;
import com.lc.ibps.base.datasource.config.entity.DataSourceVo;

public class DbContextHolder {

	private static final ThreadLocal<String[]> DATA_SOURCE = new ThreadLocal<>();

	public static void setDataSource(String alias, String dbType) {
		DATA_SOURCE.set(new String[] { alias, dbType });
	}

	/**
	 * Binds the alias marked default.
	 */
	public static void setDefaultDataSource() {
		DataSourceVo vo = AppUtil.getBean(IDataSource.class).getDefaultDataSourceVo();
		setDataSource(vo.getAlias(), vo.getDbType());
	}

	public static void clearDataSource() {
		DATA_SOURCE.remove();
	}

	/**
	 * The bound alias; the default alias when none is bound.
	 */
	public static String getDataSource() {
		String[] bound = DATA_SOURCE.get();
		return bound == null ? AppUtil.getBean(IDataSource.class).getDefaultDataSourceVo().getAlias() : bound[0];
	}
}
