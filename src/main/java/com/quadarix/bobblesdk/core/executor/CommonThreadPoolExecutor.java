package com.quadarix.bobblesdk.core.executor;

import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Fixed pool of poolSize threads with an unbounded queue, for the SDK's background tasks.
 */
public class CommonThreadPoolExecutor extends ThreadPoolExecutor {

    public CommonThreadPoolExecutor(int poolSize, ThreadFactory factory) {
        super(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), factory);
    }

    /**
     * Runs the callable on the pool; its result is dropped and an exception is only printed.
     */
    public void executeCommonTask(final Callable<?> callable) {
        execute(() -> {
            try {
                callable.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
