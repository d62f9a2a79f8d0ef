// Stand-in for the framework's IHandlerValidator.
package com.lc.ibps.base.framework.validation.handler;

public interface IHandlerValidator<T> {

	HandlerValidationErrors validate(String[] args);
}
