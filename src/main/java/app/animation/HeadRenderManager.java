/*
 * Tracks the head render requests that are queued or running and lets callers cancel all of them,
 * or only those with a given local id or head id. addRequest registers a request, numbers it and
 * submits an AnimationRenderTask to the secondary pool. HeadRenderRequest.finish or a failed
 * submit removes it again. The cancel methods walk the set under its lock, cancel each match,
 * clear its listener and remove it. A request cancelled this way no longer reports and no longer
 * counts as pending.
 */
package app.animation;

import app.task.ThreadManager;
import app.util.DebugLog;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class HeadRenderManager {

  private static volatile HeadRenderManager instance;
  private final Set<HeadRenderRequest> requests = new HashSet<>();
  private final AtomicInteger sequence = new AtomicInteger();

  public static HeadRenderManager getInstance() {
    if (instance == null) {
      synchronized (HeadRenderManager.class) {
        if (instance == null) {
          instance = new HeadRenderManager();
        }
      }
    }
    return instance;
  }

  /**
   * Adding before submitting means a task that completes at once still finds the request to
   * remove; if submit throws, finishRequest undoes the add.
   */
  public HeadRenderRequest addRequest(HeadRenderRequest request) {
    synchronized (requests) {
      try {
        requests.add(request);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    try {
      request.setFrameIndex(nextRequestId());
      Future future = ThreadManager.getInstance().getProvider().getSecondaryPool().submit(
              new AnimationRenderTask(request));
      request.setFuture(future);

      DebugLog.logVerbose("addRequest: after addition - mCurrentRequests size: " + requests.size());
    } catch (Exception e) {
      e.printStackTrace();
      finishRequest(request);
    }
    return request;
  }

  /**
   * Cancels all pending and active requests. Each cancelled request has its listener cleared
   * via {@link HeadRenderRequest#clearListener()} and is removed. Any exception thrown while
   * cancelling is caught and ignored.
   *
   * @param mayInterruptIfRunning <tt>true</tt> if the thread executing this task should be
   *                              interrupted; otherwise, in-progress tasks are allowed to complete
   */
  public void cancelAll(boolean mayInterruptIfRunning) {
    synchronized (requests) {
      try {
        final Iterator<HeadRenderRequest> iterator = requests.iterator();
        while (iterator.hasNext()) {
          HeadRenderRequest request = iterator.next();
          request.cancel(mayInterruptIfRunning);
          if (request.isCancelled()) {
            request.clearListener();
            iterator.remove();
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * A null id returns at once; without that check the comparison below would unbox null and throw.
   * The comparison unboxes localId and compares numbers, not references.
   */
  public void cancelByLocalId(final Long localId, boolean mayInterruptIfRunning) {
    if (localId == null) {
      return;
    }
    try {
      cancelMatching(new RequestFilter() {
        public boolean matches(HeadRenderRequest request) {
          return request.getLocalId() == localId;
        }
      }, mayInterruptIfRunning);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Works like cancelByLocalId but matches on getHeadId.
   */
  public void cancelByHeadId(final Long headId, boolean mayInterruptIfRunning) {
    if (headId == null) {
      return;
    }
    try {
      cancelMatching(new RequestFilter() {
        public boolean matches(HeadRenderRequest request) {
          return request.getHeadId() == headId;
        }
      }, mayInterruptIfRunning);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Holds the set's lock for the whole walk, so addRequest and finishRequest wait until it ends.
   * Removal goes through the iterator, because removing from the set directly while iterating it
   * would throw ConcurrentModificationException. An exception stops the walk and leaves later
   * matches uncancelled.
   */
  private void cancelMatching(RequestFilter filter, boolean mayInterruptIfRunning) {
    synchronized (requests) {
      try {
        final Iterator<HeadRenderRequest> iterator = requests.iterator();
        while (iterator.hasNext()) {
          HeadRenderRequest request = iterator.next();
          if (filter.matches(request)) {
            request.cancel(mayInterruptIfRunning);
            if (request.isCancelled()) {
              request.clearListener();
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
   * Removing a request that is not in the set, such as one already dropped by a cancel method,
   * changes nothing.
   */
  public void finishRequest(HeadRenderRequest request) {
    synchronized (requests) {
      try {
        requests.remove(request);
        DebugLog.logVerbose("finish: after removal - mCurrentRequests size: " + requests.size());
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Starts at 1; after Integer.MAX_VALUE the value wraps to negative numbers.
   */
  public int nextRequestId() {
    return sequence.incrementAndGet();
  }

  /**
   * Predicate used by cancelMatching to pick which requests to cancel.
   */
  public interface RequestFilter {
    boolean matches(HeadRenderRequest request);
  }
}
