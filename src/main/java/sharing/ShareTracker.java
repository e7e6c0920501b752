package sharing;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadarix.bobbleapp.BobbleApp;

/** Counts the shares of each content item, and of all of them together, in its own preferences. */
public final class ShareTracker {

    private static ShareTracker instance;

    private final SharedPreferences prefs;

    private ShareTracker(Context context) {
        prefs = context.getSharedPreferences("share_tracker", Context.MODE_PRIVATE);
    }

    public static synchronized ShareTracker getInstance() {
        if (instance == null) {
            instance = new ShareTracker(BobbleApp.getInstance().getAppContext());
        }
        return instance;
    }

    public void trackShare(int contentId) {
        String key = "content_" + contentId;
        prefs.edit()
                .putInt(key, prefs.getInt(key, 0) + 1)
                .putInt("total", prefs.getInt("total", 0) + 1)
                .apply();
    }
}
