// Stand-in for the framework's DisruptorModel: a function and its input, with the publisher's MDC.
package com.lc.ibps.base.disruptor.model;

import java.util.Map;
import java.util.function.Function;

public class DisruptorModel<T> {

	private Map<String, String> context;
	private Function<T, ?> execution;
	private T executionInput;

	public Map<String, String> getContext() {
		return context;
	}

	public void setContext(Map<String, String> context) {
		this.context = context;
	}

	public void setExecution(Function<T, ?> execution) {
		this.execution = execution;
	}

	public void setExecutionInput(T executionInput) {
		this.executionInput = executionInput;
	}

	public void execute() {
		execution.apply(executionInput);
	}
}
