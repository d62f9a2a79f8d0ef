// Stand-in for the framework's BeanUtils: emptiness tests and property copying.
package com.lc.ibps.base.core.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class BeanUtils {

	public static boolean isEmpty(Object o) {
		if (o == null) {
			return true;
		}
		if (o instanceof CharSequence) {
			return o.toString().trim().isEmpty();
		}
		if (o instanceof Collection) {
			return ((Collection<?>) o).isEmpty();
		}
		if (o instanceof Map) {
			return ((Map<?, ?>) o).isEmpty();
		}
		return o.getClass().isArray() && Array.getLength(o) == 0;
	}

	public static boolean isNotEmpty(Object o) {
		return !isEmpty(o);
	}

	/**
	 * A new instance of the type with the same-named properties of the source copied in.
	 */
	public static Object copyProperties(Class<?> type, Object source) {
		Object target = org.springframework.beans.BeanUtils.instantiateClass(type);
		org.springframework.beans.BeanUtils.copyProperties(source, target);
		return target;
	}
}
