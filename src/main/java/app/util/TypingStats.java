package app.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.analytics.AnalyticsLogger;

/**
 * Counts what happens while the user types (words, characters, suggestions, predictions,
 * autocorrections, transliterations, emoji) and logs the totals as one event when a typing session
 * ends.
 */
public final class TypingStats {

    private static final String SCREEN = "keyboard view";

    private static final Map<String, Integer> counts = new HashMap<>();
    private static final Map<String, Map<String, Integer>> algoCounts = new HashMap<>();
    private static float autocorrectThreshold;

    private TypingStats() {
    }

    private static synchronized void count(String name, int amount) {
        Integer current = counts.get(name);
        counts.put(name, (current == null ? 0 : current) + amount);
    }

    private static synchronized void countAlgo(String name, String algo) {
        Map<String, Integer> byAlgo = algoCounts.get(name);
        if (byAlgo == null) {
            byAlgo = new HashMap<>();
            algoCounts.put(name, byAlgo);
        }
        String key = algo == null ? "unknown" : algo;
        Integer current = byAlgo.get(key);
        byAlgo.put(key, (current == null ? 0 : current) + 1);
    }

    public static void addCharacters(int count) {
        count("characters", count);
    }

    public static void addPredictSavedCharacters(int count) {
        count("predictSavedCharacters", count);
    }

    public static void recordWord() {
        count("words", 1);
    }

    public static void recordEmoji() {
        count("emojis", 1);
    }

    public static void recordEmojiBarEmoji() {
        count("emojiBarEmojis", 1);
    }

    public static void recordSwipeUndo() {
        count("swipeUndos", 1);
    }

    public static void setAutocorrectThreshold(float threshold) {
        synchronized (TypingStats.class) {
            autocorrectThreshold = threshold;
        }
    }

    public static void recordAutocorrect() {
        count("autocorrects", 1);
    }

    public static void recordAutocorrectDelete() {
        count("autocorrectDeletes", 1);
    }

    public static void recordAutocorrectUndo() {
        count("autocorrectUndos", 1);
    }

    public static void recordAutocorrectAlgo(String algo) {
        countAlgo("autocorrectAlgo", algo);
    }

    public static void recordAutocorrectAlgoDelete(String algo) {
        countAlgo("autocorrectAlgoDelete", algo);
    }

    public static void recordAutocorrectAlgoUndo(String algo) {
        countAlgo("autocorrectAlgoUndo", algo);
    }

    public static void recordSuggestShown() {
        count("suggestionsShown", 1);
    }

    public static void recordSuggestAlgo(String algo) {
        countAlgo("suggestAlgo", algo);
    }

    public static void recordSuggestAlgoGenerated(String algo) {
        countAlgo("suggestAlgoGenerated", algo);
    }

    public static void recordSuggestAlgoShown(String algo) {
        countAlgo("suggestAlgoShown", algo);
    }

    /** A suggestion was picked: how many characters of it were still to type. */
    public static void recordSuggestion(String suggestion, String typedWord, int startPosition) {
        count("suggestionsPicked", 1);
        if (suggestion != null && typedWord != null && suggestion.length() > typedWord.length()) {
            count("suggestSavedCharacters", suggestion.length() - typedWord.length());
        }
    }

    public static void recordPredictShown() {
        count("predictionsShown", 1);
    }

    public static void recordPredictPosition(int position) {
        count("predictionsPicked", 1);
        count("predictionPosition" + position, 1);
    }

    public static void recordPredictAlgo(String algo) {
        countAlgo("predictAlgo", algo);
    }

    public static void recordPredictAlgoGenerated(String algo) {
        countAlgo("predictAlgoGenerated", algo);
    }

    public static void recordPredictAlgoShown(String algo) {
        countAlgo("predictAlgoShown", algo);
    }

    public static void recordTrans() {
        count("transliterations", 1);
    }

    public static void recordTransUndo() {
        count("transliterationUndos", 1);
    }

    public static void recordTransAlgo(String algo) {
        countAlgo("transAlgo", algo);
    }

    public static void recordTransAlgoGenerated(String algo) {
        countAlgo("transAlgoGenerated", algo);
    }

    public static void recordTransAlgoUndo(String algo) {
        countAlgo("transAlgoUndo", algo);
    }

    /** Logs the totals of the session that ends here, then starts counting anew. */
    public static void sendTypingSummary() {
        JSONObject summary = new JSONObject();
        synchronized (TypingStats.class) {
            if (counts.isEmpty() && algoCounts.isEmpty()) {
                return;
            }
            try {
                for (Map.Entry<String, Integer> entry : counts.entrySet()) {
                    summary.put(entry.getKey(), entry.getValue());
                }
                for (Map.Entry<String, Map<String, Integer>> entry : algoCounts.entrySet()) {
                    summary.put(entry.getKey(), new JSONObject(entry.getValue()));
                }
                summary.put("autocorrectThreshold", autocorrectThreshold);
            } catch (JSONException e) {
                DebugLog.logError("TypingStats", "sendTypingSummary", e);
            }
            counts.clear();
            algoCounts.clear();
        }
        AnalyticsLogger.getInstance().logEvent(SCREEN, "Typing summary", "typing_summary", summary.toString(),
                System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
    }

    public static void sendDictionaryUpdatedEvent(long layoutId, long version) {
        logDictionaryEvent("Dictionary updated", "dictionary_updated", layoutId, version);
    }

    public static void sendTransliterationDictionaryEvent(long layoutId, long version) {
        logDictionaryEvent("Transliteration dictionary updated", "transliteration_dictionary_updated", layoutId, version);
    }

    private static void logDictionaryEvent(String action, String name, long layoutId, long version) {
        JSONObject label = new JSONObject();
        try {
            label.put("layoutId", layoutId);
            label.put("version", version);
        } catch (JSONException e) {
            DebugLog.logError("TypingStats", name, e);
        }
        AnalyticsLogger.getInstance().logEvent(SCREEN, action, name, label.toString(),
                System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
    }
}
