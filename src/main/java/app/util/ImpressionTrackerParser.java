/*
 * Turns a JSON array string into a list of ImpressionTracker objects, using the app's shared Gson
 * instance.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.model.ImpressionTracker;

import java.util.List;

public final class ImpressionTrackerParser {

    public static List<ImpressionTracker> parseImpressionTrackers(String json) {
        Gson gson = BobbleApp.getInstance().getGson();
        // Null, whitespace-only or "null" input gives null rather than an empty list, so callers
        // must check for null.
        if (ConditionUtils.isNotBlank(json) && !json.equalsIgnoreCase("null")) {
            return (List) gson.fromJson(json, new TypeToken<List<ImpressionTracker>>() {
            }.getType());
        }
        return null;
    }
}
