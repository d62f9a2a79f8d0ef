/*
 * Servlet filter that, in tenant mode, sends requests whose URI is on the ignore-tenant list to
 * the default data source and marks the tenant context as ignored for the rest of the chain.
 */
package com.lc.ibps.saas.base.db.tenant.filter;

import com.lc.ibps.base.datasource.dynamic.DbContextHolder;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.cloud.config.AuthorizationConfig;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.Ordered;

/**
 * 不需要切多租户的URL，使用默认数据源
 */
public class IgnoreUrlFilter implements Filter, Ordered {

    private AuthorizationConfig authorizationConfig;

    @Autowired
    public void setAuthorizationConfig(AuthorizationConfig authorizationConfig) {
        this.authorizationConfig = authorizationConfig;
    }

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {

    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        try {
            HttpServletRequest httpRequest = (HttpServletRequest) request;
            String uri = httpRequest.getRequestURI();
            // All three must hold: tenant mode on, a current tenant id other than "-999", and a
            // URI on the ignore-tenant list; otherwise the request passes through untouched.
            if (TenantUtil.isTenantEnabled() && !"-999".equals(TenantContext.getCurrentTenantId()) && authorizationConfig.isIgnoreTenantUrl(uri)) {
                TenantContext.ignore();
                DbContextHolder.setDefaultDataSource();
            }

            chain.doFilter(request, response);
        } catch (Exception e) {
            throw e;
        } finally {
            // Only the ignore flag is cleared here; the data source switch is left to
            // DataSourceFilter's cleanup, which runs after this filter when the orders 5 and 6
            // place it outside.
            TenantContext.clearIgnore();
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public int getOrder() {
        return 6;
    }
}
