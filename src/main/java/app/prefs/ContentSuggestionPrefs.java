/*
 * Keeps content-suggestion settings, share counters and timestamps in one private preferences file
 * reached through a lazily created singleton. Getters read straight from the stored preferences.
 * Most setters only stage a value on a single shared editor, so nothing they write is visible to
 * getters or saved until applyEdits() or apply() runs. The increment methods,
 * resetAnimationSession, onContentShared and markMigrationDone apply at once, and because the
 * editor is shared, each of them also commits whatever other setters had staged before. Bullet
 * intervals are also cached in memory after their first read.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quadarix.bobbleapp.BobbleApp;

import app.util.DebugLog;

import java.util.ArrayList;

public class ContentSuggestionPrefs {

    private static ContentSuggestionPrefs instance;

    /**
     * Static and shared by every caller; edits staged by any method pile up here until one of the
     * applying methods commits them all together.
     */
    private static SharedPreferences.Editor editor;

    /**
     * Also static, and assigned only inside the private constructor, so it stays null until
     * getInstance() has run once.
     */
    private static SharedPreferences preferences;

    /**
     * In-memory copy of the bullet intervals; an empty list means not loaded, so
     * getBulletIntervals() parses the stored string again on every call while the list stays
     * empty.
     */
    private ArrayList<Long> bulletIntervals;

    /**
     * The editor is created once and kept for the object's whole lifetime instead of being
     * committed here, hence the lint suppression.
     */
    @SuppressLint("CommitPrefEdits")
    private ContentSuggestionPrefs() {
        bulletIntervals = new ArrayList<>();
        preferences = BobbleApp.getInstance().getProtectedPrefs(BobbleApp.getInstance(),
                "content_pref", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Synchronized so that two threads calling it first at the same time cannot both build an
     * instance and overwrite the static preferences and editor.
     */
    public static synchronized ContentSuggestionPrefs getInstance() {
        if (instance == null) {
            instance = new ContentSuggestionPrefs();
        }
        return instance;
    }

    /**
     * Read, add one, stage and apply: a stored 4 becomes 5. The other increment methods below
     * follow the same steps for their own counters.
     */
    public void incrementBigmojiShares() {
        setBigmojiShares(getBigmojiShares() + 1);
        applyEdits();
    }

    public void incrementGifSharesNormal() {
        setGifSharesNormal(getGifSharesNormal() + 1);
        applyEdits();
    }

    public void incrementGifSharesOtf() {
        setGifSharesOtf(getGifSharesOtf() + 1);
        applyEdits();
    }

    public void incrementStickerSharesNormal() {
        setStickerSharesNormal(getStickerSharesNormal() + 1);
        applyEdits();
    }

    public void incrementStickerSharesOtf() {
        setStickerSharesOtf(getStickerSharesOtf() + 1);
        applyEdits();
    }

    public boolean isIconOrPoptextTapVariant() {
        // A missing key falls back to "icon_tap", which gives false; the comparison ignores case,
        // so "ICON_OR_POPTEXT_TAP" also gives true.
        return preferences.getString("content_suggestion_variant", "icon_tap")
                .equalsIgnoreCase("icon_or_poptext_tap");
    }

    public void migrateFromLegacy(AppSettings logger) {
        // Runs only while migration_status is false; once markMigrationDone() has applied the
        // flag, later calls do nothing.
        if (!preferences.getBoolean("migration_status", false)) {
            // These two puts are only staged; they reach storage through the apply inside
            // markMigrationDone(), so the counts and the done flag are written together.
            setStickerSharesNormal(logger.stickerSharesNormal().get());
            setStickerSharesOtf(logger.stickerSharesOtf().get());
            markMigrationDone();
        }
    }


    public void setBulletIntervals(ArrayList<Long> bulletIntervals) {
        // The cache keeps the caller's list object itself, and the joined string, e.g. [5, 10,
        // 100] becoming "5,10,100", is only staged until applyEdits().
        this.bulletIntervals = bulletIntervals;
        editor.putString("direct_text_bullet_interval", TextUtils.join(",", bulletIntervals));
    }

    public void resetAnimationSession() {
        editor.putInt("CONTENT_SUGGESTION_ANIMATION_SESSION", 0);
        applyEdits();
    }

    public void applyEdits() {
        // The editor is set in the constructor, so this check fails only before any instance
        // exists; apply() updates the in-memory preferences at once and writes to disk in the
        // background.
        if (editor != null) {
            DebugLog.logDebug("ContentPref", "KeyboardPref apply");
            editor.apply();
        }
    }

    public long getTotalShares() {
        // Sums the five stored counters; values staged by setters but not yet applied are not
        // counted.
        return getBigmojiShares() + getStickerSharesOtf() + getStickerSharesNormal() + getGifSharesNormal() +
                getGifSharesOtf();
    }

    public ArrayList<Long> getBulletIntervals() {
        // With nothing stored, the default "5,10,100" is split and trimmed into [5, 10, 100], and
        // "5, 20" becomes [5, 20]. An empty stored string leaves the list empty. Any piece that is
        // not a whole number, such as the empty piece in "5,,10", makes Long.valueOf throw
        // NumberFormatException.
        if (bulletIntervals.isEmpty()) {
            String linesSeparated = preferences.getString("direct_text_bullet_interval", "5,10,100");
            ArrayList<Long> intervals = new ArrayList<>();
            if (!TextUtils.isEmpty(linesSeparated)) {
                String[] lines = linesSeparated.split(",");
                for (String line : lines) {
                    intervals.add(Long.valueOf(line.trim()));
                }
            }
            bulletIntervals = intervals;
        }
        return bulletIntervals;
    }

    public void incrementAnimationSession() {
        // Reads the applied session count and stores one more, so 199 becomes 200; no upper bound
        // is enforced here.
        editor.putInt("CONTENT_SUGGESTION_ANIMATION_SESSION", getAnimationSession() + 1);
        applyEdits();
    }

    public boolean isAutoOpenEnabled() {
        return preferences.getBoolean("CONTENT_SUGGESTION_AUTO_OPEN_ENABLE", false);
    }

    public boolean isDismissible() {
        return preferences.getBoolean("CONTENT_SUGGESTION_DISMISSIBLE", true);
    }

    public boolean isForceEnabled() {
        return preferences.getBoolean("CONTENT_SUGGESTION_FORCE_ENABLED", false);
    }

    public boolean isSettingEnabled() {
        return preferences.getBoolean("CONTENT_SUGGESTION_SETTING_ENABLE", true);
    }

    /**
     * Method to mark migration is done
     */
    public void markMigrationDone() {
        // Applying here also flushes any values staged earlier on the shared editor, including the
        // counts copied by migrateFromLegacy.
        editor.putBoolean("migration_status", true).apply();
    }

    public void setBigmojiShares(long count) {
        // Like most setters below, this only stages the value; applyEdits() must run for getters
        // to see it.
        editor.putLong("bigmoji_shares", count);
    }

    public void setGifSharesNormal(long count) {
        editor.putLong("gif_shares_normal", count);
    }

    public void setGifSharesOtf(long count) {
        editor.putLong("gif_shares_otf", count);
    }

    public void setNeedsReseeding(boolean flag) {
        editor.putBoolean("needs_reseeding", flag);
    }

    public void setStickerSharesNormal(long count) {
        editor.putLong("sticker_shares_normal", count);
    }

    public void setStickerSharesOtf(long count) {
        editor.putLong("sticker_shares_otf", count);
    }

    public void setAutoOpenEnabled(boolean enabled) {
        editor.putBoolean("CONTENT_SUGGESTION_AUTO_OPEN_ENABLE", enabled);
    }

    public void setAnimationDuration(int duration) {
        editor.putInt("CONTENT_SUGGESTION_ANIMATION_DURATION", duration);
    }

    public void setAnimatedEmojis(String emojis) {
        editor.putString("CONTENT_SUGGESTION_ANIMATED_EMOJIS", emojis);
    }

    public void setMaxAnimationSession(int maxCount) {
        editor.putInt("CONTENT_SUGGESTION_MAX_ANIMATION_SESSION", maxCount);
    }

    public void setForceEnabled(boolean enabled) {
        editor.putBoolean("CONTENT_SUGGESTION_FORCE_ENABLED", enabled);
    }

    public void setLastKbHeight(int height) {
        editor.putInt("CONTENT_SUGGESTION_LAST_KB_HEIGHT", height);
    }

    public void setSettingEnabled(boolean isEnabled) {
        editor.putBoolean("CONTENT_SUGGESTION_SETTING_ENABLE", isEnabled);
    }

    public boolean isSettingVisible() {
        return preferences.getBoolean("CONTENT_SUGGESTION_SETTING_VISIBILITY", true);
    }

    public void setVariant(String variant) {
        editor.putString("content_suggestion_variant", variant);
    }

    public long getBigmojiShares() {
        return preferences.getLong("bigmoji_shares", 0);
    }

    public void setSettingVisible(boolean isVisible) {
        editor.putBoolean("CONTENT_SUGGESTION_SETTING_VISIBILITY", isVisible);
    }

    public void setMascotHeadForGifs(boolean isMascotHeadForGifs) {
        editor.putBoolean("enable_Mascot_Head_For_GIFs", isMascotHeadForGifs);
    }

    public int getAnimationDuration() {
        // Falls back to 2 * 1000 = 2000 when no duration has been applied.
        return preferences.getInt("CONTENT_SUGGESTION_ANIMATION_DURATION", 2 * 1000);
    }

    public void setMascotHeadForStickers(boolean isMascotHeadForStickers) {
        editor.putBoolean("enable_Mascot_Head_For_Stickers", isMascotHeadForStickers);
    }

    public int getAnimationSession() {
        return preferences.getInt("CONTENT_SUGGESTION_ANIMATION_SESSION", 0);
    }

    public void setAnimationEnabled(boolean enabled) {
        editor.putBoolean("CONTENT_SUGGESTION_ANIMATION_ENABLE", enabled);
    }

    public String getAnimatedEmojis() {
        // The default is a JSON-style array literal of five quoted strings, returned as raw text
        // and not parsed here.
        return preferences.getString("CONTENT_SUGGESTION_ANIMATED_EMOJIS",
                "[\"\uD83D\uDE02\",\"\uD83D\uDE0D\",\"\uD83E\uDD29\",\"\uD83D\uDC4B\",\"\uD83D\uDE0E\"]");
    }

    public void setDismissible(boolean dismissible) {
        editor.putBoolean("CONTENT_SUGGESTION_DISMISSIBLE", dismissible);
    }

    public int getMaxAnimationSession() {
        // Falls back to 200 when no maximum has been applied.
        return preferences.getInt("CONTENT_SUGGESTION_MAX_ANIMATION_SESSION", 200);
    }

    public void setLastVisitedSection(String sectionName) {
        editor.putString("last_visited_section", sectionName);
    }

    /**
     * The stored value is in bytes, so an input of 500 is saved as 500 * 1024 = 512000.
     */
    public void setMaxAnimatedWebpShareSize(long maxAnimatedWebpShareSize) {
        // max animated webp share size is given in kb, and we want to save in bytes
        editor.putLong("max_animated_webp_share_size", maxAnimatedWebpShareSize * 1024);
    }

    public boolean isMascotHeadForGifs() {
        return preferences.getBoolean("enable_Mascot_Head_For_GIFs", true);
    }

    public void setMaxStickerWebpShareSize(long maxStickerWebpShareSize) {
        // max sticker webp share size is given in kb, and we want to save in bytes
        editor.putLong("max_sticker_webp_share_size", maxStickerWebpShareSize * 1024);
    }

    public long getGifSharesNormal() {
        return preferences.getLong("gif_shares_normal", 0);
    }

    public void setMoreEmojiIconUrlDark(String url) {
        editor.putString("more_emoji_icon_url_dark", url);
    }

    public long getGifSharesOtf() {
        return preferences.getLong("gif_shares_otf", 0);
    }

    public void setMoreEmojiIconUrlLight(String url) {
        editor.putString("more_emoji_icon_url_light", url);
    }

    public void setEmojiNumAutoOpen(int emojiNumAutoOpen) {
        editor.putInt("CONTENT_SUGGESTION_EMOJI_NUM_AUTO_OPEN", emojiNumAutoOpen);
    }

    public String getLastVisitedSection() {
        // Returns "Undefined" when no section has been saved.
        return preferences.getString("last_visited_section", "Undefined");
    }

    public void setTransparentBigmojiQualityLevel(int level) {
        editor.putInt("transparent_bigmoji_quality_level", level);
    }

    public long getMaxAnimatedWebpShareSize() {
        // The default is 300 * 1024 = 307200 bytes, the same as storing 300 through the setter.
        return preferences.getLong("max_animated_webp_share_size", 300 * 1024);
    }

    public void setTransparentGifQualityLevel(int level) {
        editor.putInt("transparent_gif_quality_level", level);
    }

    public long getMaxStickerWebpShareSize() {
        // Same default as the animated size: 300 * 1024 = 307200 bytes.
        return preferences.getLong("max_sticker_webp_share_size", 300 * 1024);
    }

    public void setSeltedorQualityLevel(int level) {
        editor.putInt("seltedor_quality_level", level);
    }

    public int getMinSupportedWhatsappVersion() {
        // Returns 0 when no version was stored.
        return preferences.getInt("min_supported_whatsapp_version", 0);
    }

    public String getMoreEmojiIconUrlDark() {
        // Both icon URL getters return an empty string when no URL was saved.
        return preferences.getString("more_emoji_icon_url_dark", "");
    }

    public String getMoreEmojiIconUrlLight() {
        return preferences.getString("more_emoji_icon_url_light", "");
    }

    public int getEmojiNumAutoOpen() {
        // Returns 2 when nothing was stored.
        return preferences.getInt("CONTENT_SUGGESTION_EMOJI_NUM_AUTO_OPEN", 2);
    }

    public long getStickerSharesNormal() {
        return preferences.getLong("sticker_shares_normal", 0);
    }

    public long getStickerSharesOtf() {
        return preferences.getLong("sticker_shares_otf", 0);
    }

    public int getTransparentBigmojiQualityLevel() {
        // Each quality level has its own default: 10 here, 0 for transparent GIFs and 15 for the
        // Seltedor level.
        return preferences.getInt("transparent_bigmoji_quality_level", 10);
    }

    public int getTransparentGifQualityLevel() {
        return preferences.getInt("transparent_gif_quality_level", 0);
    }

    public int getSeltedorQualityLevel() {
        return preferences.getInt("seltedor_quality_level", 15);
    }

    /** Same as applyEdits(). */
    public void apply() {
        applyEdits();
    }

    /** Records the time of the latest content share and persists it at once. */
    public void onContentShared() {
        // Stores the current wall-clock time in milliseconds since the epoch, as
        // System.currentTimeMillis() returns it.
        editor.putLong("last_content_share_time", System.currentTimeMillis());
        applyEdits();
    }

    public long getLastContentShareTime() {
        // A value of 0 means no share has been recorded.
        return preferences.getLong("last_content_share_time", 0L);
    }

    // Times of the latest suggestion fetch, show, click, dismiss and sync; staged until apply().
    public void setLastFetchTime(long time) {
        editor.putLong("last_fetch_time", time);
    }

    public long getLastFetchTime() {
        // Each of these time getters returns 0 when the matching value was never applied.
        return preferences.getLong("last_fetch_time", 0L);
    }

    public void setLastShownTime(long time) {
        editor.putLong("last_shown_time", time);
    }

    public long getLastShownTime() {
        return preferences.getLong("last_shown_time", 0L);
    }

    public void setLastClickTime(long time) {
        editor.putLong("last_click_time", time);
    }

    public long getLastClickTime() {
        return preferences.getLong("last_click_time", 0L);
    }

    public void setLastDismissTime(long time) {
        editor.putLong("last_dismiss_time", time);
    }

    public long getLastDismissTime() {
        return preferences.getLong("last_dismiss_time", 0L);
    }

    public void setLastSyncTime(long time) {
        editor.putLong("last_sync_time", time);
    }

    public long getLastSyncTime() {
        return preferences.getLong("last_sync_time", 0L);
    }

    /** Whether the suggestions must be fetched again regardless of the fetch interval. */
    public void setRefreshRequired(boolean required) {
        editor.putBoolean("refresh_required", required);
    }

    public boolean isRefreshRequired() {
        // Defaults to false, so a refresh is not forced until true has been set and applied.
        return preferences.getBoolean("refresh_required", false);
    }
}
