// Stand-in for the platform's AuthorizationConfig: URLs that skip tenant handling, as Ant patterns from settings.
package com.lc.ibps.cloud.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.AntPathMatcher;

@Component
public class AuthorizationConfig {

	private final AntPathMatcher matcher = new AntPathMatcher();

	@Value("${authorization.ignore-urls:}")
	private String[] ignoreUrls;

	@Value("${authorization.ignore-tenant-urls:}")
	private String[] ignoreTenantUrls;

	private boolean matches(String[] patterns, String uri) {
		for (String pattern : patterns) {
			if (matcher.match(pattern, uri)) {
				return true;
			}
		}
		return false;
	}

	public boolean isIgnoreUrl(String uri) {
		return matches(ignoreUrls, uri);
	}

	public boolean isIgnoreTenantUrl(String uri) {
		return matches(ignoreTenantUrls, uri);
	}
}
