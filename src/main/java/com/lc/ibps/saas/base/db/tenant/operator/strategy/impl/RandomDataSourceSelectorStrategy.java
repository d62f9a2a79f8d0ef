/*
 * Random strategy: gathers every master source that is active and not tenant-authorized, matches
 * the configured database type, and whose schema count for the given providerId is below dsLimit.
 * It then returns one of them picked uniformly at random. This differs from
 * RandomCountDataSourceSelectorStrategy only in counting per provider.
 */
package com.lc.ibps.saas.base.db.tenant.operator.strategy.impl;

import cn.hutool.core.util.RandomUtil;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.datasource.config.entity.DataSourceVo;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.saas.base.db.tenant.operator.strategy.BaseDataSourceSelectorStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre> 
 * 描述：随机数据源选择策略， 根据数据源随机选择算法
 * </pre>
 */
public class RandomDataSourceSelectorStrategy extends BaseDataSourceSelectorStrategy {

	public RandomDataSourceSelectorStrategy() {
	}

	@Override
	protected String calcDsAliasInternal(String providerId) {
		// 获取可用的数据源别名

		// 所有数据源
		List<DataSourceVo> dataSourceVos = getAllDataSourceVo();

		// 收集未达到最大量的数据源别名
		List<String> unfullDsAliases = new ArrayList<>();
		// 收集每个数据源的数量
		for(DataSourceVo vo: dataSourceVos){
			// 状态为活动、租户授权数据源为false、支持当前数据库类型、限制数量
			if(vo.isActived() && !vo.isAuth() &&
					(getDbType().equals(vo.getDbType())) ){

				// 当前数据源别名对应的schema数量
				int count = countByProvidrAndDsAlias(providerId, vo.getAlias());

				// 未达到每个数据源最大schema数量
				if(count < dsLimit){
					// A source with 99 schemas for this provider under limit 100 is collected; one
					// with 100 is not.
					unfullDsAliases.add(vo.getAlias());
				}
			}
		}

		// 随机选出一个未满的数据源别名
		if (BeanUtils.isNotEmpty(unfullDsAliases)) {
			int size = unfullDsAliases.size();
			int index = RandomUtil.randomInt(size);
			// Index is 0 to size-1, so with two unfull aliases each has an even chance.
			return unfullDsAliases.get(index);
		}
		// The message names the provider whose quota was exhausted on every source.
		throw new TenantException(String.format("无可用的数据源！每个数据源限制%s个%s租户空间！", dsLimit, providerId));
	}
}
