/*
 * Holds device details such as id, model, manufacturer, product, year class and screen density in
 * its own private preferences file, behind a lazily created singleton. Each setter stages its
 * value on one shared static editor and returns that editor. The class has no apply method of its
 * own, so a caller must apply the returned editor, or the one from getEditor(), before the value
 * is stored. migrateFromLegacy copies eight values from the older AppSettings store once and
 * relies on the apply in markMigrationDone to commit them together with the done flag.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.quadarix.bobbleapp.BobbleApp;

public class DeviceInfoPrefs {

    private static DeviceInfoPrefs instance;

    private static SharedPreferences.Editor editor;

    private static SharedPreferences preferences;

    @SuppressLint("CommitPrefEdits")
    private DeviceInfoPrefs() {
        // The one editor created here collects every staged put until something applies it.
        preferences = BobbleApp.getInstance().getProtectedPrefs(BobbleApp.getInstance(),
                "bobble_sparse", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static synchronized DeviceInfoPrefs getInstance() {
        if (instance == null) {
            instance = new DeviceInfoPrefs();
        }
        return instance;
    }

    public void migrateFromLegacy(AppSettings logger) {
        // Skipped once migration_status has been stored as true, so the copy happens only while
        // the flag is unset.
        if (!preferences.getBoolean("migration_status", false)) {
            setDeviceProduct(logger.deviceProduct().get());
            setDeviceYearClass(logger.deviceYearClass().get());
            setDeviceModel(logger.deviceModel().get());
            setDeviceManufacturer(logger.deviceManufacturer().get());
            setDeviceInfo(logger.deviceInfo().get());
            setDeviceId(logger.deviceId().get());
            setMobileDpiCategory(logger.mobileDpiCategory().get());
            setMobileDpiString(logger.mobileDpiString().get());
            markMigrationDone();
        }
    }

    /**
     * Method to mark migration is done
     */
    public void markMigrationDone() {
        // This apply commits the eight staged device values as well as the flag.
        editor.putBoolean("migration_status", true).apply();
    }

    public String getDeviceId() {
        // Every string getter here falls back to an empty string when its key is absent.
        return preferences.getString("deviceId", "");
    }

    public String getDeviceInfo() {
        return preferences.getString("deviceInfo", "");
    }

    public String getDeviceManufacturer() {
        return preferences.getString("deviceManufacturer", "");
    }

    public String getDeviceModel() {
        return preferences.getString("deviceModel", "");
    }

    public String getDeviceProduct() {
        return preferences.getString("deviceProduct", "");
    }

    public String getDeviceYearClass() {
        return preferences.getString("deviceYearClass", "");
    }

    public SharedPreferences.Editor getEditor() {
        // The same shared editor the setters write to, so applying it stores everything staged so
        // far.
        return editor;
    }

    public int getMobileDpiCategory() {
        // Returns 0 when no category was stored.
        return preferences.getInt("mobileDpiCategory", 0);
    }

    public String getMobileDpiString() {
        return preferences.getString("mobileDpiString", "");
    }

    public SharedPreferences.Editor setDeviceId(String deviceId) {
        // Returning the editor allows chaining, e.g. setDeviceId(id).apply() stores the id
        // together with any other staged values.
        return editor.putString("deviceId", deviceId);
    }

    public SharedPreferences.Editor setDeviceInfo(String deviceInfo) {
        return editor.putString("deviceInfo", deviceInfo);
    }

    public SharedPreferences.Editor setDeviceManufacturer(String deviceManufacturer) {
        return editor.putString("deviceManufacturer", deviceManufacturer);
    }

    public SharedPreferences.Editor setDeviceModel(String deviceModel) {
        return editor.putString("deviceModel", deviceModel);
    }

    public SharedPreferences.Editor setDeviceProduct(String deviceProduct) {
        return editor.putString("deviceProduct", deviceProduct);
    }

    public SharedPreferences.Editor setDeviceYearClass(String deviceYearClass) {
        return editor.putString("deviceYearClass", deviceYearClass);
    }

    public SharedPreferences.Editor setMobileDpiCategory(int value) {
        return editor.putInt("mobileDpiCategory", value);
    }

    public SharedPreferences.Editor setMobileDpiString(String value) {
        return editor.putString("mobileDpiString", value);
    }
}
