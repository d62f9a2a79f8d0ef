// Stand-in for the async worker library's IWorker (not served): the work a WorkerWrapper runs.
package com.jd.platform.async.callback;

import com.jd.platform.async.wrapper.WorkerWrapper;

import java.util.Map;

@SuppressWarnings("rawtypes")
public interface IWorker<T, V> {

	V action(T object, Map<String, WorkerWrapper> allWrappers);

	V defaultValue();
}
