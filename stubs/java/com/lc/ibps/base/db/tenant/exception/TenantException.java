// Stand-in for the framework's TenantException.
package com.lc.ibps.base.db.tenant.exception;

public class TenantException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public TenantException(String message) {
		super(message);
	}

	public TenantException(String message, Throwable cause) {
		super(message, cause);
	}

	public TenantException(Throwable cause) {
		super(cause);
	}
}
