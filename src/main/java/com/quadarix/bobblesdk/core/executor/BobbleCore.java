package com.quadarix.bobblesdk.core.executor;

/**
 * Holds the SDK's executors, created on first use.
 */
public class BobbleCore {

    private static volatile BobbleCore instance;

    private final ExecutorSupplier executorSupplier = new DefaultExecutorSupplier();

    public static BobbleCore getInstance() {
        if (instance == null) {
            synchronized (BobbleCore.class) {
                if (instance == null) {
                    instance = new BobbleCore();
                }
            }
        }
        return instance;
    }

    public ExecutorSupplier getExecutorSupplier() {
        return executorSupplier;
    }
}
