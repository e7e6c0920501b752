package com.quadarix.bobblesdk.core.executor;

import java.util.concurrent.Executor;

/**
 * Supplies Executor elements which are used in the whole app.<br/>
 * For common background tasks CommonThreadExecutor element is used,<br/>
 * for content tasks ContentThreadExecutor element is used.<br/>
 * For UI related work mainThreadExecutor should be used
 */

public interface ExecutorSupplier {

    /**
     * Returns Executor for common background tasks
     */
    public CommonThreadPoolExecutor forCommonThreadTasks();

    /**
     * Returns Executor for content tasks
     */
    public CommonThreadPoolExecutor forContentTasks();

    /**
     * Returns main thread executor
     */
    public Executor forMainThreadTasks();
}
