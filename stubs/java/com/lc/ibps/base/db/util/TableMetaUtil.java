// Stand-in for the framework's TableMetaUtil.
package com.lc.ibps.base.db.util;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.db.jdbc.JdbcTemplateProvider;
import com.lc.ibps.base.db.table.base.BaseTableMeta;

public class TableMetaUtil {

	public static BaseTableMeta getTableMetaByDsAlias(String dsAlias) {
		return new BaseTableMeta(AppUtil.getBean(JdbcTemplateProvider.class).getJdbcTemplate(dsAlias).getDataSource());
	}
}
