// Stand-in for the framework's NotRequiredI18nException: an unchecked error with a state code.
package com.lc.ibps.base.core.exception;

public class NotRequiredI18nException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final int state;

	public NotRequiredI18nException(int state, String message) {
		super(message);
		this.state = state;
	}

	public int getState() {
		return state;
	}
}
