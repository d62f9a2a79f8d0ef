// Stand-in for the framework's SpiServiceUtil.
package com.lc.ibps.base.core.util;

import java.util.ServiceLoader;

public class SpiServiceUtil {

	public static <S> ServiceLoader<S> loadAll(Class<S> service) {
		return ServiceLoader.load(service);
	}
}
