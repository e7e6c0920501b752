/*
 * Receives the JSON reply of an animation-pack request and carries the pack details needed to act
 * on it. A success is parsed off this callback by submitting AnimationPackParseTask to the
 * common-thread pool. A failure goes first to ErrorResponseParser under the name
 * getBobbleAnimationPacks, then to the caller's DownloadListener, and last to EventBus as a
 * failure string.
 */
package app.errors;

import de.greenrobot.event.EventBus;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.common.Priority;

import android.content.Context;


import org.json.JSONObject;

import app.prefs.AppSettings;
import app.task.ThreadManager;

class AnimationPackResponseListener
        implements JSONObjectRequestListener {
    final long packId;
    final String lastUpdated;
    final int packPriority;
    final String previewImage;
    final Priority priority;
    final DownloadListener callback;
    final AppSettings settings;
    final String language;
    /**
     * Head count taken before the request. Only a value of zero lets AnimationPackParseTask log a
     * content-language switch.
     */
    final int totalHeadsBeforeApi;
    final Context context;

    @Override
    public void onError(ANError anError) {
        // The name getBobbleAnimationPacks is what lets the parser turn
        // bobbleAnimationPacksNotFound into a noMoreGifPacks post.
        ErrorResponseParser.handleCommonErrorResponse(anError,
                "getBobbleAnimationPacks",
                context);
        callback.onError(anError);
        // Posted after the callback, so subscribers hear of the failure after the caller has been
        // told.
        EventBus.getDefault().post("bobbbleAnimationAutoPackDownloadFailed");
    }

    @Override
    public void onResponse(JSONObject response) {
        // The JSON rewrite and Gson parsing run on the common-thread pool, not on this callback's
        // thread.
        ThreadManager.getInstance().getProvider()
                .forCommonThreadTasks()
                .submit(new AnimationPackParseTask(this, response));
    }

    AnimationPackResponseListener(long packId,
                                  String lastUpdated,
                                  int packPriority,
                                  String previewImage,
                                  Priority priority,
                                  DownloadListener callback,
                                  AppSettings settings,
                                  String language,
                                  int totalHeadsBeforeApi,
                                  Context context) {
        this.packId = packId;
        this.lastUpdated = lastUpdated;
        this.packPriority = packPriority;
        this.previewImage = previewImage;
        this.priority = priority;
        this.callback = callback;
        this.settings = settings;
        this.language = language;
        this.totalHeadsBeforeApi = totalHeadsBeforeApi;
        this.context = context;
    }
}
