/*
 * Tracks sticker suggestion requests while they render, and cancels all of them or those with a
 * given suggestion id. addRequest registers a request, gives it a sequence number as its position
 * and submits a StickerRenderer to the primary pool. SuggestionRequest.finish or a failed submit
 * removes it. The cancel methods hold the set's lock while walking it. They cancel each match,
 * clear its callback and remove it through the iterator.
 */
package app.animation;

import app.task.ThreadManager;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class SuggestionManager {

    private static volatile SuggestionManager instance;
    /**
     * Membership is by identity, since SuggestionRequest does not override equals or hashCode.
     */
    private final Set<SuggestionRequest> requests = new HashSet<>();
    private AtomicInteger sequence = new AtomicInteger();

    public static SuggestionManager getInstance() {
        if (instance == null) {
            synchronized (SuggestionManager.class) {
                if (instance == null) {
                    instance = new SuggestionManager();
                }
            }
        }
        return instance;
    }

    /**
     * The request is added before it is submitted, so a fast task can still find and remove it; if
     * submit throws, finishRequest takes it back out.
     */
    public SuggestionRequest addRequest(SuggestionRequest request) {
        synchronized (requests) {
            try {
                requests.add(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // The position comes from nextRequestId, so the first request gets 1.
            request.setPosition(nextRequestId());
            Future future = ThreadManager.getInstance().getProvider().getPrimaryPool()
                    .submit(new StickerRenderer(request));
            request.setFuture(future);
        } catch (Exception e) {
            e.printStackTrace();
            finishRequest(request);
        }
        return request;
    }

    /**
     * Cancels all pending and active requests. Each cancelled request has its callback cleared
     * via {@link SuggestionRequest#clearCallback()} and is removed. Any exception thrown while
     * cancelling is caught and ignored.
     *
     * @param mayInterruptIfRunning <tt>true</tt> if the thread executing this task should be
     *                              interrupted; otherwise, in-progress tasks are allowed to complete
     */
    public void cancelAll(boolean mayInterruptIfRunning) {
        synchronized (requests) {
            try {
                final Iterator<SuggestionRequest> iterator = requests.iterator();
                while (iterator.hasNext()) {
                    SuggestionRequest request = iterator.next();
                    request.cancel(mayInterruptIfRunning);
                    if (request.isCancelled()) {
                        request.clearCallback();
                        iterator.remove();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns at once for null, which also keeps the unboxing in the comparison below from
     * throwing; the comparison is numeric.
     */
    public void cancelBySuggestionId(final Long suggestionId, boolean mayInterruptIfRunning) {
        if (suggestionId == null) {
            return;
        }
        try {
            cancelMatching(new SuggestionFilter() {
                public boolean matches(SuggestionRequest request) {
                    return request.getSuggestionId() == suggestionId;
                }
            }, mayInterruptIfRunning);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * An exception inside the walk stops it, so requests after the failing one are left
     * uncancelled; add and remove calls wait for the lock meanwhile.
     */
    private void cancelMatching(SuggestionFilter filter, boolean mayInterruptIfRunning) {
        synchronized (requests) {
            try {
                final Iterator<SuggestionRequest> iterator = requests.iterator();
                while (iterator.hasNext()) {
                    SuggestionRequest request = iterator.next();
                    if (filter.matches(request)) {
                        request.cancel(mayInterruptIfRunning);
                        if (request.isCancelled()) {
                            request.clearCallback();
                            iterator.remove();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removing an absent request, such as one already dropped by a cancel method, is a no-op.
     */
    public void finishRequest(SuggestionRequest request) {
        synchronized (requests) {
            try {
                requests.remove(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts up from 1 per call and wraps negative past Integer.MAX_VALUE.
     */
    public int nextRequestId() {
        return sequence.incrementAndGet();
    }

    /**
     * Predicate used by cancelMatching to choose the requests to cancel.
     */
    public interface SuggestionFilter {
        boolean matches(SuggestionRequest request);
    }
}
