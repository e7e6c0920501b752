/*
 * Stores the cricket score bar's settings, campaign configuration, education prompt limits and
 * display colors and texts in one private preference file, reached through a lazily created
 * singleton. Every getter reads from the shared SharedPreferences and every setter writes through
 * one shared Editor. Values put by setters that do not call applyChanges stay staged until some
 * later applyChanges call, including the ones made inside setSseTimeout, updateUserKbSessionCount,
 * isBarEnabled, setCurrentSessionCount, acknowledgeTheme and setLastConsumeEvent. isBarEnabled and
 * shouldShowEducationPrompt combine several stored values with the current clock time to reach
 * their answers.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.inputmethod.keyboard.cricketScore.CricketCampaign;
import com.google.gson.Gson;
import com.quadarix.bobbleapp.BobbleApp;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

import app.util.ConditionUtils;
import app.util.DebugLog;

public class CricketPrefs {
    private static final String LOG_TAG = "m";
    /**
     * Marked volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile CricketPrefs instance;

    /**
     * Static and assigned by the constructor; every method reads through this one instance.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * The single editor shared by all setters, so edits from different callers are batched
     * together until applyChanges persists them all at once.
     */
    private static SharedPreferences.Editor editor;

    public static final String CRICKET_BAR_TUTORIAL_SHOWN = "cricket_bar_tutorial_shown";
    private static final String HAVE_USER_ACKNOWLEDGED_to_shown_BAR_ALERT = "has_user_acknowledged_bar";
    private static final String HAVE_USER_ACKNOWLEDGED_THEME = "has_user_acknowledged_theme";
    public static final String IS_BAR_ENABLED = "is_bar_enabled";
    public static final String RE_ACTIVATE_CRICKET_BAR_AT = "reactivate_cricket_bar_at";
    private static final String CURRENT_SESSION_COUNT = "current_session_count";
    private static final String USER_KB_SESSION_COUNT = "userKBSessionCount";
    private static final String TOURNAMENT_NAME = "__TOURNAMENT_NAME__";
    private static final String NAME_CRICKET_SCORE_NAVIGATION = "Live Cricket Score Bar";
    private static final int CRICKET_SHARE_ICON_ANIMATION_SESSION = 8;

    /**
     * Applies immediately, which also persists any other edits already staged on the shared
     * editor.
     */
    public void setSseTimeout(long sseTimeout) {
        editor.putLong("sse_timeout", sseTimeout);
        applyChanges();
    }

    @SuppressLint("CommitPrefEdits")
    private CricketPrefs() {
        // Opens the "cricket_prefs" file in private mode through the application object; the
        // editor is created once here and reused for the life of the singleton, with persistence
        // deferred to applyChanges.
        sharedPreferences = BobbleApp.getInstance().getProtectedPrefs(BobbleApp.getInstance(), "cricket_prefs", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * The first null check avoids locking once the instance exists; the second, inside the lock,
     * keeps two threads that both saw null from each constructing one.
     */
    public static CricketPrefs getInstance() {
        if (instance == null) {
            synchronized (CricketPrefs.class) {
                if (instance == null) {
                    instance = new CricketPrefs();
                }
            }
        }
        return instance;
    }

    /**
     * A reset stores 1; otherwise the count rises by one from the stored value, whose default is
     * -1, so the first non-reset call on a fresh file stores 0.
     */
    public void updateUserKbSessionCount(boolean isToResetUserKbSession) {
        if (isToResetUserKbSession) {
            editor.putInt(USER_KB_SESSION_COUNT, 1);
        } else
            editor.putInt(USER_KB_SESSION_COUNT, getUserKbSessionCount() + 1);
        applyChanges();
    }

    public int getUserKbSessionCount() {
        return sharedPreferences.getInt(USER_KB_SESSION_COUNT, -1);
    }

    /**
     * Only stages the flag; it is written when applyChanges next runs.
     */
    public void acknowledgeBar() {
        editor.putBoolean(HAVE_USER_ACKNOWLEDGED_to_shown_BAR_ALERT, true);
    }

    public boolean isBarEnabled() {
        boolean isBarEnabled;
        // A stored value of 0 means no reactivation is scheduled.
        long timeToReactivate = getReactivateCricketBarAt();
        // Once the scheduled reactivation time has passed, the bar is switched back on.
        if (timeToReactivate != 0 && System.currentTimeMillis() > timeToReactivate) {
            // Clearing the time first keeps later calls from taking this branch again, and
            // applyChanges then persists both edits. Example: a reactivation time of 1,000 ms and
            // a clock reading of 1,500 ms stores 0 and true and returns true.
            setReactivateCricketBarAt(0);
            editor.putBoolean(IS_BAR_ENABLED, true);
            applyChanges();
            isBarEnabled = true;
        } else
            isBarEnabled = sharedPreferences.getBoolean(IS_BAR_ENABLED, getDefaultIsBarEnabled());
        return isBarEnabled;
    }

    public void setReactivateCricketBarAt(long time) {
        editor.putLong(RE_ACTIVATE_CRICKET_BAR_AT, time);
    }

    public long getReactivateCricketBarAt() {
        return sharedPreferences.getLong(RE_ACTIVATE_CRICKET_BAR_AT, 0);
    }

    public void setDefaultIsBarEnabled(boolean enabled) {
        editor.putBoolean("default_is_bar_enabled", enabled);
    }

    public boolean getDefaultIsBarEnabled() {
        // The default is false when setDefaultIsBarEnabled has never stored a value.
        return sharedPreferences.getBoolean("default_is_bar_enabled", false);
    }

    /**
     * Setting the flag explicitly also cancels any scheduled reactivation and marks the bar alert
     * as acknowledged; none of the three edits is persisted until applyChanges.
     */
    public void setBarEnabled(boolean enabled) {
        editor.putBoolean(IS_BAR_ENABLED, enabled);
        setReactivateCricketBarAt(0);
        acknowledgeBar();
    }

    public void setCurrentSessionCount(int count) {
        editor.putInt(CURRENT_SESSION_COUNT, count);
        applyChanges();
    }

    public int getCurrentSessionCount() {
        return sharedPreferences.getInt(CURRENT_SESSION_COUNT, 0);
    }

    public void acknowledgeTheme() {
        editor.putBoolean(HAVE_USER_ACKNOWLEDGED_THEME, true);
        applyChanges();
    }

    public boolean isThemeAcknowledged() {
        return sharedPreferences.getBoolean(HAVE_USER_ACKNOWLEDGED_THEME, false);
    }

    public void setCricketCampaignDetail(final String cricketCampaignDetails) {
        editor.putString("cricket_campaign_detail", cricketCampaignDetails);
    }

    public CricketCampaign getCricketCampaigns() {
        CricketCampaign cricketCampaigns;
        try {
            // An empty JSON array is parsed when nothing has been stored yet.
            String campaignDetails = sharedPreferences.getString("cricket_campaign_detail", "[]");
            Gson gson = new Gson();
            cricketCampaigns = gson.fromJson(campaignDetails, CricketCampaign.class);
            // Campaigns are ordered by ascending distribution percentage.
            Collections.sort(cricketCampaigns, (o1, o2) -> {
                    // Subtraction yields the negative, zero or positive result a comparator needs;
                    // for percentages 30 and 10 it returns 20, so the campaign with 10 sorts
                    // first.
                    int difference = o1.getDistributionPercentage() - o2.getDistributionPercentage();
                    return difference;
            });
        } catch (Exception ex) {
            // Any failure while reading, parsing or sorting gives null, so callers must handle a
            // null result.
            cricketCampaigns = null;
        }
        return cricketCampaigns;
    }

    public void setCricketCampaignSession(int session) {
        editor.putInt("cricket_campaign_session", session);
    }

    public int getCricketCampaignSession() {
        return sharedPreferences.getInt("cricket_campaign_session", 5);
    }

    public void setCricketCampaignInterval(int interval) {
        editor.putInt("cricket_campaign_interval", interval);
    }

    public int getCricketCampaignInterval() {
        return sharedPreferences.getInt("cricket_campaign_interval", 3000);
    }

    public void setCricketCampaignBannerDisplayInterval(long displayInterval) {
        editor.putLong("cricket_campaign_banner_display_interval", displayInterval);
    }

    public long getCricketCampaignBannerDisplayInterval() {
        // The default is 45000 when no interval has been stored.
        return sharedPreferences.getLong("cricket_campaign_banner_display_interval", 45000);
    }

    public void setCricketCampaignBannerEnable(boolean enable) {
        editor.putBoolean("cricket_campaign_banner_enable", enable);
    }

    public void setCricketCampaignSidebarEnable(boolean enable) {
        editor.putBoolean("cricket_campaign_sidebar_enable", enable);
    }

    /**
     * Uses asynchronous apply(), so the in-memory values change at once and the disk write happens
     * in the background; nothing is written when the editor is null.
     */
    public void applyChanges() {
        if (editor != null) {
            DebugLog.logDebug(LOG_TAG, "CricketPrefs apply");
            editor.apply();
        }
    }

    public void setCricketBarTutorialShown(boolean shown) {
        editor.putBoolean("cricket_bar_tutorial_shown", shown);
    }

    public boolean isCricketBarTutorialShown() {
        return sharedPreferences.getBoolean("cricket_bar_tutorial_shown", false);
    }

    public long getUpcomingMatchTime() {
        return sharedPreferences.getLong("upcoming_match_time", -1);
    }

    public void setUpcomingMatchTime(long upcomingMatchTime) {
        editor.putLong("upcoming_match_time", upcomingMatchTime);
    }

    public String getUpcomingMatchData() {
        return sharedPreferences.getString("upcoming_match_data", "");
    }

    public void setUpcomingMatchData(String data) {
        editor.putString("upcoming_match_data", data);
    }

    public void setLastConsumeEvent(String event) {
        editor.putString("last_consume_event", event);
        applyChanges();
    }

    public String getLastConsumeEvent() {
        return sharedPreferences.getString("last_consume_event", "");
    }

    public void setCricketBlackListMatch(Set<String> cricketMatchBlackList) {
        editor.putStringSet("cricket_black_list_match", cricketMatchBlackList);
    }

    public Set<String> getCricketBlackListMatch() {
        // Returns a new empty set when the key is absent.
        return sharedPreferences.getStringSet("cricket_black_list_match", new HashSet<>());
    }

    // The prompt is shown while under the max count, once enough keyboard sessions have passed
    // and after the repeat interval since it was last shown.
    public boolean shouldShowEducationPrompt() {
        long cricketEducationLastShownDate = getCricketEducationLastShown();
        // A session count of 0 or below, which includes the -1 default before any session is
        // counted, passes the session test, and a last-shown time of 0 passes the interval test.
        // Example with defaults: 1 prompt shown out of 2, 12 sessions against a minimum of 10, and
        // a last showing 9 hours ago against the 8-hour interval gives true.
        return (getCricketEducationPromptCount() < getMaxCount())
                && (getUserKbSessionCount() <= 0 || getUserKbSessionCount() >= getMinKbSessionCount())
                && (cricketEducationLastShownDate == 0 || System.currentTimeMillis() - cricketEducationLastShownDate > getRepeatInterval());
    }

    public void setCricketEducationLastShown(long timeMillis) {
        // Staged on the shared editor; applyChanges must follow for the time to persist.
        instance.editor.putLong("cricket_education_last_shown", timeMillis);
    }

    public long getCricketEducationLastShown() {
        return sharedPreferences.getLong("cricket_education_last_shown", 0);
    }

    public int getCricketEducationPromptCount() {
        return sharedPreferences.getInt("cricket_education_prompt_count", 0);
    }

    public void incrementEducationPromptCount() {
        // The count is read from the stored values, not from staged edits, so applyChanges should
        // run between increments for each one to count.
        instance.editor.putInt("cricket_education_prompt_count", getCricketEducationPromptCount() + 1);
    }

    public void setCricketSettingsName(String cricketSettingsName) {
        editor.putString("cricket_settings_name", cricketSettingsName);
    }

    public String getCricketSettingsName() {
        // Falls back to the label held in NAME_CRICKET_SCORE_NAVIGATION.
        return sharedPreferences.getString("cricket_settings_name", NAME_CRICKET_SCORE_NAVIGATION);
    }

    public void setLogoUrl(String logoURL) {
        editor.putString("logoURL", logoURL);
    }

    public String getLogoUrl() {
        return sharedPreferences.getString("logoURL", "");
    }

    public void setMinKbSessionCount(int minKbSessionCount) {
        editor.putInt("minKBSessionCount", minKbSessionCount);
    }

    public int getMinKbSessionCount() {
        return sharedPreferences.getInt("minKBSessionCount", 10);
    }

    public void setTextMaxLines(int textMaxLines) {
        editor.putInt("textMaxLines", textMaxLines);
    }

    public void setPromptText(String ctaText) {
        editor.putString("promptText", ctaText);
    }

    public String getPromptText() {
        // The default is a literal text fragment holding English and Hindi entries that contain
        // the tournament-name placeholder.
        return sharedPreferences.getString("promptText", "text\": {\n" + "\"en\": \"Get Live __TOURNAMENT_NAME__ Scores on keyboard\",\n" + "\"hi\": \"Hindi Get Live __TOURNAMENT_NAME__ Scores on keyboard\"\n" + "}");
    }

    public void setPromptTextColor(String ctaTextColor) {
        editor.putString("promptTextColor", ctaTextColor);
    }

    public String getPromptTextColor() {
        return sharedPreferences.getString("promptTextColor", "#FFFFFF");
    }

    public void setBackgroundColor(String bgColor) {
        editor.putString("backgroundColor", bgColor);
    }

    public String getBackgroundColor() {
        return sharedPreferences.getString("backgroundColor", "#19398a");
    }

    public void setMaxCount(int maxCount) {
        editor.putInt("maxCount", maxCount);
    }

    public int getMaxCount() {
        // With the default of 2, shouldShowEducationPrompt allows the prompt while fewer than 2
        // have been shown.
        return sharedPreferences.getInt("maxCount", 2);
    }

    public void setRepeatInterval(long repeatInterval) {
        editor.putLong("repeatInterval", repeatInterval);
    }

    public long getRepeatInterval() {
        // The default is 8 hours in milliseconds, 8 * 60 * 60 * 1000 = 28,800,000.
        return sharedPreferences.getLong("repeatInterval", 8 * 60 * 60 * 1000);
    }

    public void setPreMatchInterval(long preMatchInterval) {
        editor.putLong("preMatchInterval", preMatchInterval);
    }

    public long getPreMatchInterval() {
        // The default is 120 * 60 = 7,200.
        return sharedPreferences.getLong("preMatchInterval", 120 * 60);
    }

    public void setMatchTossInterval(long matchTossInterval) {
        editor.putLong("matchTossInterval", matchTossInterval);
    }

    public long getMatchTossInterval() {
        // The default is 28 minutes in milliseconds, 28 * 60 * 1000 = 1,680,000.
        return sharedPreferences.getLong("matchTossInterval", 28 * 60 * 1000);
    }

    public void setImpressionTrackers(String impressionTrackers) {
        editor.putString("impressionTrackers", impressionTrackers);
    }

    public String getImpressionTrackers() {
        return sharedPreferences.getString("impressionTrackers", "");
    }

    public void setCtaBackgroundColor(String ctaBackgroundColor) {
        editor.putString("ctaBackgroundColor", ctaBackgroundColor);
    }

    public String getCtaBackgroundColor() {
        return sharedPreferences.getString("ctaBackgroundColor", "#FFFFFF");
    }

    public void setCtaText(JSONObject ctaText) {
        // Stores the JSON object's string form; getCtaText returns that string, or a literal
        // fragment with English and Hindi entries when none is stored.
        editor.putString("ctaText", ctaText.toString());
    }

    public String getCtaText() {
        return sharedPreferences.getString("ctaText", "ctaText\": {\n" + "\"en\": \"Turn On\",\n" + "\"hi\": \"turn on!\"" + "\n}");
    }

    public void setCtaTextColor(String ctaTextColor) {
        editor.putString("ctaTextColor", ctaTextColor);
    }

    public String getCtaTextColor() {
        return sharedPreferences.getString("ctaTextColor", "#19398a");
    }

    public void setScoreShareText(String scoreShareText) {
        editor.putString("scoreShareText", scoreShareText);
    }

    public String getScoreShareText(String tournamentName) {
        // The default text carries the tournament-name placeholder.
        String scoreShareText = sharedPreferences.getString("scoreShareText", "Get live __TOURNAMENT_NAME__ scores anytime & anywhere with Acme Typing App");
        if (ConditionUtils.isNotBlank(scoreShareText)) {
            // Replaces every occurrence of the placeholder; a blank stored text returns an empty
            // string. Example: a stored "Scores for __TOURNAMENT_NAME__" with "Cup" returns
            // "Scores for Cup".
            if (scoreShareText.contains(TOURNAMENT_NAME))
                return scoreShareText.replace(TOURNAMENT_NAME, tournamentName);
            return scoreShareText;
        }
        return "";
    }

    public String getCricketSubscriptionTeamId() {
        return sharedPreferences.getString("cricketSubscriptionTeamId", "");
    }

    public void setCricketSubscriptionTeamId(String cricketSubscriptionTeamId) {
        editor.putString("cricketSubscriptionTeamId", cricketSubscriptionTeamId);
    }

    public void setCricketShareIconAnimationSession(int sessionCount) {
        editor.putInt("cricket_share_icon_animation_session", sessionCount);
    }

    public int getCricketShareIconAnimationSession() {
        // Falls back to CRICKET_SHARE_ICON_ANIMATION_SESSION, which is 8.
        return sharedPreferences.getInt("cricket_share_icon_animation_session", CRICKET_SHARE_ICON_ANIMATION_SESSION);
    }

    public void setCricketLiveScorecardBg(String cricketLiveScardBg) {
        editor.putString("cricket_live_scorecard_bg", cricketLiveScardBg);
    }

    public String getCricketLiveScorecardBg() {
        return sharedPreferences.getString("cricket_live_scorecard_bg", "#19398a");
    }

    public void setLogoCampaignId(String cricketCampaignId) {
        // Written under logo_campaign_id, the same key getCricketCampaignId reads.
        editor.putString("logo_campaign_id", cricketCampaignId);
    }

    public String getCricketCampaignId() {
        return sharedPreferences.getString("logo_campaign_id", "");
    }
}
