/*
 * Holds the inputs of one animation render and carries its result back to the caller. These inputs
 * are head, animation, text, output path, target view, format and flags. setListenerAndSubmit
 * stores the listener and hands the request to GifRenderManager, which submits it to a worker
 * pool; progress comes back through onFirstFrame and deliverResult. Both methods reach the
 * RenderListener only inside runnables posted to the main-thread executor. deliverResult's
 * runnable then calls finish, which drops the listener and unregisters the request. A cancelled
 * request reports nothing.
 */
package app.animation;

import android.content.Context;
import android.graphics.Bitmap;

import com.quadarix.bobblesdk.core.model.BobbleHead;
import com.quadarix.bobbleapp.database.BobbleAnimation;

import app.task.ThreadManager;
import app.util.Constants.ShareSource;

import java.lang.ref.WeakReference;
import java.util.concurrent.Future;

import pl.droidsonroids.gif.GifImageView;

public class GifRenderRequest {

    /**
     * Set by setListenerAndSubmit and set to null by clearListener; the posted runnables check for
     * null because finish may clear it before they run.
     */
    private RenderListener listener;
    private Context context;
    /**
     * Weak so a pending request does not keep the view from being collected.
     */
    private WeakReference<GifImageView> gifViewRef;
    private BobbleHead head;
    public String sourcePath;
    private int frameIndex;
    private Future future;
    private BobbleAnimation animation;
    private long headId;
    private long localId;
    private String text;
    private ShareSource source;
    private boolean cancelled;
    private boolean logEnabled;
    private AnimationType animationType;
    private boolean transparent;

    /**
     * Volatile so a change made through setCacheable is seen by other threads at once.
     */
    private volatile boolean cacheable = true;

    private volatile boolean loaded = false;

    /**
     * Output path handed to the renderer through getFilePath; deliverResult reports its own path
     * argument, not this field.
     */
    private String filePath;

    public enum AnimationType {ANIMATION_GIF, ANIMATION_WEBP, ANIMATION_WEBM}

    ;

    public GifRenderRequest(long headId,
                            long localId,
                            String filePath,
                            BobbleAnimation animation,
                            String text, BobbleHead head,
                            ShareSource source,
                            Context context,
                            WeakReference<GifImageView> gifViewRef,
                            boolean logEnabled,
                            AnimationType animationType,
                            boolean transparent,
                            String sourcePath) {
        this.headId = headId;
        this.localId = localId;
        this.animation = animation;
        this.text = text;
        this.head = head;
        this.context = context;
        this.gifViewRef = gifViewRef;
        this.filePath = filePath;
        this.source = source;
        this.logEnabled = logEnabled;
        this.animationType = animationType;
        this.transparent = transparent;
        this.sourcePath = sourcePath;
    }

    /**
     * Returns what addRequest returns, which is this same request, so calls can chain.
     */
    public GifRenderRequest setListenerAndSubmit(RenderListener listener) {
        this.listener = listener;
        return GifRenderManager.getInstance().addRequest(this);
    }

    /**
     * Called from the rendering side; a null bitmap or a cancelled request posts nothing, and the
     * listener is read later on the main thread, so one cleared in between is skipped.
     */
    public void onFirstFrame(final Bitmap bitmap) {
        try {
            if (!cancelled && bitmap != null) {
                ThreadManager
                        .getInstance()
                        .getProvider()
                        .forMainThreadTasks()
                        .execute(new Runnable() {
                            public void run() {
                                if (listener != null) {
                                    listener.onFirstFrameResult(bitmap);
                                }
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a runnable to the main-thread executor that reports the path and flag through
     * onResult, then the timings through setLogData, and then calls finish. Nothing is posted and
     * finish is not called when the request is cancelled.
     */
    public void deliverResult(final String filePath,
                              final String statusJson,
                              final double totalSeconds,
                              final double initTime,
                              final double queueTime,
                              final double decodeTime,
                              final double encodeTime,
                              final double totalInitTime,
                              final boolean shouldPrerender) {

        // If posting throws, the trace is printed and finish is never reached, so the request
        // stays in the manager's set.
        try {

            if (!cancelled) {
                if (logEnabled) {
                    ThreadManager
                            .getInstance()
                            .getProvider()
                            .forMainThreadTasks()
                            .execute(
                                    new Runnable() {
                                        public void run() {
                                            if (listener != null) {
                                                listener.onResult(filePath, shouldPrerender);
                                                // A null path skips setLogData, so timings are
                                                // reported only together with a file.
                                                if (filePath != null)
                                                    listener.setLogData(statusJson,
                                                            totalSeconds, initTime, queueTime, decodeTime, encodeTime, totalInitTime);
                                            }
                                            // finish sits outside the null check, so a request
                                            // whose listener is already gone is still
                                            // unregistered.
                                            finish();
                                        }
                                    });

                } else {
                    ThreadManager
                            .getInstance()
                            .getProvider()
                            .forMainThreadTasks()
                            .execute(
                                    new Runnable() {
                                        public void run() {
                                            if (listener != null) {
                                                listener.onResult(filePath, shouldPrerender);
                                                if (filePath != null)
                                                    listener.setLogData(statusJson,
                                                            totalSeconds, initTime, queueTime, decodeTime, encodeTime, totalInitTime);
                                            }
                                            finish();
                                        }
                                    });


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the listener first so any runnable still queued for this request finds no listener,
     * then removes it from GifRenderManager's set.
     */
    public void finish() {
        clearListener();
        GifRenderManager.getInstance().finishRequest(this);
    }

    /**
     * Shorthand for deliverResult with the shouldPrerender flag set to false.
     */
    public void deliverResultDefault(String filePath, String statusJson, double totalSeconds, double initTime, double queueTime, double decodeTime, double encodeTime, double totalInitTime) {
        deliverResult(filePath, statusJson, totalSeconds, initTime, queueTime, decodeTime, encodeTime, totalInitTime, false);
    }

    public void clearListener() {
        this.listener = null;
    }

    public boolean isTransparent() {
        return transparent;
    }

    public AnimationType getAnimationType() {
        return animationType;
    }

    public BobbleAnimation getAnimation() {
        return animation;
    }

    public BobbleHead getHead() {
        return head;
    }

    public Context getContext() {
        return context;
    }

    public String getFilePath() {
        return filePath;
    }

    public ShareSource getSource() {
        return source;
    }

    public String getText() {
        return text;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public void setFuture(Future future) {
        this.future = future;
    }

    /**
     * Receives the sequence number from GifRenderManager.nextRequestId and keeps it in frameIndex.
     */
    public void setFrameIndex(int index) {
        frameIndex = index;
    }

    /**
     * Requests start with the flag true.
     */
    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }
}
