package app.errors;

import android.content.Context;
import android.content.SharedPreferences;

import com.androidnetworking.interfaces.DownloadListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.api.ApiCharacter;
import com.quadarix.bobbleapp.api.ApiCloudBubbleForTemplate;
import com.quadarix.bobbleapp.api.ApiFace;
import com.quadarix.bobbleapp.api.ApiTemplate;
import com.quadarix.bobbleapp.api.ApiTemplateActor;
import com.quadarix.bobbleapp.api.BobbleAnimationPackStore;
import com.quadarix.bobbleapp.database.Character;
import com.quadarix.bobbleapp.database.CloudBubbleForTemplate;
import com.quadarix.bobbleapp.database.Face;
import com.quadarix.bobbleapp.database.Template;
import com.quadarix.bobbleapp.database.TemplateActor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

import analytics2.PendingEvent;
import app.dao.CharacterRepository;
import app.dao.CloudBubbleRepository;
import app.dao.FaceRepository;
import app.dao.TemplateActorRepository;
import app.dao.TemplateRepository;
import app.prefs.AppSettings;
import app.prefs.EmojiStickerPrefs;
import app.prefs.KillSwitchPrefs;
import app.prefs.ServerFontsPrefs;
import app.util.DebugLog;
import de.greenrobot.event.EventBus;

/**
 * Applies the server's answers: each top-level entry of a config, registration or assets answer is
 * kept under its own key in the app settings (where the setting of that name reads it), and the
 * lists the answers carry (templates, the pack store, fonts) go to where they are shown.
 */
public final class KeyValueEntry {

    private static final String TAG = "KeyValueEntry";

    private KeyValueEntry() {
    }

    /**
     * Keeps each top-level value under its key. Values are kept as text, which every setting type
     * reads back; objects and arrays are kept as their JSON.
     */
    static void storeEntries(JSONObject response) {
        if (response == null) {
            return;
        }
        SharedPreferences.Editor editor = BobbleApp.getInstance().getPrefs().sharedPreferences().edit();
        Iterator<String> keys = response.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = response.opt(key);
            if (value == null || value == JSONObject.NULL) {
                continue;
            }
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /** The config sent for this user; with applyDefaults the defaults it carries apply as well. */
    public static void handleUserConfigResponse(Context context, JSONObject response, boolean applyDefaults) {
        storeEntries(response);
        JSONObject defaults = response.optJSONObject("defaults");
        if (applyDefaults && defaults != null) {
            storeEntries(defaults);
        }
        app.prefs.YearlyReviewPrefs.getInstance().applyConfig(response);
        app.banner.BannerSettingsHandler.INSTANCE.processBannerSettings(response);
        applyKillSwitches(response);
        if (response.has("watermarkMinEmojiWidth")) {
            EmojiStickerPrefs.getInstance().setWatermarkMinEmojiWidth(response.optInt("watermarkMinEmojiWidth"));
            EmojiStickerPrefs.getInstance().apply();
        }
        com.quadarix.bobblesdk.core.BobbleCoreSDK.INSTANCE.handleUserConfig(response);
        com.android.inputmethod.keyboard.intent.SuperAppPrompts.INSTANCE.handleUserConfig(response);
    }

    /** The config's feature switches, to the setters of KillSwitchPrefs, whose own file the features read. */
    private static void applyKillSwitches(JSONObject config) {
        KillSwitchPrefs prefs = KillSwitchPrefs.getInstance();
        putSwitch(config, "ENABLE_APPSFLYER", prefs::setAppsflyer);
        putSwitch(config, "ENABLE_APPSFLYER_EVENT_LOGGING", prefs::setAppsflyerEventLogging);
        putSwitch(config, "ENABLE_STORE_SPECIFIC_UI", prefs::setStoreSpecificUi);
        putSwitch(config, "ENABLE_APPNEXT_SMART_SEARCH", prefs::setAppnextSmartSearch);
        putSwitch(config, "ENABLE_BIGMOJI_SUGGESTION", prefs::setBigmojiSuggestion);
        putSwitch(config, "ENABLE_AI_MODEL_WORD_PREDICTION", prefs::setAiModelTelriRex);
        putSwitch(config, "enable_bls_surveys", prefs::setBlsSurveys);
        putSwitch(config, "enable_direct_animation_sharing", prefs::setDirectAnimationSharing);
        putSwitch(config, "enableSearchFieldsEnglishLayoutSwitch", prefs::setSearchFieldsEnglishLayoutSwitch);
        putSwitch(config, "enable_cricket_score_bar_v1", prefs::setCricketScoreBarV1);
        putSwitch(config, "MEME_CHAT_KILL_SWITCH", prefs::setMemeChatKillSwitch);
        putSwitch(config, "useRegionalLocaleForApp", prefs::setRegionalLocaleForApp);
        putSwitch(config, "ENABLE_WFST_TRANSLITERATION", prefs::setWfstTransliteration);
        putSwitch(config, "DIRECT_SHARE_BUGGY", prefs::setDirectShareBuggy);
        putSwitch(config, "enable_firebase_event_logging", prefs::setFirebaseEventLogging);
        prefs.apply();
    }

    private static void putSwitch(JSONObject config, String key, Consumer<Boolean> setter) {
        if (config.has(key)) {
            setter.accept(config.optBoolean(key));
        }
    }

    /** The registration's answer: the user's id and tokens; the device counts as registered. */
    public static void handleRegisterUserResponse(Context context, AppSettings prefs, boolean addUtmParams,
                                                  JSONObject response) {
        storeEntries(response);
        prefs.getUserRegistered().set(Boolean.TRUE);
        prefs.deviceRegistrationPending().set(false);
        DebugLog.logDebug(TAG, "registered, utm params sent: " + addUtmParams);
    }

    /** The addresses of the assets that were missing locally. */
    public static void handleAssetsUrlResponse(Context context, JSONObject response) {
        storeEntries(response);
    }

    /**
     * Saves the templates of the answer, each with its actors, the cloud bubbles placed on them and the characters
     * and faces the actors stand on (a face already stored keeps its downloaded image); the callback, if any,
     * hears when they are stored.
     */
    public static void parseTemplateResponse(Context context, JSONObject response, String type, long templateId,
                                             String metrics, DownloadListener callback, boolean loadGif) {
        Gson gson = BobbleApp.getInstance().getGson();
        JSONArray templates = response.optJSONArray("templates");
        if (templates == null && response.optJSONObject("template") != null) {
            templates = new JSONArray().put(response.optJSONObject("template"));
        }
        for (ApiFace apiFace : list(gson, response.optJSONArray("faces"), ApiFace.class)) {
            if (FaceRepository.findFace(apiFace.getFaceId()) == null) {
                Face face = new Face(apiFace, context);
                face.setId(apiFace.getFaceId());
                FaceRepository.saveFace(face);
            }
        }
        for (ApiCharacter apiCharacter : list(gson, response.optJSONArray("characters"), ApiCharacter.class)) {
            Character character = new Character(apiCharacter, context);
            character.setId(apiCharacter.getCharacterId());
            CharacterRepository.saveCharacter(character);
        }
        int saved = 0;
        List<Long> serverIds = new ArrayList<>();
        if (templates != null) {
            for (int i = 0; i < templates.length(); i++) {
                JSONObject json = templates.optJSONObject(i);
                if (json != null) {
                    Template template = new Template(gson.fromJson(json.toString(), ApiTemplate.class), context);
                    TemplateRepository.saveTemplate(template);
                    for (ApiTemplateActor actor : list(gson, json.optJSONArray("templateActors"), ApiTemplateActor.class)) {
                        TemplateActorRepository.saveTemplateActor(new TemplateActor(actor, context));
                    }
                    serverIds.add(template.getServerId());
                    saved++;
                }
            }
        }
        for (ApiCloudBubbleForTemplate apiBubble : list(gson, response.optJSONArray("cloudBubbles"), ApiCloudBubbleForTemplate.class)) {
            CloudBubbleForTemplate bubble = new CloudBubbleForTemplate(apiBubble, context);
            bubble.setRowId(apiBubble.getBubbleId());
            CloudBubbleRepository.saveBubble(bubble);
        }
        DebugLog.logDebug(TAG, type + ": " + saved + " templates saved");
        // A page of the stories feed goes to the feed (StoryFeedAdapter) by the stories' server ids;
        // an empty page tells it that there are no more.
        if ("multiple_story".equals(type)) {
            EventBus.getDefault().post(new PendingEvent(saved > 0, saved == 0, metrics, serverIds, saved));
        }
        if (callback != null) {
            callback.onDownloadComplete();
        }
    }

    private static <T> List<T> list(Gson gson, JSONArray array, Class<T> type) {
        List<T> items = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(gson.fromJson(array.optJSONObject(i).toString(), type));
        }
        return items;
    }

    /** The packs of the store page, to the store screen. */
    public static void handleAnimationPackStore(JSONObject response) {
        JSONArray packs = response.optJSONArray("bobbleAnimationPacks");
        if (packs == null) {
            return;
        }
        List<BobbleAnimationPackStore> list = BobbleApp.getInstance().getGson().fromJson(packs.toString(),
                new TypeToken<List<BobbleAnimationPackStore>>() {
                }.getType());
        EventBus.getDefault().post(list);
    }

    /** The fonts the server offers, kept for the font screens. */
    public static void handleServerFonts(JSONObject response) {
        JSONArray fonts = response.optJSONArray("fonts");
        if (fonts != null) {
            ServerFontsPrefs.getInstance().setServerConfigFonts(fonts.toString());
        }
    }
}
