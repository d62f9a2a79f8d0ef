// Stand-in for the sign-in service behind ITenantTokenService: hands out a fresh random token, which nothing here checks.
package com.lc.ibps.base.saas.token;

import java.util.UUID;

import org.springframework.stereotype.Component;

@Component
public class StandInTenantTokenService implements ITenantTokenService {

	@Override
	public String getAccessToken() {
		return UUID.randomUUID().toString();
	}
}
