// Stand-in for the framework's NotRequiredI18nException: an unchecked error with the caller's message.
package com.lc.ibps.base.core.exception;

public class NotRequiredI18nException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public NotRequiredI18nException(int state, String message) {
		super(message);
	}
}
