/*
 * Describes one head animation render and carries its cancellation and results.
 * setListenerAndSubmit stores the listener and registers the request with HeadRenderManager, which
 * submits it and sets its Future and sequence number. cancel marks the request cancelled, cancels
 * the Future and may delete the output file. Unless the request is cancelled, onFirstFrame and
 * deliverResult post listener calls to the main-thread executor. deliverResult ends with finish,
 * which clears the listener and unregisters the request. Every request is created with the GIF
 * animation type.
 */
package app.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.quadarix.bobblesdk.core.model.BobbleHead;
import com.quadarix.bobbleapp.database.BobbleAnimation;

import app.task.ThreadManager;
import app.util.Constants.ShareSource;
import app.util.FileUtils2;
import java.lang.ref.WeakReference;
import java.util.concurrent.Future;

public class HeadRenderRequest {

    /**
     * Read on the main thread inside posted runnables and set to null by clearListener, called
     * from finish or from HeadRenderManager's cancel methods.
     */
    private RenderListener listener;
    private Context context;
    /**
     * Weak so a queued render does not keep the view from being collected; get() can return null
     * once the view is gone.
     */
    private WeakReference<ImageView> imageViewRef;
    private BobbleHead head;
    private int frameIndex;
    private Future future;
    private BobbleAnimation animation;
    private long headId;
    private long localId;
    private String text;
    private ShareSource source;
    /**
     * Set by cancel or setCancelled; while true, onFirstFrame and deliverResult post nothing.
     */
    private boolean cancelled;
    private boolean logEnabled;
    private boolean started;
    private AnimationType animationType;
    private boolean transparent;

    /**
     * Volatile so setCacheable on one thread is seen by cancel on another; when false, cancel
     * deletes the output file.
     */
    private volatile boolean cacheable = true;

    private String filePath;
    /**
     * Handed back unchanged through getCancelFlagRef.
     */
    private WeakReference<Boolean> cancelFlagRef;

    public enum AnimationType {ANIMATION_GIF, ANIMATION_WEBP, ANIMATION_WEBM}

    ;

    public HeadRenderRequest(long headId,
                             long localId,
                             String filePath,
                             BobbleAnimation animation,
                             String text, BobbleHead head,
                             ShareSource source,
                             Context context,
                             WeakReference<ImageView> imageViewRef,
                             boolean logEnabled, Boolean transparent, WeakReference<Boolean> cancelFlagRef) {
        this.headId = headId;
        this.localId = localId;
        this.animation = animation;
        this.text = text;
        this.head = head;
        this.context = context;
        this.imageViewRef = imageViewRef;
        this.filePath = filePath;
        this.source = source;
        this.logEnabled = logEnabled;
        // The type is fixed here; no constructor argument or setter changes it.
        this.animationType = AnimationType.ANIMATION_GIF;
        started = false;
        // The transparent argument is unboxed here, so it must not be null or this line throws
        // NullPointerException.
        this.transparent = transparent;
        this.cancelFlagRef = cancelFlagRef;
    }

    public HeadRenderRequest setListenerAndSubmit(RenderListener listener) {
        this.listener = listener;
        return HeadRenderManager.getInstance().addRequest(this);
    }

    /**
     * Sets the flag before touching the Future, so deliverResult and onFirstFrame stop reporting
     * even when no Future was set yet. The output file is deleted only when a Future exists, the
     * request is not cacheable and filePath is set. A request cancelled before submission keeps
     * its file.
     */
    public void cancel(boolean mayInterruptIfRunning) {
        try {
            cancelled = true;
            if (future != null) {
                future.cancel(mayInterruptIfRunning);
                if (!cacheable && filePath != null) {
                    FileUtils2.deletePath(filePath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null bitmap or a cancelled request posts nothing; the listener null check runs later on
     * the main thread, so a listener cleared in between is skipped.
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
     * Posts one runnable to the main-thread executor that passes the path and applyPaletteAndMap
     * to onResult. Only when the path is not null does it then pass the timings to setLogData, in
     * their argument order. It ends by calling finish. When the request is cancelled, nothing is
     * posted and finish is not called here.
     */
    public void deliverResult(final String filePath,
                              final String statusJson,
                              final double totalSeconds,
                              final double prepareTime,
                              final double decodeTime,
                              final double renderTime,
                              final double uploadTime,
                              final double totalInitTime,
                              final boolean applyPaletteAndMap) {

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
                                                listener.onResult(filePath, applyPaletteAndMap);
                                                if (filePath != null)
                                                    listener.setLogData(statusJson,
                                                            totalSeconds, prepareTime, decodeTime, renderTime, uploadTime, totalInitTime);
                                            }
                                            // Outside the null check, so a request whose listener
                                            // is gone is still removed from HeadRenderManager's
                                            // set.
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
                                                listener.onResult(filePath, applyPaletteAndMap);
                                                if (filePath != null)
                                                    listener.setLogData(statusJson,
                                                            totalSeconds, prepareTime, decodeTime, renderTime, uploadTime, totalInitTime);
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
     * Clears the listener before unregistering, so runnables still queued for this request find no
     * listener.
     */
    public void finish() {
        clearListener();
        HeadRenderManager.getInstance().finishRequest(this);
    }

    /**
     * Must be called before cancel for the flag to decide whether cancel deletes the output file.
     */
    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    /**
     * Shorthand for deliverResult with the applyPaletteAndMap flag set to false.
     */
    public void deliverResultDefault(String filePath, String statusJson, double totalSeconds, double prepareTime, double decodeTime, double renderTime, double uploadTime, double totalInitTime) {
        deliverResult(filePath, statusJson, totalSeconds, prepareTime, decodeTime, renderTime, uploadTime, totalInitTime, false);
    }

    public void clearListener() {
        this.listener = null;
    }

    public boolean isStarted() {
        return started;
    }

    public AnimationType getAnimationType() {
        return animationType;
    }

    public BobbleAnimation getAnimation() {
        return animation;
    }

    public long getHeadId() {
        return headId;
    }

    public long getLocalId() {
        return localId;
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

    public WeakReference<ImageView> getImageViewRef() {
        return imageViewRef;
    }

    public ShareSource getSource() {
        return source;
    }

    public String getText() {
        return text;
    }

    public WeakReference<Boolean> getCancelFlagRef() {
        return cancelFlagRef;
    }


    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public boolean isTransparent() {
        return transparent;
    }

    /**
     * Setting false after cancel lets onFirstFrame and deliverResult report again; it does not
     * undo the cancellation of the Future.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setFuture(Future future) {
        this.future = future;
    }

    /**
     * Receives HeadRenderManager.nextRequestId and keeps it in frameIndex.
     */
    public void setFrameIndex(int index) {
        frameIndex = index;
    }
}
