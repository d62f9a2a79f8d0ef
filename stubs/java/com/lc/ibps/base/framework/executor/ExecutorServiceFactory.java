// Stand-in for the framework's ExecutorServiceFactory.
package com.lc.ibps.base.framework.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorServiceFactory {

	public static ExecutorService createFixedExecutorService(int threads) {
		return Executors.newFixedThreadPool(threads);
	}
}
