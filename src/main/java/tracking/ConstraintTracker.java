/*
 * Keeps one shared state value of type T and tells registered listeners when it changes, while
 * subclasses supply the initial state and start or stop the underlying tracking. Tracking starts
 * when the first listener is added and stops when the last one is removed. One lock guards both
 * the listener set and the state. A newly added listener receives the current state at once, on
 * the calling thread and while the lock is held. Changes made through setState reach a snapshot of
 * the listeners later, on the serial task executor.
 */
package tracking;

import android.content.Context;

import androidx.work.Logger;

import androidx.work.impl.constraints.ConstraintListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public abstract class ConstraintTracker<T> {
    private static final String TAG = Logger.tagWithPrefix("ConstraintTracker");
    protected final Context appContext;
    /**
     * Keeps listeners in registration order and ignores duplicates, and delivery follows that
     * order.
     */
    private final Set<ConstraintListener<T>> listeners = new LinkedHashSet();
    private final Object lock = new Object();
    T state;
    protected final TaskExecutor taskExecutor;

    public abstract T getInitialState();

    public abstract void startTracking();

    public abstract void stopTracking();

    ConstraintTracker(Context context, TaskExecutor taskExecutor) {
        this.appContext = context.getApplicationContext();
        this.taskExecutor = taskExecutor;
    }

    public void addListener(ConstraintListener<T> constraintListener) {
        synchronized (this.lock) {
            // add returns false for a listener that is already registered, so re-adding it does
            // nothing and triggers no callback.
            if (this.listeners.add(constraintListener)) {
                if (this.listeners.size() == 1) {
                    // The state is read fresh only for the first listener, before startTracking
                    // runs; later listeners get whatever state is already stored.
                    this.state = getInitialState();
                    Logger.get().debug(TAG, String.format("%s: initial state = %s", new Object[]{getClass().getSimpleName(), this.state}));
                    startTracking();
                }
                constraintListener.onConstraintChanged(this.state);
            }
        }
    }

    public void removeListener(ConstraintListener<T> constraintListener) {
        synchronized (this.lock) {
            // Tracking stops only when this removal empties the set; removing an unknown listener
            // changes nothing.
            if (this.listeners.remove(constraintListener) && this.listeners.isEmpty()) {
                stopTracking();
            }
        }
    }

    public void setState(final T newState) {
        synchronized (this.lock) {
            // A matching reference, including null to null, returns early, and so does a non-null
            // state that equals the new one; only a real change is stored and delivered.
            if (this.state != newState) {
                if (this.state != null) {
                    if (this.state.equals(newState)) {
                        return;
                    }
                }
                this.state = newState;
                // A copy of the listeners taken under the lock, so adds and removals that happen
                // before the task runs do not change who is notified.
                final List<ConstraintListener<T>> listenersList = new ArrayList<>(this.listeners);
                this.taskExecutor.getSerialTaskExecutor().execute(new Runnable() {
                    public void run() {
                        for (ConstraintListener<T> listener : listenersList) {
                            // Reads the field when the task runs rather than newState, so a later
                            // setState may already have replaced the value that is delivered.
                            listener.onConstraintChanged(ConstraintTracker.this.state);
                        }
                    }
                });
            }
        }
    }
}
