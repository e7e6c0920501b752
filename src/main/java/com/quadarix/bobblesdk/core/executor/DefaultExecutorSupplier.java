package com.quadarix.bobblesdk.core.executor;

import android.os.Process;

import app.task.MainThreadExecutor;

import java.util.concurrent.Executor;

/**
 * Supplies Executor elements which are used in the whole app.<br/>
 * For common background tasks CommonThreadExecutor element is used,<br/>
 * for content tasks ContentThreadExecutor element is used.<br/>
 * For UI related work mainThreadExecutor should be used
 */
public class DefaultExecutorSupplier implements ExecutorSupplier {
    /**
     * number of cores to decide the number of threads
     */
    public static final int DEFAULT_MAX_NUM_THREADS =
            Runtime.getRuntime().availableProcessors();

    /**
     * number of threads for GIF
     */
    public static final int DEFAULT_MAX_NUM_THREADS_GIF = 2;

    /**
     * thread pool executor for common background tasks
     */
    private final CommonThreadPoolExecutor mCommonThreadExecutor;

    /**
     * executor for main thread tasks
     */
    private final Executor mMainThreadExecutor;

    /**
     * thread pool executor for content tasks
     */
    private final CommonThreadPoolExecutor mContentThreadExecutor;

    /**
     * Both pools get one thread per available core, e.g. 8 threads each on an 8-core device.
     */
    public DefaultExecutorSupplier() {

        // Common tasks run at background priority, below content tasks, so they yield CPU to
        // content work.
        PriorityThreadFactory commonThreadFactory =
                new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND);

        // UI work goes here rather than to either pool.
        mMainThreadExecutor = new MainThreadExecutor();

        mCommonThreadExecutor = new CommonThreadPoolExecutor(
                DEFAULT_MAX_NUM_THREADS, commonThreadFactory);

        // Content tasks run at default priority, so they are preferred over common background
        // tasks.
        PriorityThreadFactory contentThreadFactory =
                new PriorityThreadFactory(Process.THREAD_PRIORITY_DEFAULT);

        mContentThreadExecutor =
                new CommonThreadPoolExecutor(DEFAULT_MAX_NUM_THREADS,
                        contentThreadFactory);
    }

    @Override
    public CommonThreadPoolExecutor forCommonThreadTasks() {
        return mCommonThreadExecutor;
    }

    @Override
    public CommonThreadPoolExecutor forContentTasks() {
        return mContentThreadExecutor;
    }

    @Override
    public Executor forMainThreadTasks() {
        return mMainThreadExecutor;
    }
}
