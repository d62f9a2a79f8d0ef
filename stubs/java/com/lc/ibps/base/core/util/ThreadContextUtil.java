// Stand-in for the framework's ThreadContextUtil: a per-thread property map, cleared by ContextUtil.cleanAll().
package com.lc.ibps.base.core.util;

import java.util.HashMap;
import java.util.Map;

public class ThreadContextUtil {

	private static final ThreadLocal<Map<String, Object>> PROPERTIES = ThreadLocal.withInitial(HashMap::new);

	public static Object getProperty(String key) {
		return PROPERTIES.get().get(key);
	}

	public static void addProperty(String key, Object value) {
		PROPERTIES.get().put(key, value);
	}

	public static void clear() {
		PROPERTIES.remove();
	}
}
