/*
 * Base for typed preference fields bound to one key: subclasses supply readValue and writeValue,
 * and every getter and setter here funnels into them, with the field's default filling in for
 * missing or null values.
 */
package app.prefs;

import android.content.SharedPreferences;

import app.util.DebugLog;

public abstract class AbstractPrefField<T> {

    protected final SharedPreferences preferences;
    protected final String key;
    protected final T defaultValue;

    /**
     * Receives the value to return when the key is absent; get passes the field default, while
     * get(fallback) passes the caller's.
     */
    public abstract T readValue(T defaultValue);

    protected abstract void writeValue(T value);

    public AbstractPrefField(SharedPreferences preferences, String key, T defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    // Stores the value, or the default value when null
    public final void set(T value) {
        DebugLog.logVerbose("AbstractPrefField: put called : key = " + key + ", value = " + value);
        writeValue(value == null ? defaultValue : value);
    }

    protected final void applyEditor(SharedPreferences.Editor editor) {
        EditorApplier.apply(editor);
    }

    protected SharedPreferences.Editor edit() {
        return preferences.edit();
    }


    /**
     * Checks presence only; a stored value equal to the default still counts as existing.
     */
    public final boolean exists() {
        return preferences.contains(key);
    }

    public final T get() {
        return readValue(defaultValue);
    }

    // The callers also read and write a field under these names.
    public final T get(T fallback) {
        return readValue(fallback);
    }

    public final T getOrDefault(T fallback) {
        return readValue(fallback);
    }

    public final T getValue() {
        return get();
    }

    public final void put(T value) {
        set(value);
    }

    public final void setValue(T value) {
        set(value);
    }
}
