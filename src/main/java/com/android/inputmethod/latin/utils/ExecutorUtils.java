package com.android.inputmethod.latin.utils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One single-thread executor per name, so work of one kind runs in order.
 */
public final class ExecutorUtils {
    private static final ConcurrentHashMap<String, ExecutorService> sExecutorMap =
            new ConcurrentHashMap<>();

    private ExecutorUtils() {
    }

    public static ExecutorService getExecutor(final String name) {
        ExecutorService executor = sExecutorMap.get(name);
        if (executor == null) {
            final ExecutorService created = Executors.newSingleThreadExecutor(
                    r -> new Thread(r, name));
            executor = sExecutorMap.putIfAbsent(name, created);
            if (executor == null) {
                executor = created;
            } else {
                created.shutdown();
            }
        }
        return executor;
    }
}
