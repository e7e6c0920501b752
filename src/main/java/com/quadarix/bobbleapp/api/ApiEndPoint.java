/*
 * Holds the server addresses the app calls, as public string constants built by joining one of
 * four root addresses to a fixed path. Most endpoints build on BASE_URL. Log uploads go to
 * LOG_BASE_URL, face storage to BOBBLIFICATION_BASE_URL, and live cricket scores to
 * SPORTS_BASE_URL. The class has no state or behaviour beyond these values, so changing a root
 * moves every constant built from it. A few paths carry brace tokens that the caller has to
 * replace before sending a request.
 */
package com.quadarix.bobbleapp.api;

/**
 * Api end points of the server
 */
public class ApiEndPoint {
    /**
     * Public, so callers can read the main root directly. Every constant here that is not built on
     * the face, log or sports root starts with this value, so editing it redirects all of them at
     * once.
     */
    public static final String BASE_URL = "https://api.service.example/v4";
    /**
     * Private and used only by STORE_FACE, so outside code reaches the face host only through that
     * constant.
     */
    private static final String BOBBLIFICATION_BASE_URL = "https://face-api.service.example/v4";
    /**
     * Private. The /logs constants built on it go to the log host, but not every /logs path does:
     * POST_DEVICE_STORAGE_STATS and LOG_PROXIMITY_INFO are built on BASE_URL instead.
     */
    private static final String LOG_BASE_URL = "https://log-api.service.example/v4";
    public static final String YEARLY_REVIEW_END_POINT = BASE_URL + "/users/yearlyKeyboardUsageStories";
    public static final String HEARTBEAT = LOG_BASE_URL + "/logs/heartbeat";
    public static final String APP_LIST_NEW = LOG_BASE_URL + "/logs/UIAD";
    public static final String USER_LOC_DATA = LOG_BASE_URL + "/logs/ULD";
    public static final String LOG_ACID = LOG_BASE_URL + "/logs/ACD";
    public static final String LOG_EVENTS = LOG_BASE_URL + "/logs/events";
    public static final String LOG_SWIPE = LOG_BASE_URL + "/logs/swipeV3";
    public static final String LOG_USER_DATA = LOG_BASE_URL + "/logs/userData";
    public static final String CHECK_FOR_UPDATE_ANIMATION_PACK = BASE_URL + "/bobbleAnimationPacks/checkForUpdates";
    /**
     * The {id} segment is literal text in this string and nothing in this class replaces it, so
     * the id has to be inserted by whoever builds the request.
     */
    public static final String BOBBLE_ANIMATION_PACK_RESOURCE = BASE_URL + "/bobbleAnimationPacks/{id}/download";
    public static final String NEW_BOBBLE_ANIMATION_PACKS = BASE_URL + "/bobbleAnimationPacks/store";
    public static final String ASSETS_URL = BASE_URL + "/resources/getAssetsUrl";
    public static final String GET_GIF_TRANSLATED_INFO = BASE_URL + "/bobbleAnimationPacks/getTranslatedInfo";
    public static final String GET_CONTENT_SUGGESTION = BASE_URL + "/bobbleContentSuggestions/getSuggestionsInfo";
    public static final String CONTENT_UPDATE_PROMPTS = BASE_URL + "/contentUpdatePrompts";
    public static final String CONTENT_GIF_MOVIES_SEARCHED = BASE_URL + "/movieGifs";
    /**
     * Same pattern as the pack download path: {category_id} stays in the string until the caller
     * replaces it. The path extends CONTENT_MOVIE_GIF_DEFAULT with a category segment and a
     * trailing /gifs.
     */
    public static final String CONTENT_GIF_MOVIES_SEARCHED_BY_ID = BASE_URL + "/movieGifs/categories/{category_id}/gifs";
    public static final String CONTENT_MOVIE_GIF_DEFAULT = BASE_URL + "/movieGifs/categories";

    /**
     * The constants for face related APIs
     */
    public static final String STORE_FACE = BOBBLIFICATION_BASE_URL + "/bobblify/storeFace";

    /**
     * The constants for User Group APIs
     */
    public static final String FEEDBACK = BASE_URL + "/users/feedback";
    public static final String REGISTER = BASE_URL + "/users/register";
    public static final String VERIFY_USER = BASE_URL + "/users/verifyUser";
    public static final String UPDATE_PROFILE_DETAILS = BASE_URL + "/users/updateProfileDetails";
    public static final String UPDATE_PROFILE_IMAGE = BASE_URL + "/users/updateProfileImage";
    /**
     * Resolves to exactly the same address as VERIFY_USER, so both names reach one endpoint.
     */
    public static final String VERIFY_CODE = BASE_URL + "/users/verifyUser";
    public static final String STORE_CONTACTS = BASE_URL + "/users/storeContactDetails";
    public static final String GET_CONNECTION_CHARACTER = BASE_URL + "/users/getConnectionCharacter";
    public static final String GET_CONNECTION_CHARACTER_SUGGESTIONS = BASE_URL + "/users/getConnectionCharacterSuggestions";
    public static final String GENERATE_ACCESS_TOKEN = BASE_URL + "/users/generateAccessToken";
    public static final String GENERATE_VERIFICATION_CODE = BASE_URL + "/users/generateVerificationCode";
    public static final String GENERATE_CLIENT_ACCESS_TOKEN = BASE_URL + "/users/generateClientAccessToken";
    public static final String INTENT_SETTINGS = BASE_URL + "/bobbleIntents/getSettings";
    public static final String INTENT_DEFINITIONS = BASE_URL + "/bobbleIntents/getDefinitions";
    public static final String POST_STORE_USER_DICTIONARIES = BASE_URL + "/users/storeUserDictionaries";
    public static final String GET_USER_PERSONALISED_DICTIONARIES = BASE_URL + "/users/getUserDictionaries";
    public static final String GET_INVITE_FRIEND_SUGGESTIONS = BASE_URL + "/users/getInviteFriendSuggestions";
    public static final String BLS_SURVEYS = BASE_URL + "/blsSurveys";
    public static final String STORE_GCM = BASE_URL + "/users/storeGCM";
    public static final String STICKERS_INFO = BASE_URL + "/stickers/getInfo";
    public static final String TEMPLATES = BASE_URL + "/templates/getList";
    public static final String SINGLE_TEMPLATE = BASE_URL + "/templates/download";
    /**
     * Its path starts with /logs, but it is built on BASE_URL, so it targets the main host rather
     * than the log host.
     */
    public static final String POST_DEVICE_STORAGE_STATS = BASE_URL + "/logs/storeDeviceStorageStats";
    public static final String NATIVE_ADS_URL = BASE_URL + "/users/getInContentRecommendations";
    public static final String PUT_USER_KEYBOARD_PREFERENCES = BASE_URL + "/users/storeUserPreferences";
    public static final String GET_USER_KEYBOARD_PREFERENCES = BASE_URL + "/users/getUserPreferences";
    public static final String GET_PROFILE_DETAILS = BASE_URL + "/users/getProfileDetails";
    public static final String USERS_CONFIG = BASE_URL + "/users/getConfig";
    public static final String KEYBOARD_SHORTCUTS = BASE_URL + "/users/keyboardShortcuts";
    public static final String WEB_SUGGESTION_SEARCH = BASE_URL + "/websearch";

    /**
     * The constants for Miscellaneous APIs
     */
    public static final String FETCH_DYNAMIC_TAB_QUICKREPLY = BASE_URL + "/quickReplyCategories";
    public static final String FETCH_QUICKREPIES_FOR_SELECTED_TAB = BASE_URL + "/quickReplies";
    public static final String KEYBOARD_TYPING_PROMPT = BASE_URL + "/keywordTypingPrompts";
    public static final String GET_SERVER_FONTS = BASE_URL + "/keyboardFonts";
    public static final String POP_TEXT = BASE_URL + "/keyboardPopTextStyles";
    public static final String STORY_OF_THE_DAY_URL = BASE_URL + "/stories/featured";
    public static final String MERGED_DICT_REQUEST_URL = BASE_URL + "/brireRaLanguages/getCombinedDictionary";
    public static final String MISSING_EXPRESSIONS_WIGS = BASE_URL + "/stickerCategories/getExpressionsWigsInfo";
    public static final String APP_DEBUG_DATA = LOG_BASE_URL + "/logs/appDebugData";
    public static final String FETCH_THEMES = BASE_URL + "/brireRaThemes/getList";
    /**
     * Ends with a slash, so anything appended to it must not start with one, or the path gets a
     * doubled separator.
     */
    public static final String FETCH_THEME_DETAIL = BASE_URL + "/brireRaThemes/";
    public static final String FETCH_THEME_SUGGESTED = BASE_URL + "/keyboardThemes/suggestions";
    public static final String KEYBOARD_PROMOTIONAL_OFFERS = BASE_URL + "/keyboardPromotionalOffers";
    public static final String GET_BOBBLE_KEYBOARD_LANGUAGES_LIST = BASE_URL + "/brireRaLanguages";
    public static final String GET_BOBBLE_APP_LANGUAGES_SUGGESTIONS = BASE_URL + "/brireRaLanguages/languageSuggestions";

    /**
     * Public root on a separate host with its own version segment, v2 where the other roots use
     * v4. Only the two cricket constants below build on it in this class.
     */
    public static final String SPORTS_BASE_URL = "https://sports-api.scores.example/v2";
    public static final String CRICKET_LIVE_SCORE = SPORTS_BASE_URL + "/cricket/livescore";
    /**
     * Shares the sports root with CRICKET_LIVE_SCORE and differs only in the final path segment.
     */
    public static final String CRICKET_LIVE_SCORE_HTTP = SPORTS_BASE_URL + "/cricket/instantScore";


    public static final String CAMPAIGN_AD_LIST_URL = BASE_URL + "/ads";

    public static final String VOICE_LANGUAGE_URL = BASE_URL + "/voiceInputLanguages";

    public static final String SEND_CHARACTER_DOWNLOAD_NOTIFICATION = BASE_URL + "/users/sendCharacterDownloadNotification";
    public static final String SHARE_HEAD_TO_CONNECTION = BASE_URL + "/users/shareCharacter";
    public static final String GET_CONNECTIONS = BASE_URL + "/users/getConnections";
    /**
     * Built on BASE_URL even though its path is under /logs, while LOG_ACTIVATION on the next line
     * uses LOG_BASE_URL. The two therefore go to different hosts.
     */
    public static final String LOG_PROXIMITY_INFO = BASE_URL + "/logs/storeProximityInfo";
    public static final String LOG_ACTIVATION = LOG_BASE_URL + "/logs/activation";

    public static final String ONBOARDING_LAYOUT_SUGGESTIONS = BASE_URL + "/brireRaLanguages/languageLayoutSuggestions";

    public static final String EMOJI_AS_STICKER_DATA = BASE_URL + "/emojiStickers";
}
