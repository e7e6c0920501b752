/*
 * Creates threads whose task first sets the given Linux thread priority and then runs the
 * submitted work. Threads from a named factory are numbered name-0, name-1, and so on.
 */
package com.quadarix.bobblesdk.core.executor;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * Thread factory to create threads with set priority. <br/>
 * It runs each task with the specified priority.
 */
public class PriorityThreadFactory implements ThreadFactory {
    private final int threadPriority;
    private String name;
    private int counter = 0;

    public PriorityThreadFactory(int threadPriority) {
        this.threadPriority = threadPriority;
    }

    public PriorityThreadFactory(String name, int threadPriority) {
        this.threadPriority = threadPriority;
        this.name = name;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        Runnable wrapperRunnable = () -> {
            try {
                // The priority is set inside the new thread because Process.setThreadPriority
                // applies to the calling thread. A failure is ignored, so the work still runs at
                // the inherited priority.
                Process.setThreadPriority(threadPriority);
            } catch (Throwable t) {
                // no op
            }
            runnable.run();
        };

        Thread thread;
        if (name != null) {
            // Only named factories advance counter; for example, the name "io" gives "io-0" and
            // then "io-1".
            thread = new Thread(wrapperRunnable, name + "-" + counter++);
        } else {
            thread = new Thread(wrapperRunnable);
        }

        return thread;
    }
}
