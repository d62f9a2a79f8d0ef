// Stand-in for the framework's MultiTaskExecutor: runs named tasks on an executor and keeps each one's failure.
package com.lc.ibps.base.framework.executor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.function.Consumer;

public class MultiTaskExecutor {

	private final ExecutorService executorService;
	private final Map<String, Callable<?>> tasks = new LinkedHashMap<>();
	private final Map<String, Future<?>> futures = new LinkedHashMap<>();

	/**
	 * The name only labels the caller's work.
	 */
	public MultiTaskExecutor(String name, ExecutorService executorService) {
		this.executorService = executorService;
	}

	/**
	 * Adds a task; the error handler, when not null, is handed the task's failure.
	 */
	public void addTask(String taskName, Callable<?> task, Consumer<Exception> errorHandler) {
		tasks.put(taskName, () -> {
			try {
				return task.call();
			} catch (Exception e) {
				if (errorHandler != null) {
					errorHandler.accept(e);
				}
				throw e;
			}
		});
	}

	/**
	 * Submits every task and returns; the executor shuts down once they end.
	 */
	public void start() {
		tasks.forEach((taskName, task) -> futures.put(taskName, executorService.submit(task)));
		executorService.shutdown();
	}

	public void waitForTasks() {
		getResults();
	}

	/**
	 * Task name to its failure, or null for a task that succeeded; waits for the tasks to end.
	 */
	public Map<String, Exception> getResults() {
		Map<String, Exception> results = new LinkedHashMap<>();
		futures.forEach((taskName, future) -> {
			Exception failure = null;
			try {
				future.get();
			} catch (ExecutionException e) {
				failure = e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				failure = e;
			}
			results.put(taskName, failure);
		});
		return results;
	}
}
