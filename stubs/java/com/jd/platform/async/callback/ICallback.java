// Stand-in for the async worker library's ICallback (not served): told when a worker begins and ends.
package com.jd.platform.async.callback;

import com.jd.platform.async.worker.WorkResult;

public interface ICallback<T, V> {

	void begin();

	void result(boolean success, T param, WorkResult<V> workResult);
}
