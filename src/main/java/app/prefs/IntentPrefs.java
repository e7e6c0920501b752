/*
 * Stores per-user intent versions, per-campaign keyword, text and display start time, an update
 * flag, and a comma-separated list of detected campaign ids in the protected "bobble_intents"
 * preferences. Getters read committed values from prefs. Setters only stage puts on one shared
 * editor, so nothing persists until apply() runs. Each add or remove rewrites the whole
 * detected-campaign list, and a pending copy lets several edits in a row build on each other
 * before apply().
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.quadarix.bobbleapp.BobbleApp;

import app.util.ConditionUtils;
import app.util.DebugLog;

public class IntentPrefs {

    private static IntentPrefs instance;
    private static final com.google.gson.Gson gson = new com.google.gson.Gson();

    @SuppressLint("CommitPrefEdits")
    private IntentPrefs() {
        prefs = BobbleApp.getInstance().getProtectedPrefs(BobbleApp.getInstance(), "bobble_intents", 0);
        editor = prefs.edit();
    }

    public static synchronized IntentPrefs getInstance() {
        if (instance == null) {
            instance = new IntentPrefs();
        }
        return instance;
    }

    /**
     * Both fields are static but set only by the private constructor, so they stay null until
     * getInstance() has run once.
     */
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    /**
     * The list as last staged on the editor. Staged puts are not visible through prefs until
     * apply(), so without this copy a second add or remove would start from the committed list and
     * undo the first.
     */
    private static String pendingDetectedCampaigns;

    public void apply() {
        if (editor != null) {
            DebugLog.logDebug("IntentPrefs", "IntentPrefs apply");
            editor.apply();
            pendingDetectedCampaigns = null;
        }
    }

    private String[] getPendingDetectedCampaigns() {
        return pendingDetectedCampaigns != null ? pendingDetectedCampaigns.split(",") : getDetectedCampaigns();
    }

    public String[] getDetectedCampaigns() {
        // The value is ids each followed by a comma. split drops the trailing empty piece, while a
        // missing or empty value yields one blank element, which the add and remove loops skip.
        return prefs.getString("intent_detected_campaigns", "").split(",");
    }

    public void addDetectedCampaign(long campaignId) {
        String[] detectedCampaigns = getPendingDetectedCampaigns();
        StringBuilder sb = new StringBuilder();
        // The new id goes first, then each earlier id other than itself, so the list stays
        // newest-first with no duplicates: with "5,3," staged, adding 3 gives "3,5,". A
        // non-numeric entry makes Long.valueOf throw NumberFormatException.
        sb.append(campaignId).append(",");
        for (String detectedCampaign : detectedCampaigns) {
            if (ConditionUtils.isNotBlank(detectedCampaign) && campaignId != Long.valueOf(detectedCampaign)) {
                sb.append(detectedCampaign).append(",");
            }
        }
        pendingDetectedCampaigns = sb.toString();
        editor.putString("intent_detected_campaigns", pendingDetectedCampaigns);
    }


    public void removeDetectedCampaign(long campaignId) {
        String[] detectedCampaigns = getPendingDetectedCampaigns();
        StringBuilder sb = new StringBuilder();
        for (String detectedCampaign : detectedCampaigns) {
            if (ConditionUtils.isNotBlank(detectedCampaign) && campaignId != Long.valueOf(detectedCampaign)) {
                sb.append(detectedCampaign).append(",");
            }
        }
        pendingDetectedCampaigns = sb.toString();
        editor.putString("intent_detected_campaigns", pendingDetectedCampaigns);
    }

    public long getCampaignDisplayStartTime(long campaignId) {
        return prefs.getLong("campaign_display_start_time_" + campaignId, 0);
    }

    public String getIntentVersion(String userId) {
        return prefs.getString("intent_version" + userId, "");
    }

    public String getCampaignKeyword(long campaignId) {
        return prefs.getString("campaign_keyword_" + campaignId, "");
    }

    public String getCampaignText(long campaignId) {
        return prefs.getString("campaign_text_" + campaignId, "");
    }

    public boolean needsUpdate() {
        return prefs.getBoolean("intent_needs_update", false);
    }


    public void setIntentVersion(String userId, String intentVersion) {
        // The user id is appended to the prefix with no separator.
        editor.putString("intent_version" + userId, intentVersion);
    }

    public void setCampaignKeyword(long campaignId, String keyword) {
        editor.putString("campaign_keyword_" + campaignId, keyword);
    }

    public void setCampaignText(long campaignId, String text) {
        editor.putString("campaign_text_" + campaignId, text);
    }

    public void setNeedsUpdate(boolean needsUpdate) {
        editor.putBoolean("intent_needs_update", needsUpdate);
    }


}
