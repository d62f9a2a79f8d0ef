// Stand-in for the framework's TenantQueryUtil: the ITenantQueryService bean and its tenant look-up.
package com.lc.ibps.base.db.tenant.utils;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.db.tenant.service.ITenantQueryService;

import java.util.Map;

public class TenantQueryUtil {

	public static ITenantQueryService getQuery() {
		return AppUtil.getBean(ITenantQueryService.class);
	}

	public static Map<String, Object> get(String id) {
		return getQuery().get(id);
	}
}
