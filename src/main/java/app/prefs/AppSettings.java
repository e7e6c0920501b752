package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.model.ConnectionsResponse;
import app.util.AppConstants;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The application-wide settings: one typed field per setting, each read with get() and written
 * with set(), all kept in one preferences file. Two names of one setting share its key.
 */
public class AppSettings {

    private static final String PREF_NAME = "bobble_prefs";

    private final SharedPreferences sharedPreferences;

    public AppSettings(Context context) {
        this.sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** The keyboard's own settings, which the settings screens and the keyboard share. */
    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        return getPreferences(context);
    }

    public static SharedPreferences getSharedPrefs(Context context) {
        return getPreferences(context);
    }

    public SharedPreferences sharedPreferences() {
        return sharedPreferences;
    }

    public SharedPreferences getPreferences() {
        return sharedPreferences;
    }

    private StringPrefField stringField(String key, String defaultValue) {
        return new StringPrefField(sharedPreferences, key, defaultValue);
    }

    private BooleanPrefField booleanField(String key, boolean defaultValue) {
        return new BooleanPrefField(sharedPreferences, key, defaultValue);
    }

    private IntPrefField intField(String key, int defaultValue) {
        return new IntPrefField(sharedPreferences, key, defaultValue);
    }

    private LongPrefField longField(String key, long defaultValue) {
        return new LongPrefField(sharedPreferences, key, defaultValue);
    }

    private FloatPrefField floatField(String key, float defaultValue) {
        return new FloatPrefField(sharedPreferences, key, defaultValue);
    }

    // ---- ids kept as JSON arrays ----

    private List<Long> readIds(String key) {
        List<Long> ids = new ArrayList<>();
        String stored = sharedPreferences.getString(key, "");
        if (stored.isEmpty()) {
            return ids;
        }
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                ids.add(array.getLong(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ids;
    }

    private void writeIds(String key, Iterable<Long> ids) {
        JSONArray array = new JSONArray();
        for (Long id : ids) {
            array.put(id.longValue());
        }
        stringField(key, "").set(array.toString());
    }

    private void addId(String key, long id) {
        Set<Long> ids = new LinkedHashSet<>(readIds(key));
        ids.add(id);
        writeIds(key, ids);
    }

    /** The animation packs whose download completed (recorded by the auto-download manager). */
    public List<Long> getCompletedPackIds() {
        return readIds("accumulatedPackIds");
    }

    public void removeDownloadedPack(long packId) {
        List<Long> ids = readIds("accumulatedPackIds");
        ids.remove(Long.valueOf(packId));
        writeIds("accumulatedPackIds", ids);
    }

    public List<Long> getPurchasedPackIds() {
        return readIds("purchasedPackIds");
    }

    public List<Long> getDismissedPackIds() {
        return readIds("dismissedPackIds");
    }

    public List<Long> getUnlockedGifPackIds() {
        return readIds("unlockedGifPacks");
    }

    public void addHeadlessAnimationPack(long packId) {
        addId("headlessAnimationPacks", packId);
    }

    public void addHeadlessAnimation(long animationId) {
        addId("headlessAnimations", animationId);
    }

    public void addMissingAnimationHead(long animationId) {
        addId("missingAnimationHeads", animationId);
    }

    public Set<Long> missingAnimationHeads() {
        return new LinkedHashSet<>(readIds("missingAnimationHeads"));
    }

    public Set<String> getFontAnimationIds() {
        return new HashSet<>(sharedPreferences.getStringSet("fontAnimationIds", new HashSet<String>()));
    }

    public StringPrefField getHeadRenderData(String imageId) {
        return stringField("headRenderData_" + imageId, "");
    }

    /**
     * How many list rows come between two ads of one placement (for example the keyboard's quick
     * replies); a positive step.
     */
    public IntPrefField getAdIndexInterval(app.util.Constants.ShareSource source, String placement) {
        return intField("adIndexInterval_" + source + "_" + placement, 5);
    }

    public ConnectionsResponse getConnectionsResponse() {
        String stored = sharedPreferences.getString("connectionsResponse", "");
        return stored.isEmpty() ? null : BobbleApp.getInstance().getGson().fromJson(stored, ConnectionsResponse.class);
    }

    public void setConnectionsResponse(ConnectionsResponse connectionsResponse) {
        stringField("connectionsResponse", "").set(BobbleApp.getInstance().getGson().toJson(connectionsResponse));
    }

    public Boolean getFeaturePointsEnabled() {
        return booleanField("featurePointsEnabled", false).get();
    }

    // ---- the settings ----

    public StringPrefField abTests() {
        return stringField("abTests", "");
    }

    public StringPrefField accessToken() {
        return stringField("accessToken", "");
    }

    public LongPrefField activeUserId() {
        // The signed-in account id, which UserProfileManager stores under cloudAccountId; -1 when
        // no one has signed in.
        return longField("cloudAccountId", -1L);
    }

    public StringPrefField advertisingId() {
        return stringField("advertisingId", "");
    }

    public StringPrefField appLanguagePref() {
        return stringField("appLanguage", "");
    }

    public IntPrefField appOpenCount() {
        return intField("appOpenCount", 0);
    }

    public StringPrefField appTitle() {
        return stringField("appTitle", "");
    }

    public BooleanPrefField appUpgraded() {
        return booleanField("appUpgraded", false);
    }

    public IntPrefField appVersion() {
        return intField("appVersion", 0);
    }

    public IntPrefField appVersionCode() {
        return intField("appVersionCode", 0);
    }

    public BooleanPrefField autoCorrectionFlag() {
        return booleanField("autoCorrection", false);
    }

    public BooleanPrefField autoThemeCreated() {
        return booleanField("autoThemeCreated", false);
    }

    public BooleanPrefField bannerShown() {
        return booleanField("bannerShown", false);
    }

    public BooleanPrefField bottomEducationEnabled() {
        return booleanField("bottomEducationEnabled", false);
    }

    public BooleanPrefField bottomEducationPending() {
        return booleanField("bottomEducationPending", false);
    }

    public BooleanPrefField getBottomEducationPending() {
        return bottomEducationPending();
    }

    public BooleanPrefField bubbleEducationShown() {
        return booleanField("bubbleEducationShown", false);
    }

    public StringPrefField cachedCameraImage() {
        return stringField("cachedCameraImage", "");
    }

    public StringPrefField cachedCameraPath() {
        return stringField("cachedCameraPath", "");
    }

    public StringPrefField cachedConfigJson() {
        return stringField("cachedConfigJson", "");
    }

    public BooleanPrefField cameraImageCached() {
        return booleanField("cameraImageCached", false);
    }

    public BooleanPrefField cameraImagesLoaded() {
        return booleanField("cameraImagesLoaded", false);
    }

    public StringPrefField campaignActivityText() {
        return stringField("campaignActivityText", "");
    }

    public StringPrefField getCampaignActivityText() {
        return campaignActivityText();
    }

    public StringPrefField campaignImagePath() {
        return stringField("campaignImagePath", "");
    }

    public StringPrefField campaignText() {
        return stringField("campaignText", "");
    }

    public StringPrefField campaignUrl() {
        return stringField("campaignUrl", "");
    }

    public StringPrefField getCampaignUrl() {
        return campaignUrl();
    }

    public BooleanPrefField canShowNewLanguagesIcon() {
        return booleanField("canShowNewLanguagesIcon", false);
    }

    public LongPrefField cloudAccountId() {
        return longField("cloudAccountId", 0L);
    }

    public BooleanPrefField cloudSyncEnabled() {
        return booleanField("cloudSyncEnabled", false);
    }

    public BooleanPrefField cloudSyncLoggedIn() {
        return booleanField("cloudSyncLoggedIn", false);
    }

    public BooleanPrefField contactSuggestionCardDisplayed() {
        return booleanField("contactSuggestionCardDisplayed", false);
    }

    public FloatPrefField contentHeightRatio() {
        return floatField("contentHeightRatio", 0f);
    }

    public StringPrefField contentLanguage() {
        return stringField("contentLanguage", "");
    }

    public BooleanPrefField contentScalingEnabled() {
        return booleanField("contentScalingEnabled", false);
    }

    public StringPrefField countryCode() {
        return stringField("countryCode", "");
    }

    public StringPrefField countryCodePref() {
        return stringField("countryCodePref", "");
    }

    public StringPrefField currentFont() {
        return stringField("currentFont", "Basic");
    }

    public StringPrefField currentFontPref() {
        return stringField("currentFont", "Basic");
    }

    public IntPrefField currentThemeId() {
        return intField("currentThemeId", AppConstants.primaryCode);
    }

    public StringPrefField customShareText() {
        return stringField("customShareText", "");
    }

    public StringPrefField customShareUrl() {
        return stringField("customShareUrl", "");
    }

    public BooleanPrefField customShareUrlEnabled() {
        return booleanField("customShareUrlEnabled", false);
    }

    public BooleanPrefField customStickersCleanedPref() {
        return booleanField("customStickersCleaned", false);
    }

    public BooleanPrefField customTextEnabled() {
        return booleanField("customTextEnabled", false);
    }

    public StringPrefField customThemeImagePath() {
        return stringField("customThemeImagePath", "");
    }

    public BooleanPrefField customThemeSelected() {
        return booleanField("customThemeSelected", false);
    }

    public StringPrefField customThemes() {
        return stringField("customThemes", "[]");
    }

    public StringPrefField customThemesPref() {
        return stringField("customThemes", "[]");
    }

    public StringPrefField defaultGifShareText() {
        return stringField("defaultGifShareText", "");
    }

    public StringPrefField defaultShareText() {
        return stringField("defaultShareText", "");
    }

    public StringPrefField defaultShareUrl() {
        return stringField("defaultShareUrl", "");
    }

    public StringPrefField defaultThemeJson() {
        return stringField("defaultThemeJson", "");
    }

    public StringPrefField defaultThemeProperties() {
        return stringField("defaultThemeProperties", "");
    }

    public IntPrefField deviceHeight() {
        return intField("deviceHeight", 0);
    }

    public StringPrefField deviceId() {
        return stringField("deviceId", "");
    }

    public BooleanPrefField deviceRegistrationPending() {
        return booleanField("deviceRegistrationPending", false);
    }

    public IntPrefField deviceWidth() {
        return intField("deviceWidth", 0);
    }

    public IntPrefField doubleTemplateHeight() {
        return intField("doubleTemplateHeight", 0);
    }

    public IntPrefField downloadPlaceholderTimeout() {
        return intField("downloadPlaceholderTimeout", 0);
    }

    /** MIME type that movie GIFs are shared as; empty means the file's own type. */
    public StringPrefField editorType() {
        return stringField("editorType", "");
    }

    public IntPrefField emojiBarShownCount() {
        return intField("emojiBarShownCount", 0);
    }

    public BooleanPrefField emojiEducationShown() {
        return booleanField("emojiEducationShown", false);
    }

    public StringPrefField emojiEducationState() {
        return stringField("emojiEducationState", "");
    }

    public IntPrefField emojiRowState() {
        return intField("emojiRowState", 0);
    }

    public BooleanPrefField enableRequested() {
        return booleanField("enableRequested", false);
    }

    public BooleanPrefField getEnableRequested() {
        return enableRequested();
    }

    public BooleanPrefField eventLoggingDisabled() {
        return booleanField("eventLoggingDisabled", false);
    }

    public BooleanPrefField expandContentEnabled() {
        return booleanField("expandContentEnabled", false);
    }

    public BooleanPrefField expressionsFetchedPref() {
        return booleanField("expressionsFetched", false);
    }

    public BooleanPrefField facebookShareEducationShown() {
        return booleanField("facebookShareEducationShown", false);
    }

    public StringPrefField fallbackCountryCode() {
        return stringField("fallbackCountryCode", "");
    }

    public IntPrefField femaleInviteStickerId() {
        return intField("femaleInviteStickerId", 0);
    }

    public BooleanPrefField firstTimeSyncPref() {
        return booleanField("firstTimeSync", false);
    }

    public IntPrefField fontAnimationSuggestionCount() {
        return intField("fontAnimationSuggestionCount", 0);
    }

    public StringPrefField fontNamesPref() {
        return stringField("fontNames", "");
    }

    public BooleanPrefField fontPrivacyPolicyAccepted() {
        return booleanField("fontPrivacyPolicyAccepted", false);
    }

    public IntPrefField fontSelectCountPref() {
        return intField("fontSelectCount", 0);
    }

    public StringPrefField fontUsageMap() {
        return stringField("fontUsageMap", "");
    }

    public StringPrefField fontUsagePref() {
        return stringField("fontUsage", "");
    }

    public StringPrefField fontsOrder() {
        return stringField("fontsOrder", "");
    }

    public BooleanPrefField freshInstall() {
        return booleanField("freshInstall", false);
    }

    public BooleanPrefField fxModeEnabled() {
        return booleanField("fxModeEnabled", false);
    }

    public BooleanPrefField genericInviteCardDisplayed() {
        return booleanField("genericInviteCardDisplayed", false);
    }

    public StringPrefField geoLocationAdmin1() {
        return stringField("geoLocationAdmin1", "");
    }

    public StringPrefField geoLocationAdmin2() {
        return stringField("geoLocationAdmin2", "");
    }

    public StringPrefField geoLocationCountryCode() {
        return stringField("geoLocationCountryCode", "");
    }

    public StringPrefField geoipLocationAdmin1() {
        return stringField("geoipLocationAdmin1", "");
    }

    public StringPrefField geoipLocationAdmin2() {
        return stringField("geoipLocationAdmin2", "");
    }

    public StringPrefField geoipLocationCountryCode() {
        return stringField("geoipLocationCountryCode", "");
    }

    public StringPrefField getAccessToken() {
        return stringField("accessToken", "");
    }

    public StringPrefField getAccessTokenPref() {
        return stringField("accessToken", "");
    }

    public StringPrefField getAccumulatedPackIdsSetting() {
        return stringField("accumulatedPackIds", "");
    }

    public IntPrefField getAdSlotPref() {
        return intField("adSlot", 0);
    }

    /** The native ad's slot among the items of this placement and content type; 0 until set. */
    public IntPrefField getAdSlotPref(Object placement, String contentType) {
        return intField("adSlot_" + placement + "_" + contentType, 0);
    }

    public BooleanPrefField getAddFriendsFlag() {
        return booleanField("addFriends", false);
    }

    public StringPrefField getAdvertisingId() {
        return stringField("advertisingId", "");
    }

    public StringPrefField getAdvertisingIdPref() {
        return stringField("advertisingId", "");
    }

    public IntPrefField getAdvertisingIdSentStatus() {
        return intField("advertisingIdSentStatus", 0);
    }

    public BooleanPrefField getAnimationsUpdatePending() {
        return booleanField("animationsUpdatePending", false);
    }

    public StringPrefField getAppDownloadLink() {
        return stringField("appDownloadLink", "");
    }

    public StringPrefField getAppLanguageLocale() {
        return stringField("appLanguageLocale", "");
    }

    public StringPrefField getAppLanguagePref() {
        return stringField("appLanguage", "");
    }

    public IntPrefField getAppLaunchNumber() {
        return intField("appLaunchNumber", 0);
    }

    public StringPrefField getAppLocale() {
        return stringField("appLocale", "");
    }

    public BooleanPrefField getAppMenuFlag() {
        return booleanField("appMenu", false);
    }

    public IntPrefField getAppVersion() {
        return intField("appVersion", 0);
    }

    public IntPrefField getAppVersionPref() {
        return intField("appVersion", 0);
    }

    public BooleanPrefField getArrowTutorialShown() {
        return booleanField("arrowTutorialShown", false);
    }

    public BooleanPrefField getAssetsUrlFetched() {
        return booleanField("assetsUrlFetched", false);
    }

    public StringPrefField getAuthToken() {
        return stringField("accessToken", "");
    }

    public StringPrefField getAutoCorrectMode() {
        return stringField("autoCorrectMode", "");
    }

    public StringPrefField getAutoDownloadPacksSetting() {
        return stringField("autoDownloadPacks", "");
    }

    public BooleanPrefField getAutoPackDownloadHandled() {
        return booleanField("autoPackDownloadHandled", false);
    }

    public StringPrefField getCameraSharedContentMimeType() {
        return stringField("cameraSharedContentMimeType", "");
    }

    public StringPrefField getCameraSharedContentPath() {
        return stringField("cameraSharedContentPath", "");
    }

    public IntPrefField getCharacterVisibility() {
        return intField("characterVisibility", 0);
    }

    public BooleanPrefField getClientAccessTokenRequired() {
        return booleanField("clientAccessTokenRequired", false);
    }

    public LongPrefField getCloudAccountId() {
        return longField("cloudAccountId", 0L);
    }

    public IntPrefField getCloudLoginPromptCount() {
        return intField("cloudLoginPromptCount", 0);
    }

    public BooleanPrefField getCloudSyncEnabled() {
        return booleanField("cloudSyncEnabled", false);
    }

    public BooleanPrefField getContentLanguageSwitched() {
        return booleanField("contentLanguageSwitched", false);
    }

    public StringPrefField getContentLocale() {
        return stringField("contentLocale", "");
    }

    public StringPrefField getCountryCode() {
        return stringField("countryCode", "");
    }

    public StringPrefField getCountryCodeFallback() {
        return stringField("countryCodeFallback", "");
    }

    public StringPrefField getCurrentFontSetting() {
        return stringField("currentFont", "Basic");
    }

    public StringPrefField getCurrentLanguageCode() {
        return stringField("currentLanguageCode", "");
    }

    public LongPrefField getCurrentUserId() {
        return longField("currentUserId", 0L);
    }

    public StringPrefField getDeepLinkGifPack() {
        return stringField("deepLinkGifPack", "");
    }

    public StringPrefField getDefaultAutoCorrectMode() {
        return stringField("defaultAutoCorrectMode", "");
    }

    public StringPrefField getDefaultShareText() {
        return stringField("defaultShareText", "");
    }

    public StringPrefField getDefaultShareTextPref() {
        return stringField("defaultShareText", "");
    }

    public StringPrefField getDefaultStickerWatermark() {
        return stringField("defaultStickerWatermark", "");
    }

    public StringPrefField getDefaultTemplateWatermark() {
        return stringField("defaultTemplateWatermark", "");
    }

    public StringPrefField getEmojiBarState() {
        return stringField("emojiBarState", "");
    }

    public IntPrefField getEmojiRowMode() {
        return intField("emojiRowMode", 0);
    }

    public BooleanPrefField getEnableShareText() {
        return booleanField("enableShareText", false);
    }

    public BooleanPrefField getExpressionEnabled() {
        return booleanField("expressionEnabled", false);
    }

    public StringPrefField getExpressionGenderSetting() {
        return stringField("expressionGender", "");
    }

    public StringPrefField getExpressionSetting() {
        return stringField("expression", "");
    }

    public BooleanPrefField getFacebookSharePref() {
        return booleanField("facebookShare", false);
    }

    public StringPrefField getFeedbackOptionsPref() {
        return stringField("feedbackOptions", "");
    }

    public BooleanPrefField getFeedbackSent() {
        return booleanField("feedbackSent", false);
    }

    public BooleanPrefField getFeedbackSentPref() {
        return booleanField("feedbackSent", false);
    }

    public IntPrefField getFemaleInviteStickerId() {
        return intField("femaleInviteStickerId", 0);
    }

    public LongPrefField getFirstLaunchTimestamp() {
        return longField("firstLaunchTimestamp", 0L);
    }

    public StringPrefField getFontMappingSetting() {
        return stringField("fontMapping", "");
    }

    public BooleanPrefField getFreshInstallFlag() {
        return booleanField("freshInstall", false);
    }

    public StringPrefField getGcmId() {
        return stringField("gcmId", "");
    }

    public BooleanPrefField getGcmIdStored() {
        return booleanField("gcmIdStored", false);
    }

    public StringPrefField getGenderSetting() {
        return stringField("gender", "");
    }

    public StringPrefField getGeoLocationAdmin1() {
        return stringField("geoLocationAdmin1", "");
    }

    public StringPrefField getGeoLocationAdmin2() {
        return stringField("geoLocationAdmin2", "");
    }

    public StringPrefField getGeoLocationCountryCode() {
        return stringField("geoLocationCountryCode", "");
    }

    public StringPrefField getGeoipLocationAdmin1() {
        return stringField("geoipLocationAdmin1", "");
    }

    public StringPrefField getGeoipLocationAdmin2() {
        return stringField("geoipLocationAdmin2", "");
    }

    public StringPrefField getGeoipLocationCountryCode() {
        return stringField("geoipLocationCountryCode", "");
    }

    public BooleanPrefField getGifAutoLoadPref() {
        return booleanField("gifAutoLoad", false);
    }

    public BooleanPrefField getGifBadgeShown() {
        return booleanField("gifBadgeShown", false);
    }

    public IntPrefField getGifShareQuality() {
        return intField("gifShareQuality", 0);
    }

    public StringPrefField getGifShareText() {
        return stringField("gifShareText", "");
    }

    public BooleanPrefField getGifTabUsed() {
        return booleanField("gifTabUsed", false);
    }

    public IntPrefField getHeadPrivacyOption() {
        return intField("headPrivacyOption", 0);
    }

    public BooleanPrefField getHeadsFetched() {
        return booleanField("headsFetched", false);
    }

    public IntPrefField getHqRetryCountPref() {
        return intField("hqRetryCount", 0);
    }

    public StringPrefField getInstallReferrerPref() {
        return stringField("installReferrer", "");
    }

    public IntPrefField getIntentDefinitionsInterval() {
        return intField("intentDefinitionsInterval", 0);
    }

    public LongPrefField getIntentDefinitionsLastFetch() {
        return longField("intentDefinitionsLastFetch", 0L);
    }

    public IntPrefField getIntentSettingsInterval() {
        return intField("intentSettingsInterval", 0);
    }

    public LongPrefField getIntentSettingsLastFetch() {
        return longField("intentSettingsLastFetch", 0L);
    }

    public BooleanPrefField getIntroShown() {
        return privacyAccepted();
    }

    public BooleanPrefField getKeyBorderEnabled() {
        return booleanField("keyBorderEnabled", false);
    }

    public StringPrefField getKeyboardHeight() {
        return stringField("keyboardHeight", "");
    }

    public StringPrefField getKeyboardHeightMode() {
        return stringField("keyboardHeightMode", "");
    }

    public StringPrefField getKeystoreKeyPref() {
        return stringField("keystoreKey", "");
    }

    public StringPrefField getLanguageLocalePref() {
        return stringField("languageLocale", "");
    }

    public BooleanPrefField getLanguageSwitchEnabled() {
        return booleanField("languageSwitchEnabled", false);
    }

    public BooleanPrefField getLanguageSwitchTutorialShown() {
        return booleanField("languageSwitchTutorialShown", false);
    }

    public LongPrefField getLastCloudSyncTime() {
        return longField("lastCloudSyncTime", 0L);
    }

    public LongPrefField getLastDownloadTime() {
        return longField("lastDownloadTime", 0L);
    }

    public LongPrefField getLastPopupShownPref() {
        return longField("lastPopupShown", 0L);
    }

    public IntPrefField getLaunchCount() {
        return intField("launchCount", 0);
    }

    public BooleanPrefField getLimitAdTracking() {
        return booleanField("limitAdTracking", false);
    }

    public LongPrefField getLockingTime() {
        return longField("lockingTime", 0L);
    }

    public BooleanPrefField getLoggedIn() {
        return booleanField("loggedIn", false);
    }

    public BooleanPrefField getLoginEnabled() {
        return booleanField("loginEnabled", false);
    }

    public LongPrefField getLoginPhoneNumber() {
        return longField("loginPhoneNumber", 0L);
    }

    public BooleanPrefField getLoginPromptEnabled() {
        return booleanField("loginPromptEnabled", false);
    }

    public BooleanPrefField getLoginStatus() {
        return booleanField("loginStatus", false);
    }

    public IntPrefField getMaleInviteStickerId() {
        return intField("maleInviteStickerId", 0);
    }

    public IntPrefField getMaxEmojisPref() {
        return intField("maxEmojis", 10);
    }

    public IntPrefField getMaxFilesPref() {
        return intField("maxFiles", 0);
    }

    public IntPrefField getMaxSwipesPref() {
        return intField("maxSwipes", 0);
    }

    public LongPrefField getNextReminderTime() {
        return longField("nextReminderTime", 0L);
    }

    public LongPrefField getNumberOfUserCharacters() {
        return longField("numberOfUserCharacters", 0L);
    }

    public BooleanPrefField getOnboardingAppUpdate() {
        return booleanField("onboardingAppUpdate", false);
    }

    public LongPrefField getOtpLimitExpiry() {
        return longField("otpLimitExpiry", 0L);
    }

    public BooleanPrefField getOtpLimitReached() {
        return booleanField("otpLimitReached", false);
    }

    public StringPrefField getPendingAnimationPacks() {
        return stringField("pendingAnimationPacks", "");
    }

    public StringPrefField getPendingRegistrationId() {
        return stringField("pendingRegistrationId", "");
    }

    public StringPrefField getPendingStories() {
        return stringField("pendingStories", "");
    }

    public LongPrefField getPendingSyncTime() {
        return longField("pendingSyncTime", 0L);
    }

    public BooleanPrefField getPermissionsPrompted() {
        return booleanField("permissionsPrompted", false);
    }

    public IntPrefField getPhoneCountryCode() {
        return intField("phoneCountryCode", 0);
    }

    public StringPrefField getPhoneNumber() {
        return stringField("phoneNumber", "");
    }

    public StringPrefField getPlayerName() {
        return stringField("playerName", "");
    }

    public StringPrefField getPlaystoreUrlPref() {
        return stringField("playstoreUrl", "");
    }

    public IntPrefField getPopupCountPref() {
        return intField("popupCount", 0);
    }

    public BooleanPrefField getPrivacyPolicyConsent() {
        return privacyAccepted();
    }

    public StringPrefField getPrivateDirectory() {
        return stringField("privateDirectory", "");
    }

    public BooleanPrefField getProfileSyncEnabled() {
        return booleanField("profileSyncEnabled", false);
    }

    public StringPrefField getQuickReplyCategories() {
        return stringField("quickReplyCategories", "");
    }

    public LongPrefField getRateShownTimePref() {
        return longField("rateShownTime", 0L);
    }

    public BooleanPrefField getRatingGivenPref() {
        return booleanField("ratingGiven", false);
    }

    public BooleanPrefField getRecentEmptyFlag() {
        return booleanField("recentEmpty", false);
    }

    public StringPrefField getRecentGifs() {
        return stringField("recentGifs", "");
    }

    public StringPrefField getRecentGifsPref() {
        return stringField("recentGifs", "");
    }

    public IntPrefField getReferralCheckCount() {
        return intField("referralCheckCount", 0);
    }

    public BooleanPrefField getReferralPromptShown() {
        return booleanField("referralPromptShown", false);
    }

    public StringPrefField getRefreshToken() {
        return stringField("refreshToken", "");
    }

    public BooleanPrefField getResetMyselfPending() {
        return booleanField("resetMyselfPending", false);
    }

    public BooleanPrefField getSearchSuggestionsEnabled() {
        return booleanField("searchSuggestionsEnabled", KeyboardDefaults.DEFAULT_SEARCH_SUGGESTIONS_VALUE);
    }

    public StringPrefField getSeenPacksStore() {
        return stringField("seenPacksStore", "");
    }

    public StringPrefField getSeenStoriesPref() {
        return stringField("seenStories", "[]");
    }

    public StringPrefField getSelectedFontName() {
        return stringField("selectedFontName", "");
    }

    public BooleanPrefField getSendEventsImmediately() {
        return booleanField("sendEventsImmediately", false);
    }

    public StringPrefField getServiceState() {
        return stringField("serviceState", "");
    }

    public StringPrefField getSessionIdPref() {
        return stringField("sessionId", "");
    }

    public StringPrefField getSessionTokenSetting() {
        return stringField("sessionToken", "");
    }

    public BooleanPrefField getShareTextEnabled() {
        return booleanField("shareTextEnabled", false);
    }

    public BooleanPrefField getShareTextEnabledPref() {
        return booleanField("shareTextEnabled", false);
    }

    public StringPrefField getShareTextPref() {
        return stringField("shareText", "");
    }

    public BooleanPrefField getShareTextToggle() {
        return booleanField("shareTextToggle", false);
    }

    public BooleanPrefField getShowLongRenderToast() {
        return booleanField("showLongRenderToast", false);
    }

    public BooleanPrefField getShowSlowRenderingToast() {
        return booleanField("showSlowRenderingToast", false);
    }

    public BooleanPrefField getSplashShownFlag() {
        return booleanField("splashShown", false);
    }

    public IntPrefField getStickerResolution() {
        return intField("stickerResolution", 0);
    }

    public StringPrefField getStickerShareUrl() {
        return stringField("stickerShareUrl", "");
    }

    public StringPrefField getStickerWatermarkOverride() {
        return stringField("stickerWatermarkOverride", "");
    }

    public BooleanPrefField getStoriesEnabledPref() {
        return booleanField("storiesEnabled", false);
    }

    public BooleanPrefField getSwipeLoggingEnabledPref() {
        return booleanField("swipeLoggingEnabled", false);
    }

    public BooleanPrefField getSyncStatus() {
        return booleanField("syncStatus", false);
    }

    public BooleanPrefField getThemeIconTappedSetting() {
        return booleanField("themeIconTapped", false);
    }

    public BooleanPrefField getThemeInviteEnabled() {
        return booleanField("themeInviteEnabled", false);
    }

    public IntPrefField getThemePrefs() {
        return intField("themePrefs", 0);
    }

    public BooleanPrefField getTopKeyEnabled() {
        return booleanField("topKeyEnabled", false);
    }

    public BooleanPrefField getTruecallerEnabled() {
        return booleanField("truecallerEnabled", false);
    }

    public StringPrefField getUnlockedGifPacks() {
        return stringField("unlockedGifPacks", "");
    }

    public StringPrefField getUpdateUrlSetting() {
        return stringField("updateUrl", "");
    }

    public BooleanPrefField getUserActivated() {
        return booleanField("userActivated", false);
    }

    public StringPrefField getUserId() {
        return stringField("userId", "");
    }

    public StringPrefField getUserLanguage() {
        return stringField("userLanguage", "");
    }

    public BooleanPrefField getUserPreferencesFlag() {
        return booleanField("userPreferences", false);
    }

    public IntPrefField getUserRatingPref() {
        return intField("userRating", 0);
    }

    public BooleanPrefField getUserRegistered() {
        return booleanField("userRegistered", false);
    }

    public StringPrefField getVoiceEngineSetting() {
        return stringField("voiceEngine", "");
    }

    public StringPrefField getVoiceLanguagePref() {
        return stringField("voiceLanguage", "");
    }

    public StringPrefField getWatermarkPref() {
        return stringField("watermark", "");
    }

    public StringPrefField getWatermarkUrl() {
        return stringField("watermarkUrl", "");
    }

    public BooleanPrefField getWhatsappTextPref() {
        return booleanField("whatsappText", false);
    }

    public StringPrefField gifShareTag() {
        return stringField("gifShareTag", "");
    }

    public IntPrefField headCreationBannerPosition() {
        return intField("headCreationBannerPosition", 0);
    }

    public BooleanPrefField headsFetchedPref() {
        return booleanField("headsFetched", false);
    }

    public IntPrefField hqGifQuality() {
        return intField("hqGifQuality", 0);
    }

    public IntPrefField imageShareCount() {
        return intField("imageShareCount", 0);
    }

    public BooleanPrefField inKeyboardCameraEnabled() {
        return booleanField("inKeyboardCameraEnabled", false);
    }

    public BooleanPrefField initialSyncDone() {
        return booleanField("initialSyncDone", false);
    }

    public IntPrefField intPrefOne() {
        return intField("intPrefOne", 0);
    }

    public IntPrefField intPrefTwo() {
        return intField("intPrefTwo", 0);
    }

    public BooleanPrefField isLoggedIn() {
        return booleanField("loggedIn", false);
    }

    public BooleanPrefField isTruecallerLoginEnabled() {
        return booleanField("truecallerLoginEnabled", false);
    }

    public BooleanPrefField isUserChooseTheDefaultTheme() {
        return booleanField("userChooseTheDefaultTheme", false);
    }

    public BooleanPrefField isUserLoggedIn() {
        return booleanField("userLoggedIn", false);
    }

    public BooleanPrefField isUserTapOnCreateCustomThemeButton() {
        return booleanField("userTapOnCreateCustomThemeButton", false);
    }

    public LongPrefField kbStartSessionId() {
        return longField("kbStartSessionId", 0L);
    }

    public BooleanPrefField keyboardCameraEnabled() {
        return booleanField("keyboardCameraEnabled", false);
    }

    public BooleanPrefField keyboardEducationActive() {
        return booleanField("keyboardEducationActive", false);
    }

    public BooleanPrefField keyboardEducationClicked() {
        return booleanField("keyboardEducationClicked", false);
    }

    public IntPrefField keyboardEmojisUsedTopRow() {
        return intField("keyboardEmojisUsedTopRow", 0);
    }

    public BooleanPrefField keyboardHeightScalingEnabled() {
        return booleanField("keyboardHeightScalingEnabled", false);
    }

    public IntPrefField keyboardOpenCount() {
        return intField("keyboardOpenCount", 0);
    }

    public LongPrefField keyboardRatingLastPromptTime() {
        return longField("keyboardRatingLastPromptTime", 0L);
    }

    public IntPrefField keyboardRatingMode() {
        return intField("keyboardRatingMode", 0);
    }

    public IntPrefField keyboardRatingPromptSessions() {
        return intField("keyboardRatingPromptSessions", 0);
    }

    public BooleanPrefField keyboardRatingShown() {
        return booleanField("keyboardRatingShown", false);
    }

    public BooleanPrefField keyboardSetupDone() {
        return booleanField("keyboardSetupDone", false);
    }

    public BooleanPrefField keyboardSetupNotificationDisabled() {
        return booleanField("keyboardSetupNotificationDisabled", false);
    }

    public BooleanPrefField keyboardSetupStarted() {
        return booleanField("keyboardSetupStarted", false);
    }

    public IntPrefField keyboardShownCount() {
        return intField("keyboardShownCount", 0);
    }

    public BooleanPrefField languageSwitchPopupPending() {
        return booleanField("languageSwitchPopupPending", false);
    }

    public LongPrefField lastCloudSyncTime() {
        return longField("lastCloudSyncTime", 0L);
    }

    public IntPrefField lastCustomThemeId() {
        return intField("lastCustomThemeId", 0);
    }

    public LongPrefField lastHeadSyncTime() {
        return longField("lastHeadSyncTime", 0L);
    }

    public IntPrefField lastImageCount() {
        return intField("lastImageCount", 0);
    }

    public IntPrefField lastLayoutIdPref() {
        return intField("lastLayoutId", 0);
    }

    public LongPrefField lastLoginCancelTime() {
        return longField("lastLoginCancelTime", 0L);
    }

    public LongPrefField lastLoginSyncTime() {
        return longField("lastLoginSyncTime", 0L);
    }

    public LongPrefField lastSessionTime() {
        return longField("lastSessionTime", 0L);
    }

    public StringPrefField lastThemeImagePath() {
        return stringField("lastThemeImagePath", "");
    }

    public LongPrefField lastUserConfigCallTime() {
        return longField("lastUserConfigCallTime", 0L);
    }

    public BooleanPrefField latestImageIsLocal() {
        return booleanField("latestImageIsLocal", false);
    }

    public IntPrefField launchCount() {
        return intField("launchCount", 0);
    }

    public BooleanPrefField limitAdTracking() {
        return booleanField("limitAdTracking", false);
    }

    public BooleanPrefField limitAdTrackingPref() {
        return booleanField("limitAdTracking", false);
    }

    public BooleanPrefField linkShareEnabled() {
        return booleanField("linkShareEnabled", false);
    }

    public StringPrefField locale() {
        return stringField("locale", "");
    }

    /** Whether a location request from the quick replies is still pending. */
    public BooleanPrefField locationRequestPref() {
        return booleanField("locationRequest", false);
    }

    public BooleanPrefField loggedInPref() {
        return booleanField("loggedIn", false);
    }

    public IntPrefField loginCancelCount() {
        return intField("loginCancelCount", 0);
    }

    public BooleanPrefField loginCompleted() {
        return booleanField("loginCompleted", false);
    }

    public StringPrefField loginDetailJson() {
        return stringField("loginDetailJson", "");
    }

    public LongPrefField loginSyncTime() {
        return longField("loginSyncTime", 0L);
    }

    public IntPrefField maleInviteStickerId() {
        return intField("maleInviteStickerId", 0);
    }

    public StringPrefField mergedLatinIdsPref() {
        return stringField("mergedLatinIds", "");
    }

    public StringPrefField myThemesList() {
        return stringField("customThemes", "[]");
    }

    public BooleanPrefField myselfResetPref() {
        return booleanField("myselfReset", false);
    }

    public StringPrefField networkCountry() {
        return stringField("networkCountry", "");
    }

    public StringPrefField packSeenStatus() {
        return stringField("packSeenStatus", "");
    }

    public StringPrefField pendingDeepLink() {
        return stringField("pendingDeepLink", "");
    }

    public StringPrefField pendingThemeImage() {
        return stringField("pendingThemeImage", "");
    }

    public BooleanPrefField personalisationDone() {
        return booleanField("personalisationDone", false);
    }

    public BooleanPrefField getPersonalisationDone() {
        return personalisationDone();
    }

    public BooleanPrefField personalizationScreenShown() {
        return booleanField("personalizationScreenShown", false);
    }

    public StringPrefField phoneNumberPref() {
        return stringField("phoneNumber", "");
    }

    public StringPrefField pinPref() {
        return stringField("pin", "");
    }

    public BooleanPrefField privacyAccepted() {
        return booleanField("privacyAccepted", false);
    }

    public BooleanPrefField privacyDenied() {
        return booleanField("privacyDenied", false);
    }

    public BooleanPrefField privacyPolicyAccepted() {
        return privacyAccepted();
    }

    public LongPrefField privacyPolicyPopupLastShownTime() {
        return longField("privacyPolicyPopupLastShownTime", 0L);
    }

    public IntPrefField privacyPolicyPopupShownCount() {
        return intField("privacyPolicyPopupShownCount", 0);
    }

    public BooleanPrefField promptShown() {
        return booleanField("promptShown", false);
    }

    public BooleanPrefField ratingPromptShown() {
        return booleanField("ratingPromptShown", false);
    }

    public StringPrefField recentFonts() {
        return stringField("recentFonts", "");
    }

    public BooleanPrefField recentGifEmptyViewShown() {
        return booleanField("recentGifEmptyViewShown", false);
    }

    public StringPrefField recentGifs() {
        return stringField("recentGifs", "");
    }

    public StringPrefField recentTemplates() {
        return stringField("recentTemplates", "[]");
    }

    public StringPrefField refreshToken() {
        return stringField("refreshToken", "");
    }

    public BooleanPrefField resetHeightOnMic() {
        return booleanField("resetHeightOnMic", false);
    }

    public BooleanPrefField resetHeightOnShift() {
        return booleanField("resetHeightOnShift", false);
    }

    public BooleanPrefField resetKeyboardHeightOnHide() {
        return booleanField("resetKeyboardHeightOnHide", false);
    }

    public BooleanPrefField retryPopupPending() {
        return booleanField("retryPopupPending", false);
    }

    public IntPrefField screenHeight() {
        return intField("screenHeight", 0);
    }

    public IntPrefField screenWidth() {
        return intField("screenWidth", 0);
    }

    public StringPrefField selectedFont() {
        return stringField("currentFont", "Basic");
    }

    public IntPrefField selectedThemeId() {
        return intField("selectedThemeId", 0);
    }

    public IntPrefField selectedThemeIdPref() {
        return intField("selectedThemeId", 0);
    }

    public IntPrefField sessionCount() {
        return intField("sessionCount", 0);
    }

    public StringPrefField sessionTokenPref() {
        return stringField("sessionToken", "");
    }

    public IntPrefField shareCount() {
        return intField("shareCount", 0);
    }

    public BooleanPrefField shareTagEnabled() {
        return booleanField("shareTagEnabled", false);
    }

    public BooleanPrefField shareTextEnabled() {
        return booleanField("shareTextEnabled", false);
    }

    public BooleanPrefField shareWithLinkPref() {
        return booleanField("shareWithLink", false);
    }

    public LongPrefField shortcutExpiryTime() {
        return longField("shortcutExpiryTime", 0L);
    }

    public BooleanPrefField showInviteFriendsCard() {
        return booleanField("showInviteFriendsCard", false);
    }

    public BooleanPrefField showShareIconDefaultPage() {
        return booleanField("showShareIconDefaultPage", false);
    }

    public BooleanPrefField showWhatsNew() {
        return booleanField("showWhatsNew", false);
    }

    public IntPrefField singleTemplateHeight() {
        return intField("singleTemplateHeight", 0);
    }

    public BooleanPrefField skipButtonEnabled() {
        return booleanField("skipButtonEnabled", false);
    }

    public IntPrefField skipDelaySeconds() {
        return intField("skipDelaySeconds", 0);
    }

    public BooleanPrefField skipEnabled() {
        return booleanField("skipEnabled", false);
    }

    public BooleanPrefField skipLoginPrompts() {
        return booleanField("skipLoginPrompts", false);
    }

    public BooleanPrefField socialBannerEnabled() {
        return booleanField("socialBannerEnabled", false);
    }

    public BooleanPrefField stickerFetchPref() {
        return booleanField("stickerFetch", false);
    }

    public StringPrefField stickerShareLink() {
        return stringField("stickerShareLink", "");
    }

    public IntPrefField storedVersionCode() {
        return intField("storedVersionCode", 0);
    }

    public BooleanPrefField stripCustomised() {
        return booleanField("stripCustomised", false);
    }

    public IntPrefField stripResetVersion() {
        return intField("stripResetVersion", 0);
    }

    public StringPrefField successCampaignText() {
        return stringField("successCampaignText", "");
    }

    public StringPrefField successCampaignUrl() {
        return stringField("successCampaignUrl", "");
    }

    public BooleanPrefField swipeLoggingEnabled() {
        return booleanField("swipeLoggingEnabled", false);
    }

    public BooleanPrefField swipeLoggingV2Enabled() {
        return booleanField("swipeLoggingV2Enabled", false);
    }

    public BooleanPrefField syncCompletePref() {
        return booleanField("syncComplete", false);
    }

    public LongPrefField syncTimestamp() {
        return longField("syncTimestamp", 0L);
    }

    public BooleanPrefField takeSelfieBannerShown() {
        return booleanField("takeSelfieBannerShown", false);
    }

    public IntPrefField templateBaseWidth() {
        return intField("templateBaseWidth", 0);
    }

    public BooleanPrefField themeChangedFlag() {
        return booleanField("themeChanged", false);
    }

    public IntPrefField themeIdPref() {
        return intField("themeId", 0);
    }

    public StringPrefField themeListPref() {
        return stringField("themeList", "");
    }

    public IntPrefField themeMigrationVersion() {
        return intField("themeMigrationVersion", 0);
    }

    public BooleanPrefField themesMigrated() {
        return booleanField("themesMigrated", false);
    }

    public BooleanPrefField themesMigratedPref() {
        return booleanField("themesMigrated", false);
    }

    public StringPrefField thirdPartyIconCampaignId() {
        return stringField("thirdPartyIconCampaignId", "");
    }

    public StringPrefField thirdPartyIconUrl() {
        return stringField("thirdPartyIconUrl", "");
    }

    public StringPrefField timeZone() {
        return stringField("timeZone", "");
    }

    public IntPrefField totalHeadsPref() {
        return intField("totalHeads", 0);
    }

    public BooleanPrefField truecallerLoginEnabled() {
        return booleanField("truecallerLoginEnabled", false);
    }

    public BooleanPrefField tutorialShown() {
        return booleanField("tutorialShown", false);
    }

    public BooleanPrefField upgradedUser() {
        return booleanField("upgradedUser", false);
    }

    public StringPrefField userAgent() {
        return stringField("userAgent", "");
    }

    public StringPrefField userConfig() {
        return stringField("userConfig", "");
    }

    public StringPrefField userId() {
        return stringField("userId", "");
    }

    public StringPrefField userIdentifier() {
        return stringField("userIdentifier", "");
    }

    public BooleanPrefField userLoggedIn() {
        return booleanField("userLoggedIn", false);
    }

    public BooleanPrefField userRegistered() {
        return booleanField("userRegistered", false);
    }

    public LongPrefField verificationBlockedUntil() {
        return longField("verificationBlockedUntil", 0L);
    }

    public BooleanPrefField verificationFailed() {
        return booleanField("verificationFailed", false);
    }

    public LongPrefField verificationRetryTime() {
        return longField("verificationRetryTime", 0L);
    }

    public StringPrefField versionName() {
        return stringField("versionName", "");
    }

    public IntPrefField versionResetCount() {
        return intField("versionResetCount", 0);
    }

    public StringPrefField voiceInputLanguage() {
        return stringField("voiceInputLanguage", "");
    }

    public StringPrefField voiceInputType() {
        return stringField("voiceInputType", "");
    }

    public BooleanPrefField wordEmojiPersonalizationEnabled() {
        return booleanField("wordEmojiPersonalizationEnabled", false);
    }

    public StringPrefField deviceProduct() {
        return stringField("deviceProduct", "");
    }

    public StringPrefField deviceYearClass() {
        return stringField("deviceYearClass", "");
    }

    public StringPrefField deviceModel() {
        return stringField("deviceModel", "");
    }

    public StringPrefField deviceManufacturer() {
        return stringField("deviceManufacturer", "");
    }

    public StringPrefField deviceInfo() {
        return stringField("deviceInfo", "");
    }

    public IntPrefField mobileDpiCategory() {
        return intField("mobileDpiCategory", 0);
    }

    public StringPrefField mobileDpiString() {
        return stringField("mobileDpiString", "");
    }

    public LongPrefField stickerSharesNormal() {
        return longField("stickerSharesNormal", 0L);
    }

    public LongPrefField stickerSharesOtf() {
        return longField("stickerSharesOtf", 0L);
    }

    public BooleanPrefField contentLanguageSwitchLogged() {
        return booleanField("contentLanguageSwitchLogged", false);
    }

    public StringPrefField getCurrentLocale() {
        return stringField("currentLocale", "");
    }

    public IntPrefField acidFrequency() {
        return intField("acidFrequency", 0);
    }

    public BooleanPrefField getAcidSetting() {
        return booleanField("acid", false);
    }

    public IntPrefField getContentSuggestionPageSize() {
        return intField("contentSuggestionPageSize", 20);
    }

    public IntPrefField getMaxTopDbSuggestionsLimit() {
        return intField("maxTopDbSuggestionsLimit", 10);
    }

    public IntPrefField permissibleFaceEmojiCount() {
        return intField("permissibleFaceEmojiCount", 0);
    }

    public IntPrefField previousWordEmojiRetainerCount() {
        return intField("previousWordEmojiRetainerCount", 0);
    }

    public BooleanPrefField getIsLoggedInForCloudSync() {
        return booleanField("cloudSyncLoggedIn", false);
    }

    public LongPrefField getCurrentUserCloudId() {
        return longField("cloudAccountId", 0L);
    }

    public StringPrefField cloudUserPreference() {
        return stringField("cloudUserPreference", "");
    }

    public BooleanPrefField shareWithLinkOrNot() {
        return booleanField("shareWithLink", false);
    }

    public StringPrefField campaignIconPath() {
        return stringField("campaignIconPath", "");
    }

    public StringPrefField campaignIconUrl() {
        return stringField("campaignIconUrl", "");
    }

    public StringPrefField selectedAutoCorrectMode() {
        return stringField("autoCorrectMode", "");
    }

    public StringPrefField autoCorrectModeFromServer() {
        return stringField("defaultAutoCorrectMode", "");
    }

    public StringPrefField getAutoCorrectModeFromServerPref() {
        return stringField("defaultAutoCorrectMode", "");
    }

    public BooleanPrefField adsDisabled() {
        return booleanField("adsDisabled", false);
    }

    public IntPrefField latestAppVersion() {
        return intField("latestAppVersion", 0);
    }

    public StringPrefField voiceServiceStatus() {
        return stringField("voiceServiceStatus", "");
    }

    public BooleanPrefField getRecentAppsPref() {
        return booleanField("recentApps", true);
    }

    /** A flag stored under the caller's own key; false until set. */
    public BooleanPrefField boolPref(String key) {
        return booleanField(key, false);
    }

    /**
     * The position of the ad among the content of this screen and location; -1 (no ad) until the
     * server sends one.
     */
    public IntPrefField contentAdPosition(Object location, String contentLocation) {
        return intField("contentAdPosition_" + location + "_" + contentLocation, -1);
    }

    public StringPrefField secureTheme() {
        return stringField("secureTheme", "{}");
    }

    public BooleanPrefField secureThemeDisabled() {
        return booleanField("secureThemeDisabled", false);
    }

    public BooleanPrefField userCreatedTheme() {
        return booleanField("userCreatedTheme", false);
    }

    public StringPrefField lightBackgroundPath() {
        return stringField("lightBackgroundPath", "");
    }

    public StringPrefField darkBackgroundPath() {
        return stringField("darkBackgroundPath", "");
    }

    public IntPrefField getPopupVersion() {
        return intField("popupVersion", 0);
    }

    public BooleanPrefField appNextEnabled() {
        return booleanField("appNextEnabled", false);
    }

    public StringPrefField getAppStorePackages() {
        return stringField("appStorePackages", "");
    }

    public StringPrefField getLauncherPackages() {
        return stringField("launcherPackages", "");
    }

    public StringPrefField getBrowserPackages() {
        return stringField("browserPackages", "");
    }

    public BooleanPrefField getShortcutsFetchedFromServer() {
        return booleanField("shortcutsFetchedFromServer", false);
    }

    public BooleanPrefField getShortcutsSentToServer() {
        return booleanField("shortcutsSentToServer", false);
    }

    public BooleanPrefField autoProceedFromSplash() {
        return booleanField("autoProceedFromSplash", false);
    }

    public StringPrefField getAppLanguage() {
        return stringField("appLanguage", "");
    }

    /**
     * The share, in percent, of ads of this type, format and screen location served by this ad
     * source; 0 until the server sends one.
     */
    public IntPrefField adPercentage(String adSource, String adType, String adFormat, Object location) {
        return intField("adPercentage_" + adSource + "_" + adType + "_" + adFormat + "_" + location, 0);
    }

    /** The app's language code ("mr", "en"), chosen on the education screen; the app language's key. */
    public StringPrefField getLanguagePref() {
        return stringField("appLanguage", "");
    }

    /** How often the enable-keyboard step was clicked in onboarding. */
    public IntPrefField keyboardEnabledClickCounter() {
        return intField("keyboardEnabledClickCounter", 0);
    }

    /** How often the keyboard retry popup of onboarding was shown. */
    public IntPrefField keyboardRetryPopupViewCount() {
        return intField("keyboardRetryPopupViewCount", 0);
    }

    /** The language code of the layout picked in onboarding; the current language code's key. */
    public StringPrefField selectedLanguageCode() {
        return stringField("currentLanguageCode", "");
    }

    /** The character selected as the user's head before heads moved to the head SDK; -1 when none. */
    public LongPrefField getMBobbleHeadId() {
        return longField("mBobbleHeadId", -1L);
    }

    public LocalePrefs getLocalePrefs() {
        return new LocalePrefs(stringField("localeLanguage", "en"));
    }

    /** The user's locale tag ("mr_IN"), which the app's contexts are created with. */
    public static class LocalePrefs {
        private final StringPrefField language;

        LocalePrefs(StringPrefField language) {
            this.language = language;
        }

        public String getLanguage() {
            return language.get();
        }

        public void setLanguage(String value) {
            language.set(value);
        }
    }
}
