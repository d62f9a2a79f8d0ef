// Stand-in for the framework's HandlerValidationUtil.
package com.lc.ibps.base.framework.validation.handler;

import com.lc.ibps.base.framework.validation.handler.impl.UniqueHandlerValidation;

public class HandlerValidationUtil {

	/**
	 * A validator that lets one run at a time hold a key; the key is given to validate.
	 */
	public static IHandlerValidator<UniqueHandlerValidation> createUniqueHandlerValidator2(String key, String action, String message, String group) {
		return new UniqueHandlerValidation(action);
	}

	public static void processAfterInvoke(IHandlerValidator<?> validator) {
		if (validator instanceof UniqueHandlerValidation) {
			((UniqueHandlerValidation) validator).release();
		}
	}
}
