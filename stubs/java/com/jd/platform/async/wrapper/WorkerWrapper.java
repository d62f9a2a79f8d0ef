// Stand-in for the async worker library's WorkerWrapper (not served): a worker with its callback and parameter.
package com.jd.platform.async.wrapper;

import com.jd.platform.async.callback.ICallback;
import com.jd.platform.async.callback.IWorker;
import com.jd.platform.async.worker.WorkResult;

import java.util.Map;

public class WorkerWrapper<T, V> {

	private IWorker<T, V> worker;
	private ICallback<T, V> callback;
	private T param;

	/**
	 * Runs the worker and tells the callback; a failure gives the worker's default value.
	 */
	@SuppressWarnings("rawtypes")
	public void work(Map<String, WorkerWrapper> allWrappers) {
		callback.begin();
		try {
			callback.result(true, param, new WorkResult<>(worker.action(param, allWrappers), null));
		} catch (RuntimeException e) {
			callback.result(false, param, new WorkResult<>(worker.defaultValue(), e));
		}
	}

	public static class Builder<T, V> {

		private final WorkerWrapper<T, V> wrapper = new WorkerWrapper<>();

		public Builder<T, V> worker(IWorker<T, V> worker) {
			wrapper.worker = worker;
			return this;
		}

		public Builder<T, V> callback(ICallback<T, V> callback) {
			wrapper.callback = callback;
			return this;
		}

		public Builder<T, V> param(T param) {
			wrapper.param = param;
			return this;
		}

		public WorkerWrapper<T, V> build() {
			return wrapper;
		}
	}
}
