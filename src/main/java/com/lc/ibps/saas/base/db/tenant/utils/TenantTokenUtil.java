/*
 * Returns the tenant access token by looking up the ITenantTokenService bean on each call and
 * returning its token.
 */
package com.lc.ibps.saas.base.db.tenant.utils;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.saas.token.ITenantTokenService;

/**
 * 
 * <pre> 
 * 描述：租户Token工具类, 提供获取租户访问Token功能
 * </pre>
 */
public final class TenantTokenUtil {
	
	public static String getAccessToken() {
		ITenantTokenService tenantTokenService = AppUtil.getBean(ITenantTokenService.class);
		return tenantTokenService.getAccessToken();
	}
	
}
