package app.task;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * provider for handling all thread requests.
 */
public interface ExecutorProvider {

    /**
     * Accepts only StickerRenderer tasks through submit(Runnable).
     */
    PrimaryTaskPool getPrimaryPool();

    SecondaryTaskPool getSecondaryPool();
    /**
     * Tasks run one at a time in submission order.
     */
    ExecutorService getSingleExecutor();

    /**
     * Accepts only AnimationGifRunnable tasks through submit(Runnable).
     */
    TertiaryTaskPool getTertiaryPool();
    /**
     * This pool can be used by default
     */
    SafeThreadPool forCommonThreadTasks();

    /**
     * all tasks submitted to this executor will run on main thread
     *
     * @return executor for main/ui thread
     */
    Executor forMainThreadTasks();
}
