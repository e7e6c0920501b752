package usage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quadarix.bobbleapp.BobbleApp;

/**
 * Counts, per host app (container package), how often the keyboard's content was opened in it.
 */
public class ContainerUsage {

    private static final String PREFS_NAME = "container_usage";

    public static void record(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        SharedPreferences prefs = BobbleApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putInt(packageName, prefs.getInt(packageName, 0) + 1).apply();
    }
}
