package app.credits;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import credits.CreditsError;

/**
 * Reads the referral data that an app link carries: the link's query parameters become the
 * referring parameters handed to the session callback ("{}" when the app was opened without a
 * link).
 */
public class CreditsClient {
    private static CreditsClient instance;
    private final Context context;

    private CreditsClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new CreditsClient(context);
        }
    }

    public static synchronized CreditsClient getInstance(Context context) {
        init(context);
        return instance;
    }

    public void initSession(Callback callback, Uri link, Activity activity) {
        if (link == null && activity != null && activity.getIntent() != null) {
            link = activity.getIntent().getData();
        }
        JSONObject params = new JSONObject();
        if (link != null && link.isHierarchical()) {
            try {
                for (String name : link.getQueryParameterNames()) {
                    params.put(name, link.getQueryParameter(name));
                }
            } catch (JSONException e) {
                callback.onResult(params, new CreditsError(e.getMessage()));
                return;
            }
        }
        callback.onResult(params, null);
    }

    public interface Callback {
        void onResult(JSONObject referringParams, CreditsError error);
    }
}
