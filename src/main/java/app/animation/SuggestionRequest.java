/*
 * Describes one sticker suggestion to render and carries its Uri result back. setCallbackAndSubmit
 * stores the callback and registers the request with SuggestionManager, which sets its position
 * and Future. cancel marks the request cancelled and cancels the Future. deliverResult hands the
 * Uri to the callback and then unregisters through finish. It does so either directly on the
 * calling thread or by posting to the main-thread executor, as chosen by setCallbackOnMain.
 */
package app.animation;

import android.content.Context;
import android.net.Uri;

import com.quadarix.bobbleapp.database.Sticker;
import com.quadarix.bobblesdk.core.model.BobbleHead;

import app.task.ThreadManager;
import app.util.DebugLog;

import java.util.concurrent.Future;

public class SuggestionRequest {

    private UriCallback callback;
    private Context context;
    private long suggestionId;
    private String imagePath;
    private Sticker record;
    private String query;
    private String source;
    private BobbleHead head;
    private int position;
    private Future future;
    private boolean cancelled;
    /**
     * False by default, so results are posted to the main-thread executor unless
     * setCallbackOnMain(true) is called first.
     */
    private boolean callbackOnMain = false;
    private boolean pinned;
    private Boolean flag;

    public SuggestionRequest(long suggestionId,
                             Sticker displayRecord,
                             String query,
                             String imagePath,
                             BobbleHead head,
                             String fontPath,
                             boolean pinned,
                             Boolean flag,
                             Context context) {
        this.suggestionId = suggestionId;
        this.record = displayRecord;
        this.query = query;
        this.source = imagePath;
        this.head = head;
        this.imagePath = fontPath;
        this.pinned = pinned;
        this.flag = flag;
        this.context = context;
    }


    /**
     * The flag is set before the Future is touched, so deliverResult stops reporting even when no
     * Future was set yet.
     */
    public void cancel(boolean mayInterruptIfRunning) {
        try {
            DebugLog.logVerbose("cancelling suggestion : " + suggestionId);
            cancelled = true;
            if (future != null) {
                future.cancel(mayInterruptIfRunning);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When callbackOnMain is true, the callback runs on the calling thread, and finish runs only
     * if a callback is present. Otherwise a posted runnable calls the callback if present and then
     * calls finish in either case. Nothing is delivered or finished once the request is cancelled.
     */
    public void deliverResult(final Uri imageUri) {
        try {
            if (!cancelled) {
                if (callbackOnMain) {
                    if (callback != null) {
                        callback.onResult(imageUri);
                        finish();
                    }
                } else {
                    ThreadManager
                            .getInstance()
                            .getProvider()
                            .forMainThreadTasks()
                            .execute(
                                    new Runnable() {
                                        public void run() {
                                            if (callback != null) {
                                                callback.onResult(imageUri);
                                            }
                                            finish();
                                        }
                                    });
                }

                // Logged right after the callback was called or posted, so in the posted case the
                // callback may not have run yet.
                DebugLog.logVerbose("Delivering success : " + toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the callback before unregistering, so a runnable still queued for this request finds
     * none.
     */
    public void finish() {
        clearCallback();
        SuggestionManager.getInstance().finishRequest(this);
    }

    public void setCallbackAndSubmit(UriCallback callback) {
        this.callback = callback;
        SuggestionManager.getInstance().addRequest(this);
    }

    public void clearCallback() {
        this.callback = null;
    }

    public BobbleHead getHead() {
        return head;
    }

    public Context getContext() {
        return context;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getQuery() {
        return query;
    }

    public Sticker getRecord() {
        return record;
    }

    public long getSuggestionId() {
        return suggestionId;
    }

    public String getSource() {
        return source;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setCallbackOnMain(boolean callbackOnMain) {
        this.callbackOnMain = callbackOnMain;
    }

    public void setFuture(Future future) {
        this.future = future;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Sets the callback without submitting, unlike setCallbackAndSubmit.
     */
    public void setCallback(UriCallback callback) {
        this.callback = callback;
    }
}
