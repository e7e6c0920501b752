/*
 * Gives callers the background pool, the disk pool, and the executor for main-thread work.
 */
package executor;

import java.util.concurrent.Executor;

public interface TaskExecutor {

    PriorityThreadPoolExecutor getBackgroundExecutor();

    PriorityThreadPoolExecutor getDiskExecutor();

    Executor forMainThreadTasks();

}
