package ime.prediction;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Records how text is typed in a field (taps, deletions, corrections, suggestions, language
 * switches) as a session of events, and keeps the finished sessions in files until they are
 * uploaded. Nothing is recorded while stopped.
 */
public final class AcidEventLogger {
    public static final String TAG = "BobbleAcidLogger";
    private static final String DIRECTORY = "acid_events";

    private static AcidEventLogger sInstance;

    private final File mDirectory;
    private JSONObject mSession;
    private JSONArray mEvents = new JSONArray();
    private boolean mStarted = true;

    private AcidEventLogger(final Context context) {
        mDirectory = new File(context.getFilesDir(), DIRECTORY);
    }

    public static synchronized AcidEventLogger getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new AcidEventLogger(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    public synchronized void start() {
        mStarted = true;
    }

    /** Stops recording and keeps what was recorded. */
    public synchronized void stop() {
        flush();
        mStarted = false;
    }

    private synchronized void record(final String type, final Object... keysAndValues) {
        if (!mStarted) return;
        final JSONObject event = new JSONObject();
        try {
            event.put("type", type);
            event.put("ts", System.currentTimeMillis());
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                event.put((String) keysAndValues[i], keysAndValues[i + 1] == null
                        ? JSONObject.NULL : keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            return;
        }
        mEvents.put(event);
    }

    public void recordStart(final String sessionKey, final String currentText,
            final String packageName, final String inputType, final String imeAction,
            final String keyboardSource, final String languageCode, final float threshold,
            final boolean suggestionsEnabled, final boolean predictionsEnabled,
            final boolean transliteration, final int screenHeight, final int screenWidth) {
        startSession(sessionKey, currentText, packageName, inputType, imeAction, keyboardSource,
                languageCode, threshold, suggestionsEnabled, predictionsEnabled, transliteration,
                screenHeight, screenWidth);
    }

    public void recordStartEmpty(final String currentText, final String packageName,
            final String inputType, final String imeAction, final String keyboardSource,
            final String languageCode, final float threshold, final boolean suggestionsEnabled,
            final boolean predictionsEnabled, final boolean transliteration,
            final int screenHeight, final int screenWidth) {
        startSession(packageName + inputType, currentText, packageName, inputType, imeAction,
                keyboardSource, languageCode, threshold, suggestionsEnabled, predictionsEnabled,
                transliteration, screenHeight, screenWidth);
    }

    private synchronized void startSession(final String sessionKey, final String currentText,
            final String packageName, final String inputType, final String imeAction,
            final String keyboardSource, final String languageCode, final float threshold,
            final boolean suggestionsEnabled, final boolean predictionsEnabled,
            final boolean transliteration, final int screenHeight, final int screenWidth) {
        if (!mStarted) return;
        flush();
        mSession = new JSONObject();
        try {
            mSession.put("key", sessionKey);
            mSession.put("text", currentText);
            mSession.put("package", packageName);
            mSession.put("input_type", inputType);
            mSession.put("ime_action", imeAction);
            mSession.put("source", keyboardSource);
            mSession.put("language", languageCode);
            mSession.put("autocorrect_threshold", (double) threshold);
            mSession.put("suggestions", suggestionsEnabled);
            mSession.put("predictions", predictionsEnabled);
            mSession.put("transliteration", transliteration);
            mSession.put("screen_height", screenHeight);
            mSession.put("screen_width", screenWidth);
            mSession.put("start", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void recordCharacterTapped(final String currentText, final char[] chars,
            final long timestamp, final Integer x, final Integer y, final int cursorStart,
            final int cursorEnd) {
        record("tap", "text", currentText, "char", new String(chars), "time", timestamp,
                "x", x, "y", y, "cursor_start", cursorStart, "cursor_end", cursorEnd);
    }

    public void recordBackspace(final String currentText, final int cursorStart,
            final int cursorEnd, final String reverted) {
        record("backspace", "text", currentText, "cursor_start", cursorStart,
                "cursor_end", cursorEnd, "reverted", reverted);
    }

    public void recordTextUpdate(final String currentText, final String groundText,
            final String inputText, final String eventType, final String orientation,
            final int location, final Integer x, final Integer y) {
        record("text_update", "text", currentText, "ground", groundText, "input", inputText,
                "event", eventType, "orientation", orientation, "location", location,
                "x", x, "y", y);
    }

    public void recordTextSnapshot(final String currentText) {
        record("snapshot", "text", currentText);
    }

    public void addTextHistory(final String eventType, final String groundText,
            final String inputText, final int location, final boolean rejected) {
        record("history", "event", eventType, "ground", groundText, "input", inputText,
                "location", location, "rejected", rejected);
    }

    public void recordLastTextHistoryUpdate(final String eventType, final boolean rejected) {
        record("history_update", "event", eventType, "rejected", rejected);
    }

    public void recordLanguageSwitch(final String languageCode) {
        record("language_switch", "language", languageCode);
    }

    public void recordFinish(final String text, final String eventType, final String orientation,
            final int location, final Integer x, final Integer y) {
        record("finish", "text", text, "event", eventType, "orientation", orientation,
                "location", location, "x", x, "y", y);
    }

    /** Ends the session: it is kept with the others until the upload. */
    public void finishSession() {
        flush();
    }

    /** Writes the current session, if it holds events, to its own file. */
    public synchronized void flush() {
        if (mSession == null || mEvents.length() == 0) return;
        try {
            mSession.put("events", mEvents);
            if (!mDirectory.isDirectory() && !mDirectory.mkdirs()) return;
            final File file = new File(mDirectory, "session_" + System.currentTimeMillis() + ".json");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(mSession.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mEvents = new JSONArray();
            mSession = null;
        }
    }

    /** Writes what is recorded; no endpoint of the app takes these sessions, so they stay on the device. */
    public void uploadEvents() {
        flush();
    }
}
