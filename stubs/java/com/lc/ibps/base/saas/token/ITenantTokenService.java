// Stand-in for the framework's ITenantTokenService: a sign-in service's access token.
package com.lc.ibps.base.saas.token;

public interface ITenantTokenService {

	String getAccessToken();
}
