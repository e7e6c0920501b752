package app.common;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import pubsub.Bus;
import pubsub.Event2;
import pubsub.Poster;
import pubsub.Subscriber;

/**
 * A {@link Bus} implementation that delivers each event to the subscribers of its type
 * on their executors. Events posted before {@link #flushPending()} are queued.
 */
class EventBus implements Bus, Poster {
    /**
     * Map of event type to {@link Subscriber}/{@link Executor}.
     */
    private final Map<Class<?>,
            ConcurrentHashMap<Subscriber<Object>, Executor>> listenersByType
            = new HashMap<>();

    /**
     * Events that have been posted but are waiting to be executed.
     *
     * <p>When null, the bus is ready for immediate use.
     * <p>When the bus is initializing, events will be added to this queue.
     * Right before the bus starts to be used, contents of this queue will be
     * posted to the bus, and this variable will be set to null.
     */
    private Queue<Event2<?>> pendingEvents = new ArrayDeque<>();
    private final Executor executor;

    /**
     * This is the default executor for the two-argument subscribe; it is null-checked there, not
     * here.
     */
    EventBus(Executor executor) {
        this.executor = executor;
    }

    /**
     * Returns the live entry set of the type's ConcurrentHashMap, so delivery can iterate it after
     * the lock is released; a subscriber added during a post may or may not get that event. Lookup
     * is by exact event type only.
     */
    private synchronized Set<Map.Entry<Subscriber<Object>, Executor>> getListeners(
            Event2<?> event) {
        Map<Subscriber<Object>, Executor> allListeners
                = listenersByType.get(event.getType());
        return allListeners == null ? Collections.emptySet()
                : allListeners.entrySet();
    }

    @Override
    public synchronized <T> void subscribe(
            Class<T> eventType, Executor executor,
            Subscriber<? super T> listener) {
        Preconditions.checkNotNull(eventType);
        Preconditions.checkNotNull(listener);
        Preconditions.checkNotNull(executor);

        // listenersByType is a plain HashMap, so every read and write of it happens under this
        // object's lock.
        if (!listenersByType.containsKey(eventType)) {
            listenersByType.put(eventType,
                    new ConcurrentHashMap<Subscriber<Object>, Executor>());
        }

        @SuppressWarnings("unchecked")
        Subscriber<Object> objectListener
                = (Subscriber<Object>) listener;

        // A listener subscribed twice for one type keeps only the latest executor and gets each
        // event once.
        Map<Subscriber<Object>, Executor> subscribers
                = listenersByType.get(eventType);

        // Note that objectListener has type Subscriber<Object> while 'event'
        // is of the more specific type T.  This is ok, since we know that we
        // matched up eventType appropriately.
        subscribers.put(objectListener, executor);
    }

    /**
     * {@inheritDoc}
     *
     * <p>If the event is null, a NullPointerException will be thrown.
     */
    @Override
    public void post(Event2<?> event) {
        Preconditions.checkNotNull(event);

        // The queue check and the enqueue share one lock so that flushPending cannot swap the
        // queue out between them. Delivery below runs outside the lock.
        synchronized (this) {
            // If there are pending events, the bus is not yet initialized.
            // If we still have events queued, we should enqueue this one
            // instead of trying to post immediately.
            if (pendingEvents != null) {
                pendingEvents.add(event);
                return;
            }
        }

        // Each subscriber gets its own task on its own executor, so no order between subscribers
        // is kept.
        for (final Map.Entry<Subscriber<Object>, Executor> entry : getListeners(event)) {
            entry.getValue().execute(() -> entry.getKey().handle(event));
        }
    }

    /**
     * Post all the events that were waiting for the bus to start up.
     */
    void flushPending() {
        Queue<Event2<?>> pending;
        // The queue is detached and set to null before replay. Posts from other threads during the
        // replay are delivered at once and may overtake queued events. A second call finds null
        // and does nothing.
        synchronized (this) {
            if (pendingEvents != null) {
                pending = pendingEvents;
                pendingEvents = null;
            } else {
                pending = null;
            }
        }

        if (pending != null) {
            for (Event2<?> event : pending) {
                // pendingEvents is now null, so this delivers immediately, in queue order.
                post(event);
            }
        }
    }

    @Override
    public <T> void subscribe(Class<T> eventType, Subscriber<? super T> listener) {
        subscribe(eventType, executor, listener);
    }
}
