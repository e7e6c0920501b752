/*
 * Gathers the language-dependent resources the keyboard uses. It parses word lists into
 * BrireRa.languageWordLists, decrypts the emoji and word prediction models from app storage into
 * direct byte buffers, and reads the emoji dictionary, vocab and keyword-mapping files. It also
 * turns a layout's language code into a KeyboardLanguageLayout, which saveKeyboardLanguage writes
 * to preferences. Most lookups start from the current layout or layout list of ActiveLanguages.
 * The three emoji loaders pick their folder with the same containsIshLanguage test, so model,
 * dict.json and vocab.json come from one folder while the active layouts stay unchanged. Model
 * loads report SessionIdHelper events; other failures are swallowed and give null or empty
 * results.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.model.KeyboardLanguageLayout;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;
import com.quadarix.bobbleapp.services.BrireRa;

import app.language.ActiveLanguages;
import app.language.LanguageLayoutUtils;
import app.language.LanguagePrefs;
import app.model2.KeystoreHelper;
import app.prefs.AppSettings;
import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.Constants;
import app.util.DebugLog;
import app.util.FileUtils2;
import analytics2.SessionIdHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton reached through getInstance. Besides the instance and the log tag it keeps no state,
 * so each loader recomputes its paths and results from ActiveLanguages, LanguagePrefs and the
 * app's files directory on every call rather than caching them here.
 */
public class LanguageResources {

    /**
     * Lazily created by getInstance and null until the first call.
     */
    private static LanguageResources instance = null;
    /**
     * Log tag passed to DebugLog and AppUtils2.logError. It holds the simple class name
     * "LanguageResources".
     */
    private final String tag = LanguageResources.class.getSimpleName();

    /**
     * Private, so instances come only from getInstance.
     */
    private LanguageResources() {
    }

    /**
     * Returns the shared instance. It creates the instance when the field is still null, and later
     * calls return the stored object.
     */
    public static LanguageResources getInstance() {
        if (instance == null) {
            synchronized (LanguageResources.class) {
                instance = new LanguageResources();
            }
        }
        return instance;
    }

    /** Loads the language word lists. */
    public void loadWordLists(String wordListContent) {
        // Expects a JSON object whose values are arrays, e.g. {"Hi":["a","b"],"EN":[]}. "Hi" is
        // stored under key "hi" with list [a, b]. "EN" is skipped because its list is empty, so
        // any entry already stored under "en" keeps its old list.
        try {
            // Null or malformed text throws here. The catch logs it through AppUtils2.logError and
            // nothing is stored.
            JSONObject jsonObject = new JSONObject(wordListContent);
            Iterator<String> keys = jsonObject.keys();
            while(keys.hasNext()) {
                String key = keys.next();
                // A value that is not an array throws ClassCastException, which ends the whole
                // loop. Keys processed before it stay stored, and keys after it are never reached.
                JSONArray wordLists = (JSONArray) jsonObject.get(key);
                ArrayList<String> wordList = new ArrayList<>();
                for (int i = 0; i < wordLists.length(); i++) {
                    // toString turns non-string items into text, so a JSON number 5 is stored as
                    // "5".
                    wordList.add(wordLists.get(i).toString());
                }
                if (ConditionUtils.not(wordList.isEmpty())) {
                    // Keys are lower-cased before storing. "HI" and "hi" therefore land on the
                    // same entry, and whichever the key iterator yields later replaces the earlier
                    // list.
                    BrireRa.languageWordLists.put(key.toLowerCase(), wordList);
                }
            }
        } catch (Exception e) {
            AppUtils2.logError(tag, e);
        }
    }

    /** Checks whether any active layout other than English (India) has a name containing "ish". */
    public boolean containsIshLanguage() {
        // Scans the active layouts in list order and returns at the first match. The "ish" test is
        // case-sensitive, but the exclusion compares case-insensitively. "English (US)" matches
        // because "English" contains "ish", and "Spanish" matches too. "English (India)" and
        // "english (india)" do not match. An empty layout list returns false.
        ActiveLanguages activeLanguages = ActiveLanguages.getInstance();
        for (LayoutsModel layoutsModel : activeLanguages.getLayouts()) {
            if (!layoutsModel.getFullName().equalsIgnoreCase("English (India)")
                    && layoutsModel.getFullName().contains("ish")) {
                // The log only records the outcome. The boolean is what loadEmojiModel,
                // loadEmojiDictionary and loadVocabMap use to choose the merged language folder
                // over the numbered one.
                DebugLog.logDebug("Ish", "contains");
                return true;
            }
        }
        DebugLog.logDebug("Ish", "absent");
        return false;
    }

    /** Loads the Emoji Prediction model. */
    public ByteBuffer loadEmojiModel() {
        // This id is used only in the analytics events. It is the merged Latin file id when
        // LanguagePrefs holds a non-blank one. Otherwise it is the current layout's numeric
        // language id as text, e.g. 12 becomes "12".
        String mergedOrLanguageId = LanguagePrefs.getInstance().getMergedLatinFileId();
        if (ConditionUtils.isBlank(mergedOrLanguageId)) {
            mergedOrLanguageId = String.valueOf(ActiveLanguages.getInstance().getCurrentLayout().getLanguageId());
        }
        // Stays null unless decryption succeeds, so callers get null for a model file that is
        // missing, unreadable or fails to decrypt.
        ByteBuffer bytebuffer_model = null;
        String path = "";
        // Same folder rule as loadEmojiDictionary and loadVocabMap, so the model is read from the
        // same emoji_prediction folder as its dict.json and vocab.json.
        if (containsIshLanguage()) {
            path = BobbleApp.getInstance().getAppContext().getFilesDir().getAbsolutePath() +
                    File.separator + "bobble_keyboard_language_merged" + File.separator +
                    "emoji_prediction"  + File.separator;
        } else {
            path = BobbleApp.getInstance().getAppContext().getFilesDir().getAbsolutePath() +
                    File.separator + "bobble_keyboard_language_1" + File.separator +
                    "emoji_prediction"  + File.separator;
        }
        // The folder path already ends with a separator, so the file name is appended directly,
        // giving <filesDir>/<folder>/emoji_prediction/model.tflite.
        String modelFilePath = path + "model.tflite";
        // Starts as the failure status. The success branch logs its own event and returns early,
        // so the shared log after the try reports only failures.
        String loadStatus = "load_failed";
        String senError = null;
        File AWS_KEYBOARD_LANGUAGE_OTHER_Model_File = new File(modelFilePath);
        try {
            // FileUtils2.canRead gates decryption. When it rejects the file, a "file doesnt
            // exists" message is recorded instead, and no exception is involved.
            if (FileUtils2.canRead(AWS_KEYBOARD_LANGUAGE_OTHER_Model_File)) {
                // The model bytes come from KeystoreHelper.decryptFile, and the returned array is
                // copied whole into a new buffer. Any exception it throws is caught below and only
                // its message is kept.
                byte[] ans = new KeystoreHelper().decryptFile(BobbleApp.getInstance().getAppContext(),
                        new File(modelFilePath));

                // load the model into byte buffer.
                ByteBuffer buffer = ByteBuffer.allocateDirect(ans.length);
                // Native byte order is set on the direct buffer that is returned. TensorFlow Lite
                // expects this form for a .tflite model held in a ByteBuffer.
                buffer.order(ByteOrder.nativeOrder());
                buffer.put(ans);
                bytebuffer_model = buffer;
                loadStatus = "load_success";
                // Success is logged with a null error before returning, so a successful call
                // produces a single event.
                SessionIdHelper.INSTANCE.logModelLoadEvent(mergedOrLanguageId, "emoji_prediction_model", loadStatus, null);
                return bytebuffer_model;
            } else {
                // The message names the absolute path of the rejected file and becomes the error
                // field of the failure event.
                senError = AWS_KEYBOARD_LANGUAGE_OTHER_Model_File.getAbsolutePath() + " file doesnt exists";
            }
        } catch (Exception e) {
            // Exceptions from decryption or allocation keep the status "load_failed" here and pass
            // on their message. loadTelriRexModel instead reports "exception" for the same
            // situation.
            senError = e.getMessage();
            e.printStackTrace();
        }
        // Reached only on failure. One event carries load_failed together with whichever error
        // text was set above.
        SessionIdHelper.INSTANCE.logModelLoadEvent(mergedOrLanguageId, "emoji_prediction_model", loadStatus, senError);
        return bytebuffer_model;
    }

    /** Loads the Word Prediction model. */
    public ByteBuffer loadTelriRexModel() {
        // The current layout is read once, so the merged uri and the per-language uri both come
        // from the same layout object.
        ActiveLanguages activeLanguages = ActiveLanguages.getInstance();
        LayoutsModel currentLayout = activeLanguages.getCurrentLayout();
        // The merged model resources uri is preferred. Only when it is blank does the code fall
        // back to the layout's own uri, and that fallback also switches the event name to
        // "word_prediction_model" and the id to the layout's language id.
        String path = currentLayout.getMergedTelriRexModelResourcesFileUri();
        String eventName = "merged_model";
        String languageIdentifier = "";
        // Each call logs "load_requested" first, then one outcome event. Both use the id and event
        // name chosen in this branch.
        if (ConditionUtils.isNotBlank(path)) {
            languageIdentifier = LanguagePrefs.getInstance().getMergedLatinFileId();
            SessionIdHelper.INSTANCE.logModelLoadEvent(languageIdentifier, eventName, "load_requested", null);
        } else {
            languageIdentifier = String.valueOf(currentLayout.getLanguageId());
            eventName = "word_prediction_model";
            SessionIdHelper.INSTANCE.logModelLoadEvent(languageIdentifier, eventName, "load_requested", null);
            path = currentLayout.getTelriRexModelResourcesFileUri();
        }
        // A path still blank after the fallback means neither uri is set. The call then logs
        // load_failed with no error text and returns null before any file access.
        if (ConditionUtils.isBlank(path)) {
            DebugLog.logDebug(tag, "Word Prediction Model path is null");
            SessionIdHelper.INSTANCE.logModelLoadEvent(languageIdentifier, eventName, "load_failed", null);
            return null;
        }

        // The model file sits in the same folder as the resources file.
        String modelFilePath = path.substring(0, path.lastIndexOf('/')) + File.separator + "model.tflite";
        // modelFilePath above cuts the resources uri at its last '/' and appends model.tflite. For
        // example, "/files/lang/12/resources.txt" becomes "/files/lang/12/model.tflite".
        // File.separator is '/' on Android, so the result keeps one consistent separator.
        DebugLog.logDebug(tag, "Trying to load word prediction model from " + modelFilePath);

        // The status changes to load_success or exception below. A file that FileUtils2.canRead
        // rejects keeps load_failed.
        String eventStatus = "load_failed";
        String errorMessage = null;

        ByteBuffer bytebuffer_model = null;
        File AWS_KEYBOARD_LANGUAGE_OTHER_Model_File = new File(modelFilePath);
        try {
            // Same decrypt-and-copy steps as loadEmojiModel. The returned direct buffer holds the
            // whole decrypted file in native byte order.
            if (FileUtils2.canRead(AWS_KEYBOARD_LANGUAGE_OTHER_Model_File)) {
                byte[] ans = new KeystoreHelper().decryptFile(BobbleApp.getInstance().getAppContext(),
                        new File(modelFilePath));

                // load the model into byte buffer.
                ByteBuffer buffer = ByteBuffer.allocateDirect(ans.length);
                buffer.order(ByteOrder.nativeOrder());
                buffer.put(ans);
                bytebuffer_model = buffer;
                eventStatus = "load_success";
                // errorMessage is still null at this point, so the success event carries no error
                // text.
                SessionIdHelper.INSTANCE.logModelLoadEvent(languageIdentifier, eventName, eventStatus, errorMessage);
                return bytebuffer_model;
            } else {
                // The missing-file case logs its event here, inside the try, instead of after it
                // as loadEmojiModel does.
                errorMessage = modelFilePath + " file doesnt exists";
                SessionIdHelper.INSTANCE.logModelLoadEvent(languageIdentifier, eventName, eventStatus, errorMessage);
                DebugLog.logDebug(tag, modelFilePath + " does not exist");
            }
        } catch (Exception e) {
            errorMessage = e.getMessage();
            // An exception gets its own "exception" status, so the events can tell a failure
            // during decryption apart from a file that was not readable.
            eventStatus = "exception";
            SessionIdHelper.INSTANCE.logModelLoadEvent(languageIdentifier, eventName, eventStatus, errorMessage);
            e.printStackTrace();
        }
        // Null on every path except success, which has already returned the buffer.
        return bytebuffer_model;
    }

    /** Loads the Emoji Prediction dictionary. */
    public LinkedHashMap<Float, String> loadEmojiDictionary() {
        // Picks the merged or numbered emoji_prediction folder with the same containsIshLanguage
        // rule used by loadEmojiModel.
        String path = "";
        if (containsIshLanguage()) {
            path = BobbleApp.getInstance().getAppContext().getFilesDir().getAbsolutePath() +
                    File.separator + "bobble_keyboard_language_merged" + File.separator +
                    "emoji_prediction" + File.separator;
        } else {
            path = BobbleApp.getInstance().getAppContext().getFilesDir().getAbsolutePath() +
                    File.separator + "bobble_keyboard_language_1" + File.separator +
                    "emoji_prediction" + File.separator;
        }
        String dictFilePath = path + "dict.json";
        File AWS_KEYBOARD_LANGUAGE_OTHER_File = new File(dictFilePath);

        // This map is returned even on failure, so callers get an empty map rather than null when
        // dict.json is missing or cannot be parsed.
        LinkedHashMap<Float, String> dictionary = new LinkedHashMap<>();
        // Only existence is checked, not FileUtils2.canRead as for the model. A file that exists
        // but cannot be opened throws inside the try and leaves the map empty.
        if (AWS_KEYBOARD_LANGUAGE_OTHER_File.exists()) {
            try {
                FileInputStream fileInputStream = new FileInputStream(AWS_KEYBOARD_LANGUAGE_OTHER_File);
                FileChannel fileChannel = fileInputStream.getChannel();
                // Maps the whole file read-only and decodes it in one step. An empty file decodes
                // to "", which JSONObject rejects, so the map stays empty.
                MappedByteBuffer mappedByteBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY,
                        0, fileChannel.size());
                // Charset.defaultCharset is UTF-8 on Android, so the file is read as UTF-8 text.
                String jsonText = Charset.defaultCharset().decode(mappedByteBuffer).toString();

                // Closed once decode has copied the characters into a String. Nothing after this
                // line reads from the stream or the mapping.
                fileInputStream.close();
                // Expects an object whose keys are numbers in text form and whose values are emoji
                // strings. For example, {"3":"e1","4":""} stores 3.0 mapped to "e1" and skips "4"
                // because its value is empty.
                JSONObject jsonObject = new JSONObject(jsonText);
                Iterator<String> keys = jsonObject.keys();
                while(keys.hasNext()) {
                    String key = keys.next();
                    // A non-string value throws ClassCastException, and a non-numeric key throws
                    // NumberFormatException below. Either one ends the loop, and entries added
                    // before it are kept.
                    String emoji = (String) jsonObject.get(key);
                    if (ConditionUtils.not(emoji.isEmpty())) {
                        // Keys become Float, so "1" and "1.0" both parse to 1.0 and the later one
                        // replaces the earlier. The LinkedHashMap keeps entries in the order the
                        // JSON key iterator yields them.
                        dictionary.put(Float.parseFloat(key), emoji);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dictionary;
    }

    /**
     * Reads keyword emoji mapping file for Emoji Prediction logic.
     */
    public String readKeywordEmojiMapping(Context context) {
        // Takes the current layout's keyword emoji mapping uri. A usable file there is read in
        // place of the bundled default mapping.
        ActiveLanguages activeLanguages = ActiveLanguages.getInstance();
        String keyword_emoji_mapping_path  = activeLanguages.getCurrentLayout().getKeywordEmojiMappingUri();
        String fileContent = null;
        // Both conditions must hold. A blank path, or one that FileUtils2.hasDrawableResource
        // rejects, falls through to the bundled R.raw.emoji_mapping resource.
        if (ConditionUtils.isNotBlank(keyword_emoji_mapping_path) &&
                FileUtils2.hasDrawableResource(context, keyword_emoji_mapping_path)) {
            try {
                File EMOJI_MAPPPING_EN_File = new File(keyword_emoji_mapping_path);
                FileInputStream fileInputStream = new FileInputStream(EMOJI_MAPPPING_EN_File);
                FileChannel fileChannel = fileInputStream.getChannel();
                // Maps the whole file read-only and decodes it with the default charset. On any
                // exception the method returns null and does not fall back to the bundled
                // resource.
                MappedByteBuffer mappedByteBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY,
                        0, fileChannel.size());
                fileContent = Charset.defaultCharset().decode(mappedByteBuffer).toString();
                fileInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // load from resources.
                InputStream inputStream = context.getResources().openRawResource(R.raw.emoji_mapping);
                // Decodes explicitly as UTF-8, which matches the default charset the file branch
                // uses on Android.
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(inputStream, "UTF-8"));
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // readLine drops line terminators and nothing is added back, so "a\nb" becomes
                    // "ab". Content that spans lines is joined with no separator.
                    stringBuilder.append(line);
                }
                fileContent = stringBuilder.toString();
                bufferedReader.close();
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null when the chosen source could not be read, so callers must handle a null result.
        return fileContent;
    }

    /** Reads the content from a file. */
    public String readFileText(String path) {
        // Returns the decoded text at path. It returns null when FileUtils2.hasDrawableResource
        // rejects the path or when reading fails. The check uses the application context rather
        // than one supplied by the caller.
        String fileContent = null;
        if (FileUtils2.hasDrawableResource(BobbleApp.getInstance().getApplicationContext(), path)) {
            try {
                File mappingFile = new File(path);
                FileInputStream fileInputStream = new FileInputStream(mappingFile);
                FileChannel fileChannel = fileInputStream.getChannel();
                MappedByteBuffer mappedByteBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY,
                        0, fileChannel.size());
                // Decodes with the default charset, UTF-8 on Android. An empty file yields ""
                // rather than null.
                fileContent = Charset.defaultCharset().decode(mappedByteBuffer).toString();
                fileInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fileContent;
    }

    /**
     * Upper-cases only the first character and leaves the rest as given, so "hi" becomes "Hi" and
     * "bN" becomes "BN". Input that ConditionUtils.isNotBlank rejects returns "".
     */
    private String capitalize(String str) {
        if (ConditionUtils.isNotBlank(str)) {
            final StringBuilder sb = new StringBuilder(str);
            sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
            return sb.toString();
        }
        return "";
    }

    /** Returns the merged language labels. */
    public String buildLanguageLabel() {
        // Example: codes ["hi_IN", "bn"] give "En/Hi/Bn". The label starts with "En", and each
        // code is cut at the first '_' and capitalized before being appended after a '/'.
        List<String> mergedDownloadLanguageCode = LanguageLayoutUtils.getMergedDownloadLanguageCodes();
        String mergedLanguage = "English";
        // An empty list keeps the full "English" label rather than the short "En".
        if (ConditionUtils.not(mergedDownloadLanguageCode.isEmpty())) {
            StringBuilder builder = new StringBuilder();
            builder.append("En");
            for (String downloadLanguage : mergedDownloadLanguageCode) {
                builder.append("/");
                // separateCode[0] is the part before the first underscore. A code that starts with
                // '_' yields an empty first part, which capitalize turns into "", leaving a bare
                // trailing "/".
                String[] separateCode = downloadLanguage.split("_");
                builder.append(capitalize(separateCode[0]));
            }
            mergedLanguage = builder.toString();
        }
        return mergedLanguage;
    }

    /** Returns up to three readable latin emoji mapping uris of the non-English layouts. */
    public ArrayList<String> getLatinEmojiMappingUris() {
        // Walks the active layouts in order and skips any whose code starts with "en", such as en,
        // en_IN or en_AU. It collects at most three non-blank uris that pass
        // FileUtils2.hasDrawableResource.
        ArrayList<String> uris = new ArrayList<>();
        Context context = BobbleApp.getInstance().getApplicationContext();
        // Counts only uris actually added, not layouts visited, so a layout with no usable uri
        // does not use up one of the three slots.
        int i = 0;
        for (LayoutsModel layoutsModel : ActiveLanguages.getInstance().getLayouts()) {
            if (ConditionUtils.not(layoutsModel.getLanguageCode().startsWith("en"))) {
                // The cap is checked only on reaching a non-English layout. Once three uris are
                // collected, the next non-English layout ends the loop.
                if (i >= 3) break;
                String latinEmojiMapping = layoutsModel.getLatinKeywordEmojiMappingUri();
                if (ConditionUtils.isNotBlank(latinEmojiMapping)
                        && FileUtils2.hasDrawableResource(context, latinEmojiMapping)) {
                    // Fetches the uri again through the same getter that the check above used.
                    uris.add(layoutsModel.getLatinKeywordEmojiMappingUri());
                    i++;
                }
            }
        }
        return uris;
    }

    /**
     * Maps a language code to the strings a KeyboardLanguageLayout carries: a locale
     * (languageCode), a comma-separated extra-value string for normal typing (layoutType), one for
     * transliteration (transliterationLayoutType), a languageIdentifier, a vocab class and a
     * theme-dependent image id. layoutsModel must be non-null. Its varnamala and indic flags are
     * read before the code is examined, even for English and for unknown codes. A new object is
     * returned for each call and the method never returns null.
     */
    public KeyboardLanguageLayout buildLanguageLayout(String languageCode,
                                                      LayoutsModel layoutsModel) {
        KeyboardLanguageLayout keyboardLanguageLayout = new KeyboardLanguageLayout();
        // Defaults. layoutValue stays "qwerty" for every code because no branch writes the field.
        // -1 stands for no transliteration image. OTHERS is the vocab class unless a branch sets
        // ENGLISH or HINDI.
        keyboardLanguageLayout.layoutValue = "qwerty";
        keyboardLanguageLayout.transliterationImageIdentifier = -1;
        keyboardLanguageLayout.languageVocabType = Constants.Language.OTHERS;
        // Both flags are read up front. A branch tries varnamala first, then indic (only bn and
        // bn_BD check it), and otherwise uses its default layout set.
        boolean isVarnamalaMode = layoutsModel.isVarnmalaMode();
        boolean isIndicMode = layoutsModel.isIndicMode();

        // A null code counts as English and gets locale "en_US". Any code starting with "en", e.g.
        // "en_IN", keeps its own text as the locale. Both get the same feature list for typing and
        // transliteration, and the ENGLISH vocab class.
        if (languageCode == null || languageCode.startsWith("en")) {
            keyboardLanguageLayout.languageCode = languageCode == null ? "en_US" : languageCode;
            keyboardLanguageLayout.layoutType =
                    "TrySuppressingImeSwitcher," +
                            "AsciiCapable," +
                            "SupportTouchPositionCorrection,"
                            + "EmojiCapable";
            keyboardLanguageLayout.transliterationLayoutType =
                    "TrySuppressingImeSwitcher," +
                            "AsciiCapable," +
                            "SupportTouchPositionCorrection,"
                            + "EmojiCapable";
            keyboardLanguageLayout.languageIdentifier = "A";
            keyboardLanguageLayout.languageVocabType = Constants.Language.ENGLISH;
        } else {
            // Codes are matched exactly and case-sensitively. A code not listed, e.g. "xx",
            // reaches default and keeps the defaults above. Its languageCode, layoutType,
            // transliterationLayoutType and languageIdentifier are left as a new
            // KeyboardLanguageLayout holds them.
            switch (languageCode) {
                case "ar":
                    keyboardLanguageLayout.languageCode = "ar";
                    // Uses the "arabic" layout set with no further features. Transliteration falls
                    // back to the English feature list, and no image is set.
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=arabic";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "اد";
                    break;
                case "as":
                    // The switch key is the bare code and the locale adds the _IN region.
                    // Varnamala picks varnamala_assamese; otherwise the assamese_inscript set is
                    // used.
                    keyboardLanguageLayout.languageCode = "as_IN";
                    if (isVarnamalaMode) {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=varnamala_assamese,EmojiCapable";
                    } else {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=assamese_inscript,EmojiCapable";
                    }
                    // This transliteration string has EmojiCapable between the qwerty set and the
                    // method, which most Indian-language cases here omit.
                    keyboardLanguageLayout.transliterationLayoutType =
                            "KeyboardLayoutSet=qwerty," +
                                    "EmojiCapable," +
                                    "TransliterationMethod=as-transliteration";
                    // After the identifier, the theme check picks the image. A light current theme
                    // takes the _dark drawable, and a dark or missing theme takes the _light one.
                    // Assamese reuses the Bengali images, and every case that sets an image
                    // follows this same rule.
                    keyboardLanguageLayout.languageIdentifier = "অ";// Telrirex first character
                    // check for theme
                    if (ThemeManager.getInstance().getCurrentTheme() != null && ThemeManager.getInstance().getCurrentTheme().isLightTheme()) {
                        keyboardLanguageLayout.transliterationImageIdentifier = R.drawable.bengali_transliteration_dark;
                    } else {
                        keyboardLanguageLayout.transliterationImageIdentifier = R.drawable.bengali_transliteration_light;
                    }
                    break;
                case "bn":
                    // Three-way layout choice. Varnamala wins over indic when both flags are set,
                    // so both true gives varnamala_bengali and indic alone gives bengali_indic.
                    keyboardLanguageLayout.languageCode = "bn_IN";
                    if (isVarnamalaMode) {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=varnamala_bengali,EmojiCapable";
                    } else if (isIndicMode) {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=bengali_indic,EmojiCapable";
                    } else {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=bengali,EmojiCapable";
                    }
                    // Uses the bn-avro method, which bn_BD shares, and no EmojiCapable entry.
                    keyboardLanguageLayout.transliterationLayoutType =
                            "KeyboardLayoutSet=qwerty," +
                                    "TransliterationMethod=bn-avro";
                    keyboardLanguageLayout.languageIdentifier = "অ"; //Telrirex first character
                    // check for theme
                    if (ThemeManager.getInstance().getCurrentTheme() != null && ThemeManager.getInstance().getCurrentTheme().isLightTheme()) {
                        keyboardLanguageLayout.transliterationImageIdentifier = R.drawable.bengali_transliteration_dark;
                    } else {
                        keyboardLanguageLayout.transliterationImageIdentifier = R.drawable.bengali_transliteration_light;
                    }
                    break;
                case "bn_BD":
                    // Same layouts, method, identifier and images as bn. Only the locale region
                    // differs, "bn_BD" instead of "bn_IN".
                    keyboardLanguageLayout.languageCode = "bn_BD";
                    if (isVarnamalaMode) {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=varnamala_bengali,EmojiCapable";
                    } else if (isIndicMode) {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=bengali_indic,EmojiCapable";
                    } else {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=bengali,EmojiCapable";
                    }
                    keyboardLanguageLayout.transliterationLayoutType =
                            "KeyboardLayoutSet=qwerty," +
                                    "TransliterationMethod=bn-avro";
                    keyboardLanguageLayout.languageIdentifier = "অ"; //Telrirex first character
                    // check for theme
                    if (ThemeManager.getInstance().getCurrentTheme() != null && ThemeManager.getInstance().getCurrentTheme().isLightTheme()) {
                        keyboardLanguageLayout.transliterationImageIdentifier = R.drawable.bengali_transliteration_dark;
                    } else {
                        keyboardLanguageLayout.transliterationImageIdentifier = R.drawable.bengali_transliteration_light;
                    }
                    break;
                case "hi":
                    // Hindi sets vocab HINDI. Here the image is picked before the layout, and the
                    // order does not change the result because each step writes a different field.
                    keyboardLanguageLayout.languageCode = "hi_IN";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "KeyboardLayoutSet=qwerty," +
                                    "TransliterationMethod=hi-transliteration";
                    keyboardLanguageLayout.languageIdentifier = "क"; // Telrirex first character
                    keyboardLanguageLayout.languageVocabType = Constants.Language.HINDI;
                    // check for theme
                    if (ThemeManager.getInstance().getCurrentTheme() != null && ThemeManager.getInstance().getCurrentTheme().isLightTheme()) {
                        keyboardLanguageLayout.transliterationImageIdentifier = R.drawable
                                .hindi_transliteration_dark;
                    } else {
                        keyboardLanguageLayout.transliterationImageIdentifier = R.drawable
                                .hindi_transliteration_light;
                    }
                    if (isVarnamalaMode) {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=varnamala_hindi,EmojiCapable";
                    } else {
                        keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=hindi,EmojiCapable";
                    }
                    break;
                case "ta":
                    // Tamil for India uses the tamil_transliteration images. ta_LK reuses these
                    // layout sets and method but picks the tamil_lanka images.
                    keyboardLanguageLayout.languageCode = "ta_IN";
                    if (isVarnamalaMode) {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=varnamala_tamil,EmojiCapable";
                    } else {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=tamil,EmojiCapable";
                    }
                    keyboardLanguageLayout.transliterationLayoutType =
                            "KeyboardLayoutSet=qwerty," +
                                    "TransliterationMethod=ta-transliteration";
                    keyboardLanguageLayout.languageIdentifier = "அ"; //Telrirex first character
                    // check for theme
                    if (ThemeManager.getInstance().getCurrentTheme() != null && ThemeManager.getInstance().getCurrentTheme().isLightTheme()) {
                        keyboardLanguageLayout.transliterationImageIdentifier = R.drawable
                                .tamil_transliteration_dark;
                    } else {
                        keyboardLanguageLayout.transliterationImageIdentifier = R.drawable
                                .tamil_transliteration_light;
                    }
                    break;
                case "te":
                    // Telugu follows the common Indian-language pattern: varnamala or the named
                    // set, a qwerty method, and theme-dependent telugu images.
                    keyboardLanguageLayout.languageCode = "te_IN";
                    if (isVarnamalaMode) {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=varnamala_telugu,EmojiCapable";
                    } else {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=telugu,EmojiCapable";
                    }
                    keyboardLanguageLayout.transliterationLayoutType =
                            "KeyboardLayoutSet=qwerty," +
                                    "TransliterationMethod=te-transliteration";
                    keyboardLanguageLayout.languageIdentifier = "అ"; //Telrirex first character
                    // check for theme
                    if (ThemeManager.getInstance().getCurrentTheme() != null && ThemeManager.getInstance().getCurrentTheme().isLightTheme()) {
                        keyboardLanguageLayout.transliterationImageIdentifier = R.drawable
                                .telugu_transliteration_dark;
                    } else {
                        keyboardLanguageLayout.transliterationImageIdentifier = R.drawable
                                .telugu_transliteration_light;
                    }
                    break;
                case "ml":
                    // Malayalam follows the same pattern with ml-transliteration and the malayalam
                    // images.
                    keyboardLanguageLayout.languageCode = "ml_IN";
                    if (isVarnamalaMode) {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=varnamala_malayalam,EmojiCapable";
                    } else {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=malayalam,EmojiCapable";
                    }
                    keyboardLanguageLayout.transliterationLayoutType =
                            "KeyboardLayoutSet=qwerty," +
                                    "TransliterationMethod=ml-transliteration";
                    keyboardLanguageLayout.languageIdentifier = "അ"; //Telrirex first character
                    // check for theme
                    if (ThemeManager.getInstance().getCurrentTheme() != null && ThemeManager.getInstance().getCurrentTheme().isLightTheme()) {
                        keyboardLanguageLayout.transliterationImageIdentifier = R.drawable
                                .malayalam_transliteration_dark;
                    } else {
                        keyboardLanguageLayout.transliterationImageIdentifier = R.drawable
                                .malayalam_transliteration_light;
                    }
                    break;
                case "gu":
                    // Gujarati follows the same pattern with gu-transliteration and the gujarati
                    // images.
                    keyboardLanguageLayout.languageCode = "gu_IN";
                    if (isVarnamalaMode) {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=varnamala_gujarati,EmojiCapable";
                    } else {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=gujarati,EmojiCapable";
                    }
                    keyboardLanguageLayout.transliterationLayoutType =
                            "KeyboardLayoutSet=qwerty," +
                                    "TransliterationMethod=gu-transliteration";
                    keyboardLanguageLayout.languageIdentifier = "ક"; //Telrirex first character
                    // check for theme
                    if (ThemeManager.getInstance().getCurrentTheme() != null && ThemeManager.getInstance().getCurrentTheme().isLightTheme()) {
                        keyboardLanguageLayout.transliterationImageIdentifier = R.drawable
                                .gujarati_transliteration_dark;
                    } else {
                        keyboardLanguageLayout.transliterationImageIdentifier = R.drawable
                                .gujarati_transliteration_light;
                    }
                    break;
                case "kn":
                    // Kannada follows the same pattern with kn-transliteration and the kannada
                    // images.
                    keyboardLanguageLayout.languageCode = "kn_IN";
                    if (isVarnamalaMode) {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=varnamala_kannada,EmojiCapable";
                    } else {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=kannada,EmojiCapable";
                    }
                    keyboardLanguageLayout.transliterationLayoutType =
                            "KeyboardLayoutSet=qwerty," +
                                    "TransliterationMethod=kn-transliteration";
                    keyboardLanguageLayout.languageIdentifier = "ಅ"; //Telrirex first character
                    // check for theme
                    if (ThemeManager.getInstance().getCurrentTheme() != null && ThemeManager.getInstance().getCurrentTheme().isLightTheme()) {
                        keyboardLanguageLayout.transliterationImageIdentifier = R.drawable
                                .kannada_transliteration_dark;
                    } else {
                        keyboardLanguageLayout.transliterationImageIdentifier = R.drawable
                                .kannada_transliteration_light;
                    }
                    break;
                case "mr":
                    // Without varnamala, Marathi types on the hindi layout set and counts as HINDI
                    // vocab, but it keeps its own marathi images.
                    keyboardLanguageLayout.languageCode = "mr_IN";
                    if (isVarnamalaMode) {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=varnamala_marathi,EmojiCapable";
                    } else {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=hindi,EmojiCapable";
                    }
                    // For transliteration mode, it's same as hindi.
                    keyboardLanguageLayout.transliterationLayoutType =
                            "KeyboardLayoutSet=qwerty," +
                                    "TransliterationMethod=hi-transliteration";
                    keyboardLanguageLayout.languageIdentifier = "क"; // Telrirex first character
                    keyboardLanguageLayout.languageVocabType = Constants.Language.HINDI;
                    // check for theme
                    if (ThemeManager.getInstance().getCurrentTheme() != null && ThemeManager.getInstance().getCurrentTheme().isLightTheme()) {
                        keyboardLanguageLayout.transliterationImageIdentifier = R.drawable
                                .marathi_transliteration_dark;
                    } else {
                        keyboardLanguageLayout.transliterationImageIdentifier = R.drawable
                                .marathi_transliteration_light;
                    }
                    break;
                case "ne":
                    // The locale is the bare "ne" with no region. The default layout is
                    // nepali_traditional, the images are borrowed from Hindi, and vocab stays
                    // OTHERS. ne_NP is a separate case with different strings.
                    keyboardLanguageLayout.languageCode = "ne";
                    if (isVarnamalaMode) {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=varnamala_nepali,EmojiCapable";
                    } else {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=nepali_traditional,EmojiCapable";
                    }
                    keyboardLanguageLayout.transliterationLayoutType =
                            "KeyboardLayoutSet=qwerty," +
                                    "TransliterationMethod=ne-transliteration";
                    keyboardLanguageLayout.languageIdentifier = "क"; // Telrirex first character
                    // check for theme
                    if (ThemeManager.getInstance().getCurrentTheme() != null && ThemeManager.getInstance().getCurrentTheme().isLightTheme()) {
                        keyboardLanguageLayout.transliterationImageIdentifier = R.drawable
                                .hindi_transliteration_dark;
                    } else {
                        keyboardLanguageLayout.transliterationImageIdentifier = R.drawable
                                .hindi_transliteration_light;
                    }
                    break;
                case "or":
                    // Locale "or_IN" with the oriya_inscript set by default. The images used are
                    // the ones named odia.
                    keyboardLanguageLayout.languageCode = "or_IN";
                    if (isVarnamalaMode) {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=varnamala_oriya,EmojiCapable";
                    } else {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=oriya_inscript,EmojiCapable";
                    }
                    keyboardLanguageLayout.transliterationLayoutType =
                            "KeyboardLayoutSet=qwerty," +
                                    "TransliterationMethod=or-transliteration";
                    keyboardLanguageLayout.languageIdentifier = "ଅ"; // Telrirex first character
                    // check for theme
                    if (ThemeManager.getInstance().getCurrentTheme() != null && ThemeManager.getInstance().getCurrentTheme().isLightTheme()) {
                        keyboardLanguageLayout.transliterationImageIdentifier = R.drawable
                                .odia_transliteration_dark;
                    } else {
                        keyboardLanguageLayout.transliterationImageIdentifier = R.drawable
                                .odia_transliteration_light;
                    }
                    break;
                case "ks":
                    // Shares the "arabic" layout set with ar and sets no image, so
                    // transliterationImageIdentifier stays -1.
                    keyboardLanguageLayout.languageCode = "ks_IN";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=arabic";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "KeyboardLayoutSet=qwerty," +
                                    "TransliterationMethod=ks-transliteration";
                    keyboardLanguageLayout.languageIdentifier = "اد"; // First Character
                    break;
                case "ur":
                    keyboardLanguageLayout.languageCode = "ur_IN";
                    // ur and ur_PK differ only in locale and layout set, urdu_in versus urdu_pk.
                    // Both use ur-transliteration and the urdu images.
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=urdu_in,EmojiCapable";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "KeyboardLayoutSet=qwerty," +
                                    "TransliterationMethod=ur-transliteration";
                    keyboardLanguageLayout.languageIdentifier = "اد"; //Telrirex first character
                    // check for theme
                    if (ThemeManager.getInstance().getCurrentTheme() != null && ThemeManager.getInstance().getCurrentTheme().isLightTheme()) {
                        keyboardLanguageLayout.transliterationImageIdentifier = R.drawable
                                .urdu_transliteration_dark;
                    } else {
                        keyboardLanguageLayout.transliterationImageIdentifier = R.drawable
                                .urdu_transliteration_light;
                    }
                    break;
                case "ur_PK":
                    keyboardLanguageLayout.languageCode = "ur_PK";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=urdu_pk," +
                            "EmojiCapable";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "KeyboardLayoutSet=qwerty," +
                                    "TransliterationMethod=ur-transliteration";
                    keyboardLanguageLayout.languageIdentifier = "اد"; // Telrirex first character
                    keyboardLanguageLayout.languageVocabType = Constants.Language.OTHERS;
                    // check for theme
                    if (ThemeManager.getInstance().getCurrentTheme() != null && ThemeManager.getInstance().getCurrentTheme().isLightTheme()) {
                        keyboardLanguageLayout.transliterationImageIdentifier = R.drawable
                                .urdu_transliteration_dark;
                    } else {
                        keyboardLanguageLayout.transliterationImageIdentifier = R.drawable
                                .urdu_transliteration_light;
                    }
                    break;
                case "pa":
                    // Punjabi follows the common pattern with pa-transliteration and the punjabi
                    // images.
                    keyboardLanguageLayout.languageCode = "pa_IN";
                    if (isVarnamalaMode) {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=varnamala_punjabi,EmojiCapable";
                    } else {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=punjabi,EmojiCapable";
                    }
                    keyboardLanguageLayout.transliterationLayoutType =
                            "KeyboardLayoutSet=qwerty," +
                                    "TransliterationMethod=pa-transliteration";
                    keyboardLanguageLayout.languageIdentifier = "ਅ"; // Telrirex first character
                    // check for theme
                    if (ThemeManager.getInstance().getCurrentTheme() != null && ThemeManager.getInstance().getCurrentTheme().isLightTheme()) {
                        keyboardLanguageLayout.transliterationImageIdentifier = R.drawable
                                .punjabi_transliteration_dark;
                    } else {
                        keyboardLanguageLayout.transliterationImageIdentifier = R.drawable
                                .punjabi_transliteration_light;
                    }
                    break;
                case "sa":
                    // Sanskrit sets no image, so the id stays -1. Without varnamala it types on
                    // the hindi layout set, with HINDI vocab.
                    keyboardLanguageLayout.languageCode = "sa_IN";
                    if (isVarnamalaMode) {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=varnamala_sanskrit,EmojiCapable";
                    } else {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=hindi,EmojiCapable";
                    }
                    keyboardLanguageLayout.transliterationLayoutType =
                            "KeyboardLayoutSet=qwerty," +
                                    "TransliterationMethod=sa-transliteration";
                    keyboardLanguageLayout.languageIdentifier = "क"; // Telrirex first character
                    keyboardLanguageLayout.languageVocabType = Constants.Language.HINDI;
                    break;
                case "kok":
                    // Konkani mirrors Sanskrit: the hindi set unless varnamala, HINDI vocab, and
                    // no image.
                    keyboardLanguageLayout.languageCode = "kok_IN";
                    if (isVarnamalaMode) {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=varnamala_konkani,EmojiCapable";
                    } else {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=hindi,EmojiCapable";
                    }
                    keyboardLanguageLayout.transliterationLayoutType =
                            "KeyboardLayoutSet=qwerty," +
                                    "TransliterationMethod=kok-transliteration";
                    keyboardLanguageLayout.languageIdentifier = "क"; // Telrirex first character
                    keyboardLanguageLayout.languageVocabType = Constants.Language.HINDI;
                    break;
                case "mai":
                    // Without varnamala, Maithili uses the maithili_inscript set. Vocab stays
                    // OTHERS and no image is set.
                    keyboardLanguageLayout.languageCode = "mai_IN";
                    if (isVarnamalaMode) {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=varnamala_maithili,EmojiCapable";
                    } else {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=maithili_inscript,EmojiCapable";
                    }
                    // The transliteration string is the inscript layout itself rather than a
                    // qwerty method, so transliteration mode gets the same keys as the
                    // non-varnamala layout.
                    keyboardLanguageLayout.transliterationLayoutType =
                            "KeyboardLayoutSet=maithili_inscript,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "क"; // Telrirex first character
                    break;
                case "mni":
                    // Manipuri mirrors Maithili: an inscript set for both strings, no qwerty
                    // method and no image.
                    keyboardLanguageLayout.languageCode = "mni_IN";
                    if (isVarnamalaMode) {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=varnamala_manipuri,EmojiCapable";
                    } else {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=manipuri_inscript,EmojiCapable";
                    }
                    keyboardLanguageLayout.transliterationLayoutType =
                            "KeyboardLayoutSet=manipuri_inscript,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "ম"; //Telrirex first character
                    break;
                case "az_AZ":
                    // Many of the remaining European and Asian cases share one shape. They use a
                    // named layout set without EmojiCapable, the English feature list for
                    // transliteration, identifier "A", and vocab left at OTHERS.
                    keyboardLanguageLayout.languageCode = "az_AZ";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=azerbaijani";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "be_BY":
                    keyboardLanguageLayout.languageCode = "be_BY";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=belarusian";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "bg_BG":
                    keyboardLanguageLayout.languageCode = "bg_BG";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=bulgarian";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "bho":
                    // Bhojpuri uses the hindi set unless varnamala, HINDI vocab, and no image.
                    keyboardLanguageLayout.languageCode = "bho_IN";
                    if (isVarnamalaMode) {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=varnamala_bhojpuri,EmojiCapable";
                    } else {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=hindi,EmojiCapable";
                    }
                    keyboardLanguageLayout.transliterationLayoutType =
                            "KeyboardLayoutSet=qwerty," +
                                    "TransliterationMethod=bho-transliteration";
                    keyboardLanguageLayout.languageIdentifier = "क"; //Telrirex first character
                    keyboardLanguageLayout.languageVocabType = Constants.Language.HINDI;
                    break;
                case "brx":
                    // Both modes resolve to a Hindi set, varnamala_hindi or hindi, with
                    // brx-transliteration and HINDI vocab.
                    keyboardLanguageLayout.languageCode = "brx_IN";
                    if (isVarnamalaMode) {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=varnamala_hindi,EmojiCapable";
                    } else {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=hindi,EmojiCapable";
                    }
                    keyboardLanguageLayout.transliterationLayoutType =
                            "KeyboardLayoutSet=qwerty," +
                                    "TransliterationMethod=brx-transliteration";
                    keyboardLanguageLayout.languageIdentifier = "क"; //Telrirex first character
                    keyboardLanguageLayout.languageVocabType = Constants.Language.HINDI;
                    break;
                case "doi":
                    // Fields are set in a different order from the neighbouring cases, with the
                    // layout last. The outcome is the same because each line writes a different
                    // field.
                    keyboardLanguageLayout.languageCode = "doi_IN";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "KeyboardLayoutSet=qwerty," +
                                    "TransliterationMethod=doi-transliteration";
                    keyboardLanguageLayout.languageIdentifier = "क"; // Telrirex first character
                    keyboardLanguageLayout.languageVocabType = Constants.Language.HINDI;
                    if (isVarnamalaMode) {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=varnamala_dogri,EmojiCapable";
                    } else {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=hindi,EmojiCapable";
                    }
                    break;
                case "bs_BA":
                    // layoutType is the bare feature list with no KeyboardLayoutSet entry,
                    // identical to transliterationLayoutType, and vocab is ENGLISH. fi_FI, in, it,
                    // pt_BR and pt_PT have the same shape.
                    keyboardLanguageLayout.languageCode = "bs_BA";
                    keyboardLanguageLayout.layoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    keyboardLanguageLayout.languageVocabType = Constants.Language.ENGLISH;
                    break;
                case "ca_ES":
                    keyboardLanguageLayout.languageCode = "ca_ES";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=catalan";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "cs_CZ":
                    keyboardLanguageLayout.languageCode = "cs_CZ";
                    // common_qwerty is shared by cs_CZ, sk_SK, sl_SI, de_DE, fr_FR, gl_ES, it_IT,
                    // lt_LT, lv_LV, ms_MY, nl_NL, pl_PL, ro_RO and vi_VN.
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=common_qwerty";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "sk_SK":
                // Fall-through pair. languageCode copies the incoming code, so the locale is
                // "sk_SK" or "sl_SI" exactly as passed.
                case "sl_SI":
                    keyboardLanguageLayout.languageCode = languageCode;
                    keyboardLanguageLayout.layoutType =
                            "KeyboardLayoutSet=common_qwerty";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "da_DK":
                    keyboardLanguageLayout.languageCode = "da_DK";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=danish";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "de_DE":
                    keyboardLanguageLayout.languageCode = "de_DE";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=common_qwerty";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "el_GR":
                    keyboardLanguageLayout.languageCode = "el_GR";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=greek";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "en_GB":
                    keyboardLanguageLayout.languageCode = "en_GB";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=common_qwerty";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "en_US":
                    keyboardLanguageLayout.languageCode = "en_US";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=common_qwerty";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "es_ES":
                    keyboardLanguageLayout.languageCode = "es_ES";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=spanish";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "es_US":
                    keyboardLanguageLayout.languageCode = "es_US";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=spanish";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "et_EE":
                    keyboardLanguageLayout.languageCode = "et_EE";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=estonian";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "fa_IR":
                    keyboardLanguageLayout.languageCode = "fa_IR";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=persian";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "fr_FR":
                    keyboardLanguageLayout.languageCode = "fr_FR";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=common_qwerty";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "fi_FI":
                    keyboardLanguageLayout.languageCode = "fi_FI";
                    keyboardLanguageLayout.layoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    keyboardLanguageLayout.languageVocabType = Constants.Language.ENGLISH;
                    break;
                case "eu_ES":
                    keyboardLanguageLayout.languageCode = "eu_ES";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=common_qwertyn";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "gl_ES":
                    keyboardLanguageLayout.languageCode = "gl_ES";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=common_qwerty";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "ha_NG":
                    keyboardLanguageLayout.languageCode = "ha_NG";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=hausa";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "hr_HR":
                    keyboardLanguageLayout.languageCode = "hr_HR";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=croation";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "hu_HU":
                    keyboardLanguageLayout.languageCode = "hu_HU";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=hungarian";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "hy_AM":
                    keyboardLanguageLayout.languageCode = "hy_AM";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=armenian_phonetic";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "in":
                    // The switch key "in" yields locale "in_ID" and vocab ENGLISH.
                    keyboardLanguageLayout.languageCode = "in_ID";
                    keyboardLanguageLayout.layoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    keyboardLanguageLayout.languageVocabType = Constants.Language.ENGLISH;
                    break;
                case "it":
                    // The bare "it" key keeps "it" as its locale and gets the feature-list layout
                    // with ENGLISH vocab. "it_IT" instead gets common_qwerty with OTHERS.
                    keyboardLanguageLayout.languageCode = "it";
                    keyboardLanguageLayout.layoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    keyboardLanguageLayout.languageVocabType = Constants.Language.ENGLISH;
                    break;
                case "it_IT":
                    keyboardLanguageLayout.languageCode = "it_IT";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=common_qwerty";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "it_CH":
                    keyboardLanguageLayout.languageCode = "it_CH";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=swedish";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "iw_IL":
                    keyboardLanguageLayout.languageCode = "iw_IL";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=hebrew";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "ja_JP":
                    keyboardLanguageLayout.languageCode = "ja_JP";
                    // ja_JP and zh_CN are the non-Indian cases here that get a qwerty
                    // transliteration method string instead of the English feature list.
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=japanese";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "KeyboardLayoutSet=qwerty," +
                                    "TransliterationMethod=ja-transliteration";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "ka_GE":
                    keyboardLanguageLayout.languageCode = "ka_GE";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=georgian";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "kk_KZ":
                    keyboardLanguageLayout.languageCode = "kk_KZ";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=kazakh";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "km_KH":
                    keyboardLanguageLayout.languageCode = "km_KH";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=khmer";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "ko_KR":
                    keyboardLanguageLayout.languageCode = "ko_KR";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=korean_qwerty";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "lt_LT":
                    keyboardLanguageLayout.languageCode = "lt_LT";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=common_qwerty";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "lv_LV":
                    keyboardLanguageLayout.languageCode = "lv_LV";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=common_qwerty";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "mk_MK":
                    keyboardLanguageLayout.languageCode = "mk_MK";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=macedonian";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "ms_MY":
                    keyboardLanguageLayout.languageCode = "ms_MY";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=common_qwerty";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "mt_MT":
                    keyboardLanguageLayout.languageCode = "mt_MT";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=maltese";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "mwr":
                    // Marwari uses the hindi set unless varnamala, HINDI vocab, and no image.
                    keyboardLanguageLayout.languageCode = "mwr_IN";
                    if (isVarnamalaMode) {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=varnamala_marwari,EmojiCapable";
                    } else {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=hindi,EmojiCapable";
                    }
                    keyboardLanguageLayout.transliterationLayoutType =
                            "KeyboardLayoutSet=qwerty," +
                                    "TransliterationMethod=mwr-transliteration";
                    keyboardLanguageLayout.languageIdentifier = "क"; //Telrirex first character
                    keyboardLanguageLayout.languageVocabType = Constants.Language.HINDI;
                    break;
                case "my_MM":
                    keyboardLanguageLayout.languageCode = "my_MM";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=burmese";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "ne_NP":
                    keyboardLanguageLayout.languageCode = "ne_NP";
                    // Both strings carry "hindi" as a plain entry in the feature list rather than
                    // as KeyboardLayoutSet=hindi. Vocab is HINDI, and no image is set.
                    keyboardLanguageLayout.layoutType =
                            "TrySuppressingImeSwitcher,hindi,"
                                    + "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "hindi,SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "क";
                    keyboardLanguageLayout.languageVocabType = Constants.Language.HINDI;
                    break;
                case "nb_NO":
                    keyboardLanguageLayout.languageCode = "nb_NO";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=norwegian";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "nl_NL":
                    keyboardLanguageLayout.languageCode = "nl_NL";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=common_qwerty";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "pl_PL":
                    keyboardLanguageLayout.languageCode = "pl_PL";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=common_qwerty";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "pt_BR":
                    keyboardLanguageLayout.languageCode = "pt_BR";
                    keyboardLanguageLayout.layoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    keyboardLanguageLayout.languageVocabType = Constants.Language.ENGLISH;
                    break;
                case "pt_PT":
                    keyboardLanguageLayout.languageCode = "pt_PT";
                    keyboardLanguageLayout.layoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    keyboardLanguageLayout.languageVocabType = Constants.Language.ENGLISH;
                    break;
                case "ro_RO":
                    keyboardLanguageLayout.languageCode = "ro_RO";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=common_qwerty";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "ru_RU":
                    keyboardLanguageLayout.languageCode = "ru_RU";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=russian";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "raj":
                    // Rajasthani uses the hindi set unless varnamala, HINDI vocab, and no image.
                    keyboardLanguageLayout.languageCode = "raj_IN";
                    if (isVarnamalaMode) {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=varnamala_hindi,EmojiCapable";
                    } else {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=hindi,EmojiCapable";
                    }
                    //Transliteration layout is same as Hindi
                    keyboardLanguageLayout.transliterationLayoutType =
                            "KeyboardLayoutSet=qwerty," +
                                    "TransliterationMethod=hi-transliteration";
                    keyboardLanguageLayout.languageIdentifier = "क"; //Telrirex first character
                    keyboardLanguageLayout.languageVocabType = Constants.Language.HINDI;
                    break;
                case "sat":
                    // Santali puts EmojiCapable in its transliteration string, as the as case
                    // does, and sets no image.
                    keyboardLanguageLayout.languageCode = "sat_IN";
                    if (isVarnamalaMode) {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=varnamala_santali,EmojiCapable";
                    } else {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=santali_inscript,EmojiCapable";
                    }
                    keyboardLanguageLayout.transliterationLayoutType =
                            "KeyboardLayoutSet=qwerty," +
                                    "EmojiCapable," +
                                    "TransliterationMethod=sat-transliteration";
                    keyboardLanguageLayout.languageIdentifier = "क"; // Telrirex first character
                    break;
                case "sd":
                case "sn":
                    // Both switch keys yield locale "sd_IN" with identical layouts, method and
                    // vocab.
                    keyboardLanguageLayout.languageCode = "sd_IN";
                    if (isVarnamalaMode) {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=varnamala_sindhi,EmojiCapable";
                    } else {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=hindi,EmojiCapable";
                    }
                    keyboardLanguageLayout.transliterationLayoutType =
                            "KeyboardLayoutSet=qwerty," +
                                    "TransliterationMethod=sd-transliteration";
                    keyboardLanguageLayout.languageIdentifier = "क"; //Telrirex first character
                    keyboardLanguageLayout.languageVocabType = Constants.Language.HINDI;
                    break;
                case "sr_RS":
                    keyboardLanguageLayout.languageCode = "sr_RS";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=serbian_cyrillic";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "si_LK":
                    keyboardLanguageLayout.languageCode = "si_LK";
                    // si_LK ignores both mode flags and uses varnamala_sinhala in every case, with
                    // the sinhala images.
                    keyboardLanguageLayout.layoutType =
                            "KeyboardLayoutSet=varnamala_sinhala,EmojiCapable";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "KeyboardLayoutSet=qwerty," +
                                    "TransliterationMethod=si-transliteration";
                    keyboardLanguageLayout.languageIdentifier = "ඒ";
                    // check for theme
                    if (ThemeManager.getInstance().getCurrentTheme() != null && ThemeManager.getInstance().getCurrentTheme().isLightTheme()) {
                        keyboardLanguageLayout.transliterationImageIdentifier = R.drawable
                                .sinhala_transliteration_dark;
                    } else {
                        keyboardLanguageLayout.transliterationImageIdentifier = R.drawable
                                .sinhala_transliteration_light;
                    }
                    break;
                case "sq_AL":
                    keyboardLanguageLayout.languageCode = "sq_AL";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=albanian";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "sv_SE":
                    keyboardLanguageLayout.languageCode = "sv_SE";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=common_qwertyn";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "ta_LK":
                    // Same layouts and method as ta, but the images are the tamil_lanka pair.
                    keyboardLanguageLayout.languageCode = "ta_LK";
                    if (isVarnamalaMode) {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=varnamala_tamil,EmojiCapable";
                    } else {
                        keyboardLanguageLayout.layoutType =
                                "KeyboardLayoutSet=tamil,EmojiCapable";
                    }
                    keyboardLanguageLayout.transliterationLayoutType =
                            "KeyboardLayoutSet=qwerty," +
                                    "TransliterationMethod=ta-transliteration";
                    keyboardLanguageLayout.languageIdentifier = "அ";
                    // check for theme
                    if (ThemeManager.getInstance().getCurrentTheme() != null && ThemeManager.getInstance().getCurrentTheme().isLightTheme()) {
                        keyboardLanguageLayout.transliterationImageIdentifier = R.drawable
                                .tamil_lanka_transliteration_dark;
                    } else {
                        keyboardLanguageLayout.transliterationImageIdentifier = R.drawable
                                .tamil_lanka_transliteration_light;
                    }
                    break;
                case "th_TH":
                    keyboardLanguageLayout.languageCode = "th_TH";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=thai";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "tr_TR":
                    keyboardLanguageLayout.languageCode = "tr_TR";

                    // Starts from the default Turkish set, and a null identifier keeps it. For
                    // example, identifier "turkish_q" gives
                    // "KeyboardLayoutSet=turkish_q,PasswordFieldCapable,TrySuppressingImeSwitcher,AsciiCapable,SupportTouchPositionCorrection,EmojiCapable".
                    // This local variable only feeds layoutType, and the layoutValue field stays
                    // "qwerty".
                    String layoutValue = "common_qwerty_turkish";
                    if (layoutsModel.getIdentifier() != null) {
                        switch (layoutsModel.getIdentifier()) {
                            case "turkish_f":
                                layoutValue = "turkish_f";
                                break;
                            case "turkish_q":
                                layoutValue = "turkish_q";
                                break;
                            // Any other identifier, including an empty string, falls back to
                            // common_qwerty_turkish.
                            default:
                                layoutValue = "common_qwerty_turkish";
                                break;
                        }
                    }
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=" + layoutValue + "," +
                            "PasswordFieldCapable,TrySuppressingImeSwitcher,AsciiCapable," +
                            "SupportTouchPositionCorrection,"
                            + "EmojiCapable";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    // Among the cases that name a layout set, Turkish is the one that also sets
                    // ENGLISH vocab and PasswordFieldCapable.
                    keyboardLanguageLayout.languageVocabType = Constants.Language.ENGLISH;
                    break;
                case "uk_UA":
                    keyboardLanguageLayout.languageCode = "uk_UA";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=ukrainian";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "uz_UZ":
                    keyboardLanguageLayout.languageCode = "uz_UZ";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=uzbek";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "vi_VN":
                    keyboardLanguageLayout.languageCode = "vi_VN";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=common_qwerty";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "zh_CN":
                    keyboardLanguageLayout.languageCode = "zh_CN";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=pinin";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "KeyboardLayoutSet=qwerty," +
                                    "TransliterationMethod=zh-transliteration";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    keyboardLanguageLayout.languageVocabType = Constants.Language.OTHERS;
                    break;
                case "zh_HK":
                    keyboardLanguageLayout.languageCode = "zh_HK";
                    // zh_HK and zh_TW use the cangjie and zhuyin sets with the English feature
                    // list for transliteration, and vocab OTHERS.
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=cangjie";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                case "zh_TW":
                    keyboardLanguageLayout.languageCode = "zh_TW";
                    keyboardLanguageLayout.layoutType = "KeyboardLayoutSet=zhuyin";
                    keyboardLanguageLayout.transliterationLayoutType =
                            "TrySuppressingImeSwitcher," +
                                    "AsciiCapable," +
                                    "SupportTouchPositionCorrection,"
                                    + "EmojiCapable";
                    keyboardLanguageLayout.languageIdentifier = "A";
                    break;
                // Unlisted codes leave the object with its defaults. saveKeyboardLanguage then
                // stores whatever languageCode and layoutType a new KeyboardLanguageLayout holds.
                default:
                    break;
            }
        }
        // Returns the same object that every branch filled in.
        return keyboardLanguageLayout;
    }

    /**
     * Reads vocab.json from the emoji_prediction folder chosen by containsIshLanguage and maps the
     * first character of each key to its int value. For example, {"a":3,"ab":7} gives 'a' mapped
     * to 7 when "ab" is iterated later, because both keys start with 'a'. Returns an empty map,
     * never null, when the file is missing or cannot be parsed.
     */
    public LinkedHashMap<Character, Integer> loadVocabMap() {
        String path = "";
        if (containsIshLanguage()) {
            path = BobbleApp.getInstance().getAppContext().getFilesDir().getAbsolutePath() +
                    File.separator + "bobble_keyboard_language_merged" + File.separator +
                    "emoji_prediction" + File.separator;
        } else {
            path = BobbleApp.getInstance().getAppContext().getFilesDir().getAbsolutePath() +
                    File.separator + "bobble_keyboard_language_1" + File.separator +
                    "emoji_prediction" + File.separator;
        }
        String vocabFilePath = path + "vocab.json";
        File AWS_KEYBOARD_LANGUAGE_OTHER_File = new File(vocabFilePath);

        LinkedHashMap<Character, Integer> vocabMap = new LinkedHashMap<>();
        // Existence is the only check here. Failures to read, decode or parse are swallowed.
        if (AWS_KEYBOARD_LANGUAGE_OTHER_File.exists()) {
            try {
                FileInputStream fileInputStream = new FileInputStream(AWS_KEYBOARD_LANGUAGE_OTHER_File);
                FileChannel fileChannel = fileInputStream.getChannel();
                MappedByteBuffer mappedByteBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY,
                        0, fileChannel.size());
                String jsonText = Charset.defaultCharset().decode(mappedByteBuffer).toString();

                fileInputStream.close();
                JSONObject jsonObject = new JSONObject(jsonText);
                Iterator<String> keys = jsonObject.keys();
                while(keys.hasNext()) {
                    String key = keys.next();
                    // A value that is not a small JSON integer throws ClassCastException. Examples
                    // are 3.5, a string, or a number too large for int, which arrives as a Long.
                    // Either way the loop ends and entries read so far are kept.
                    int emoji = (Integer) jsonObject.get(key);
                    // An empty key throws from charAt(0), which ends the loop in the same way.
                    // Only the first character of a longer key is used.
                    vocabMap.put(key.charAt(0), emoji);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return vocabMap;
    }

    /**
     * Writes three preference values derived from buildLanguageLayout for the model's own code:
     * the locale, the extra-value string and layoutValue. Models whose type equals
     * "transliteration", ignoring case, get transliterationLayoutType, and any other type gets
     * layoutType. apply makes the values visible in memory at once and writes them to disk in the
     * background.
     */
    public void saveKeyboardLanguage(LayoutsModel model) {
        Context context = BobbleApp.getInstance().getApplicationContext();
        DebugLog.logDebug("ActiveLanguagesHolder",
                "setKeyboardLanguage:" + model.getLanguageCode());
        // An editor on the AppSettings preferences; nothing is written until apply.
        SharedPreferences.Editor sharedPreferenceEditor = AppSettings.getPreferences(context).edit();
        // Passes the model's own code together with the model, so the varnamala and indic flags
        // come from the same layout.
        KeyboardLanguageLayout keyboardLanguageLayout = buildLanguageLayout(model.getLanguageCode()
                , model);
        // Stores the builder's locale, e.g. "hi_IN" for a model whose code is "hi".
        sharedPreferenceEditor.putString("pref_key_locale_value", keyboardLanguageLayout
                .languageCode);
        // Example: a "hi" model of type "Transliteration" stores
        // "KeyboardLayoutSet=qwerty,TransliterationMethod=hi-transliteration". The same model of
        // any other type stores "KeyboardLayoutSet=hindi,EmojiCapable" when varnamala is off.
        if (model.getType().equalsIgnoreCase("transliteration")) {
            sharedPreferenceEditor.putString("pref_key_extra_value", keyboardLanguageLayout
                    .transliterationLayoutType);
        } else {
            sharedPreferenceEditor.putString("pref_key_extra_value", keyboardLanguageLayout.layoutType);
        }
        // Stores "qwerty" for every language, because buildLanguageLayout never changes
        // layoutValue.
        sharedPreferenceEditor.putString("pref_key_layout_value", keyboardLanguageLayout.layoutValue);
        // apply is called after all three puts, so the values are committed together and not one
        // at a time.
        sharedPreferenceEditor.apply();
    }

    /**
     * The numbered emoji_prediction folder, without a trailing separator. The loaders above build
     * the same path with a trailing separator when containsIshLanguage is false.
     */
    public String getEmojiPredictionPath() {
        String path = BobbleApp.getInstance().getAppContext().getFilesDir().getAbsolutePath() +
                File.separator + "bobble_keyboard_language_1" + File.separator +
                "emoji_prediction";
        return path;
    }

    /**
     * The merged emoji_prediction folder, without a trailing separator. It matches the folder the
     * loaders pick when containsIshLanguage is true.
     */
    public String getMergedEmojiPredictionPath() {
        String path = BobbleApp.getInstance().getAppContext().getFilesDir().getAbsolutePath() +
                File.separator + "bobble_keyboard_language_merged" + File.separator +
                "emoji_prediction";
        return path;
    }

    /**
     * Reads the current layout at call time, so the result follows layout switches, and the uri is
     * returned as stored.
     */
    public String getTransliterationMappingUri2() {
        ActiveLanguages activeLanguages = ActiveLanguages.getInstance();
        return activeLanguages.getCurrentLayout().getTransliterationMappingUri();
    }

    /**
     * Like getTransliterationMappingUri2, reads the current layout at call time and returns its
     * stored transliteration model uri.
     */
    public String getTransliterationModelUri() {
        ActiveLanguages activeLanguages = ActiveLanguages.getInstance();
        return activeLanguages.getCurrentLayout().getTransliterationModelURI();
    }

    /**
     * Reads the current preference value on each call; nothing is cached here.
     */
    public int getIntPrefOne() {
        return BobbleApp.getInstance().getPrefs().intPrefOne().getValue();
    }

    /**
     * Reads the current preference value on each call, like getIntPrefOne.
     */
    public int getIntPrefTwo() {
        return BobbleApp.getInstance().getPrefs().intPrefTwo().getValue();
    }
}
