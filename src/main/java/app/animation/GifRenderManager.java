/*
 * Keeps a process-wide registry of GIF render requests and runs each one on the tertiary pool of
 * ThreadManager. A request enters the set in addRequest, gets a sequence number and a Future, and
 * leaves through finishRequest. GifRenderRequest.finish calls finishRequest after its result is
 * delivered, and addRequest calls it itself when submission throws. Both changes to the set are
 * made while holding the set's own lock.
 */
package app.animation;

import app.task.ThreadManager;
import app.util.DebugLog;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class GifRenderManager {

    /**
     * Volatile so the double-checked lazy creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile GifRenderManager instance;
    /**
     * Membership is by identity, since GifRenderRequest does not override equals or hashCode.
     */
    private final Set<GifRenderRequest> requests = new HashSet<GifRenderRequest>();
    private AtomicInteger sequence = new AtomicInteger();

    public static GifRenderManager getInstance() {
        if (instance == null) {
            synchronized (GifRenderManager.class) {
                if (instance == null) {
                    instance = new GifRenderManager();
                }
            }
        }
        return instance;
    }

    /**
     * The request is registered before submission. If submit throws, no future is set and the
     * request is removed from the set again.
     */
    public GifRenderRequest addRequest(GifRenderRequest request) {
        synchronized (requests) {
            try {
                requests.add(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Each call of nextRequestId adds one, so the first request gets 1.
            request.setFrameIndex(nextRequestId());
            Future future = ThreadManager.getInstance().getProvider().getTertiaryPool().submit(
                    new app.animation.AnimationGifRunnable(request));
            request.setFuture(future);

            DebugLog.logVerbose("addRequest: after addition - mCurrentRequests size: " + requests.size());
        } catch (Exception e) {
            e.printStackTrace();
            finishRequest(request);
        }
        return request;
    }

    public void finishRequest(GifRenderRequest request) {
        synchronized (requests) {
            try {
                requests.remove(request);
                DebugLog.logVerbose("finish: after removal - mCurrentRequests size: " + requests.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int nextRequestId() {
        return sequence.incrementAndGet();
    }
}
