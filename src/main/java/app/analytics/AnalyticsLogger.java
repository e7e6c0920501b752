/*
 * Records app analytics events and sends them to several sinks. logEvent always records through
 * EventLogger and, for most event names, adds a Crashlytics breadcrumb; logEventToAllSinks can
 * also send to Firebase, either at once or through FirebaseEventCache, and to AppsFlyer. The track
 * methods buffer ids or counts on the singleton and emit one batched event when a threshold is
 * reached, then start over. Labels sent to Firebase and AppsFlyer are split into five 100-char
 * chunks by getChunk. EventBuilder2 collects screen, action, name and JSON params and passes the
 * params JSON as the label.
 */
package app.analytics;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.os.Bundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.AnalyticsEvent;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;
import com.quadarix.bobbleapp.services.BrireRa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import analytics2.AppsFlyerEventTracker;
import analytics2.EventLogger;
import analytics2.FirebaseEventCache;
import analytics2.FirebaseEventLogger;

import app.language.ActiveLanguages;
import app.language.LanguageLayoutUtils;

import app.prefs.AppSettings;
import app.prefs.KeyboardPref;
import app.prefs.KeyboardUsagePrefs;
import app.prefs.KillSwitchPrefs;

import qf.ContentRenderStat;
import qf.ContentStats;
import qf.ContentType2;

import app.util.AnalyticsKeys;
import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.Constants;

/**
 * Process-wide singleton; the buffers and counters below belong to the single instance and last
 * for the life of the process.
 */
public class AnalyticsLogger {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile AnalyticsLogger instance;
    public final Object lock = new Object();
    /**
     * Counted by incrementSessionCount, which writes it to prefs only when it reaches exactly 10.
     */
    private int sessionCount = 0;
    private final HashMap<String, ArrayList<Long>> timestampsByKey = new HashMap<String, ArrayList<Long>>();
    /**
     * Per-language-code buffers of gif ids, flushed as one event every third id.
     */
    private final HashMap<String, ArrayList<Long>> languageImpressions = new HashMap<>();
    /**
     * Story ids buffered by trackStoryImpression and flushed every third id.
     */
    private ArrayList<Long> storyImpressions = new ArrayList<>();
    /**
     * Counted by trackSuggestionDrawerShown and reset to 0 after every tenth call.
     */
    private int suggestionShownCount = 0;
    private JsonArray pendingJson = new JsonArray();
    /**
     * Gif pack ids flushed as a JSON array label once five have been collected.
     */
    private JsonArray unlockedGifPacks = new JsonArray();
    /**
     * Story ids flushed as a JSON array label once ten have been collected.
     */
    private JsonArray storyViewedJson = new JsonArray();
    /**
     * Raised by addAccumulatedCount and added to KeyboardPref's top-row emoji count in
     * trackKeyboardClose, which then zeroes it.
     */
    private int accumulatedCount = 0;
    private io.reactivex.disposables.Disposable currentSource = null;



    /**
     * Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns the last
     * battery intent without subscribing. The result is level/scale as a truncated percent, e.g.
     * level 45, scale 50 gives 90; it is -1 when there is no intent or either extra is missing or
     * not positive.
     */
    private int getBatteryLevel(Context context) {
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryIntent == null) return -1;
        // Held as doubles so the division is not integer division, where 45/50 would give 0.
        double batteryLevel = batteryIntent.getIntExtra("level", -1);
        double batteryScale = batteryIntent.getIntExtra("scale", -1);
        if (batteryLevel <= 0 || batteryScale <= 0) {
            return -1;

        }
        return (int) ((batteryLevel / batteryScale) * 100);
    }

    /**
     * The lock is taken only while the instance is still null, so later calls skip
     * synchronization.
     */
    public static AnalyticsLogger getInstance() {
        if (instance == null) {
            synchronized (AnalyticsLogger.class) {
                if (instance == null) {
                    instance = new AnalyticsLogger();
                }
            }
        }
        return instance;
    }

    private AnalyticsLogger() {
    }

    /**
     * Returns the zero-based chunk number index of length chunkSize, or "" past the end. For a
     * 250-char string and size 100, chunk 0 is chars 0-99, chunk 2 is the last 50 chars, and chunk
     * 3 is "". data must not be null.
     */
    private String getChunk(String data, int index, int chunkSize) {
        if (data.length() < chunkSize * (index)) {
            return "";
        } else if (data.length() < (chunkSize * (index + 1))) {
            // Last, partial chunk; when the length equals the chunk's start offset this also
            // yields "".
            return data.substring(index * chunkSize);
        } else {
            return data.substring(index * chunkSize, (index + 1) * chunkSize);
        }
    }

    /**
     * Runs on an io thread through sendEventsTask. Each cached event becomes a Firebase bundle
     * whose event_timestamp is the shared eventTimestamp set by scheduleSend, so every event in
     * one flush carries the same value. The label goes out in five 100-char chunks, so anything
     * past 500 chars is not sent in them. The cache is persisted with savePendingToPrefs only when
     * at least one event was loaded.
     */
    private void sendPendingEvents() {
        List<AnalyticsEvent> list = FirebaseEventCache.getInstance().loadAllEvents();
        if (list != null && list.size() > 0) {
            for (AnalyticsEvent event : list) {
                Bundle bundle = new Bundle();
                bundle.putLong("event_timestamp", eventTimestamp);
                if (ConditionUtils.isNotBlank(event.getScreenName())) {
                    bundle.putString("screen_name", event.getScreenName());
                }
                if (ConditionUtils.isNotBlank(event.getEventLabel())) {
                    bundle.putString("event_label", event.getEventLabel());
                }
                if (ConditionUtils.isNotBlank(event.getEventAction())) {
                    bundle.putString("event_action", event.getEventAction());

                }
                String data = event.getEventLabel();

                String data1 = getChunk(data, 0, 100);
                String data2 = getChunk(data, 1, 100);
                String data3 = getChunk(data, 2, 100);
                String data4 = getChunk(data, 3, 100);
                String data5 = getChunk(data, 4, 100);
                bundle.putString(AnalyticsKeys.data1Key, data1);
                bundle.putString(AnalyticsKeys.data2Key, data2);
                bundle.putString(AnalyticsKeys.data3Key, data3);
                bundle.putString(AnalyticsKeys.data4Key, data4);
                bundle.putString(AnalyticsKeys.data5Key, data5);
                // The kill switch is checked per event, after the bundle is built.
                if (KillSwitchPrefs.getInstance().isFirebaseEventLogging()) {
                    FirebaseEventLogger.logEvent(event.getEventName(), bundle);
                }

            }
            // Cleared after the flush so a stale value is not reused by the next batch.
            eventTimestamp = 0L;
            FirebaseEventCache.getInstance().savePendingToPrefs();
        }
    }

    /**
     * AppsFlyer path. It returns without sending unless both AppsFlyer kill switches are on and
     * AppUtils.isRefreshDue() is true. It then sends only when sharing is supported and the
     * send-immediately pref is set; otherwise the event is dropped, not cached. A locked database
     * is logged and any other exception is printed, so callers never see a failure.
     */
    private void sendEventWithParams(String screenName, String eventAction, String eventName, String eventLabel) {
        try {

            if (!KillSwitchPrefs.getInstance().isAppsflyerEnabled()) {
                return;
            }
            if (!KillSwitchPrefs.getInstance().isAppsflyerEventLogging()) {
                return;
            }
            if (!AppUtils.isRefreshDue()) {
                return;
            }
            Map<String, Object> data = new HashMap<>();
            data.put("screen_name", screenName);
            data.put("event_action", eventAction);
            data.put("event_label", eventLabel);
            data.put("event_timestamp", System.currentTimeMillis() / 1000);
            // event_label keeps the caller's case, while the data1..data5 chunks are taken from
            // the lowercased label.
            if (eventLabel != null) {
                int length = eventLabel.length();
                if (length != 0) {
                    eventLabel = eventLabel.toLowerCase();
                }
                int offset0 = 0;
                int offset1 = 100;
                String chunk1 = "";
                String chunk2 = getChunk(eventLabel, 1, 100);
                String chunk3 = getChunk(eventLabel, 2, 100);
                String chunk4 = getChunk(eventLabel, 3, 100);
                String chunk5 = getChunk(eventLabel, 4, 100);

                // Equivalent to getChunk(eventLabel, 0, 100): the first 100 chars, or the whole
                // label when it is shorter.
                chunk1 = (length > offset1) ? eventLabel.substring(offset0, offset1) : eventLabel.substring(offset0, length);
                data.put("data1", chunk1);
                data.put("data2", chunk2);
                data.put("data3", chunk3);
                data.put("data4", chunk4);
                data.put("data5", chunk5);
            }
            BobbleApp bobbleApp = BobbleApp.getInstance();
            final AppSettings prefs = bobbleApp.getPrefs();
            if (AppUtils2.isShareSupported() && prefs.getSendEventsImmediately().get()) {

                AppsFlyerEventTracker.logThrottledEvent(eventName, data);
            }
        } catch (SQLiteDatabaseLockedException sqLiteDatabaseLockedException) {
            AppUtils2.logError("", sqLiteDatabaseLockedException);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Firebase path. With immediate sending on, it first schedules a background flush of cached
     * events and then logs this event directly, subject to the Firebase kill switch. Otherwise the
     * AnalyticsEvent, marked "not_sent", is queued in FirebaseEventCache and its bundle is rebuilt
     * later in sendPendingEvents.
     */
    private void saveAndSendEvent(String screenName, String eventAction, String eventName, String eventLabel) {

        AnalyticsEvent event = new AnalyticsEvent();
        event.setScreenName(screenName);
        event.setEventAction(eventAction);
        event.setEventName(eventName);
        event.setEventLabel(eventLabel);
        event.setTimestamp(System.currentTimeMillis() / 1000);
        event.setStatus("not_sent");

        try {
            Bundle bundle = new Bundle();
            bundle.putString("screen_name", screenName);
            bundle.putString("event_action", eventAction);
            bundle.putString("event_label", eventLabel);
            bundle.putLong("event_timestamp", System.currentTimeMillis() / 1000);
            if (eventLabel != null) {
                int length = eventLabel.length();
                if (length != 0) {
                    eventLabel = eventLabel.toLowerCase();
                }
                String chunk1 = "";
                int offset0 = 0;
                int offset1 = 100;
                String chunk2 = getChunk(eventLabel, 1, 100);
                String chunk3 = getChunk(eventLabel, 2, 100);
                String chunk4 = getChunk(eventLabel, 3, 100);
                String chunk5 = getChunk(eventLabel, 4, 100);

                chunk1 = (length > offset1) ? eventLabel.substring(offset0, offset1) : eventLabel.substring(offset0, length);
                bundle.putString("data1", chunk1);
                bundle.putString("data2", chunk2);
                bundle.putString("data3", chunk3);
                bundle.putString("data4", chunk4);
                bundle.putString("data5", chunk5);
            }

            BobbleApp bobbleApp = BobbleApp.getInstance();
            final AppSettings prefs = bobbleApp.getPrefs();

            // Uses the same gate as sendEventWithParams, so both sinks choose immediate or
            // deferred handling from one pref.
            if (AppUtils2.isShareSupported() && prefs.getSendEventsImmediately().get()) {
                scheduleSend();

                if (KillSwitchPrefs.getInstance().isFirebaseEventLogging()) {
                    FirebaseEventLogger.logEvent(eventName, bundle);
                }
            } else {
                FirebaseEventCache.getInstance().addEventAsync(event);
            }

        } catch (SQLiteDatabaseLockedException sqLiteDatabaseLockedException) {
            AppUtils2.logError("", sqLiteDatabaseLockedException);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void scheduleSend() {
        // Stamped here in seconds, before the background task starts, so sendPendingEvents can
        // read it for the whole batch.
        eventTimestamp = System.currentTimeMillis() / 1000;

        // Runs the cached events upload on a background scheduler
        io.reactivex.Completable.fromRunnable(sendEventsTask)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe();

    }

    /**
     * Wraps sendPendingEvents so scheduleSend can pass it to Completable.fromRunnable.
     */
    Runnable sendEventsTask = () -> sendPendingEvents();

    /**
     * Written by scheduleSend on the caller's thread, read by sendPendingEvents on an io thread,
     * and zeroed after each non-empty flush.
     */
    long eventTimestamp= 0L;

    /**
     * Null stats give null, which Gson's JsonObject.add stores as JSON null under
     * contentRenderStats.
     */
    private JsonArray buildRenderStatsArray(ArrayList<ContentRenderStat> stats) {
        if (stats == null) return null;
        JsonArray arr = new JsonArray();
        for (ContentRenderStat s : stats) {
            JsonObject o = new JsonObject();
            // Content types without a mapping in contentTypeName are written as JSON null.
            o.addProperty("contentType", contentTypeName(s.getContentType()));
            o.addProperty("renderTime", s.getRenderTime());
            o.addProperty("id", s.getId());
            o.addProperty("downloadTime", s.getDownloadTime());
            o.addProperty("isOptimized", s.isOptimized());
            arr.add(o);
        }
        return arr;
    }

    /**
     * s must not be null; only its render stats are included.
     */
    private JsonObject buildExtras(ContentStats s) {
        JsonObject extras = new JsonObject();

        extras.add("contentRenderStats", buildRenderStatsArray(s.getRenderStats()));
        return extras;
    }


    /**
     * The event is stamped with the current time in seconds and recorded through EventLogger
     * first. The name check that follows only decides whether a Crashlytics breadcrumb is also
     * written. A null event_name throws there; the generic catch prints it after EventLogger has
     * already run.
     */
    public void logEvent(String screen, String event_action, String event_name, String event_label, long eventTime, Constants.StepCount... stepCount) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.setScreenName(screen);
        event.setEventAction(event_action);
        event.setEventName(event_name);
        event.setEventLabel(event_label);
        event.setTimestamp(System.currentTimeMillis() / 1000);
        event.setStatus("not_sent");

        try {
            BobbleApp app = BobbleApp.getInstance();
            Context context = app.getApplicationContext();
            EventLogger logger = EventLogger.getInstance(context);
            logger.logEvent(event);
            // These are substring matches, so a name such as "app_background_refresh" is also kept
            // out of Crashlytics.
            if (event_name.contains("alarm") || event_name.contains("background") || event_name.contains("foreground") || event_name.contains("splash_time") || event_name.contains("stickers_tab_switch")) {
                return;
            }
            if (event_name.contains("sticker_rendering_time")) {
                return;
            }
            // A separate try keeps a Crashlytics failure from reaching the outer handlers.
            try {
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(event_name);
            } catch (Exception e) {
                // ignored
            }
        } catch (SQLiteDatabaseLockedException sqLiteDatabaseLockedException) {
            AppUtils2.logError("", sqLiteDatabaseLockedException);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logEventNow(String screen, String event_action, String event_name, String event_label) {
        // Records through EventLogger only; it never reaches the Firebase or AppsFlyer paths.
        logEvent(screen, event_action, event_name, event_label,System.currentTimeMillis(), Constants.StepCount.THREE);
    }

    /**
     * EventLogger always gets the event first; the two flags then add the Firebase and the
     * AppsFlyer paths, in that order and independently.
     */
    public void logEventToAllSinks(String screen, String eventAction, String eventName, String eventLabel, boolean shouldShareToServer, boolean isSelectedForAppsFlyerTracking) {
         this.logEvent(screen, eventAction, eventName, eventLabel, System.currentTimeMillis(), Constants.StepCount.THREE);
         if (shouldShareToServer) {
             this.saveAndSendEvent(screen, eventAction, eventName, eventLabel);
        }
        if (isSelectedForAppsFlyerTracking) {
            this.sendEventWithParams(screen, eventAction, eventName, eventLabel);
        }
    }

    /**
     * Lets putObject write fields of an arbitrary object into a fresh JsonObject.
     */
    public interface ParamFiller<T> {
        void fill(T obj, JsonObject json);
    }
    /**
     * Label is "<closeTime>::<json>", where the language gets "_transliterated" in transliteration mode.
     * The current layout and stats must not be null.
     */
    public void trackKeyboardClose(long closeTime, String mode, Context context, ContentStats stats) {
        String event_label;
        LayoutsModel currentLayout = ActiveLanguages.getInstance().getCurrentLayout();
        // Read up front so the battery level in the label is taken at close time.
        int batteryLevel = getBatteryLevel(context);
        if (currentLayout.isTransliterationMode()) {
            event_label = LanguageLayoutUtils.appendMergedLanguages(currentLayout.getLanguageCode()) + "_transliterated";
        } else {
            event_label = LanguageLayoutUtils.appendMergedLanguages(currentLayout.getLanguageCode());
        }
        JsonObject parent = new JsonObject();
        try {
            parent.addProperty("batteryLevel", batteryLevel);
            parent.addProperty("language", event_label);
            parent.addProperty("layoutId", LanguageLayoutUtils.getCurrentLayoutId());
            parent.addProperty("languageId", LanguageLayoutUtils.getCurrentLanguageId());
            parent.add("extras", buildExtras(stats));
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        // E.g. closeTime 1200 gives "1200::{\"batteryLevel\":80,\"language\":...}".
        String data = closeTime + "::" + parent.toString();
        logEvent("keyboard view", "KeyboardCloseTime_" + mode, "keyboard_closed_time::", data, System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
        // Reads the accumulated count before resetAccumulatedCount zeroes it; getInstance()
        // returns this same singleton, and commitChanges persists the new total.
        KeyboardPref.getInstance().setKeyboardEmojisUsedTopRow(KeyboardPref.getInstance().getKeyboardEmojisUsedTopRow() + getInstance().getAccumulatedCount());
        AnalyticsLogger.getInstance().resetAccumulatedCount();
        KeyboardPref.getInstance().commitChanges();
    }

    /**
     * E.g. ids 1 to 5 produce the label "[1,2,3,4,5]"; the array is then replaced, so the next id
     * starts a new batch.
     */
    public void trackUnlockedGifPack(long id) {
        unlockedGifPacks.add(id);
        if (unlockedGifPacks.size() == 5) {
            logEvent(
                    "GIf store screen",
                    "Unlocked gif packs preview seen",
                    "unlocked_gif_packs_preview_seen",
                    unlockedGifPacks.toString(),
                    System.currentTimeMillis() / 1000,
                    Constants.StepCount.THREE
            );
            unlockedGifPacks = new JsonArray();
        }
    }

    /**
     * Ids are bucketed under the stored current-language pref. The translated text only matters
     * when null or empty, which forces "en"; an empty pref also maps to "en".
     */
    public void trackSuggestionImpression(long gifId, String translatedText, Context context, boolean lastFetchBuggy) {
        try{
            if (context == null){
                context = BobbleApp.getInstance().getApplicationContext();
            }
            AppSettings prefs = BobbleApp.getInstance().getPrefs();
            String langCode = prefs.getCurrentLanguageCode().get();
            // An empty or null translated text overrides whatever language the pref holds.
            if (translatedText == null || translatedText.isEmpty()){
                langCode = "en";
            }
            if (langCode.isEmpty()){
                langCode = "en";
            }
            // The first id for a language creates its list; a size of 1 cannot reach the flush
            // threshold.
            if (!languageImpressions.containsKey(langCode)) {
                ArrayList<Long> gifIds = new ArrayList<>();
                gifIds.add(gifId);
                languageImpressions.put(langCode, gifIds);
            }else {
                ArrayList<Long> gifIds = languageImpressions.get(langCode);
                gifIds.add(gifId);
                languageImpressions.put(langCode, gifIds);
                // At three ids the label is comma-joined, e.g. "11,12,13", and the list is emptied
                // but kept in the map. The flag passed on the third call picks the event name,
                // e.g. "gif_impressions_en" or "buggy_impressions_en".
                if (gifIds.size() == 3){
                    String value = "";
                    for (int i = 0; i < gifIds.size(); i++){
                        if (i == gifIds.size() - 1){
                            value += gifIds.get(i);
                        } else {
                            value+= gifIds.get(i) + ",";
                        }
                    }
                    languageImpressions.put(langCode, new ArrayList<>());
                    if (lastFetchBuggy){
                        logEvent(
                                "Impressions suggestion drawer",
                                "Buggy impressions",
                                "buggy_impressions_" + langCode,
                                value,
                                System.currentTimeMillis() / 1000,
                                Constants.StepCount.THREE
                        );
                    } else {
                        logEvent(
                                "Impressions suggestion drawer",
                                "Gif impressions",
                                "gif_impressions_" + langCode,
                                value,
                                System.currentTimeMillis() / 1000,
                                Constants.StepCount.THREE
                        );
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The counter keeps growing past 10, so the prefs write happens at most once per process.
     */
    public void incrementSessionCount() {
        sessionCount += 1;
        if (sessionCount == 10) {
            KeyboardUsagePrefs.getInstance().setFontTypedWordCount(this.sessionCount);
            KeyboardUsagePrefs.getInstance().getEditor().apply();
        }
    }

    /**
     * Every tenth call emits one event with label "10"; the flag on that tenth call alone selects
     * which event name is used.
     */
    public void trackSuggestionDrawerShown(boolean isNoHeadShownCountTracking) {
        suggestionShownCount += 1;
        if (suggestionShownCount == 10) {
            suggestionShownCount = 0;
            if (isNoHeadShownCountTracking) {
                logEvent(
                        "keyboard view",
                        "Suggestion drawer no head shown",
                        "suggestion_drawer_no_head_shown",
                        "10",
                        System.currentTimeMillis() / 1000,
                        Constants.StepCount.THREE
                );
            } else {
                logEvent(
                        "keyboard view",
                        "Sticker suggestion shown count",
                        "sticker_suggestion_shown",
                        "10",
                        System.currentTimeMillis()/1000,
                        Constants.StepCount.THREE
                );
            }
        }
    }

    public void trackStoryViewed(long id) {
        storyViewedJson.add(id);
        // Ten ids are sent as a JSON array label, e.g. "[4,8,15,...]", and a new array starts the
        // next batch.
        if (storyViewedJson.size() == 10) {
            logEvent(
                    "Feed screen",
                    "Story viewed",
                    "story_viewed",
                    storyViewedJson.toString(),
                    System.currentTimeMillis() / 1000,
                    Constants.StepCount.THREE
            );
            storyViewedJson = new JsonArray();
        }
    }

    public void trackStoryImpression(long id) {
        storyImpressions.add(id);
        // Three ids are comma-joined, e.g. "7,8,9"; the buffer is replaced before logEvent so the
        // next id starts a new batch.
        if (storyImpressions.size() == 3){
            String data = "";
            for (int i = 0; i < storyImpressions.size(); i++){
                if (i == storyImpressions.size() - 1){
                    data += String.valueOf(storyImpressions.get(i));
                } else {
                    data+= String.valueOf(storyImpressions.get(i)) + ",";
                }
            }
            storyImpressions = new ArrayList<>();
            logEvent(
                    "Impressions application",
                    "Story impressions",
                    "story_impressions",
                    data,
                    System.currentTimeMillis() / 1000,
                    Constants.StepCount.THREE
            );
        }
    }

    public static EventBuilder2 newBuilder() {
        return new EventBuilder2();
    }

    /**
     * Fluent builder: screen, action and name go into an AnalyticsEvent, and other values go into
     * a JsonObject created on first use. send or sendWithOptions passes the params JSON as the
     * label, or "" when nothing was put. A later put with an existing key replaces the earlier
     * value.
     */
    public static class EventBuilder2 {
        private final AnalyticsEvent event;
        private boolean debug;
        private JsonObject params;

        public EventBuilder2() {
            this.event = new AnalyticsEvent();
        }

        /**
         * The id lives on BobbleApp, so every builder in the process shares it. A blank value or a
         * bare "id_" is replaced by "id_" followed by the current millis.
         */
        private String getOrCreateSessionId() {

            if (ConditionUtils.isBlank(BobbleApp.getInstance().sessionId) || BobbleApp.getInstance().sessionId.equals("id_")) {
                BobbleApp.getInstance().sessionId = "id_" + System.currentTimeMillis();
            }
            return BobbleApp.getInstance().sessionId;
        }

        private JsonObject getParams() {
            if (params == null) {
                params = new JsonObject();
            }
            return params;
        }

        /**
         * Same rules as the session id, but it reads and sets BrireRa.keyboardSessionId.
         */
        private String getOrCreateDeviceId() {

            if (ConditionUtils.isBlank(BrireRa.keyboardSessionId) || BrireRa.keyboardSessionId.equals("id_")) {
                BrireRa.keyboardSessionId = "id_" + System.currentTimeMillis();
            }
            return BrireRa.keyboardSessionId;
        }

        /**
         * Values go through the app's Gson tree conversion, so a null value is stored as JSON
         * null.
         */
        private void putValue(String key, Object value) {
            try {
                getParams().add(key, BobbleApp.getInstance().getGson().toJsonTree(value));
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

        /*
        If sessionKey is blank, the id is logged under "session_id"
         */
        public EventBuilder2 withSessionId(String sessionKey) {
            if (ConditionUtils.isNotBlank(sessionKey)) {
                putValue(sessionKey, getOrCreateSessionId());
            } else {
                putValue("session_id", getOrCreateSessionId());
            }

            return this;
        }

        /*
        If deviceKey is blank, the id is logged under "session_id"
         */
        public EventBuilder2 withDeviceId(String deviceKey) {
            if (ConditionUtils.isNotBlank(deviceKey)) {
                putValue(deviceKey, getOrCreateDeviceId());
            } else {
                putValue("session_id", getOrCreateDeviceId());
            }
            return this;
        }

        public EventBuilder2 withAction(String action) {
            event.setEventAction(action);
            return this;
        }

        public EventBuilder2 withName(String name) {
            event.setEventName(name);
            return this;
        }

        public EventBuilder2 withScreen(String screen) {
            event.setScreenName(screen);
            return this;
        }

        public EventBuilder2 putInt(String key, Integer value) {
            putValue(key, value);
            return this;
        }

        /**
         * value is unboxed for the comparison; e.g. value 3 with default 0 is added, while null or
         * 0 adds nothing.
         */
        public EventBuilder2 putIntIfChanged(String key, Integer value, int defaultValue) {
            if (value != null && value != defaultValue) {
                putValue(key, value);
            }
            return this;
        }

        public EventBuilder2 putFloat(String key, Float value) {
            putValue(key, value);
            return this;
        }

        public EventBuilder2 putBoolean(String key, Boolean value) {
            putValue(key, value);
            return this;
        }

        public EventBuilder2 putLong(String key, Long value) {
            putValue(key, value);
            return this;
        }

        public EventBuilder2 putString(String key, String value) {
            putValue(key, value);
            return this;
        }

        /**
         * The object is added as given, so changes made to it before send also appear in the
         * label.
         */
        public EventBuilder2 putJsonObject(String key, JsonObject obj) {
            if (obj == null) return this;
            try {
                getParams().add(key, obj);
            } catch (JsonParseException e) {
                // ignored
            }
            return this;
        }

        /**
         * The array is created on the first item, so an empty list adds the key as JSON null, a
         * list of only nulls adds [], and [a, null, b] adds [a, b].
         */
        public <T> EventBuilder2 putList(String key, List<T> list) {
            if (list == null) return this;
            try {
                JsonArray arr = null;
                for (T item : list) {
                    if (arr == null) arr = new JsonArray();
                    if (item == null) continue;
                    arr.add(BobbleApp.getInstance().getGson().toJsonTree(item));
                }
                getParams().add(key, arr);
            } catch (JsonParseException e) {
                // ignored
            }
            return this;
        }
        /**
         * Same rules as putList; element order follows the HashSet's iteration order.
         */
        public <T> EventBuilder2 putSet(String key, HashSet<T> arr) {
            if (arr == null) return this;
            try {
                JsonArray newArr = null;
                for (T i: arr) {
                    if (newArr == null) newArr = new JsonArray();
                    if (i == null) continue;
                    newArr.add(BobbleApp.getInstance().getGson().toJsonTree(i));
                }
                getParams().add(key, newArr);
            } catch (JsonParseException e) {
                // ignored
            }
            return this;
        }

        public EventBuilder2 putArray(String key, JsonArray arr) {
            if (arr == null) return this;
            try {
                getParams().add(key, arr);
            } catch (JsonParseException e) {
                // ignored
            }
            return this;
        }

        /**
         * A null obj adds nothing; otherwise filler writes obj's fields into a new object stored
         * under key.
         */
        public <T> EventBuilder2 putObject(String key, T obj, ParamFiller<T> filler) {
            if (obj == null) return this;
            try {
                JsonObject pr = new JsonObject();
                filler.fill(obj, pr);
                getParams().add(key, pr);
            } catch (JsonParseException e) {
                // ignored
            }
            return this;
        }

        /**
         * params are turned into the label JSON only here, so later puts on this builder do not
         * change an event already sent.
         */
        public void send() {
            if (debug) {
                try {
                    event.toString();
                    if (params != null) params.toString();
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
            }
            AnalyticsLogger.getInstance().logEventNow(
                    event.getScreenName(),
                    event.getEventAction(),
                    event.getEventName(),
                    params == null ? "" : params.toString()
            );
        }

        /**
         * The first flag turns on the Firebase path and the second the AppsFlyer path of
         * logEventToAllSinks.
         */
        public void sendWithOptions(boolean isIntermittentSharingRequired, boolean applySampling) {
            if (debug) {
                try {
                    event.toString();
                    if (params != null) params.toString();
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
            }
            AnalyticsLogger.getInstance().logEventToAllSinks(
                    event.getScreenName(),
                    event.getEventAction(),
                    event.getEventName(),
                    params == null ? "" : params.toString(),
                    isIntermittentSharingRequired,
                    applySampling
            );
        }
    }
    /**
     * Maps four content types to short labels; null or any other type gives null.
     */
    private String contentTypeName(ContentType2 type) {
        if (type == null) return null;
        switch (type) {
            case STATIC_STICKER: return "sticker";
            case ANIMATION_BOBBLE: return "anim_bobble";
            case ANIMATION_BUGGY: return "anim_buggy";
            case UNKNOWN: return "unknown";
            default: return null;
        }
    }
    public int getAccumulatedCount() {
        return accumulatedCount;
    }
    public void resetAccumulatedCount() {
        // Always leaves the count at 0.
        accumulatedCount = accumulatedCount*0;
    }
    public void addAccumulatedCount(int count){
            accumulatedCount += count;
    }

}
