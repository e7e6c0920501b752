/*
 * Keeps a queue of pending login prompts in preferences as a string of single-digit codes: 1 head,
 * 2 theme, 3 dictionary, 4 settings. markPromptShown and onWordTyped append codes, nextPromptIndex
 * reads the head, and clearPromptShown and removePromptCode delete codes. loadKeyboardPrompt turns
 * the head code into a model built from that code's stored JSON, choosing localized text by the
 * content-locale language with an English fallback. The track methods bump per-type display
 * counters in PromptPrefs and log analytics events. All state is shared through the PromptPrefs
 * singleton, so getPromptCode and getPromptType must stay exact inverses for the stored digits to
 * keep their meaning.
 */
package app.keyboard;

import com.android.inputmethod.latin.utils.LocaleUtils;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.model.InAppLoginPromptModel;
import com.quadarix.bobbleapp.model.KeyboardLoginPromptsModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import analytics2.SessionUtils;
import app.analytics3.DefaultLoginAnalytics;
import app.analytics3.LoginAnalytics;
import app.analytics5.LoginPromptAnalytics;
import app.prefs.AppSettings;
import app.prefs.KeyboardPref;
import app.prefs.PromptPrefs;

public class PromptHelper {


    /**
     * Returns a constant false, and no other method shown here consults it.
     */
    public static boolean isEnabled() {
        return false;
    }

    /**
     * Appends the prompt's code to the pending queue rather than removing it, and records the
     * current keyboard session count. When the skip-login-prompts preference is on, neither the
     * queue nor the session value changes. Example: queue "12" with DICT_PROMPT (code 3) becomes
     * "123".
     */
    public static void markPromptShown(PromptType promptType) {
        if (BobbleApp.getInstance().getPrefs().skipLoginPrompts().get()) {
            return;
        }
        // getPromptCode yields 0 for a type outside the four cases, and that zero is stripped
        // below, so such a call changes nothing but the session value.
        int code = getPromptCode(promptType);
        String prompUnshownQueue = PromptPrefs.getInstance().getPromptQueue();
        // skip if already queued
        if (prompUnshownQueue.contains(String.valueOf(code))) {
            return;
        }
        // append to the end of the queue
        prompUnshownQueue = prompUnshownQueue + String.valueOf(code);
        // remove all zeros
        prompUnshownQueue = prompUnshownQueue.replaceAll("0", "");
        PromptPrefs.getInstance().setPromptQueue(prompUnshownQueue);
        // Stored even when the queue string ended up unchanged by a zero code.
        PromptPrefs.getInstance().setLastPromptShownKeyboardSession(KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific());
    }

    /**
     * Inverse of getPromptCode for codes 1 to 4; any other code, including 0 and 9, gives null.
     */
    public static PromptType getPromptType(int code) {
        switch (code) {
            case 1: {
                return PromptType.HEAD_PROMPT;
            }
            case 2: {
                return PromptType.THEME_PROMPT;
            }
            case 3: {
                return PromptType.DICT_PROMPT;
            }
            case 4: {
                return PromptType.SETTINGS_PROMPT;
            }
        }
        return null;
    }

    /**
     * Builds a model for the prompt at the head of the queue without removing it. An empty queue,
     * a head of 9, or any other code outside 1 to 4 returns null. Any failure to parse the stored
     * JSON also returns null through the outer catch.
     */
    public static KeyboardLoginPromptsModel loadKeyboardPrompt() {
        int index = nextPromptIndex();
        // Rejects 0, which nextPromptIndex returns for an empty queue or the 9 marker, and any
        // non-digit head, whose char difference falls outside 1 to 4.
        if (index < 1 || index > 4) {
            return null;
        }
        final AppSettings appSettings = BobbleApp.getInstance().getPrefs();
        if (appSettings == null) {
            return null;
        }
        String contentLocaleString = appSettings.getContentLocale().get();
        // Only the language part of the content locale is used as the key into the localized text
        // maps.
        String contentLocale = LocaleUtils.constructLocaleFromString(contentLocaleString).getLanguage();
        try {
            JSONObject jsonObject = new JSONObject(PromptPrefs.getInstance().getKeyboardPromptData(index));
            boolean isEnabled = false;
            // A missing or false "enable" leaves the prompt disabled; the rest of the model is
            // still built.
            if (jsonObject.has("enable") && jsonObject.getBoolean("enable"))
                isEnabled = true;
            JSONArray typedWordsJsonArray;
            List<Integer> typedWordsInterval = null;
            // The list stays null when the key is absent but is empty when the key holds an empty
            // array, so callers can tell the two apart.
            if (jsonObject.has("typedWordsInterval")) {
                typedWordsInterval = new ArrayList<>();
                typedWordsJsonArray = jsonObject.getJSONArray("typedWordsInterval");
                if (typedWordsJsonArray != null) {
                    for (int i = 0; i < typedWordsJsonArray.length(); i++) {
                        // An element that can't be read as an int throws, and the outer catch
                        // makes the whole load return null.
                        typedWordsInterval.add(typedWordsJsonArray.getInt(i));
                    }
                }
            }
            // Color values are passed through as raw strings with no parsing or validation.
            String promptTextColor = null;
            if (jsonObject.has("promptTextColor"))
                promptTextColor = jsonObject.getString("promptTextColor");

            String promptBackgroundColor = null;
            if (jsonObject.has("promptBackgroundColor"))
                promptBackgroundColor = jsonObject.getString("promptBackgroundColor");

            String actionButtonBackgroundColor = null;
            if (jsonObject.has("actionButtonBackgroundColor"))
                actionButtonBackgroundColor = jsonObject.getString("actionButtonBackgroundColor");

            String actionButtonTextColor = null;
            if (jsonObject.has("actionButtonTextColor"))
                actionButtonTextColor = jsonObject.getString("actionButtonTextColor");

            String promptText = null;
            if (jsonObject.has("promptText")) {
                // The inner catch keeps a malformed text map from failing the whole load; only
                // promptText stays null. For example, with {"hi":"..","en":".."} and a content
                // language of "fr", the English entry is used.
                try {
                    JSONObject promptTextJsonObject = jsonObject.getJSONObject("promptText");
                    if (promptTextJsonObject.has(contentLocale)) {
                        promptText =  promptTextJsonObject.getString(contentLocale);
                    } else if (promptTextJsonObject.has("en")) {
                        promptText = promptTextJsonObject.getString("en");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String actionButtonText = null;
            if (jsonObject.has("actionButtonText")) {
                // Uses the same locale-then-"en" fallback and isolated failure handling as
                // promptText.
                try {
                    JSONObject actionButtonTextJsonObject = jsonObject.getJSONObject("actionButtonText");
                    if (actionButtonTextJsonObject.has(contentLocale)) {
                        actionButtonText =  actionButtonTextJsonObject.getString(contentLocale);
                    } else if (actionButtonTextJsonObject.has("en")) {
                        actionButtonText = actionButtonTextJsonObject.getString("en");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Because index was checked to be 1 to 4, getPromptType here is never null.
            return new KeyboardLoginPromptsModel(isEnabled,
                    typedWordsInterval,
                    promptTextColor,
                    promptBackgroundColor,
                    actionButtonBackgroundColor,
                    actionButtonTextColor,
                    promptText,
                    actionButtonText,
                    getPromptType(index));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the numeric value of the queue's first character after dropping zeros; the
     * zero-stripped string is not written back. A leading 9 acts as a one-time skip marker: it is
     * removed from the stored queue and 0 is returned. For example, queue "93" is stored as "3"
     * and this call returns 0; the next call returns 3.
     */
    private static int nextPromptIndex() {
        String queue = PromptPrefs.getInstance().getPromptQueue();
        queue = queue.replaceAll("0", "");
        if (!queue.isEmpty()) {
            char firstChar = queue.charAt(0);
            if (firstChar == '9') {
                removePromptCode(9);
                return 0;
            }
            // Char arithmetic turns '3' into 3; a non-digit character gives a value that
            // loadKeyboardPrompt rejects.
            return firstChar - '0';
        } else {
            return 0;
        }
    }

    /**
     * Builds the in-app story prompt model from a single stored JSON blob that does not depend on
     * the queue. Missing keys become null, and a JSON parse failure returns null.
     */
    public static InAppLoginPromptModel loadInAppLoginPrompt() {
        final AppSettings appSettings = BobbleApp.getInstance().getPrefs();
        if (appSettings == null) {
            return null;
        }
        final String contentLocaleString = appSettings.getContentLocale().get();
        final String contentLocale = LocaleUtils.constructLocaleFromString(contentLocaleString).getLanguage();
        try {
            final JSONObject jsonObject = new JSONObject(PromptPrefs.getInstance().getInAppStoryPromptData());
            final boolean isEnabled = jsonObject.has("enable") && jsonObject.getBoolean("enable");
            final String titleTextColor = jsonObject.has("titleTextColor") ? jsonObject.getString("titleTextColor") : null;

            final String descriptionTextColor = jsonObject.has("descriptionTextColor") ?
                    jsonObject.getString("descriptionTextColor") : null;

            final String actionButtonTextColor = jsonObject.has("actionButtonTextColor") ?
                    jsonObject.getString("actionButtonTextColor") : null;

            final String actionButtonBackgroundColor = jsonObject.has("actionButtonBackgroundColor") ?
                    jsonObject.getString("actionButtonBackgroundColor") : null;

            // The JSON key is "backgroundImageURL", with capital URL, unlike the field name.
            final String backgroundImageUrl = jsonObject.has("backgroundImageURL") ?
                    jsonObject.getString("backgroundImageURL") : null;

            String title = null;
            // Title, description and action text each use the content-locale language first, then
            // "en". A bad map leaves only that field null.
            if (jsonObject.has("title")) {
                try {
                    final JSONObject titleJsonObject = jsonObject.getJSONObject("title");
                    if (titleJsonObject.has(contentLocale)) {
                        title =  titleJsonObject.getString(contentLocale);
                    } else if (titleJsonObject.has("en")) {
                        title = titleJsonObject.getString("en");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String description = null;
            if (jsonObject.has("description")) {
                try {
                    final JSONObject descriptionJsonObject = jsonObject.getJSONObject("description");
                    if (descriptionJsonObject.has(contentLocale)) {
                        description =  descriptionJsonObject.getString(contentLocale);
                    } else if (descriptionJsonObject.has("en")) {
                        description = descriptionJsonObject.getString("en");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            String actionButtonText = null;
            if (jsonObject.has("actionButtonText")) {
                try {
                    final JSONObject actionButtonTextJsonObject = jsonObject.getJSONObject("actionButtonText");
                    if (actionButtonTextJsonObject.has(contentLocale)) {
                        actionButtonText =  actionButtonTextJsonObject.getString(contentLocale);
                    } else if (actionButtonTextJsonObject.has("en")) {
                        actionButtonText = actionButtonTextJsonObject.getString("en");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return new InAppLoginPromptModel(isEnabled,
                                             title,
                                             titleTextColor,
                                             description,
                                             descriptionTextColor,
                                             actionButtonTextColor,
                                             actionButtonBackgroundColor,
                                             actionButtonText,
                                             backgroundImageUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Logs the type-specific click event and then always logs a login-button click with the
     * kb_top_bar banner type. That second event uses a session ID from SessionUtils, not the
     * sessionId argument. A null promptType throws NullPointerException at the enum switch.
     */
    public static void trackPromptClick(PromptType promptType, String sessionId, String referrer) {
        switch (promptType) {
            case HEAD_PROMPT: {
                LoginPromptAnalytics.PromptAnalytics.logBobbleHeadPromptClicked(sessionId, referrer);
                break;
            }
            case SETTINGS_PROMPT: {
                LoginPromptAnalytics.PromptAnalytics.logSettingsPromptClicked(sessionId, referrer);
                break;
            }
            case DICT_PROMPT: {
                LoginPromptAnalytics.PromptAnalytics.logDictionaryPromptClicked(sessionId, referrer);
                break;
            }
            case THEME_PROMPT: {
                LoginPromptAnalytics.PromptAnalytics.logThemePromptClicked(sessionId, referrer);
                break;
            }
        }
        final String bannerType = LoginAnalytics.LoginScreen.kb_top_bar.name();
        DefaultLoginAnalytics.INSTANCE.trackLoginButtonClicked(bannerType, SessionUtils.INSTANCE.ensureSessionId());
    }

    /**
     * Increments the matching display counter in PromptPrefs and logs the shown event, then always
     * logs a kb_top_bar login-button view. The theme, dictionary and settings counters are
     * numbered Two, Three and Four to match codes 2 to 4; head uses the in-app head count.
     */
    public static void trackPromptShown(PromptType promptType, String sessionId, String referrer) {
        switch (promptType) {
            case HEAD_PROMPT: {
                // Read-then-write of the stored count, so each call adds exactly one.
                int count = PromptPrefs.getInstance().getInAppHeadDisplayCount();
                PromptPrefs.getInstance().setInAppHeadDisplayCount(count + 1);
                LoginPromptAnalytics.PromptAnalytics.logBobbleHeadPromptDisplayed(sessionId, referrer);

                break;
            }
            case SETTINGS_PROMPT: {
                PromptPrefs.getInstance()
                        .setKeyboardPromptFourDisplayCount(PromptPrefs.getInstance()
                                .getKeyboardPromptFourDisplayCount() + 1);
                LoginPromptAnalytics.PromptAnalytics.logSettingsPromptDisplayed(sessionId, referrer);
                break;
            }
            case DICT_PROMPT: {
                PromptPrefs.getInstance()
                        .setKeyboardPromptThreeDisplayCount(PromptPrefs.getInstance()
                                .getKeyboardPromptThreeDisplayCount() + 1);
                LoginPromptAnalytics.PromptAnalytics.logDictionaryPromptDisplayed(sessionId, referrer);

                break;
            }
            case THEME_PROMPT: {
                PromptPrefs.getInstance()
                        .setKeyboardPromptTwoDisplayCount(PromptPrefs.getInstance()
                                .getKeyboardPromptTwoDisplayCount() + 1);
                LoginPromptAnalytics.PromptAnalytics.logThemePromptDisplayed(sessionId, referrer);
                break;
            }
        }
        final String bannerType = LoginAnalytics.LoginScreen.kb_top_bar.name();
        DefaultLoginAnalytics.INSTANCE.trackLoginButtonViewed(bannerType, SessionUtils.INSTANCE.ensureSessionId());
    }

    /**
     * Counts every typed word and queues the dictionary prompt when the new count equals one of
     * the stored thresholds. For example, with thresholds {"50","200"}, the call that moves the
     * count from 49 to 50 queues code 3; the call for 51 does nothing.
     */
    public static void onWordTyped() {
        // The counter is advanced before the skip check, so counting continues even while login
        // prompts are skipped.
        PromptPrefs.getInstance().setDictionaryWordAddition(PromptPrefs.getInstance().getDictionaryWordAddition() + 1);
        if (BobbleApp.getInstance().getPrefs().skipLoginPrompts().get()) {
            return;
        }
        int dictionaryWordAddition = PromptPrefs.getInstance().getDictionaryWordAddition();
        Set<String> dictionaryPromptSession = PromptPrefs.getInstance().getDictionaryPromptSession();
        if (dictionaryPromptSession != null) {
            // Thresholds are stored as strings, so the count is compared as its decimal string; a
            // null set means no thresholds.
            if (dictionaryPromptSession.contains(String.valueOf(dictionaryWordAddition))) {
                // mark this prompt as shown
                PromptHelper.markPromptShown(PromptType.DICT_PROMPT);
            }
        }
    }

    /**
     * Removes every occurrence of the prompt's code from the queue; for example, "3143" with code
     * 3 becomes "14". An absent code leaves preferences untouched.
     */
    public static void clearPromptShown(PromptType promptType) {
        int code = getPromptCode(promptType);
        String prompUnshownQueue = PromptPrefs.getInstance().getPromptQueue();
        // check if not present
        if (!prompUnshownQueue.contains(String.valueOf(code))) {
            return;
        }
        // replaceAll takes a regex, but a single digit matches only itself.
        prompUnshownQueue = prompUnshownQueue.replaceAll(String.valueOf(code), "");
        PromptPrefs.getInstance().setPromptQueue(prompUnshownQueue);
    }

    /**
     * Removes only the first occurrence of a raw code, so it can drop values outside the enum such
     * as the 9 marker; for example, "9393" becomes "393".
     */
    public static void removePromptCode(int code) {
        String prompUnshownQueue = PromptPrefs.getInstance().getPromptQueue();
        // check if not present
        if (!prompUnshownQueue.contains(String.valueOf(code))) {
            return;
        }
        prompUnshownQueue = prompUnshownQueue.replaceFirst(String.valueOf(code), "");
        PromptPrefs.getInstance().setPromptQueue(prompUnshownQueue);
    }

    /**
     * These digits are what the queue stores and must stay aligned with getPromptType. A type
     * matching no case gives 0, which the queue logic strips.
     */
    public static int getPromptCode(PromptType promptType) {
        switch (promptType) {
            case HEAD_PROMPT: {
                return 1;
            }
            case THEME_PROMPT: {
                return 2;
            }
            case DICT_PROMPT: {
                return 3;
            }
            case SETTINGS_PROMPT: {
                return 4;
            }
        }
        return 0;
    }

    /**
     * Returns an empty string for a type matching no case; a null type throws at the enum switch.
     */
    public static String getPromptKey(PromptType promptType) {
        String key = "";
        switch (promptType) {
            case HEAD_PROMPT: {
                key = "kb_head_prompt";
                break;
            }
            case THEME_PROMPT: {
                key = "theme_prompt";
                break;
            }

            case DICT_PROMPT: {
                key = "dictionary_prompt";
                break;
            }

            case SETTINGS_PROMPT: {
                key = "settings_prompt";
                break;
            }
        }
        return key;
    }
}
