/*
 * Seeds first-run data from bundled raw resources and starts background downloads. startSeeding
 * launches campaign parsing on an io thread, then on the caller's thread inserts the sync-metadata
 * row and preference rows that are still missing, and then hands font seeding to a shared thread
 * pool. Language layouts are seeded separately through getSeedLanguagesObservable. That path reads
 * a country-specific JSON resource, turns each layout into a LayoutsModel with a rising priority,
 * stores it, picks a current layout for new users, and finally sets the seeded flag. State is
 * shared through preference singletons and the databases, and most failures are only logged.
 */
package app.seeding;

import android.content.Context;
import android.text.TextUtils;

import com.android.inputmethod.keyboard.fonts.ServerFontsModel;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.database.SyncUpdatedDao;
import com.quadarix.bobbleapp.database.Preferences;
import com.quadarix.bobbleapp.database.ContentMetadata;
import com.quadarix.bobbleapp.languages.data.network.model.ApiKeyboardLanguages;
import com.quadarix.bobbleapp.languages.data.network.model.ApiLanguageLayouts;
import com.quadarix.bobbleapp.languages.data.network.model.ApiLanguageSchema;
import com.quadarix.bobbleapp.roomDB.BobbleRoomDB;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;

import app.dao.AnimationPackRepository;
import app.dao.DatabaseHolder;
import app.dao.PreferencesRepository;
import app.dao.SyncUpdatedRepository;

import app.analytics.LanguageResources;
import app.language.ActiveLanguages;
import app.language.LanguagePrefs;
import app.language.LanguageLayoutUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.greendao.AbstractDao;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import data.layouts.LayoutRepository;

import invite.InviteClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.layoutswitch.LayoutSwitchPrefs;

import app.errors.MarathiKeyboardApi;

import app.util.NetworkDataUtils;
import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.DebugLog;

import app.prefs.AppPrefs;
import app.prefs.AppSettings;
import app.prefs.ServerFontsPrefs;

import app.autodownload.AutoDownloadManager;
import app.task.ThreadManager;

import campaign.CampaignParser;

/**
 * Holds only static members, so callers never create an instance; all seeding is reached through
 * the public static entry points.
 */
public class DefaultDataSeeder {

    public static long seedVersion = 7L;
    /**
     * The first entry is computed once, when the class is initialised, so a later change of the
     * active language does not change this list. Arrays.asList gives a fixed-size list: set works,
     * but add or remove throws UnsupportedOperationException.
     */
    public static final List<Integer> languageIds =
            Arrays.asList(LanguageLayoutUtils.getActiveLanguageId(), 3, 8, 5, 7, 27, 9, 2);

    /**
     * Both this list and languageIcons hold twelve resource ids and are fixed-size lists.
     */
    public static final List<Integer> onboardingColors = Arrays.asList(R.color.default_onboarding_color_1,
            R.color.default_onboarding_color_2, R.color.default_onboarding_color_3, R.color.default_onboarding_color_4,
            R.color.default_onboarding_color_5, R.color.default_onboarding_color_6, R.color.default_onboarding_color_7,
            R.color.default_onboarding_color_8, R.color.default_onboarding_color_9, R.color.default_onboarding_color_10,
            R.color.default_onboarding_color_11, R.color.default_onboarding_color_12);

    public static final List<Integer> languageIcons = Arrays.asList(R.drawable.app_language_1, R.drawable.app_language_2,
            R.drawable.app_language_3, R.drawable.app_language_4, R.drawable.app_language_5, R.drawable.app_language_6,
            R.drawable.app_language_7, R.drawable.app_language_8, R.drawable.app_language_9, R.drawable.app_language_10,
            R.drawable.app_language_11, R.drawable.app_language_12);

    /**
     * Three display names; localeCodes below also holds three entries, each written as
     * language_COUNTRY.
     */
    public static final List<String> languageNames = Arrays.asList("English", "සිංහල", "தமிழ்");

    public static final List<String> localeCodes = Arrays.asList("en_LK", "si_LK", "ta_LK");

    /**
     * Picks a raw resource by country and returns its whole text. The IP-detected country code is
     * used first and the default language code when that is blank. For code "LK" the name becomes
     * "seeded_language_lk". getIdentifier returns 0 when no resource has that name, which selects
     * R.raw.seeded_language instead.
     */
    public static String readSeededLanguage(Context context) {
        String selectedCountryCode = AppPrefs.getInstance().getIpDetectedCountryInfo();
        if (ConditionUtils.isBlank(selectedCountryCode)) {
            selectedCountryCode = InviteClickListener.Companion.getDefaultLanguageCode(context);
        }

        String fileName = "seeded_language_" + selectedCountryCode.toLowerCase();
        int id = context.getResources().getIdentifier(fileName, "raw", context.getPackageName());
        id = id == 0 ? R.raw.seeded_language : id;

        InputStream inputStream = context.getResources().openRawResource(id);

        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        // Reads UTF-8 text in 1024-char chunks into a StringWriter. If an IOException occurs
        // mid-read, the text read so far is still returned, so the caller may receive partial
        // JSON.
        try {
            Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The underlying resource stream is closed whether or not reading succeeded; a failure
            // while closing is only printed.
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return writer.toString();
    }

    /**
     * Expects an object with a "fonts" array. Each entry may give id, name, supportedLanguageCodes
     * and characterMappings; missing keys fall back to 0, "", "" and a single space. A
     * JSONException anywhere ends the loop, but fonts inserted before that point stay stored.
     */
    private static void insertFontsFromJson(String fontsJson) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(fontsJson);
            JSONArray fontsArray = jsonObject.getJSONArray("fonts");
            for (int j = 0; j < fontsArray.length(); j++) {
                JSONObject fontJson = fontsArray.getJSONObject(j);
                int fontId = 0;
                // getInt throws JSONException when "id" is not numeric, which aborts every
                // remaining entry rather than just this one.
                if (fontJson.has("id") && fontJson.getString("id") != null) {
                    fontId = fontJson.getInt("id");
                }
                String fontName = "";
                if (fontJson.has("name") && fontJson.getString("name") != null) {
                    fontName = fontJson.getString("name");
                }
                String languageCode = "";
                if (fontJson.has("supportedLanguageCodes") && fontJson.getString("supportedLanguageCodes") != null) {
                    languageCode = fontJson.getString("supportedLanguageCodes");
                }
                String characterMapping = " ";
                if (fontJson.has("characterMappings") && fontJson.getString("characterMappings") != null) {
                    characterMapping = fontJson.getString("characterMappings");
                }

                // Ids already in the fonts table are skipped, so running this again inserts only
                // ids not yet stored and never overwrites earlier rows.
                if (!BobbleRoomDB.Companion.getInstance().getServerFontsDao().getValueExistsById(fontId)) {
                    ServerFontsModel font = new ServerFontsModel(fontId, fontName, languageCode, characterMapping);
                    // From Oreo on, every font is inserted and four named fonts are flagged new.
                    // Below Oreo those four fonts are left out entirely, and three other names are
                    // flagged new instead. getName cannot be null here because the name defaults
                    // to "".
                    if (AppUtils2.isOreoOrLater()) {
                        if (font.getName().equals("Handwriting (Bold)") || font.getName().equals("Handwriting (Light)") || font.getName().equals("Gothic") || font.getName().equals("Cuddle")) {
                            font.setNew(true);
                        }
                        BobbleRoomDB.Companion.getInstance().getServerFontsDao().insertFont(font);
                    } else {
                        if (!font.getName().equals("Handwriting (Bold)") && !font.getName().equals("Handwriting (Light)") && !font.getName().equals("Gothic") && !font.getName().equals("Cuddle")) {
                            if (font.getName().equals("Baby Love") || font.getName().equals("Love Square") || font.getName().equals("Flip Me")) {
                                font.setNew(true);
                            }
                            BobbleRoomDB.Companion.getInstance().getServerFontsDao().insertFont(font);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps seedCampaigns so it can serve as the callable of a Single. The 0L result is discarded
     * by the empty observer in startSeeding.
     */
    private static Long runCampaignSeed(Context context) {
        seedCampaigns(context);
        return 0L;
    }

    /**
     * Returns null when the resource has no schema or an empty language list. In that case
     * getSeedLanguagesObservable emits an error, because RxJava 2 does not accept a null result
     * from fromCallable.
     */
    private static List<LayoutsModel> seedDefaultLanguages() {

        Context context = BobbleApp.getInstance().getApplicationContext();
        String seededLanguage = readSeededLanguage(context);
        ApiLanguageSchema apiLanguageSchema = BobbleApp.getInstance().getGson().fromJson(seededLanguage, ApiLanguageSchema.class);
        if (apiLanguageSchema == null || apiLanguageSchema.getKeyboardLanguages() == null) {
            return null;
        }

        List<ApiKeyboardLanguages> keyboardLanguages = apiLanguageSchema.getKeyboardLanguages();
        if (keyboardLanguages.size() <= 0) {
            return null;
        }

        List<LayoutsModel> layouts = new ArrayList<>();
        int i = 0;

        // First pass: copies transliteration URLs and checksums from each layout up to its
        // language. When several layouts of one language set the same field, the last non-null
        // value wins. i counts every language, including those without layouts, so it stays
        // aligned with the list index.
        for (ApiKeyboardLanguages languageLayout : keyboardLanguages) {
            List<ApiLanguageLayouts> apiLanguageLayoutsList = languageLayout.getLayouts();
            if (apiLanguageLayoutsList != null) {
                for (ApiLanguageLayouts apiLanguageLayouts : apiLanguageLayoutsList) {
                    if (apiLanguageLayouts.getTransliterationMappingURL() != null) {
                        languageLayout.setTransliterationMappingURL(apiLanguageLayouts.getTransliterationMappingURL());
                    }

                    if (apiLanguageLayouts.getTransliterationRegexMappingURL() != null) {
                        languageLayout.setTransliterationRegexMappingURL(apiLanguageLayouts.getTransliterationRegexMappingURL());
                    }

                    if (apiLanguageLayouts.getTransliterationCharacterMappingURL() != null) {
                        languageLayout.setTransliterationCharacterMappingURL(apiLanguageLayouts.getTransliterationCharacterMappingURL());
                    }

                    if (apiLanguageLayouts.getTransliterationMappingFileChecksum() != null) {
                        languageLayout.setTransliterationMappingFileChecksum(apiLanguageLayouts.getTransliterationMappingFileChecksum());
                    }

                    if (apiLanguageLayouts.getTransliterationCharacterMappingFileChecksum() != null) {
                        languageLayout.setTransliterationCharacterMappingFileChecksum(apiLanguageLayouts.getTransliterationCharacterMappingFileChecksum());
                    }

                    keyboardLanguages.set(i, languageLayout);
                }
            }
            i++;
        }

        // Priority rises by 10 for each layout across all languages in list order. The first
        // layout gets 1, the second 11 and the third 21, no matter which language they belong to.
        int priority = 1;

        for (ApiKeyboardLanguages languageLayout : keyboardLanguages) {
            List<ApiLanguageLayouts> apiLanguageLayoutsList = languageLayout.getLayouts();

            if (apiLanguageLayoutsList != null) {
                for (ApiLanguageLayouts apiLanguageLayouts : apiLanguageLayoutsList) {
                    LayoutsModel layoutsModel = LayoutsModel.fromLanguageLayout(apiLanguageLayouts, languageLayout, priority);
                    // Layouts of the active language, plus the layout with id 105, are marked
                    // downloaded before they are saved.
                    if (layoutsModel.getLanguageId() == LanguageLayoutUtils.getActiveLanguageId() || layoutsModel.getId() == 105) {
                        layoutsModel.setDownloaded(true);
                    }
                    priority = priority + 10;
                    layouts.add(layoutsModel);
                }
            }

        }

        DebugLog.logDebug("LanguageDBDebug", "seedDefaultLanguage:1:" + layouts.size());

        // The built list goes to the repository and is then read back. The steps below therefore
        // act on what is stored, not on the list built here.
        LayoutRepository.getInstance().saveIfNoneSaved(layouts);

        List<LayoutsModel> savedLayouts = LayoutRepository.getInstance().getSavedLayouts();
        // Upgraded users always pass false to updateLayouts. New users pass true only until the
        // seeded flag is set by markLanguagesSeeded.
        if(AppUtils2.isUpgradedUser()) {
            ActiveLanguages.getInstance().updateLayouts(savedLayouts, false);
        } else {
            ActiveLanguages.getInstance().updateLayouts(savedLayouts, !LanguagePrefs.getInstance().isLanguageSeeded());
            if (!LanguagePrefs.getInstance().isLanguageSeeded()) {
                for (LayoutsModel layout: savedLayouts) {
                    // The first saved transliteration layout becomes the current one
                    if (layout.isTransliterationMode()) {
                        // The current language is applied before the user-selected layout is set
                        // and the position is restored, so restoreCurrentPosition sees the new
                        // current id. The break leaves the loop after the first match.
                        LanguagePrefs.getInstance().setCurrentLanguage(layout.getId());
                        LanguagePrefs.getInstance().apply();

                        LayoutSwitchPrefs.getInstance().setUserSelectedLayoutId(layout.getId());
                        ActiveLanguages.getInstance().restoreCurrentPosition();
                        LanguageResources.getInstance().saveKeyboardLanguage(layout);
                        break;
                    }
                }
            }
        }

        // Returns the freshly built list rather than savedLayouts, so the subscriber sees the
        // layouts from the resource even when stored ones were used above.
        return layouts;
    }

    /**
     * The argument is ignored; the signature only has to fit doOnSuccess. This runs only after a
     * non-null result, so a failed seed leaves the flag unset and a later subscription seeds
     * again.
     */
    private static void markLanguagesSeeded(List<LayoutsModel> languages) {
        LanguagePrefs.getInstance().setLanguageSeeded(true);
        LanguagePrefs.getInstance().apply();
        DebugLog.logDebug("LanguageDBDebug", "seedDefaultLanguage:3");
    }

    /**
     * Campaign seeding runs asynchronously. The three calls after the subscription run at once on
     * the calling thread without waiting for it. Errors from the Single reach an empty onError and
     * are dropped.
     */
    public static void startSeeding(Context context) {
        DebugLog.logDebug("SeedDEBUG", "START SEEDING");
        Single.fromCallable(() -> runCampaignSeed(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Long>() {
                    @Override
                    public void onSuccess(Long value) {

                    }

                    @Override
                    public void onError(Throwable h) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                });
        // seedSyncUpdates and seedPreferences do their database work on the thread that called
        // startSeeding; seedFonts only submits a task and returns.
        seedSyncUpdates(context);
        seedPreferences(context);
        seedFonts(context);
    }

    /**
     * Reads R.raw.seededfonts on a pooled thread and inserts new fonts. It then stores the
     * complete font table as JSON in ServerFontsPrefs. Any exception is caught and printed, and
     * the null return only satisfies Callable.
     */
    private static void seedFonts(Context context) {
        ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable<Object>() {
            @Override
            public Object call() {
                try {
                    InputStream inputStream = context.getResources().openRawResource(R.raw.seededfonts);
                    Writer writer = new StringWriter();
                    char[] buffer = new char[1024];
                    try {
                        Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                        int n;
                        while ((n = reader.read(buffer)) != -1) {
                            writer.write(buffer, 0, n);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    String jsonString = writer.toString();
                    insertFontsFromJson(jsonString);
                    List<ServerFontsModel> fonts;

                    // The list is read after insertion, so the stored JSON covers fonts from
                    // earlier runs as well as those just added.
                    fonts = BobbleRoomDB.Companion.getInstance().getServerFontsDao().getFontList();
                    ServerFontsPrefs.getInstance().setServerConfigFonts(BobbleApp.getInstance().getGson().toJson(fonts));
                    ServerFontsPrefs.getInstance().apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    /**
     * Parses R.raw.campaigns only when DatabaseHolder reports ready. Otherwise it returns quietly,
     * and nothing in this class retries it.
     */
    private static void seedCampaigns(Context context) {
        try {
            if (DatabaseHolder.isReady()) {
                InputStream inputStream = context.getResources().openRawResource(R.raw.campaigns);
                Writer writer = new StringWriter();
                char[] buffer = new char[1024];
                try {
                    Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                    int n;
                    while ((n = reader.read(buffer)) != -1) {
                        writer.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                String jsonString = writer.toString();
                CampaignParser.parseIntents(context, jsonString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing runs until subscription, and each subscription seeds again. No scheduler is set, so
     * the work runs on the subscriber's thread unless the caller adds subscribeOn.
     */
    public static Single<List<LayoutsModel>> getSeedLanguagesObservable() {
        return Single.fromCallable(DefaultDataSeeder::seedDefaultLanguages).doOnSuccess(DefaultDataSeeder::markLanguagesSeeded);
    }

    /**
     * Adds a row only for keys that have no stored value, so existing user values survive. All
     * missing rows are written in one insertOrReplaceInTx transaction; when every key exists, the
     * list is empty. If the DAO is null, nothing is written.
     */
    private static void seedPreferences(Context context) {
        List<Preferences> preferenceList = new ArrayList<>();
        Preferences preferences = new Preferences();
        if (PreferencesRepository.getPreference(context, "app_version") == null) {
            preferences = new Preferences("app_version", "0");
            preferenceList.add(preferences);
        }

        if (PreferencesRepository.getPreference(context, "notification_on_off") == null) {
            preferences = new Preferences("notification_on_off", "true");
            preferenceList.add(preferences);
        }

        if (PreferencesRepository.getPreference(context, "seed_preferences") == null) {
            preferences = new Preferences("seed_preferences", "false");
            preferenceList.add(preferences);
        }

        if (PreferencesRepository.getPreference(context, "enable_cloud_sync") == null) {
            preferences = new Preferences("enable_cloud_sync", "false");
            preferenceList.add(preferences);
        }

        // The literal string "null" is stored here, which readers see as a value rather than a
        // missing preference.
        if (PreferencesRepository.getPreference(context, "analytics_old_date") == null) {
            preferences = new Preferences("analytics_old_date", "null");
            preferenceList.add(preferences);
        }

        if (PreferencesRepository.getPreference(context, "analytics_app_user_logged") == null) {
            preferences = new Preferences("analytics_app_user_logged", "false");
            preferenceList.add(preferences);
        }

        if (PreferencesRepository.getPreference(context, "analytics_widget_user_logged") == null) {
            preferences = new Preferences("analytics_widget_user_logged", "false");
            preferenceList.add(preferences);
        }

        if (PreferencesRepository.getPreference(context, "analytics_widget_and_app_user_logged") == null) {
            preferences = new Preferences("analytics_widget_and_app_user_logged", "false");
            preferenceList.add(preferences);
        }

        if (PreferencesRepository.getPreference(context, "last_time_user_visited_store") == null) {
            preferences = new Preferences("last_time_user_visited_store", "0");
            preferenceList.add(preferences);
        }

        if (PreferencesRepository.getPreference(context, "new_additions_count") == null) {
            preferences = new Preferences("new_additions_count", "0");
            preferenceList.add(preferences);
        }

        if (PreferencesRepository.getPreference(context, "number_of_sticker_category_updated") == null) {
            preferences = new Preferences("number_of_sticker_category_updated", "0");
            preferenceList.add(preferences);
        }

        // This key contains spaces, so readers must use exactly the same string to find it.
        if (PreferencesRepository.getPreference(context, "latest downloaded pack id") == null) {
            preferences = new Preferences("latest downloaded pack id", "176");
            preferenceList.add(preferences);
        }

        if (PreferencesRepository.getPreference(context, "client_access_token") == null) {
            preferences = new Preferences("client_access_token", "");
            preferenceList.add(preferences);
        }

        if (PreferencesRepository.getPreference(context, "last_time_client_access_token_generated") == null) {
            preferences = new Preferences("last_time_client_access_token_generated", "0");
            preferenceList.add(preferences);
        }

        if (PreferencesRepository.getPreference(context, "greendao_cache_clear_required") == null) {
            preferences = new Preferences("greendao_cache_clear_required", "false");
            preferenceList.add(preferences);
        }

        if (PreferencesRepository.getPreference(context, "last_time_widget_event_sent") == null) {
            preferences = new Preferences("last_time_widget_event_sent", "0");
            preferenceList.add(preferences);
        }

        AbstractDao preferencesDao = PreferencesRepository.getPreferencesDao();
        if (ConditionUtils.isNotNull(preferencesDao)) {
            preferencesDao.insertOrReplaceInTx(preferenceList);
        }

    }

    /**
     * Adds a cloud_sync / userCharacterUpdatedAt row with a fixed timestamp only when no such row
     * exists. If timestampFormat cannot parse the literal, a ParseException is caught and nothing
     * is inserted. A null DAO skips the whole step.
     */
    private static void seedSyncUpdates(Context context) {
        List<ContentMetadata> metadataList = new ArrayList<>();
        try {
            ContentMetadata syncUpdatedResponse;
            AbstractDao syncUpdatedDao = SyncUpdatedRepository.getSyncUpdatedDao();
            if (syncUpdatedDao != null) {
                List userCharacter = syncUpdatedDao.queryBuilder().where(SyncUpdatedDao.Properties.Subtitle.eq("cloud_sync"))
                        .where(SyncUpdatedDao.Properties.Title.eq("userCharacterUpdatedAt")).list();
                if (userCharacter.size() == 0) {
                    syncUpdatedResponse = new ContentMetadata();
                    syncUpdatedResponse.setTitle("userCharacterUpdatedAt");
                    syncUpdatedResponse.setSubtitle("cloud_sync");
                    syncUpdatedResponse.setUpdatedDate(BobbleApp.timestampFormat.parse("2015-02-02 13:26:37"));
                    metadataList.add(syncUpdatedResponse);
                }
                // Called even when the list is empty, which writes nothing.
                syncUpdatedDao.insertOrReplaceInTx(metadataList);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when a network connection is present at the time of the call; nothing is queued
     * for later otherwise.
     */
    public static void seedIfAllowed(Context context) {
        if (NetworkDataUtils.isNetworkConnected(context)) {
            boolean isAutoDataDownloaded = false;
            scheduleAutoDownload(context, isAutoDataDownloaded);
        }
    }

    /**
     * Connectivity is checked again before submitting, and the settings object is fetched on the
     * calling thread before the background task starts.
     */
    private static void scheduleAutoDownload(Context context, boolean isAutoDataDownloaded) {
        final AppSettings appPrefs = BobbleApp.getInstance().getPrefs();

        if (NetworkDataUtils.isNetworkConnected(context)) {
            ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(() -> autoDownloadLanguages(appPrefs, context));
        }
    }

    /**
     * An empty stored user config triggers a config request; otherwise every auto-download runs.
     * Exceptions are logged by message only, and the null return satisfies the submitted callable.
     */
    private static Object autoDownloadLanguages(AppSettings appPrefs, Context context) {
        try {
            if (TextUtils.isEmpty(appPrefs.userConfig().get()))
                MarathiKeyboardApi.getUserConfig(context, false, true);
            else
                AutoDownloadManager.downloadAll(context);
        } catch (Exception ex) {
            DebugLog.logInfo("AutoDownload Failed", ex.getMessage());
        }
        return null;
    }

    /**
     * Checks if seeding is enabled or not.
     *
     * @param context context
     * @return true if seeding is enabled, otherwise false
     */
    public static boolean isSeedingEnabled(Context context) {
        // The result is simply the negation of the animation-pack repository's blocked flag, so it
        // changes whenever that flag does.
        return ConditionUtils.not(AnimationPackRepository.isSeedingBlocked());
    }

}
