/*
 * Servlet filter that, when tenant mode is on and the URI is not on the ignore list, points the
 * dynamic data source and the tenant context at the current tenant's data source alias, runs the
 * rest of the chain, then clears both.
 */
package com.lc.ibps.saas.base.db.tenant.filter;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.datasource.dynamic.DbContextHolder;
import com.lc.ibps.base.datasource.util.DbUtil;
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
 * 设定数据源
 */
public class DataSourceFilter implements Filter, Ordered {

    /**
     * Set by injection; doFilter reads it whenever tenant mode is on, so it must be present.
     */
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
            // Assumes an HTTP request; any other request type fails this cast.
            HttpServletRequest httpRequest = (HttpServletRequest) request;
            String uri = httpRequest.getRequestURI();
            //如果不是SAAS模式，则跳过还原租户
            if (!TenantUtil.isTenantEnabled() || authorizationConfig.isIgnoreUrl(uri)) {
                chain.doFilter(request, response);
                return;
            }

            //设定动态数据源
            String dsAlias = TenantUtil.TenantSchemaUtil.getRealDsAlias(TenantContext.getCurrentTenantId(), TenantUtil.getProviderId());
            if (StringUtil.isNotBlank(dsAlias)) {
                DbContextHolder.setDataSource(dsAlias, DbUtil.getCurDBtype());
                TenantContext.setTenantDsAlias(dsAlias);
            }

            chain.doFilter(request, response);
        } catch (Exception e) {
            throw e;
        } finally {
            // Runs on every path, including the early return above and thrown errors, so the
            // thread does not carry this request's alias or data source into later work.
            TenantContext.clearTenantDsAlias();
            DbContextHolder.clearDataSource();
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public int getOrder() {
        return 5;
    }
}
