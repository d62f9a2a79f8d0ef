package com.lc.ibps.saas.base.db.tenant.operator.strategy;

/**
 * <pre> 
 * 描述：多租户数据源选择策略
 * </pre>
 */
public interface IDataSourceSelectorStrategy {

	/**
	 * Implementations return true to be picked when no configured class name matches.
	 */
	default boolean isDefault(){
		return false;
	}

	/**
	 * 多租户下数据源选择，支持策略：
	 * <pre>
	 *  1. 随机选择算法，random
	 *  2. 轮询策略（计数）, count
	 *  ......
	 *  默认：
	 *  3. 不启动新的数据源，使用默认主数据源
	 *  </pre>
	 * @param providerId
	 */
	String calcDsAlias(String providerId);
}
