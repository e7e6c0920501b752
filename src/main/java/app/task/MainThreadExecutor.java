package app.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * executor that will execute a task on main thread.
 */

public class MainThreadExecutor implements Executor {

    /**
     * Bound to the main looper at construction, so it can be created from any thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        // Always posts, even from the main thread, so the command runs later rather than inline.
        handler.post(command);
    }
}
