/*
 * Resolves an IDataSourceSelectorStrategy from the implementations registered for ServiceLoader
 * through SpiServiceUtil.loadAll. load reads the class name from db.tenant.data.source.class,
 * defaulting to DefaultDataSourceSelectorStrategy, and passes it to loadByClassName. That method
 * returns the registered implementation with exactly that class name, or else falls back to
 * loadDefault. loadDefault returns the first implementation whose isDefault is true, and throws
 * IllegalStateException when none is.
 */
package com.lc.ibps.saas.base.db.tenant.operator.strategy;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.SpiServiceUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.saas.base.db.tenant.operator.strategy.impl.DefaultDataSourceSelectorStrategy;

import java.util.Iterator;
import java.util.ServiceLoader;

public class DataSourceSelectorStrategyFactory {
	
	/**
	 * 获取默认实现
	 */
	public static IDataSourceSelectorStrategy loadDefault(){
		ServiceLoader<IDataSourceSelectorStrategy> loader = SpiServiceUtil.loadAll(IDataSourceSelectorStrategy.class);
		IDataSourceSelectorStrategy dataSourceSelectorStrategy = null;
		Iterator<IDataSourceSelectorStrategy> iterator = loader.iterator();
		while (iterator.hasNext()){
			dataSourceSelectorStrategy = iterator.next();
			// Iteration order decides among several defaults; of the shown classes only
			// DefaultDataSourceSelectorStrategy reports true.
			if(dataSourceSelectorStrategy.isDefault()){
				return dataSourceSelectorStrategy;
			}
		}
		throw new IllegalStateException(String.format("No implementation defined in /META-INF/services/%s, please check whether the file exists and has the right implementation class!", IDataSourceSelectorStrategy.class.getName()));
	}

	/**
	 * 取得实现类，按照properties里的配置取
	 */
	public static IDataSourceSelectorStrategy load(){
		String className = AppUtil.getProperty("db.tenant.data.source.class", DefaultDataSourceSelectorStrategy.class.getName());
		return loadByClassName(className);
	}

	/**
	 * 取得实现类，按照类名取
	 */
	public static IDataSourceSelectorStrategy loadByClassName(String className){

		IDataSourceSelectorStrategy dataSourceSelectorStrategy = null;

		// A null or blank name skips the search and goes straight to the default implementation.
		if (StringUtil.isNotBlank(className)) {
			ServiceLoader<IDataSourceSelectorStrategy> loader = SpiServiceUtil.loadAll(IDataSourceSelectorStrategy.class);
			Iterator<IDataSourceSelectorStrategy> iterator = loader.iterator();
			while (iterator.hasNext()) {
				dataSourceSelectorStrategy = iterator.next();
				// Compared against the fully qualified class name, so a simple name never matches.
				if (dataSourceSelectorStrategy.getClass().getName().equals(className)) {
					return dataSourceSelectorStrategy;
				}
			}
		}

		// 无默认配置指定时，取默认实现
		dataSourceSelectorStrategy = loadDefault();
		if(null != dataSourceSelectorStrategy){
			return dataSourceSelectorStrategy;
		}
		throw new IllegalStateException(String.format("No implementation defined in /META-INF/services/%s, please check whether the file exists and has the right implementation class!", IDataSourceSelectorStrategy.class.getName()));
	}

}
