// Stand-in for the framework's Assert: throws NotRequiredI18nException with the given message and state.
package com.lc.ibps.base.core.exception;

import com.lc.ibps.base.core.util.string.StringUtil;

public class Assert {

	public static void isTrue(boolean expression, String message, int state) {
		if (!expression) {
			throw new NotRequiredI18nException(state, message);
		}
	}

	public static void notNull(Object object, String message, int state) {
		isTrue(object != null, message, state);
	}

	public static void notBlank(String text, String message, int state) {
		isTrue(StringUtil.isNotBlank(text), message, state);
	}
}
