/*
 * Keeps app UI state such as onboarding and tutorial flags, prompt flags, per-theme sync
 * timestamps, per-banner-type flags and a Gson-encoded banner list in a private preferences file
 * behind a lazily created singleton. Reads go straight to the stored preferences, and writes go
 * through one static editor shared by all callers. Some setters apply at once while others only
 * stage. Staged values are stored by the next applyEdits() or by any applying setter, which
 * flushes the shared editor as a whole.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadarix.bobbleapp.BobbleApp;

import app.util.DebugLog;

import banner.BannerItem;
import banner.BannerType;

import java.lang.reflect.Type;
import java.util.List;

public class UiPrefs {

    private static UiPrefs instance;

    private static SharedPreferences.Editor editor;

    private static SharedPreferences preferences;

    @SuppressLint("CommitPrefEdits")
    private UiPrefs() {
        preferences = BobbleApp.getInstance().getProtectedPrefs(BobbleApp.getInstance(), "ai_ui_prefs",
                Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static synchronized UiPrefs getInstance() {
        if (instance == null) {
            instance = new UiPrefs();
        }
        return instance;
    }

    public void applyEdits() {
        if (editor != null) {
            DebugLog.logDebug("UIPrefs", "UIPrefs apply");
            editor.apply();
        }
    }

    public List<BannerItem> getAppBanners() {
        Gson gson = BobbleApp.getInstance().getGson();
        // The TypeToken keeps the List<BannerItem> element type, which a plain List class object
        // would lose at runtime.
        Type lobType = new TypeToken<List<BannerItem>>() {}.getType();
        // With nothing stored, the empty default makes Gson return null rather than an empty list.
        return gson.fromJson(getAppBannersJson(), lobType);
    }

    public void setAppBanners(List<BannerItem> banners) {
        Gson gson = BobbleApp.getInstance().getGson();
        // The whole list becomes one JSON string that is only staged, so it is stored only after
        // applyEdits().
        String appBannersJson = gson.toJson(banners);
        editor.putString("app_banners", appBannersJson);
    }

    private String getAppBannersJson() {
        return preferences.getString("app_banners", "");
    }

    public void setContentUpdatePromptsApiInterval(long seconds) {
        // Stored as given; the getter's default applies only when no interval was ever saved.
        editor.putLong("content_update_prompts_api_interval", seconds);
    }

    public void setContentUpdatePromptsLastResponseTime(long lastResponseTime) {
        editor.putLong("content_update_prompts_last_response_time", lastResponseTime);
    }

    public void setCustomThemeCreated(boolean flag) {
        editor.putBoolean("is_custom_theme_created", flag);
    }

    public void setSeltedorPromptShown(boolean isShown) {
        editor.putBoolean("is_seltedor_prompt_shown", isShown);
    }

    /**
     * Method to set kb promotional offer icon enabled or disabled
     */
    public void setKeyboardPromotionalOffersIcon(boolean value) {
        editor.putBoolean("enableKeyboardPromotionalOffersIcon", value);
    }


    /**
     * Method to set latest timestamp to sync theme setting
     */
    public void setLastThemeSyncedTimestamp(long themeId, long timestamp) {
        // The key includes the theme id, so each theme keeps its own timestamp. Unset themes
        // read 0.
        editor.putLong("last_theme_synced_timestamp_" + themeId, timestamp);
    }

    public void markSmartShortcutUsed() {
        // Applies at once, which also commits anything else staged on the shared editor;
        // markSuperAppUsed does the same.
        editor.putBoolean("is_smart_shortcut_used", true).apply();
    }

    public void markSuperAppUsed() {
        editor.putBoolean("is_super_app_used", true).apply();
    }

    /**
     * Method to check whether keyboard promotional offer icon is enabled or not
     */
    public boolean isKeyboardPromotionalOffersIconEnabled() {
        return preferences.getBoolean("enableKeyboardPromotionalOffersIcon", true);
    }

    public long getContentUpdatePromptsApiInterval() {
        // Returns 21600 when no interval was stored; in the seconds named by the setter's
        // parameter, that is six hours.
        return preferences.getLong("content_update_prompts_api_interval", 21600L);
    }

    public long getContentUpdatePromptsLastResponseTime() {
        return preferences.getLong("content_update_prompts_last_response_time", 0L);
    }

    public boolean isBannerEnabled(BannerType bannerType) {
        // The key is "is_banner_enabled_" plus the BannerType's string form, so each type has its
        // own flag; a flag that was never stored reads true.
        return preferences.getBoolean("is_banner_enabled_" + bannerType, true);
    }

    public boolean isCustomThemeCreated() {
        return preferences.getBoolean("is_custom_theme_created", false);
    }

    public boolean isMainActivityVisited() {
        // Stays false until setMainActivityVisited(true) has been applied; isOnboardingDone()
        // reads this same flag.
        return preferences.getBoolean("main_activity_visited", false);
    }

    public boolean isSettingsIconTapped() {
        return preferences.getBoolean("settings_icon_tapped", false);
    }

    public boolean isStoryOfTheDayViewed() {
        return preferences.getBoolean("story_of_the_day_viewed_status", false);
    }

    public void setMainActivityVisited(boolean flag) {
        // Applies immediately, so the flag can be read right after this call.
        editor.putBoolean("main_activity_visited", flag);
        applyEdits();
    }

    public void setStoryOfTheDayViewed(boolean isStoryOfTheDayViewed) {
        editor.putBoolean("story_of_the_day_viewed_status", isStoryOfTheDayViewed);
        applyEdits();
    }

    public void setYearlyStoriesViewed(boolean isStoriesViewed) {
        editor.putBoolean("is_yearly_stories_viewed", isStoriesViewed);
        applyEdits();
    }

    public boolean isYearlyStoriesViewed() {
        return preferences.getBoolean("is_yearly_stories_viewed", false);
    }

    public boolean isSeltedorPromptShown() {
        return preferences.getBoolean("is_seltedor_prompt_shown", false);
    }

    public long getLastThemeSyncedTimestamp(long themeId) {
        // A theme that was never synced reads 0.
        return preferences.getLong("last_theme_synced_timestamp_" + themeId, 0);
    }

    public void setSaveStoryTutorialEnabled(boolean flag) {
        // Each save-story tutorial setter applies right away, unlike the staged theme and banner
        // setters.
        editor.putBoolean("is_save_story_tutorial_enabled", flag);
        applyEdits();
    }

    public void setSaveStoryTutorialCounter(int counter) {
        editor.putInt("save_story_tutorial_counter", counter);
        applyEdits();
    }

    public void setSaveStoryTutorialDisplayIndex(int index) {
        editor.putInt("save_story_tutorial_display_index", index);
        applyEdits();
    }

    public void setSaveStoryTutorialMaxCount(int maxCount) {
        editor.putInt("save_story_tutorial_max_count", maxCount);
        applyEdits();
    }

    public void setSaveStoryTutorialWaitTime(int waitTime) {
        editor.putInt("save_story_tutorial_wait_time", waitTime);
        applyEdits();
    }

    public int getSaveStoryTutorialCounter() {
        return preferences.getInt("save_story_tutorial_counter", 0);
    }

    public int getSaveStoryTutorialDisplayIndex() {
        // Defaults when nothing is stored: display index 2, max count 3, wait time 1000 and
        // counter 0.
        return preferences.getInt("save_story_tutorial_display_index", 2);
    }

    public int getSaveStoryTutorialMaxCount() {
        return preferences.getInt("save_story_tutorial_max_count", 3);
    }

    public int getSaveStoryTutorialWaitTime() {
        return preferences.getInt("save_story_tutorial_wait_time", 1000);
    }

    public boolean isBannerTypedByUser(BannerType bannerType) {
        // Uses the same per-type key scheme as isBannerEnabled but defaults to false.
        return preferences.getBoolean("banner_typed_by_user_" + bannerType, false);
    }

    public void setBannerTypedByUser(BannerType bannerType, boolean value) {
        // Only staged; applyEdits() must follow for isBannerTypedByUser to see it.
        editor.putBoolean("banner_typed_by_user_" + bannerType, value);
    }

    public boolean isCustomisationPromptShown() {
        return preferences.getBoolean("customisation_prompt_shown", false);
    }

    public void setCustomisationPromptShown(boolean isShown) {
        editor.putBoolean("customisation_prompt_shown", isShown);
        // Calls editor.apply() directly, skipping the null check and log in applyEdits().
        editor.apply();
    }

    public boolean isSaveStoryTutorialEnabled() {
        return preferences.getBoolean("is_save_story_tutorial_enabled", false);
    }

    public boolean isSmartShortcutUsed() {
        return preferences.getBoolean("is_smart_shortcut_used", false);
    }

    public boolean isSuperAppUsed() {
        return preferences.getBoolean("is_super_app_used", false);
    }

    public void setShowHeadUpdatedPrompt(boolean isShown) {
        editor.putBoolean("show_head_updated_prompt", isShown);
        editor.apply();
    }

    /** Onboarding counts as done once the main activity has been visited. */
    public boolean isOnboardingDone() {
        return isMainActivityVisited();
    }

    /** Staged until applyEdits(). */
    public void setCustomThemeApplied(boolean applied) {
        editor.putBoolean("is_custom_theme_applied", applied);
    }

    public boolean isCustomThemeApplied() {
        // Stays false until setCustomThemeApplied(true) has been applied.
        return preferences.getBoolean("is_custom_theme_applied", false);
    }
}
