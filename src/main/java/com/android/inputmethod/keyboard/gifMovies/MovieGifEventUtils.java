/*
 * Static helpers that build analytics events for the movie GIF and meme screens and hand them to
 * AnalyticsLogger. The older methods put fields into a JSONObject and log its string with a
 * seconds timestamp and step count THREE. The meme methods use the logger's fluent builder
 * instead, add the package name and a session id, then call send(). Several static fields keep
 * screen state between calls and are shared by every caller in the process: the previous screen,
 * the viewed indices per GIF, the selected ids, a flag and a numeric id.
 */
package com.android.inputmethod.keyboard.gifMovies;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.keyboard.gifMovies.customView.GifMoviesView;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.quadarix.bobbleapp.services.BrireRa;

import app.analytics.AnalyticsLogger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import analytics2.SessionUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.Constants;

public class MovieGifEventUtils {
    private static String sPreviousScreenOfContentBuggy = "";
    /**
     * Maps each GIF id to the set of list indices at which it was seen; filled only by
     * setGifViewedData.
     */
    private static HashMap<String, Set<Integer>> viewedBuggy = new HashMap<>();
    /**
     * Maps a selected GIF id to 1. The value is only a marker, so selecting the same id again
     * changes nothing.
     */
    private static Map<String, Integer> sSelectedBuggyIds = new HashMap<>();
    /**
     * Starts at -2, and resetId puts it back to -2.
     */
    private static long defaultId = -2;

    private static boolean isFirstTimeGIfMovie;


    public static void clickedOnPackIcon(String categoryId) {
        JSONObject data = new JSONObject();
        try {
            data.put("category_id", categoryId);
            // Dividing by 1000 sends whole seconds since the epoch, so two events in the same
            // second carry the same timestamp.
            AnalyticsLogger.getInstance().logEvent("movie_gif_screen", "feature", "movie_gif_category_clicked", data.toString(), System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void landedOnGifMovies(String screenPrevious, String categoryId) {
        JSONObject data = new JSONObject();
        try {
            data.put("screen_previous", screenPrevious);
            data.put("category_id", categoryId);
            AnalyticsLogger.getInstance().logEvent("movie_gif_screen", "feature", "movie_gif_category_landed", data.toString(), System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void landedOnMovieGif(String previousScreen) {
        // Only stores state for later events; nothing is logged here.
        sPreviousScreenOfContentBuggy = previousScreen;
        isFirstTimeGIfMovie = true;
    }

    public static void logContentCrossPress() {
        JSONObject data = new JSONObject();
        KeyboardSwitcher switcher = KeyboardSwitcher.getInstance();
        BrireRa keyboard = switcher.getBrireRa();
        try {
            // getOtfText must not return null, because equals is called on it. An empty text
            // leaves otf_tab_name out of the payload.
            if (!keyboard.getOtfText().equals("")) {
                data.put("otf_tab_name", keyboard.getOtfText());
            }
            AnalyticsLogger.getInstance().logEvent("movie_gif_screen", "feature", "otf_tab_closed", data.toString(), System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    public static void logRenderingTime(String categoryId, String gifId, long renderingTime) {
        JSONObject data = new JSONObject();
        try {
            data.put("gif_id", gifId);
            data.put("category_id", categoryId);
            data.put("rendering_time", renderingTime);
            AnalyticsLogger.getInstance().logEvent("movie_gif_screen", "feature", "movie_gif_viewed", data.toString(), System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records that gifId appeared at index. A known id reuses its existing set; otherwise a new
     * one is started. For the calls (3,"a"), (5,"a") and (3,"a"), the map ends as "a" → {3, 5}.
     */
    public static void setGifViewedData(int index, String gifId) {
        try {
            if (viewedBuggy != null) {
                Set<Integer> viewedSet = new HashSet<>();
                if (viewedBuggy.containsKey(gifId)) {
                    viewedSet = viewedBuggy.get(gifId);
                }
                viewedSet.add(index);
                viewedBuggy.put(gifId, viewedSet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setSelectedGifIds(String gifId) {
        try {
            if (sSelectedBuggyIds != null) {
                sSelectedBuggyIds.put(gifId, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareBuggy(String gifId, String categoryId) {
        JSONObject data = new JSONObject();
        KeyboardSwitcher switcher = KeyboardSwitcher.getInstance();
        boolean isOtfPresent = true;
        BrireRa keyboard = switcher.getBrireRa();
        // Empty OTF text makes is_otf_present false, and then no otf_text key is sent.
        if (keyboard.getOtfText().equals("")) {
            isOtfPresent = false;
        }

        try {
            data.put("is_otf_present", isOtfPresent);
            if (isOtfPresent) {
                data.put("otf_text", keyboard.getOtfText());
            }
            data.put("gif_id", gifId);
            data.put("category_id", categoryId);
            // Unlike the other JSON events, this one is logged under the keyboard_view screen. Any
            // exception while building or logging it is caught and dropped, so the event is simply
            // not sent.
            AnalyticsLogger.getInstance().logEvent("keyboard_view", "feature", "movie_gif_shared", data.toString(), System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
        } catch (Exception exception) {

        }

    }

    static boolean mDeleteAction = false;

    public static void addClickedActions(boolean action) {
        mDeleteAction = action;
    }

    public static void resetId() {
        defaultId = -2;
    }

    public static void logMemeSharedEvent(JsonObject eventProperties) {
        String packageName = KeyboardSwitcher.getInstance().getPackageName();
    
        AnalyticsLogger.EventBuilder2 eventBuilder2 = AnalyticsLogger.newBuilder()
                .withAction("feature")
                .withName("meme_shared")
                .withScreen("kb_meme_screen")
                .putString("package_name", packageName)
                .putString("session_id", SessionUtils.INSTANCE.ensureUniqueSessionId());
    
        // Every property is copied as a string. A JSON null becomes the text "null". Other values
        // must be primitives, because Gson's getAsString throws on objects and arrays.
        for (String next : eventProperties.keySet()) {
            JsonElement jsonElement = eventProperties.get(next);
            String asString = "null";
            if (!(jsonElement instanceof JsonNull)) {
                asString = jsonElement.getAsString();
            }
            eventBuilder2.putString(next, asString);
        }
    
        eventBuilder2.send();
    }

    public static void logMemeViewedEvent(String categoryId,
                                          String categoryName,
                                          long renderingTime,
                                          String memeId,
                                          String searchQuery,
                                          String provider,
                                          boolean isManual,
                                          int pageNumber) {
        String packageName = KeyboardSwitcher.getInstance().getPackageName();

        // searchQuery must not be null. A blank query such as "  " trims to empty, so it counts as
        // no search and takes the non-search branch.
        boolean isSearchScreen = (!searchQuery.trim().isEmpty()) ;
        AnalyticsLogger.EventBuilder2 eventBuilder2 = AnalyticsLogger.newBuilder()
                .withAction("feature")
                .withName("meme_viewed").
                        withScreen("kb_meme_screen")
                .putString("category_id", categoryId)
                .putString("category_name", categoryName)
                .putString("meme_id", memeId)
                .putLong("rendering_time", renderingTime)
                .putString("package_name", packageName)
                .putString("session_id", SessionUtils.INSTANCE.ensureUniqueSessionId());

        eventBuilder2.putInt("search", isSearchScreen ? 1 : 0);

        // In search mode, is_recent is sent as the string "0". Otherwise it is an int, and it is 1
        // only when categoryId equals the recent category id from GifMoviesView.
        if (isSearchScreen) {
            eventBuilder2.putString("search_text", searchQuery);
            eventBuilder2.putString("text_source", isManual ? "manual" : "search");
            eventBuilder2.putString("is_recent", "0");
        } else {
            eventBuilder2.putString("search_text", "");
            eventBuilder2.putString("text_source", "");
            eventBuilder2.putInt("is_recent", categoryId.equals(GifMoviesView.CONSTANTS.getRECENT_CATEGORY_ID()) ? 1 : 0);
        }

        eventBuilder2.putInt("page_number",pageNumber);
        eventBuilder2.putString("provider",provider);

        eventBuilder2.send();
    }

    /**
     * The screen name comes from the caller, so the same event can be tagged with different
     * screens.
     */
    public static void logMemeChatIconClicked(String memeScreenValue) {
        AnalyticsLogger.EventBuilder2 eventBuilder2 = AnalyticsLogger.newBuilder()
                .withScreen(memeScreenValue)
                .withAction("feature")
                .withName("meme_icon_clicked")
                .putString("session_id", SessionUtils.INSTANCE.ensureUniqueSessionId())
                .putString("package_name", KeyboardSwitcher.getInstance().getPackageName());

        eventBuilder2.send();
    }
}
