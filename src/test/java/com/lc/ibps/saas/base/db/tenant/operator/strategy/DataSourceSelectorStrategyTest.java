/*
 * Checks the four data source selector strategies on a fixed set of eight sources and a mocked
 * tenant count. Only "full1", "full2", "open1" and "open2" can take tenants. "full1" and "full2"
 * each hold one tenant of provider "p" and two tenants in all; the other sources hold none. The
 * limit is 2. The plain strategies count only the provider's tenants, so the full sources still
 * have room. The count strategies count tenants of every provider, so only the open sources
 * qualify. With limit 0 every strategy throws. Table mode and single-source mode return the
 * default alias and fail if no default of the right type exists. The factory loads the strategy
 * named by a property and falls back to the default class.
 */
package com.lc.ibps.saas.base.db.tenant.operator.strategy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.lc.ibps.base.datasource.config.entity.DataSourceVo;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.base.db.tenant.service.ITenantQueryService;
import com.lc.ibps.saas.base.db.tenant.TenantTestSupport;
import com.lc.ibps.saas.base.db.tenant.operator.strategy.impl.DefaultCountDataSourceSelectorStrategy;
import com.lc.ibps.saas.base.db.tenant.operator.strategy.impl.DefaultDataSourceSelectorStrategy;
import com.lc.ibps.saas.base.db.tenant.operator.strategy.impl.RandomCountDataSourceSelectorStrategy;
import com.lc.ibps.saas.base.db.tenant.operator.strategy.impl.RandomDataSourceSelectorStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class DataSourceSelectorStrategyTest extends TenantTestSupport {

	/**
	 * Builds a source with every flag the strategies filter on.
	 */
	private static DataSourceVo vo(String alias, String dbType, boolean isDefault, boolean master, boolean actived, boolean auth) {
		DataSourceVo vo = new DataSourceVo();
		vo.setAlias(alias);
		vo.setDbType(dbType);
		vo.setDefault(isDefault);
		vo.setMaster(master);
		vo.setActived(actived);
		vo.setAuth(auth);
		return vo;
	}

	/**
	 * Only "full1", "full2", "open1" and "open2" may take tenants; "full1" and "full2" hold one tenant of
	 * provider "p" and one of another provider.
	 */
	private static <S extends BaseDataSourceSelectorStrategy> S withSources(S strategy) {
		// Each of the first four sources fails one rule: not master, not active, authorised, or of
		// postgres type. "full1" is the only default source.
		List<DataSourceVo> vos = new ArrayList<>(List.of(vo("slave", "mysql", false, false, true, false), vo("inactive", "mysql", false, true, false, false),
				vo("authorised", "mysql", false, true, true, true), vo("postgres", "postgres", false, true, true, false),
				vo("full1", "mysql", true, true, true, false), vo("full2", "mysql", false, true, true, false),
				vo("open1", "mysql", false, true, true, false), vo("open2", "mysql", false, true, true, false)));
		// Unstubbed calls on a Mockito mock return 0 for int, so every source except the two full
		// ones counts as empty.
		ITenantQueryService query = mock(ITenantQueryService.class);
		for (String full : new String[] { "full1", "full2" }) {
			// For provider "p" the count is 1, below the limit of 2.
			when(query.countByProvidrAndDsAlias(eq("p"), eq(full))).thenReturn(1);
			// A null provider counts tenants of every provider: 2, which is not below the limit.
			when(query.countByProvidrAndDsAlias(isNull(), eq(full))).thenReturn(2);
		}
		// The fields are set directly, so no Spring context is needed for the strategy itself.
		strategy.dataSource = () -> vos;
		strategy.tenantQueryService = query;
		strategy.dsLimit = 2;
		return strategy;
	}

	@Test
	void defaultStrategiesTakeTheFirstSourceBelowTheLimit() {
		// Plain: "full1" has 1 of "p", which is below 2, and comes first. Count: "full1" and
		// "full2" have 2 in all, so "open1" is the first source below 2.
		assertEquals("full1", withSources(new DefaultDataSourceSelectorStrategy()).calcDsAlias("p"));
		assertEquals("open1", withSources(new DefaultCountDataSourceSelectorStrategy()).calcDsAlias("p"));
	}

	@Test
	void randomStrategiesPickOnlySourcesBelowTheLimit() {
		for (int i = 0; i < 20; i++) {
			// Twenty rounds give a random pick many chances to land outside the allowed set.
			assertTrue(Set.of("full1", "full2", "open1", "open2").contains(withSources(new RandomDataSourceSelectorStrategy()).calcDsAlias("p")));
			assertTrue(Set.of("open1", "open2").contains(withSources(new RandomCountDataSourceSelectorStrategy()).calcDsAlias("p")));
		}
	}

	@Test
	void noSourceLeftThrows() {
		for (BaseDataSourceSelectorStrategy strategy : new BaseDataSourceSelectorStrategy[] { new DefaultDataSourceSelectorStrategy(),
				new DefaultCountDataSourceSelectorStrategy(), new RandomDataSourceSelectorStrategy(), new RandomCountDataSourceSelectorStrategy() }) {
			// withSources returns the same instance, so the zero limit applies to the strategy
			// called next, and no count is below 0.
			withSources(strategy).dsLimit = 0;
			assertThrows(TenantException.class, () -> strategy.calcDsAlias("p"), strategy.getClass().getSimpleName());
		}
	}

	@Test
	void tableModeAndSingleSourceModeTakeTheDefaultAliasOfTheConfiguredType() throws Exception {
		BaseDataSourceSelectorStrategy table = withSources(new RandomDataSourceSelectorStrategy());
		// Table mode ignores the counts and the random pick and returns the default source
		// "full1".
		table.schemaType = "table";
		assertEquals("full1", table.calcDsAlias("p"));

		withProperties(Map.of("db.tenant.datasource.single", "true"), () -> {
			assertEquals("full1", withSources(new RandomDataSourceSelectorStrategy()).calcDsAlias("p"));
			BaseDataSourceSelectorStrategy otherType = withSources(new DefaultDataSourceSelectorStrategy());
			// Only a postgres source is left, and it is the default, so no default of the
			// configured type exists and the call throws.
			otherType.dataSource = () -> List.of(vo("pg", "postgres", true, true, true, false));
			assertThrows(TenantException.class, () -> otherType.calcDsAlias("p"));
		});
	}

	@Test
	void factoryReturnsTheConfiguredClassOrTheDefault() throws Exception {
		assertEquals(DefaultDataSourceSelectorStrategy.class, DataSourceSelectorStrategyFactory.load().getClass());
		withProperties(Map.of("db.tenant.data.source.class", RandomCountDataSourceSelectorStrategy.class.getName()),
				() -> assertEquals(RandomCountDataSourceSelectorStrategy.class, DataSourceSelectorStrategyFactory.load().getClass()));
		// An unknown class name falls back to the default strategy instead of failing.
		assertEquals(DefaultDataSourceSelectorStrategy.class, DataSourceSelectorStrategyFactory.loadByClassName("no.such.Strategy").getClass());
	}
}
