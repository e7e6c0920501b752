/*
 * Collects the absolute request addresses for the app's HTTPS calls as public string constants,
 * each built by appending a path to one of four host prefixes. Three prefixes are private, so
 * callers see only the finished addresses, while SPORTS_BASE_URL is public. The class holds no
 * mutable state and no methods of its own. Every value is a compile-time constant, so the compiler
 * copies the text into each class that reads it, and an edited prefix or path takes effect there
 * only after those classes are recompiled. Some addresses contain brace placeholders that the
 * caller must replace before sending a request.
 */
package marathi.keyboard.marathi.stickers.app.api;

public class ApiEndPoint {
    /**
     * Main prefix. It already ends in the /v4 version segment, so each path appended to it starts
     * with a slash and carries no version of its own.
     */
    private static final String BASE_URL = "https://api.vendor-one.example/v4";
    /**
     * Prefix with no version segment, so each address built on it supplies its own:
     * GET_SERVER_HEAD adds /api/v3, GET_NN_GRABCUT_MASK adds /api/v2 and GET_FACIAL_POINTS adds
     * none.
     */
    private static final String BOBBLIFICATION_BASE_URL = "https://face-api.vendor-one.example";
    public static final String GET_SERVER_HEAD = BOBBLIFICATION_BASE_URL + "/api/v3/bobbleHead";
    public static final String GET_NN_GRABCUT_MASK = BOBBLIFICATION_BASE_URL + "/api/v2/mask";
    public static final String GET_FACIAL_POINTS = BOBBLIFICATION_BASE_URL + "/getFacialPoints";
    /**
     * Separate prefix for logging paths, also ending in /v4. Which prefix an address uses is fixed
     * per constant, not by its name or by a /logs path, as LOG_PROXIMITY_INFO and
     * POST_DEVICE_STORAGE_STATS show.
     */
    private static final String LOG_BASE_URL = "https://log-api.vendor-one.example/v4";

    public static final String REGISTER = BASE_URL + "/users/register";
    /**
     * VERIFY_CODE and two later constants all end in /users/verifyUser, so they are equal strings.
     * Changing one path leaves the others untouched, and code that tells requests apart by
     * comparing these addresses cannot distinguish them.
     */
    public static final String VERIFY_CODE = BASE_URL + "/users/verifyUser";
    public static final String GET_INVITE_FRIEND_SUGGESTIONS = BASE_URL + "/users/getInviteFriendSuggestions";
    public static final String GENERATE_VERIFICATION_CODE = BASE_URL + "/users/generateVerificationCode";
    public static final String VERIFY_USER = BASE_URL + "/users/verifyUser";
    public static final String VERIFY_TRUE_CALLER_LOGIN = BASE_URL + "/users/verifyUser";
    public static final String GET_PROFILE_DETAILS = BASE_URL + "/users/getProfileDetails";
    public static final String GENERATE_ACCESS_TOKEN = BASE_URL + "/users/generateAccessToken";
    public static final String STORE_USER_CHARACTER = BASE_URL + "/users/storeCharacters";
    public static final String USER_GOOGLE_CONNECT = BASE_URL + "/users/googleConnect";

    public static final String TEMPLATES = BASE_URL + "/templates/getList";

    public static final String EMOJI_AS_STICKER_DATA = BASE_URL + "/emojiStickers";
    public static final String EMOJI_KEYWORD_MAPPING = BASE_URL + "/users/getEmojiKeywordMapping";
    public static final String SINGLE_TEMPLATE = BASE_URL + "/templates/download";
    public static final String UPDATE_PROFILE_IMAGE = BASE_URL + "/users/updateProfileImage";
    public static final String UPDATE_PROFILE_DETAILS = BASE_URL + "/users/updateProfileDetails";
    public static final String CHECK_FOR_UPDATE_ANIMATION_PACK = BASE_URL + "/bobbleAnimationPacks/checkForUpdates";
    /**
     * Despite its LOG_ prefix and /logs path, this address goes to the main host, not
     * LOG_BASE_URL. POST_DEVICE_STORAGE_STATS below does the same.
     */
    public static final String LOG_PROXIMITY_INFO = BASE_URL + "/logs/storeProximityInfo";
    public static final String SEND_CHARACTER_DOWNLOAD_NOTIFICATION = BASE_URL + "/users/sendCharacterDownloadNotification";
    public static final String STICKER_PACKS_NEW_ADDITIONS_COUNT = BASE_URL + "/stickerCategories/newAdditionsCount";
    public static final String POST_STORE_BROWSER_HISTORY_DETAIL = BASE_URL + "/users/storeBrowseHistoryDetails";
    public static final String POP_TEXT = BASE_URL + "/keyboardPopTextStyles";
    public static final String STICKERS_INFO = BASE_URL + "/stickers/getInfo";
    public static final String KEYBOARD_PROMOTIONAL_OFFERS = BASE_URL + "/keyboardPromotionalOffers";
    public static final String BLS_SURVEYS = BASE_URL + "/blsSurveys";
    public static final String MISSING_EXPRESSIONS_WIGS = BASE_URL + "/stickerCategories/getExpressionsWigsInfo";
    /**
     * First constant on the logging host. The others there are LOG_ACID, LOG_ACTIVATION, the three
     * constants after CHECK_FOR_UPDATE_STICKER_PACK, LOG_SWIPE, APP_LIST_NEW, LOG_EVENTS,
     * APP_DEBUG_DATA, HEARTBEAT and STORE_FACE.
     */
    public static final String LOG_USER_DATA = LOG_BASE_URL + "/logs/userData";
    public static final String POST_DEVICE_STORAGE_STATS = BASE_URL + "/logs/storeDeviceStorageStats";
    public static final String LOG_ACID = LOG_BASE_URL + "/logs/ACD";
    public static final String LOG_ACTIVATION = LOG_BASE_URL + "/logs/activation";
    public static final String STORE_CONTACTS = BASE_URL + "/users/storeContactDetails";
    public static final String FEEDBACK = BASE_URL + "/users/feedback";
    public static final String PUT_USER_KEYBOARD_PREFERENCES = BASE_URL + "/users/storeUserPreferences";
    public static final String GET_USER_KEYBOARD_PREFERENCES = BASE_URL + "/users/getUserPreferences";
    public static final String SHARE_HEAD_TO_CONNECTION = BASE_URL + "/users/shareCharacter";
    public static final String CHECK_FOR_UPDATE_STICKER_PACK = BASE_URL + "/stickerCategories/checkForUpdates";
    public static final String PLANETWORX_LOCATION_DATA = LOG_BASE_URL + "/logs/ULD";
    public static final String PLANETWORX_WIFI_DATA = LOG_BASE_URL + "/logs/UWFD";
    public static final String PLANETWORX_GEOPOINT_DATA = LOG_BASE_URL + "/logs/UGPD";
    public static final String LOG_SWIPE = LOG_BASE_URL + "/logs/swipeV3";
    public static final String POST_STORE_USER_DICTIONARIES = BASE_URL + "/users/storeUserDictionaries";
    public static final String APP_LIST_NEW = LOG_BASE_URL + "/logs/UIAD";
    public static final String MERGED_DICT_REQUEST_URL = BASE_URL + "/brireRaLanguages/getCombinedDictionary";
    public static final String GET_TRANSLATED_INFO = BASE_URL+"/stickerCategories/getTranslatedInfo";
    public static final String GET_GIF_TRANSLATED_INFO = BASE_URL + "/bobbleAnimationPacks/getTranslatedInfo";
    public static final String GET_USER_PERSONALISED_DICTIONARIES = BASE_URL + "/users/getUserDictionaries";
    public static final String GET_CONTENT_SUGGESTION = BASE_URL+"/bobbleContentSuggestions/getSuggestionsInfo";
    public static final String GET_BOBBLE_KEYBOARD_LANGUAGES_LIST = BASE_URL+"/brireRaLanguages";
    public static final String ONBOARDING_LAYOUT_SUGGESTIONS = BASE_URL+"/brireRaLanguages/languageLayoutSuggestions";
    public static final String ASSETS_URL = BASE_URL+"/resources/getAssetsUrl";
    public static final String LOG_EVENTS = LOG_BASE_URL + "/logs/events";
    /**
     * Public fourth prefix on a separate host with its own /v2 segment. Unlike the other three,
     * callers can read it directly, and both cricket addresses below are built from it.
     */
    public static final String SPORTS_BASE_URL = "https://sports-api.vendor-two.example/v2";
    public static final String CRICKET_LIVE_SCORE_HTTP = SPORTS_BASE_URL + "/cricket/instantScore";
    public static final String CRICKET_LIVE_SCORE = SPORTS_BASE_URL + "/cricket/livescore";
    public static final String NATIVE_ADS_URL = BASE_URL+"/users/getInContentRecommendations";
    public static final String INTENT_SETTINGS = BASE_URL+"/bobbleIntents/getSettings";
    public static final String INTENT_DEFINITIONS = BASE_URL+"/bobbleIntents/getDefinitions";
    public static final String USERS_CONFIG = BASE_URL+"/users/getConfig";
    public static final String APP_PROMOTIONAL_OFFERS = BASE_URL + "/appPromotionalOffers";
    public static final String APP_DEBUG_DATA = LOG_BASE_URL+"/logs/appDebugData";
    public static final String SINGLE_STICKER_PACK = BASE_URL + "/stickerCategories/pack";
    /**
     * The {categoryId} braces are literal characters in the string and nothing here fills them. A
     * caller must replace the placeholder with a real id before use, or the request goes out with
     * the braces in its path.
     */
    public static final String STICKER_PACK_RESOURCE = BASE_URL + "/stickerCategories/{categoryId}/download";
    public static final String HEARTBEAT = LOG_BASE_URL + "/logs/heartbeat";
    public static final String CONTENT_GIF_MOVIES_SEARCHED = BASE_URL+"/movieGifs";
    /**
     * Its placeholder is spelled {category_id}, not {categoryId} as in STICKER_PACK_RESOURCE, so
     * any substitution keyed on the placeholder text must match each spelling exactly.
     */
    public static final String CONTENT_GIF_MOVIES_SEARCHED_BY_ID = BASE_URL+"/movieGifs/categories/{category_id}/gifs";
    public static final String STORE_GCM = BASE_URL+"/users/storeGCM";
    public static final String YEARLY_REVIEW_END_POINT =  BASE_URL+"/users/yearlyKeyboardUsageStories";
    public static final String FETCH_DYNAMIC_TAB_QUICKREPLY = BASE_URL+"/quickReplyCategories";
    public static final String FETCH_QUICKREPIES_FOR_SELECTED_TAB = BASE_URL+"/quickReplies";
    /**
     * Sent to the logging host rather than BOBBLIFICATION_BASE_URL, even though its path begins
     * with /bobblify.
     */
    public static final String STORE_FACE = LOG_BASE_URL + "/bobblify/storeFace";
    public static final String NEW_BOBBLE_ANIMATION_PACKS = BASE_URL + "/bobbleAnimationPacks/store";
    /**
     * Uses a third placeholder spelling, {id}, which must likewise be replaced before the request
     * is made.
     */
    public static final String BOBBLE_ANIMATION_PACK_RESOURCE = BASE_URL + "/bobbleAnimationPacks/{id}/download";
    public static final String NEW_STICKER_PACKS = BASE_URL + "/stickerCategories/newAdditions";
    public static final String CONTENT_MOVIE_GIF_DEFAULT = BASE_URL+"/movieGifs/categories";
    public static final String KEYBOARD_SHORTCUTS = BASE_URL + "/users/keyboardShortcuts";
    public static final String STORE_TRENDING_SEARCHES = BASE_URL+ "/stickerCategories/getTrendingSearches";
    public static final String GET_BUGGY_SUGGESTION = BASE_URL + "/bobbleBuggyContents/getSuggestions";
    public static final String FETCH_THEMES = BASE_URL + "/brireRaThemes/getList";
    /**
     * Unlike the rest, it ends in a slash. Text concatenated onto it must not begin with one, or
     * the path gets a doubled slash.
     */
    public static final String FETCH_THEME_DETAIL = BASE_URL + "/brireRaThemes/";
    public static final String GET_BOBBLE_APP_LANGUAGES_SUGGESTIONS = BASE_URL + "/brireRaLanguages/languageSuggestions";
    public static final String QUICK_SEARCH = BASE_URL+ "/browserAdCampaigns";
    public static final String GET_LANGUAGES_INFO = BASE_URL + "/users/getLanguagesInfo";
    public static final String GET_CONNECTIONS = BASE_URL + "/users/getConnections";
    public static final String GET_USER_CHARACTER = BASE_URL + "/users/getCharacters";
    public static final String GET_CONNECTION_CHARACTER = BASE_URL + "/users/getConnectionCharacter";
    public static final String GET_CONNECTION_CHARACTER_SUGGESTIONS = BASE_URL + "/users/getConnectionCharacterSuggestions" ;
    public static final String CONTENT_UPDATE_PROMPTS = BASE_URL + "/contentUpdatePrompts";
    public static final String GENERATE_CLIENT_ACCESS_TOKEN = BASE_URL + "/users/generateClientAccessToken";
    /**
     * Order of the constants has no effect. A new entry built only from literals and the existing
     * prefixes stays a compile-time constant like the rest.
     */
    public static final String FETCH_RECOMMENDATION_CONTENT = BASE_URL + "/bobbleContentSuggestions/getRecommendations";
}
