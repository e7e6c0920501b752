package com.quadarix.bobbleapp.fragment;

/**
 * The settings tab of KeyboardSettingsActivity: the same keyboard settings list as the keyboard's
 * own settings panel, started with the caller's "source" and "field_id" arguments.
 */
public class SettingsFragment extends SettingsKeyboardPersonalization {

    /**
     * What the keyboard does when a setting of this list changes.
     */
    public interface SettingsCallbacks extends SettingsKeyboardPersonalization.SettingsChangeListener {
    }
}
