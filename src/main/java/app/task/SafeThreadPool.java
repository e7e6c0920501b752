package app.task;

import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * pool of threads the thread is created whenever a task is added/submitted to it
 */

public class SafeThreadPool extends ThreadPoolExecutor {

    /**
     * create a pool with a limit of poolSize concurrent threads
     *
     * @param poolSize number of core and maximum threads
     */
    public SafeThreadPool(int poolSize, ThreadFactory factory) {
        // Core and maximum are equal and the queue is unbounded, so at most poolSize threads run
        // and extra tasks wait in the queue instead of being rejected.
        super(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), factory);
    }

    /**
     * The callable's result is discarded and any Exception it throws is only printed, so the
     * worker thread survives it.
     */
    public void executeCallable(final Callable callable) {
        execute(new Runnable() {
            @Override
            public void run() {
                try {
                    callable.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
