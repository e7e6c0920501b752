/*
 * Fixed-size pool with an unbounded queue, so tasks beyond the thread count wait instead of being
 * rejected. submit wraps the task in a FutureTask with a null result and requires an
 * AnimationGifRunnable; any other Runnable makes the cast throw ClassCastException before it is
 * queued.
 */
package app.task;

import app.animation.AnimationGifRunnable;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TertiaryTaskPool extends ThreadPoolExecutor {
    @Override
    public Future<?> submit(Runnable task) {
        TertiaryFutureTask futureTask=new TertiaryFutureTask((AnimationGifRunnable) task);
        execute(futureTask);
        return futureTask;
    }

    // constructor is package-private
    TertiaryTaskPool(int poolSize, ThreadFactory threadFactory)
    {
        super(poolSize,poolSize,0L,TimeUnit.MILLISECONDS,new LinkedBlockingQueue(),threadFactory);
    }

    private static final class TertiaryFutureTask extends FutureTask<AnimationGifRunnable> {

        private final AnimationGifRunnable task;

        public TertiaryFutureTask(AnimationGifRunnable task) {
            super(task,null);
            this.task=task;
        }

    }
}
