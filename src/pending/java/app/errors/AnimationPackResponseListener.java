package app.errors;

import android.content.Context;

import ih.c_2;

import org.json.JSONObject;

import app.prefs.AppSettings;
import app.task.ThreadManager;

/**
 * Holds the request parameters of one animation pack fetch, so the parse task can use them once
 * the reply arrives.
 */
class AnimationPackResponseListener
        implements d3.g_2 {
    final long packId;
    final String packName;
    final int packVersion;
    final String downloadDir;
    final y2.e_2 priority;
    final d3.d_2 callback;
    final AppSettings settings;
    final String language;
    final int mode;
    final Context context;

    @Override
    public void onError(a3.a_2 anError) {
        // Common handling runs before the caller's callback, which must not be null here. The
        // failure string is posted after both.
        ErrorResponseParser.handleCommonErrorResponse(anError,
                "getBobbleAnimationPacks",
                context);
        callback.onError(anError);
        c_2.b().h("bobbbleAnimationAutoPackDownloadFailed");
    }

    @Override
    public void onResponse(JSONObject response) {
        // Parsing and the download request run on the common background pool, not on the thread
        // that delivered the reply.
        ThreadManager.getInstance().getProvider()
                .forCommonThreadTasks()
                .submitTask(new AnimationPackParseTask(this, response));
    }

    AnimationPackResponseListener(long packId,
                                  String packName,
                                  int packVersion,
                                  String downloadDir,
                                  y2.e_2 priority,
                                  d3.d_2 callback,
                                  AppSettings settings,
                                  String language,
                                  int mode,
                                  Context context) {
        this.packId = packId;
        this.packName = packName;
        this.packVersion = packVersion;
        this.downloadDir = downloadDir;
        this.priority = priority;
        this.callback = callback;
        this.settings = settings;
        this.language = language;
        this.mode = mode;
        this.context = context;
    }
}
