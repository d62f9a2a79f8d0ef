/*
 * Dispatches one named step of tenant schema creation (run, success or error) to a callback. When
 * the callback's class is the local callback, named by its full class name, the step is wrapped in
 * a runner and executed on a new executor while the caller waits, and run and success failures are
 * rethrown. Any other callback is invoked directly on the calling thread. An unknown step name
 * falls back to run on both paths.
 */
package com.lc.ibps.saas.base.db.tenant.process.local;

import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.base.framework.executor.ExecutorServiceFactory;
import com.lc.ibps.base.framework.executor.MultiTaskExecutor;
import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;
import com.lc.ibps.saas.base.db.tenant.operator.ITenantOperator;
import com.lc.ibps.saas.base.db.tenant.process.callback.ITenantSchemaCreateProcessCallback;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;

import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.ExecutorService;

import org.springframework.stereotype.Service;

/**
 * 本地流程调用
 */
@Service
public class LocalExecutor {

    /**
     * Builds a new executor for each step, backed by a fixed pool of one thread, so the single
     * task added to it runs off the caller's thread under the name TenantSchemaCreateProcess.
     */
    private MultiTaskExecutor createMultiTaskExecutor() {
        String name = "TenantSchemaCreateProcess";

        ExecutorService executorService = ExecutorServiceFactory.createFixedExecutorService(1);

        return new MultiTaskExecutor(name, executorService);
    }

    /**
     * 处理执行
     *
     * @param tenantOperator
     * @param method
     * @param callback
     * @param param
     * @param e
     */
    public void executeCreate(ITenantOperator tenantOperator, String method, ITenantSchemaCreateProcessCallback callback, SchemaCreateEntity param, Exception e) {
        // 本地回调通过单线程任务执行器执行
        if (callback.getClass().getName().equals("com.lc.ibps.saas.process.callback.LocalTenantSchemaCreateProcessCallback")) {
            // The match is on the exact runtime class name, so a subclass of the local callback
            // takes the direct path below. method must not be null on either path, since a switch
            // on a null String throws NullPointerException.
            switch (method) {
                case "run":// 执行
                    run(callback, param);
                    break;
                case "success": {// 成功
                    success(callback, param);
                    break;
                }
                case "error": {// 错误
                    error(callback, param, e);
                    break;
                }
                default:// 默认
                    run(callback, param);
                    break;
            }
            return;
        }
        // Direct path: steps run on the calling thread, and their exceptions propagate without
        // wrapping.
        switch (method) {
            case "run":// 执行
                callback.run(param);
                break;
            case "success": {// 成功
                // Unlike the local path, which fetches ITenantOperator from the application
                // context inside the runner, this path uses the operator passed in. The tenant is
                // created before success is reported.
                List<SchemaResultEntity> result = tenantOperator.createTenant(param);
                callback.success(param, result);
                break;
            }
            case "error":// 错误
                callback.error(e, param);
                break;
            default:// 默认
                callback.run(param);
                break;
        }
    }

    /**
     * 错误
     *
     * @param callback
     * @param param
     * @param e
     */
    private void error(ITenantSchemaCreateProcessCallback callback, SchemaCreateEntity param, Exception e) {
        // The caller blocks in waitForTasks until the error handler has run.
        MultiTaskExecutor executor = createMultiTaskExecutor();
        executor.addTask("com.lc.ibps.saas.base.db.tenant.process.callback.ITenantSchemaCreateProcessCallback.error(SchemaCreateEntity)", new CreationCallbackErrorRunner(callback, e, param), null);
        executor.start();
        executor.waitForTasks();
        executor = null;
    }

    /**
     * 成功
     *
     * @param callback
     * @param param
     */
    private void success(ITenantSchemaCreateProcessCallback callback, SchemaCreateEntity param) {
        // Follows the same pattern as run, but the success runner also performs tenant creation,
        // so a failure there is reported through the joined messages below.
        MultiTaskExecutor executor = createMultiTaskExecutor();
        executor.addTask("com.lc.ibps.saas.base.db.tenant.process.callback.ITenantSchemaCreateProcessCallback.success(SchemaCreateEntity)", new CreationCallbackSuccessRunner(callback, param), null);
        executor.start();
        executor.waitForTasks();
        // Collects task failures from the executor results; entries with a null value mean the
        // task succeeded. Any failure is rethrown here so the caller sees it, unlike error,
        // which does not inspect results.
        StringJoiner errorJoiner = new StringJoiner(",");
        Map<String, Exception> results = executor.getResults();
        results.forEach((k, v) -> {
            if (null != v) {
                // A failure whose message is null adds the text "null", so it still makes the
                // joiner non-empty and is rethrown. For example, messages "x" and "y" give "x,y".
                errorJoiner.add(v.getMessage());
            }
        });
        if (errorJoiner.length() > 0) {
            throw new TenantException(errorJoiner.toString());
        }
        executor = null;
    }

    /**
     * 处理
     *
     * @param callback
     * @param param
     */
    private void run(ITenantSchemaCreateProcessCallback callback, SchemaCreateEntity param) {
        MultiTaskExecutor executor = createMultiTaskExecutor();
        executor.addTask("com.lc.ibps.saas.base.db.tenant.process.callback.ITenantSchemaCreateProcessCallback.run(SchemaCreateEntity)", new CreationCallbackRunRunner(callback, param), null);
        executor.start();
        executor.waitForTasks();
        // A failed run is rethrown so the caller stops before success.
        executor.getResults().forEach((k, v) -> {
            if (null != v) {
                // This is thrown from inside the lambda. Because it is unchecked, it escapes
                // forEach at the first failed entry and keeps the original exception as its cause.
                throw new TenantException(v.getMessage(), v);
            }
        });
        executor = null;
    }
}
