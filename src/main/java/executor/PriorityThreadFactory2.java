/*
 * Creates threads that set their own Android thread priority as the first step of run, before the
 * wrapped task starts. setThreadPriority is called from inside the new thread, and any error it
 * throws is ignored, so the task still runs.
 */
package executor;

import java.util.concurrent.ThreadFactory;

public class PriorityThreadFactory2 implements ThreadFactory {

    private final int priority;

    public PriorityThreadFactory2(int priority) {
        this.priority = priority;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        Runnable wrapperRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    android.os.Process.setThreadPriority(priority);
                } catch (Throwable throwable) {
                }
                runnable.run();
            }
        };
        return new Thread(wrapperRunnable);
    }
}
