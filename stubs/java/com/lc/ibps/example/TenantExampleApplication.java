// Stand-in for the Spring Boot service that hosts this module: boots it, hands the tenant-management service's
// create and drop calls to its SpiTenantSchemaService, and takes the current tenant from a request header.
package com.lc.ibps.example;

import com.lc.ibps.base.core.util.SpiServiceUtil;
import com.lc.ibps.base.datasource.config.IDataSource;
import com.lc.ibps.base.datasource.dynamic.DbContextHolder;
import com.lc.ibps.base.db.jdbc.JdbcTemplateProvider;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.base.saas.spi.SpiTenantSchemaService;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaDropEntity;

import java.util.ArrayList;

import javax.servlet.Filter;
import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Primary;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@SpringBootApplication(scanBasePackages = "com.lc.ibps")
@RestController
public class TenantExampleApplication {

	public static final String TENANT_HEADER = "X-Tenant-Id";

	public static void main(String[] args) {
		SpringApplication.run(TenantExampleApplication.class, args);
	}

	/**
	 * The data source of the alias marked default.
	 */
	@Bean
	@Primary
	public DataSource dataSource(IDataSource dataSources, JdbcTemplateProvider provider) {
		return provider.getJdbcTemplate(dataSources.getDefaultDataSourceVo().getAlias()).getDataSource();
	}

	/**
	 * Runs ahead of the module's filters and clears the thread's context afterwards.
	 */
	@Bean
	public FilterRegistrationBean<Filter> tenantHeaderFilterRegistration() {
		Filter filter = (request, response, chain) -> {
			TenantContext.setCurrentTenantId(((HttpServletRequest) request).getHeader(TENANT_HEADER));
			try {
				chain.doFilter(request, response);
			} finally {
				TenantContext.clear();
				ContextUtil.cleanAll();
			}
		};
		FilterRegistrationBean<Filter> registration = new FilterRegistrationBean<>(filter);
		registration.setOrder(1);
		return registration;
	}

	private static SpiTenantSchemaService tenantSchemaService() {
		return SpiServiceUtil.loadAll(SpiTenantSchemaService.class).iterator().next();
	}

	@PostMapping("/tenant/schema/create")
	public void create(@RequestBody ArrayList<SchemaCreateEntity> entities) {
		tenantSchemaService().create(entities);
	}

	@PostMapping("/tenant/schema/drop")
	public void drop(@RequestBody ArrayList<SchemaDropEntity> entities) {
		tenantSchemaService().drop(entities);
	}

	/**
	 * The data source alias bound while this request is served; ignored URLs come under the patterns in the settings.
	 */
	@GetMapping({ "/datasource", "/public/datasource", "/common/datasource" })
	public String dataSourceAlias() {
		return DbContextHolder.getDataSource();
	}
}
