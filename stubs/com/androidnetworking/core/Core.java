/*
 * Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which no registry
 * serves here: the members the project calls, written from its callers, doing the HTTP work on OkHttp 4.
 */
package com.androidnetworking.core;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;

import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The network threads (higher priority first, then first come first served) and the main thread.
 */
public final class Core {
    private static final AtomicLong SEQUENCE = new AtomicLong();
    private static final ThreadPoolExecutor NETWORK = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>());
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static {
        NETWORK.allowCoreThreadTimeOut(true);
    }

    private Core() {
    }

    public static void execute(Priority priority, Runnable runnable, Executor executor) {
        if (executor != null) {
            executor.execute(runnable);
        } else {
            NETWORK.execute(new Task(priority, runnable));
        }
    }

    public static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    private static final class Task implements Runnable, Comparable<Task> {
        private final Priority priority;
        private final long sequence = SEQUENCE.incrementAndGet();
        private final Runnable runnable;

        Task(Priority priority, Runnable runnable) {
            this.priority = priority == null ? Priority.MEDIUM : priority;
            this.runnable = runnable;
        }

        @Override
        public void run() {
            runnable.run();
        }

        @Override
        public int compareTo(Task other) {
            int byPriority = other.priority.ordinal() - priority.ordinal();
            return byPriority != 0 ? byPriority : Long.compare(sequence, other.sequence);
        }
    }
}
