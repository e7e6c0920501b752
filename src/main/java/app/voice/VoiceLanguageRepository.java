/*
 * Keeps voice-language data as static parallel lists filled from a JSON array stored in
 * preferences. saveLanguage stores the raw JSON, loadLanguages reads it back, and parseLanguages
 * clears every list and refills it with one entry per language for each key present. Lookups find
 * a short name's index in shortNames and read the other lists at that index, so they agree only
 * when every language object carries every key.
 */
package app.voice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.prefs.KeyboardPref;

public class VoiceLanguageRepository {
    public static ArrayList<String> googleSpeechIdentifiers = new ArrayList<>(); // Google speech identifiers mentioned in the json config.
    public static ArrayList<String> shortNames = new ArrayList<>(); // Short names of the languages mentioned in the json config.
    public static ArrayList<String> longNames = new ArrayList<>(); // All long names mentioned in the json config.
    public static ArrayList<String> descriptions = new ArrayList<>(); // Holds all descriptions
    /**
     * One flag per language that has the latinLanguage key; getSpeechCode reads it at the short
     * name's index.
     */
    public static ArrayList<Boolean> latinFlags = new ArrayList<>();

    /**
     * Help-text lists are filled only from each language's helpTexts object, one entry for each
     * sub-key present.
     */
    public static ArrayList<String> noInternetTexts = new ArrayList<>();
    public static ArrayList<String> pauseTexts = new ArrayList<>();
    public static ArrayList<String> processingTexts = new ArrayList<>();
    public static ArrayList<String> retryTexts = new ArrayList<>();
    public static ArrayList<String> speakTexts = new ArrayList<>();
    public static ArrayList<String> speakNowTexts = new ArrayList<>();

    /**
     * Fixed-size list of engine ids; toDisplayName compares against the entries at index 1 and 2.
     */
    public static List<String> engineIds = Arrays.asList("no_service", "livai", "google_voice_api", "google_voice_typing_keyboard");

    /**
     * engineIds is left alone here because it is a fixed list.
     */
    public static void clearAll() {
        shortNames.clear();
        longNames.clear();
        descriptions.clear();
        latinFlags.clear();

        noInternetTexts.clear();
        pauseTexts.clear();
        processingTexts.clear();
        retryTexts.clear();
        speakTexts.clear();

        googleSpeechIdentifiers.clear();
        speakNowTexts.clear();
    }

    /**
     * The comparison ignores case, so "GOOGLE_VOICE_API" gives "GoogleVoiceAPI"; an id that
     * matches neither entry comes back unchanged, and a null id throws.
     */
    public static String toDisplayName(String engineId) {
        if (engineId.equalsIgnoreCase(engineIds.get(1))) return "Liv.AI";
        else if (engineId.equalsIgnoreCase(engineIds.get(2))) return "GoogleVoiceAPI";
        return engineId;
    }


    // This function parses the JSON languages array and fill up all the other arrays.
    public static void parseLanguages(JSONArray languages) {
        try {
            clearAll(); // Clears all arrays before refilling.
            // A malformed entry throws out of the loop into the catch, so the lists keep only what
            // was parsed before it.
            for (int i = 0; i < languages.length(); i++) {
                JSONObject languageObj = languages.getJSONObject(i);

                // Each key is appended only when present, so a missing key shifts the later
                // entries of that list against the other lists.
                if (languageObj.has("shortName"))
                    shortNames.add(languageObj.getString("shortName"));
                if (languageObj.has("longName"))
                    longNames.add(languageObj.getString("longName"));
                if (languageObj.has("description"))
                    descriptions.add(languageObj.getString("description"));
                if (languageObj.has("googleSpeechIdentifier"))
                    googleSpeechIdentifiers.add(languageObj.getString("googleSpeechIdentifier"));
                if (languageObj.has("latinLanguage"))
                    latinFlags.add(languageObj.getBoolean("latinLanguage"));
                if (languageObj.has("helpTexts")) {
                    JSONObject helpTextsObj = languageObj.getJSONObject("helpTexts");
                    if (helpTextsObj.has("noInternet"))
                        noInternetTexts.add(helpTextsObj.getString("noInternet"));
                    if (helpTextsObj.has("pause"))
                        pauseTexts.add(helpTextsObj.getString("pause"));
                    if (helpTextsObj.has("processing"))
                        processingTexts.add(helpTextsObj.getString("processing"));
                    if (helpTextsObj.has("retry"))
                        retryTexts.add(helpTextsObj.getString("retry"));
                    if (helpTextsObj.has("speak"))
                        speakTexts.add(helpTextsObj.getString("speak"));
                    if (helpTextsObj.has("speakNow"))
                        speakNowTexts.add(helpTextsObj.getString("speakNow"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false only when reading the preference or building the JSONArray fails, and then the
     * lists stay as they were; errors inside parseLanguages are caught there, so true does not
     * prove that every entry was parsed.
     */
    public static boolean loadLanguages() {
        try {
            String languagesData = KeyboardPref.getInstance().getLivAiConfigLanguages();
            parseLanguages(new JSONArray(languagesData));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The long name of the language with this short name, or null when no loaded language has it.
     */
    public static String getLanguageForCode(String shortName) {
        // The bounds check covers the case where fewer long names than short names were parsed.
        int offset = shortNames.indexOf(shortName);
        return offset >= 0 && offset < longNames.size() ? longNames.get(offset) : null;
    }

    /**
     * Suppose the short name sits at index 2, latinFlags at index 2 is true and
     * googleSpeechIdentifiers at index 2 is "hi-IN"; the result is then "EN_hi-IN". An unknown
     * name gives index -1, whose get throws, so null is returned, and a list too short for the
     * index does the same.
     */
    public static String getSpeechCode(String displayName) {
        try {
            int offset = shortNames.indexOf(displayName);
            boolean addEnglishPrefix = latinFlags.get(offset);
            String speechCode = googleSpeechIdentifiers.get(offset);
            if (addEnglishPrefix)
                return "EN_" + speechCode;
            return speechCode;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Only stores the raw string and commits it; the static lists change only when loadLanguages
     * is called afterwards.
     */
    public static boolean saveLanguage(String data) {
        try {
            KeyboardPref.getInstance().setLivAiConfigLanguages(data);
            KeyboardPref.getInstance().commitChanges();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
