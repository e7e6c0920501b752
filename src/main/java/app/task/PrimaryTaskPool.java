/*
 * Fixed-size pool with an unbounded queue, so extra tasks wait instead of being rejected. submit
 * wraps the task in a FutureTask with a null result and requires a StickerRenderer; any other
 * Runnable makes the cast throw ClassCastException before anything is queued.
 */
package app.task;

import app.animation.StickerRenderer;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PrimaryTaskPool extends ThreadPoolExecutor{
    @Override
    public Future<?> submit(Runnable task) {
        PrimaryFutureTask futureTask=new PrimaryFutureTask((StickerRenderer) task);
        execute(futureTask);
        return futureTask;
    }

    // constructor is package-private
    PrimaryTaskPool(int poolSize,ThreadFactory threadFactory)
    {
        super(poolSize,poolSize,0L,TimeUnit.MILLISECONDS,new LinkedBlockingQueue(),threadFactory);
    }

    private static final class PrimaryFutureTask extends FutureTask<StickerRenderer>{

        private final StickerRenderer task;

        public PrimaryFutureTask(StickerRenderer task) {
            super(task,null);
            this.task=task;
        }

    }
}
