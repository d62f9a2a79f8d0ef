/*
 * First-fit strategy: returns the first master source in list order that is active and not
 * tenant-authorized, matches the database type, and counts fewer than dsLimit schemas for the
 * given providerId. Because isDefault returns true, the factory falls back to this class.
 */
package com.lc.ibps.saas.base.db.tenant.operator.strategy.impl;

import com.lc.ibps.base.datasource.config.entity.DataSourceVo;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.saas.base.db.tenant.operator.strategy.BaseDataSourceSelectorStrategy;

import java.util.List;

/**
 * <pre> 
 * 描述：默认数据源选择策略， 根据数据源轮询选择算法，计数策略
 * </pre>
 */
public class DefaultDataSourceSelectorStrategy extends BaseDataSourceSelectorStrategy {

	public DefaultDataSourceSelectorStrategy() {
	}

	@Override
	public boolean isDefault() {
		// This is what makes DataSourceSelectorStrategyFactory.loadDefault pick this class.
		return true;
	}

	@Override
	protected String calcDsAliasInternal(String providerId) {
		// 获取可用的数据源别名

		// 所有数据源
		List<DataSourceVo> dataSourceVos = getAllDataSourceVo();

		//遍历数据源，找到第一个可用的
		for(DataSourceVo vo: dataSourceVos){
			// 状态为活动、租户授权数据源为false、支持当前数据库类型、限制数量
			if(vo.isActived() && !vo.isAuth() &&
					(getDbType().equals(vo.getDbType())) ){
				// 当前数据源别名对应的schema数量
				int count = countByProvidrAndDsAlias(providerId, vo.getAlias());

				// 未达到每个数据源最大schema数量
				if(count < dsLimit){
					// Given limit 100, a source with 100 for this provider is skipped and the next
					// qualifying one is tried.
					return vo.getAlias();
				}
			}
		}
		// The message names the provider whose quota was exhausted on every source.
		throw new TenantException(String.format("无可用的数据源！每个数据源限制%s个%s租户空间！", dsLimit, providerId));
	}


}
