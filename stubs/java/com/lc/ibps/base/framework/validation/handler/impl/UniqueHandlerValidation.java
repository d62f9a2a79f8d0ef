// Stand-in for the framework's UniqueHandlerValidation: a key may be held by one run at a time.
package com.lc.ibps.base.framework.validation.handler.impl;

import com.lc.ibps.base.framework.validation.handler.HandlerValidationErrors;
import com.lc.ibps.base.framework.validation.handler.IHandlerValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class UniqueHandlerValidation implements IHandlerValidator<UniqueHandlerValidation> {

	private static final Set<String> HELD = ConcurrentHashMap.newKeySet();

	private final String action;
	private final List<String> taken = new ArrayList<>();

	public UniqueHandlerValidation(String action) {
		this.action = action;
	}

	/**
	 * Takes each key; one already held by another run is an error.
	 */
	@Override
	public HandlerValidationErrors validate(String[] keys) {
		HandlerValidationErrors errors = new HandlerValidationErrors();
		for (String key : keys) {
			if (HELD.add(key)) {
				taken.add(key);
			} else {
				errors.addError(String.format("%s is running: %s", key, action));
			}
		}
		return errors;
	}

	/**
	 * Releases the keys this validator took.
	 */
	public void release() {
		taken.forEach(HELD::remove);
		taken.clear();
	}
}
