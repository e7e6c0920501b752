/*
 * Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which no registry
 * serves here: the members the project calls, written from its callers, doing the HTTP work on OkHttp 4.
 */
package com.androidnetworking.internal;

import com.androidnetworking.common.ANRequest;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The requests that have been started and have not finished, so that they can be cancelled by tag. */
public class ANRequestQueue {
    private static final ANRequestQueue INSTANCE = new ANRequestQueue();
    private final Set<ANRequest> current = Collections.synchronizedSet(new HashSet<ANRequest>());

    public static ANRequestQueue getInstance() {
        return INSTANCE;
    }

    public void addRequest(ANRequest request) {
        current.add(request);
    }

    public void finish(ANRequest request) {
        current.remove(request);
    }

    public void cancelRequestWithGivenTag(Object tag, boolean forceCancel) {
        for (ANRequest request : snapshot()) {
            if (tag != null && (tag.equals(request.getTag()) || tag.equals(request.getUrl()))) {
                request.cancel(forceCancel);
            }
        }
    }

    public void cancelAll(boolean forceCancel) {
        for (ANRequest request : snapshot()) {
            request.cancel(forceCancel);
        }
    }

    public boolean isRequestRunning(Object tag) {
        for (ANRequest request : snapshot()) {
            if (tag != null && tag.equals(request.getTag())) {
                return true;
            }
        }
        return false;
    }

    private ANRequest[] snapshot() {
        synchronized (current) {
            return current.toArray(new ANRequest[0]);
        }
    }
}
