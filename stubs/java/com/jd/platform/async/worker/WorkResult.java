// Stand-in for the async worker library's WorkResult (not served): a worker's result or failure.
package com.jd.platform.async.worker;

public class WorkResult<V> {

	private final V result;
	private final Throwable ex;

	public WorkResult(V result, Throwable ex) {
		this.result = result;
		this.ex = ex;
	}
}
