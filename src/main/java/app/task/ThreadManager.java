/*
 * Lazily creates one process-wide DefaultExecutors behind getInstance and offers static shortcuts
 * to its common pool and single executor, so every caller shares the same pools. Creation uses
 * double-checked locking on the class, so only the first calls take the lock.
 */
package app.task;

import java.util.concurrent.ExecutorService;

/**
 * Manager for centralised thread and provider management.
 */
public class ThreadManager {
    private final ExecutorProvider provider;
    private static ThreadManager instance;

    private ThreadManager() {
        this.provider = new DefaultExecutors();
    }

    public static ThreadManager getInstance() {
        if (instance == null) {
            synchronized (ThreadManager.class) {
                if (instance == null) {
                    instance = new ThreadManager();
                }
            }
        }
        return instance;
    }

    public static SafeThreadPool getCommonThreadPool() {
        return getInstance().getProvider().forCommonThreadTasks();
    }

    public static ExecutorService getSingleExecutor() {
        return getInstance().getProvider().getSingleExecutor();
    }

    public ExecutorProvider getProvider() {
        return provider;
    }
}
