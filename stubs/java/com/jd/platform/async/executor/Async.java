// Stand-in for the async worker library's Async (not served): runs wrappers on a thread pool and logs one that outlasts the timeout.
package com.jd.platform.async.executor;

import com.jd.platform.async.wrapper.WorkerWrapper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Async {

	private static final Logger logger = LoggerFactory.getLogger(Async.class);

	private static final ExecutorService COMMON_POOL = Executors.newCachedThreadPool();

	/**
	 * Starts the wrappers on the given executor (the common pool when null) and returns at once.
	 */
	@SuppressWarnings("rawtypes")
	public static void beginWorkAsync(long timeout, ExecutorService executorService, WorkerWrapper... workerWrappers) {
		Map<String, WorkerWrapper> allWrappers = new HashMap<>();
		for (WorkerWrapper wrapper : workerWrappers) {
			CompletableFuture.runAsync(() -> wrapper.work(allWrappers), executorService == null ? COMMON_POOL : executorService)
					.orTimeout(timeout, TimeUnit.MILLISECONDS).exceptionally(e -> {
						logger.warn("Worker did not finish within {} ms", timeout, e);
						return null;
					});
		}
	}
}
