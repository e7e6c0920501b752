package app.task;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

public class PriorityThreadFactory2 implements ThreadFactory{
    private final int priority;

    public PriorityThreadFactory2(int prior)
    {
        priority=prior;
    }
    @Override
    public Thread newThread(final Runnable runnable) {
        // runnable is the worker handed over by the executor
        Runnable wrapperRunnable=new Runnable() {
            @Override
            public void run() {
                try
                {
                    // set the priority of the thread this factory creates
                    Process.setThreadPriority(priority);
                }
                catch (Throwable ignored)
                {}
                runnable.run();
            }
        };
        // Threads are left with default names and inherit the creating thread's daemon flag.
        return new Thread(wrapperRunnable);
    }
}
