/*
 * Shared base for strategies that pick the data source alias a new tenant is placed on. Instances
 * read four values when constructed: the dynamic data source bean, the tenant query service, the
 * per-source schema limit (default 100) and the schema type (default "ds"). calcDsAlias returns
 * the default master source when the schema type is "table" or tenant data sources are single.
 * Otherwise it defers to the subclass's calcDsAliasInternal. Subclasses use getAllDataSourceVo and
 * countByProvidrAndDsAlias to filter and measure candidates.
 */
package com.lc.ibps.saas.base.db.tenant.operator.strategy;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.datasource.config.IDataSource;
import com.lc.ibps.base.datasource.config.entity.DataSourceVo;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.base.db.tenant.service.ITenantQueryService;
import com.lc.ibps.base.db.tenant.utils.TenantQueryUtil;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 描述：数据源选择策略基类
 * </pre>
 */
public abstract class BaseDataSourceSelectorStrategy implements IDataSourceSelectorStrategy{

	/*
	 * 获取动态数据源
	 */
	protected IDataSource dataSource = AppUtil.getBean(IDataSource.class);

	/*
	 * 获取租户数据查询接口
	 */
	protected ITenantQueryService tenantQueryService = TenantQueryUtil.getQuery();

	/*
	 * 获取每个数据源最大schema数量
	 */
	protected int dsLimit = AppUtil.getProperty("db.tenant.schema.limit", Integer.class, 100);

	/*
	 * db.tenant.schema.type, 支持多租户方式的schema
	 */
	protected String schemaType = AppUtil.getProperty("db.tenant.schema.type", "ds");

	@Override
	public String calcDsAlias(String providerId){

		// Matched case-insensitively, so "TABLE" also bypasses every subclass strategy.
		if("table".equalsIgnoreCase(schemaType)){
			return getDefaultDsAlias();
		}

		// 是否只是用单个数据源，true 代表只使用单个数据源
		if(TenantUtil.isTenantDatasourceSingle()){
			return getDefaultDsAlias();
		}
		return calcDsAliasInternal(providerId);
	}

	/**
	 * 计算数据源别名逻辑
	 * @param providerId
	 */
	protected abstract String calcDsAliasInternal(String providerId);

	/*
	 * 获取数据库类型
	 */
	protected String getDbType(){
		// Falls back to "mysql" when db.dbType is unset; it is read on every call rather than
		// cached.
		return AppUtil.getProperty("db.dbType", "mysql");
	}

	/**
	 * 获取默认数据源别名
	 */
	protected String getDefaultDsAlias(){
		// 所有数据源
		List<DataSourceVo> dataSourceVos = getAllDataSourceVo();
		// 默认数据源别名
		for(DataSourceVo vo: dataSourceVos){
			// The first master flagged default decides the outcome: a database type mismatch
			// throws instead of looking further.
			if(vo.isDefault()){
				// 是否支持多租户方式的db
				if(!getDbType().equals(vo.getDbType())){
					throw new TenantException(String.format("没有找到合适的%s默认数据源！", getDbType()));
				}
				return vo.getAlias();
			}
		}
		// Reached when there are no master sources or none is flagged default.
		throw new TenantException("没有默认数据源！");
	}

	/**
	 * 所有数据源，排除掉slave数据源
	 *
	 * @return
	 */
	protected List<DataSourceVo> getAllDataSourceVo(){
		List<DataSourceVo> all = this.dataSource.getAllDataSourceVo();
		List<DataSourceVo> result = new ArrayList<>();
		for(DataSourceVo vo: all){
			// Non-master sources are dropped here, so neither the default lookup nor any subclass
			// strategy can return them.
			if(vo.isMaster()){
				result.add(vo);
			}
		}
		return result;
	}

	/**
	 * 根据租户providerId和数据源别名查找租户数量
	 * @param providerId
	 * @param dsAlias
	 */
	protected int countByProvidrAndDsAlias(String providerId, String dsAlias){
		return tenantQueryService.countByProvidrAndDsAlias(providerId, dsAlias);
	}

}
