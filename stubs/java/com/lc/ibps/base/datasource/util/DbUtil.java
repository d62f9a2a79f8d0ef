// Stand-in for the framework's DbUtil.
package com.lc.ibps.base.datasource.util;

import com.lc.ibps.base.core.util.AppUtil;

public class DbUtil {

	/**
	 * The configured db.dbType.
	 */
	public static String getCurDBtype() {
		return AppUtil.getProperty("db.dbType", "mysql");
	}
}
