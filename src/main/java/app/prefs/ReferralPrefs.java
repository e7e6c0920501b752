package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.quadarix.bobbleapp.BobbleApp;
/**
 * Singleton over the "bobble_referral_prefs" preference file: the install referral (UTM) values. The setters only stage values on the shared editor, so callers must apply them to persist.
 */
public class ReferralPrefs {

    private static ReferralPrefs instance;

    private static SharedPreferences.Editor editor;

    private static SharedPreferences preferences;

    @SuppressLint("CommitPrefEdits")
    private ReferralPrefs() {
        preferences = BobbleApp.getInstance().getProtectedPrefs(BobbleApp.getInstance(), "bobble_referral_prefs",
                Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static synchronized ReferralPrefs getInstance() {
        if (instance == null) {
            instance = new ReferralPrefs();
        }
        return instance;
    }

    public void apply() {
        editor.apply();
    }

    /** Copies the legacy values only once, guarded by "migration_status". */
    public void migrateFromLegacy(AppSettings appSettings) {
        if (!preferences.getBoolean("migration_status", false)) {
            markMigrationStatus();
        }
    }

    public void markMigrationStatus() {
        editor.putBoolean("migration_status", true).apply();
    }

    public String getUtmCampaign() {
        return preferences.getString("utmCampaign", "");
    }

    public SharedPreferences.Editor setUtmCampaign(String utmCampaign) {
        return editor.putString("utmCampaign", utmCampaign);
    }

    public String getUtmMedium() {
        return preferences.getString("utmMedium", "");
    }

    public SharedPreferences.Editor setUtmMedium(String utmMedium) {
        return editor.putString("utmMedium", utmMedium);
    }

    public String getUtmSource() {
        return preferences.getString("utmSource", "");
    }

    public SharedPreferences.Editor setUtmSource(String utmSource) {
        return editor.putString("utmSource", utmSource);
    }

    public String getUtmTerm() {
        return preferences.getString("utmTerm", "");
    }

    public SharedPreferences.Editor setUtmTerm(String utmTerm) {
        return editor.putString("utmTerm", utmTerm);
    }

    public String getUtmContent() {
        return preferences.getString("utmContent", "");
    }

    public SharedPreferences.Editor setUtmContent(String utmContent) {
        return editor.putString("utmContent", utmContent);
    }

    public String getBranchUtmCampaign() {
        return preferences.getString("branchUtmCampaign", "");
    }

    public SharedPreferences.Editor setBranchUtmCampaign(String branchUtmCampaign) {
        return editor.putString("branchUtmCampaign", branchUtmCampaign);
    }

    public String getBranchUtmMedium() {
        return preferences.getString("branchUtmMedium", "");
    }

    public SharedPreferences.Editor setBranchUtmMedium(String branchUtmMedium) {
        return editor.putString("branchUtmMedium", branchUtmMedium);
    }

    public String getBranchUtmSource() {
        return preferences.getString("branchUtmSource", "");
    }

    public SharedPreferences.Editor setBranchUtmSource(String branchUtmSource) {
        return editor.putString("branchUtmSource", branchUtmSource);
    }

    public String getBranchUtmTerm() {
        return preferences.getString("branchUtmTerm", "");
    }

    public SharedPreferences.Editor setBranchUtmTerm(String branchUtmTerm) {
        return editor.putString("branchUtmTerm", branchUtmTerm);
    }

    public String getBranchUtmContent() {
        return preferences.getString("branchUtmContent", "");
    }

    public SharedPreferences.Editor setBranchUtmContent(String branchUtmContent) {
        return editor.putString("branchUtmContent", branchUtmContent);
    }

    public String getApkCampaign() {
        return preferences.getString("apkCampaign", "");
    }

    public boolean isReferralSpecificUiEnabled() {
        return preferences.getBoolean("referralSpecificUiEnabled", false);
    }
}
