/*
 * Fixed-size pool with an unbounded queue, so tasks beyond the thread count wait rather than being
 * rejected. submit wraps the runnable in a FutureTask with a null result and requires an
 * AnimationRenderTask; any other Runnable makes the cast throw ClassCastException before anything
 * is queued.
 */
package app.task;

import app.animation.AnimationRenderTask;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SecondaryTaskPool extends ThreadPoolExecutor {

    // constructor is package-private
    SecondaryTaskPool(int poolSize,ThreadFactory threadFactory)
    {
        super(poolSize,poolSize,0L,TimeUnit.MILLISECONDS,new LinkedBlockingQueue(),threadFactory);
    }

    @Override
    public Future<?> submit(Runnable runnable) {
        SecondaryFutureTask futureTask=new SecondaryFutureTask((AnimationRenderTask) runnable);
        execute(futureTask);
        return futureTask;
    }

    private static final class SecondaryFutureTask extends FutureTask<AnimationRenderTask>{

        private final AnimationRenderTask task;

        public SecondaryFutureTask(AnimationRenderTask animationRenderTask) {
            super(animationRenderTask,null);
            this.task=animationRenderTask;
        }

    }
}
