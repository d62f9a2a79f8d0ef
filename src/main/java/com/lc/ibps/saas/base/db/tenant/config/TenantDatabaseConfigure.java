/*
 * Wires the multi-tenant database pieces into a Spring context whenever com.lc.db.mybatis.enabled
 * is true or unset. It builds the tenant operator factory from the configured database type, the
 * shared JdbcTemplate, the common DAO and a resolved dialect. It also registers two servlet
 * filters on every URL: order 5 picks the tenant's data source, and order 6 runs inside it and may
 * switch back to the default.
 */
package com.lc.ibps.saas.base.db.tenant.config;

import com.lc.ibps.base.db.table.factory.DialectFactoryBean;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.base.framework.table.ICommonDao;
import com.lc.ibps.saas.base.db.tenant.factory.TenantOperatorFactoryBean;
import com.lc.ibps.saas.base.db.tenant.filter.DataSourceFilter;
import com.lc.ibps.saas.base.db.tenant.filter.IgnoreUrlFilter;
import com.lc.ibps.saas.base.db.tenant.process.impl.DefaultTenantSchemaProcess;

import javax.servlet.Filter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;
import org.springframework.jdbc.core.JdbcTemplate;

@Configuration
@ConditionalOnProperty(prefix = "com.lc.db.mybatis", name = "enabled", havingValue = "true", matchIfMissing = true)
public class TenantDatabaseConfigure {

    /**
     * Read only by tenantOperator, for the db.dbType property.
     */
    private Environment env;

    @Autowired
    public TenantDatabaseConfigure(Environment env) {
        this.env = env;
    }

    @Bean
    public DefaultTenantSchemaProcess tenantSchemaProcess() {
        return new DefaultTenantSchemaProcess();
    }

    @Bean
    public TenantOperatorFactoryBean tenantOperator(JdbcTemplate jdbcTemplate, ICommonDao<?> commonDao, DialectFactoryBean dialect) {
        TenantOperatorFactoryBean factory = new TenantOperatorFactoryBean();
        // With db.dbType unset this yields "mysql", so the factory later builds a MySQL operator.
        String dbType = env.getProperty("db.dbType", "mysql");
        factory.setDbType(dbType);
        factory.setCommonDao(commonDao);
        factory.setJdbcTemplate(jdbcTemplate);
        try {
            // Resolved here, at bean creation, so the factory keeps a built dialect rather than
            // the dialect factory.
            factory.setDialect(dialect.getObject());
        } catch (Exception e) {
            // A failure to build the dialect fails this bean with its cause.
            throw new TenantException(e);
        }
        return factory;
    }

    @Bean
    public FilterRegistrationBean<Filter> dataSourceFilterRegistration() {
        FilterRegistrationBean<Filter> registration = new FilterRegistrationBean<Filter>();
        // The call goes through the configuration proxy, so this registers the same instance the
        // container holds as the dataSourceFilter bean.
        registration.setFilter(dataSourceFilter());
        registration.addUrlPatterns("/*");
        registration.setName("dataSourceFilter");
        // Lower orders run first, so this filter wraps ignoreUrlFilter (order 6) and its cleanup
        // runs after that filter returns.
        registration.setOrder(5);
        return registration;
    }

    @Bean
    public Filter dataSourceFilter() {
        return new DataSourceFilter();
    }

    @Bean
    public FilterRegistrationBean<Filter> ignoreUrlFilterRegistration() {
        FilterRegistrationBean<Filter> registration = new FilterRegistrationBean<Filter>();
        registration.setFilter(ignoreUrlFilter());
        registration.addUrlPatterns("/*");
        registration.setName("ignoreUrlFilter");
        registration.setOrder(6);
        return registration;
    }

    @Bean
    public Filter ignoreUrlFilter() {
        return new IgnoreUrlFilter();
    }
}
