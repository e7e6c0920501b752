package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.quadarix.bobbleapp.BobbleApp;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import app.util.MediaUtils;

/**
 * Singleton over the "bobble_app_prefs" preference file: the client credentials, the storage
 * directories and the app update state. The setters only stage values on the shared editor, so
 * callers must apply them to persist.
 */
public class AppPrefs {

    private static final String PREF_NAME = "bobble_app_prefs";
    private static final String KEYBOARD_FOLDER = "kb_marathi";

    private static AppPrefs instance;

    private static SharedPreferences.Editor editor;

    private static SharedPreferences preferences;

    @SuppressLint("CommitPrefEdits")
    private AppPrefs() {
        preferences = BobbleApp.getInstance().getProtectedPrefs(BobbleApp.getInstance(), PREF_NAME,
                Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static synchronized AppPrefs getInstance() {
        if (instance == null) {
            instance = new AppPrefs();
        }
        return instance;
    }

    public void apply() {
        editor.apply();
    }

    /**
     * Copies the legacy values only once, guarded by "migration_status"; the flag is written in the
     * same batch as the values.
     */
    public void migrateFromLegacy(AppSettings appSettings) {
        if (!preferences.getBoolean("migration_status", false)) {
            setPrivateDirectoryIfEmpty(appSettings.getPrivateDirectory().get());
            markMigrationStatus();
        }
    }

    public void markMigrationStatus() {
        editor.putBoolean("migration_status", true).apply();
    }

    // ---- client credentials ----

    public String getClientId() {
        return preferences.getString("clientId", "");
    }

    public SharedPreferences.Editor setClientId(String clientId) {
        return editor.putString("clientId", clientId);
    }

    public String getClientSecret() {
        return preferences.getString("clientSecret", "");
    }

    public SharedPreferences.Editor setClientSecret(String clientSecret) {
        return editor.putString("clientSecret", clientSecret);
    }

    // ---- storage ----

    public boolean isAppPrebundled() {
        return preferences.getBoolean("appPrebundled", false);
    }

    public SharedPreferences.Editor setAppPrebundled(boolean prebundled) {
        return editor.putBoolean("appPrebundled", prebundled);
    }

    public boolean isUseScopedStorage() {
        return preferences.getBoolean("useScopedStorage", false);
    }

    public SharedPreferences.Editor setUseScopedStorage(boolean useScopedStorage) {
        return editor.putBoolean("useScopedStorage", useScopedStorage);
    }

    /** Files outside the app's own folders can be reached without asking (no scoped storage). */
    public boolean isExternalAccessAllowed() {
        return !isUseScopedStorage() || isAppPrebundled();
    }

    /** Where downloaded and extracted resources live. */
    public String getPrivateDirectory() {
        return preferences.getString("privateDirectory", "");
    }

    /** A directory chosen earlier is kept. */
    public void setPrivateDirectoryIfEmpty(String privateDirectory) {
        if (getPrivateDirectory().isEmpty()) {
            editor.putString("privateDirectory", privateDirectory);
        }
    }

    public String getPrivateFilePath(String relativePath) {
        return getPrivateDirectory() + relativePath;
    }

    public String resolvePrivateFilePath(String relativePath) {
        return getPrivateFilePath(relativePath);
    }

    public String resolveFilePath(String relativePath) {
        return getPrivateFilePath(relativePath);
    }

    public String getStoragePath(String relativePath) {
        return getPrivateFilePath(relativePath);
    }

    public String getFullPath(String relativePath) {
        return getPrivateFilePath(relativePath);
    }

    /** The private directory as stored before the move to the app's own storage. */
    public String getLegacyPrivateDirectory() {
        return getPrivateDirectory();
    }

    /** The keyboard folder in the app's own storage, or a folder below it. */
    public String getAppInternalDirectory(String subDirectory) {
        File dir = new File(MediaUtils.getAppFilesDir(), KEYBOARD_FOLDER);
        return subDirectory == null ? dir.getAbsolutePath() : new File(dir, subDirectory).getAbsolutePath();
    }

    public boolean isMigrationDone() {
        return preferences.getBoolean("scopedStorageMigrationDone", false);
    }

    /** The files now live in the app's own storage: the private directory points there. */
    public void markMigrationDone() {
        editor.putString("privateDirectory", getAppInternalDirectory(null))
                .putBoolean("scopedStorageMigrationDone", true)
                .apply();
    }

    public String getPublicDirectory() {
        return preferences.getString("publicDirectory", "");
    }

    public SharedPreferences.Editor setPublicDirectory(String publicDirectory) {
        return editor.putString("publicDirectory", publicDirectory);
    }

    public String getPublicStoragePath() {
        return getPublicDirectory();
    }

    public String getSharingDirectory() {
        return preferences.getString("sharingDirectory", "");
    }

    public SharedPreferences.Editor setSharingDirectory(String sharingDirectory) {
        return editor.putString("sharingDirectory", sharingDirectory);
    }

    // ---- app update ----

    public int getLastAppVersionTryInAppUpdate() {
        return preferences.getInt("lastAppVersionTryInAppUpdate", 0);
    }

    public SharedPreferences.Editor setLastAppVersionTryInAppUpdate(int versionCode) {
        return editor.putInt("lastAppVersionTryInAppUpdate", versionCode);
    }

    public SharedPreferences.Editor setUpdateInfo(String updateInfo) {
        return editor.putString("updateInfo", updateInfo);
    }

    /** The kind of the pending in-app update (0: none or flexible). */
    public long getUpdateType() {
        return preferences.getLong("updateType", 0L);
    }

    public SharedPreferences.Editor setPreviousVersionCode(int versionCode) {
        return editor.putInt("previousVersionCode", versionCode);
    }

    // ---- values from the server config ----

    public Set<String> getOfferEnableApps() {
        return preferences.getStringSet("offerEnableApps", new HashSet<String>());
    }

    public String getSocialMediaLinks() {
        return preferences.getString("socialMediaLinks", "");
    }

    public String getWhatsappRedirectUrl() {
        return preferences.getString("whatsappRedirectUrl", "");
    }

    public String getIpDetectedCountryInfo() {
        return preferences.getString("ipDetectedCountryInfo", "");
    }

    /** The calling code of the caller's country, which the config tells from the caller's address. */
    public String getIpBasedCountryIsdCode() {
        return BobbleApp.getInstance().getPrefs().sharedPreferences().getString("ipBasedCountryIsdCode", "");
    }

    public String getCountryCode() {
        return preferences.getString("countryCode", "");
    }
}
