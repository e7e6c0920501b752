/*
 * Builds the keyboard personalization settings screen as a list of switch and spinner rows, and
 * writes each change the user makes back to the stored keyboard preferences. Each time the screen
 * resumes it rebuilds the rows from the saved values (keyboard prefs, app settings and the shared
 * preferences), mapping stored strings to spinner positions, and hands them to the settings
 * adapter. The adapter reports taps back through onSwitchSettingTap and onSpinnerSettingTap, which
 * route them to one apply method per setting. The apply methods persist the value, show a toast,
 * log analytics, broadcast a settings action and mark the settings prompt shown. When the screen
 * is destroyed outside the two app activities, it broadcasts a request to reopen the keyboard and
 * clears its references.
 */
package com.quadarix.bobbleapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.keyboard.preferences.IntentPreference;
import com.android.inputmethod.keyboard.preferences.InviteFriendPreference;
import com.android.inputmethod.keyboard.preferences.KeyboardSettingsAdapter;
import com.android.inputmethod.keyboard.preferences.Preference;
import com.android.inputmethod.keyboard.preferences.SpinnerPreference;
import com.android.inputmethod.keyboard.preferences.SwitchPreference;
import com.android.inputmethod.keyboard.preferences.VersionPreference;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.KeyboardPersonalizationActivity;
import com.quadarix.bobbleapp.activities.MainActivity;
import com.quadarix.bobblesdk.poptext.listeners.PopTextActionHandler;

import app.analytics.AnalyticsLogger;
import app.analytics.events.AnalyticsEvents;
import app.analytics.events.SettingsAnalytics;
import app.callbacks.CancelableListener;
import app.keyboard.PromptHelper;
import app.keyboard.PromptType;
import app.prefs.AppSettings;
import app.prefs.DirtyPrefs;
import app.prefs.UiPrefs;
import app.util.Constants;
import app.util.KeyboardPrefs;
import app.util.PopupDialogs;
import app.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's callback target, so every row tap on the list built here comes back into
 * this class.
 */
public class SettingsKeyboardPersonalization extends Fragment implements KeyboardSettingsAdapter.KeyboardSettingsInterface {

    /**
     * Set from getActivity() in onCreateView; every toast, broadcast and resource lookup in the
     * apply methods goes through it.
     */
    private Context context;
    private FrameLayout container;
    private RecyclerView recyclerView;
    private KeyboardSettingsAdapter adapter;
    /**
     * Filled with the KeyboardSwitcher singleton in onCreateView and nulled in releaseResources,
     * which is why each use checks for null first.
     */
    private SettingsChangeListener changeListener;
    private SharedPreferences prefs;
    private AppSettings appPrefs;
    /**
     * Used only in onDestroy, to build the reopen-keyboard broadcast.
     */
    private Intent settingsIntent = new Intent();

    /**
     * Rebuilt from scratch on every refresh and passed whole to the adapter, so list order here is
     * the on-screen row order.
     */
    List<Preference> preferences = new ArrayList<>();

    /**
     * Turns a displayed auto-correct label back into the stored mode key by comparing it, ignoring
     * case, with each localized label; a label that matches none gives an empty string.
     */
    private String toAutoCorrectMode(String label) {
        if (label.equalsIgnoreCase(getString(R.string.auto_correction_threshold_mode_off)))
            return "off";
        else if (label.equalsIgnoreCase(getString(R.string.auto_correction_threshold_mode_light)))
            return "light";
        else if (label.equalsIgnoreCase(getString(R.string.auto_correction_threshold_mode_modest)))
            return "modest";
        else if (label.equalsIgnoreCase(getString(R.string.auto_correction_threshold_mode_aggressive)))
            return "aggressive";
        else
            return "";
    }

    /**
     * Maps the stored auto-correct mode to a spinner position: 0 Off, 1 Light, 2 Modest, 3
     * Aggressive, the same order as the labels built in refreshPreferences.
     */
    private int getAutoCorrectIndex() {
        String mode = appPrefs.getAutoCorrectMode().get();
        // An empty saved mode falls back to the default mode, and with none the keyboard corrects
        // at its modest threshold. An unrecognised mode ends at index 0 (Off).
        if (TextUtils.isEmpty(mode))
            mode = appPrefs.getDefaultAutoCorrectMode().get();
        if (TextUtils.isEmpty(mode))
            mode = "modest";

        // The shared-preference threshold overrides the mode: with mode "aggressive" but a saved
        // threshold of "0", the method still returns 0 (Off).
        String acThresh = prefs.getString("auto_correction_threshold", context.getResources().getString(R.string.auto_correction_threshold_mode_index_modest));
        if (mode.equalsIgnoreCase("off") || acThresh.equals("0"))
            return 0;
        else if (mode.equalsIgnoreCase("light"))
            return 1;
        else if (mode.equalsIgnoreCase("modest"))
            return 2;
        else if (mode.equalsIgnoreCase("aggressive"))
            return 3;
        else
            return 0;
    }

    /**
     * Finds the spinner position of the stored height by searching getHeightValues; for example a
     * stored "tall" is found at index 5.
     */
    private int getHeightIndex() {
        String heightVal = appPrefs.getKeyboardHeight().get();
        // With no height chosen the keyboard is at its normal height (OrientationSizer).
        if (TextUtils.isEmpty(heightVal))
            heightVal = "normal";
        String[] allValues = getHeightValues();

        // The value and label arrays are parallel, so the index found here also selects the
        // matching label; a stored value not in the array gives 0, the extra-short row.
        int i = 0;
        for (String val : allValues) {
            if (val.equalsIgnoreCase(heightVal))
                return i;
            i++;
        }
        return 0;
    }

    /**
     * Maps the stored vibration mode to the spinner order Off, Default, Custom; "off", an empty
     * value and any other string all give 0.
     */
    private int getVibrationIndex() {
        String vibration = KeyboardPrefs.getString("vibrationMode");
        if (!TextUtils.isEmpty(vibration)) {
            switch (vibration) {
                case "default":
                    return 1;

                case "custom":
                    return 2;
            }
        }
        return 0;
    }

    /**
     * Must stay in the same order as getHeightValues, because getHeightIndex returns a position in
     * that array which the spinner uses against these labels.
     */
    private String[] getHeightLabels() {
        return new String[]{getString(R.string.extra_short_val), getString(R.string.mid_short_val), getString(R.string.short_val), getString(R.string.normal_val), getString(R.string.mid_tall), getString(R.string.tall), getString(R.string.extra_tall)};
    }

    /**
     * Stored keys for keyboard height, shortest first; applyHeight writes one of these strings.
     */
    private String[] getHeightValues() {
        return new String[]{"extra_short", "mid_short", "short", "normal", "mid_tall", "tall", "extra_tall"};
    }

    /**
     * Reverse of the label lookup: any label that matches no other entry, including the normal
     * label itself, falls through to "normal".
     */
    private String toHeightValue(String label) {
        if (label.equalsIgnoreCase(getString(R.string.extra_short_val)))
            return "extra_short";
        else if (label.equalsIgnoreCase(getString(R.string.mid_short_val)))
            return "mid_short";
        else if (label.equalsIgnoreCase(getString(R.string.short_val)))
            return "short";
        else if (label.equalsIgnoreCase(getString(R.string.mid_tall)))
            return "mid_tall";
        else if (label.equalsIgnoreCase(getString(R.string.tall)))
            return "tall";
        else if (label.equalsIgnoreCase(getString(R.string.extra_tall)))
            return "extra_tall";
        else
            return "normal";
    }

    /**
     * Converts a displayed vibration label to its stored mode; an unknown label yields an empty
     * string, which applyVibration matches to no case.
     */
    private String toVibrationMode(String label) {
        if (label.equalsIgnoreCase(getString(R.string.off)))
            return "off";
        else if (label.equalsIgnoreCase(getString(R.string.default_vibration)))
            return "default";
        else if (label.equalsIgnoreCase(getString(R.string.custom)))
            return "custom";
        else
            return "";

    }

    /**
     * Needs the adapter made in createContentView, which onCreateView calls before the fragment
     * resumes, so calling this from onResume finds it ready.
     */
    private void refreshPreferences() {
        preferences.clear();

        // add key border
        preferences.add(new SwitchPreference(Preference.Type.SETTING_KEY_BORDER,
                R.drawable.ic_border, getString(R.string.key_border),
                KeyboardPrefs.getBoolean("keyBorderEnabled")));

        // add top keys
        preferences.add(new SwitchPreference(Preference.Type.SETTING_TOP_KEYS,
                R.drawable.ic_topkeys, getString(R.string.topkeys),
                KeyboardPrefs.getBoolean("topKeyEnabled")));

        // add key pop-up
        preferences.add(new SwitchPreference(Preference.Type.SETTING_KEY_POPUP,
                R.drawable.ic_key_popup, getString(R.string.keypopup),
                KeyboardPrefs.getBoolean("keyPopupEnabled")));

        // height
        preferences.add(new SpinnerPreference(Preference.Type.SETTING_HEIGHT,
                R.drawable.ic_height, getString(R.string.height),
                getHeightLabels(), getHeightIndex()));

        // auto-correct
        preferences.add(new SpinnerPreference(Preference.Type.SETTING_AUTO_CORRECT,
                R.drawable.ic_autocorrect, getString(R.string.autocorrect),
                new String[]{getString(R.string.auto_correction_threshold_mode_off),
                        getString(R.string.auto_correction_threshold_mode_light),
                        getString(R.string.auto_correction_threshold_mode_modest),
                        getString(R.string.auto_correction_threshold_mode_aggressive)}, getAutoCorrectIndex()));

        // The switch states for sound, key border, top keys and key popup come from KeyboardPrefs,
        // while the emoji number row reads the shared preferences with a default of true.
        preferences.add(new SwitchPreference(Preference.Type.SETTING_SOUND,
                R.drawable.ic_sound, getString(R.string.sound),
                KeyboardPrefs.getBoolean("keySound")));

        preferences.add(new SpinnerPreference(Preference.Type.SETTING_VIBRATION,
                R.drawable.ic_vibration, getString(R.string.vibration),
                new String[]{getString(R.string.off), getString(R.string.default_vibration), getString(R.string.custom)}, getVibrationIndex()));

        preferences.add(new SwitchPreference(Preference.Type.SETTING_EMOJI_NUMBER_ROW,
                R.drawable.ic_emojinumber_row, getString(R.string.emojinumberrow),
                prefs.getBoolean("emoji_number", true)));

        // The adapter receives the rebuilt list each time, so a value changed elsewhere while the
        // screen was paused shows up on return.
        adapter.updateListNoAds(preferences);
        // A settings-viewed analytics event is logged on every resume, tagged as onboarding until
        // the main activity has been visited and as home afterwards.
        if (!UiPrefs.getInstance().isMainActivityVisited()) {
            SettingsAnalytics.INSTANCE.logSettingsViewed(preferences, AnalyticsEvents.OnboardingSection.app_onboarding.name());
        } else {
            SettingsAnalytics.INSTANCE.logSettingsViewed(preferences, AnalyticsEvents.OnboardingSection.app_home.name());
        }
    }

    /**
     * Takes the tapped label, not the mode key; for example the Light label becomes "light", which
     * turns auto-correct on, while "off" or an unmatched label leaves it off.
     */
    private void applyAutoCorrect(String mode) {
        mode = toAutoCorrectMode(mode);
        boolean enabled = false;
        if (mode.equalsIgnoreCase("off"))
            enabled = false;
        else if (mode.equalsIgnoreCase("light") ||
                mode.equalsIgnoreCase("modest") ||
                mode.equalsIgnoreCase("aggressive"))
            enabled = true;

        // The listener is told whether auto-correct is on before the mode string is saved.
        if (changeListener != null)
            changeListener.autoCorrectEnabled(context, enabled);
        // An unmatched label stores an empty mode, which getAutoCorrectIndex later treats as
        // missing and replaces with the default mode.
        appPrefs.getAutoCorrectMode().put(mode);
        DirtyPrefs.getInstance().markDirty("autoCorrectMode");
        DirtyPrefs.getInstance().apply();
        PromptHelper.markPromptShown(PromptType.SETTINGS_PROMPT);
    }

    /**
     * Writes the emoji number row flag to the shared preferences, then broadcasts
     * "com.settings.changed" carrying a hideEmoji extra and shows an on or off toast.
     */
    private void applyEmojiNumberRow(boolean enabled) {
        SharedPreferences.Editor editor = prefs.edit();
        // The intent is built before the branch so both paths send the same action, differing only
        // in the extra.
        Intent intent = new Intent();
        intent.setAction("com.settings.changed");
        if (!enabled) {
            editor.putBoolean("emoji_number", false);
            editor.apply();
            AnalyticsLogger.getInstance().logEvent("kb_personalisation_screen", "Emoji bar setting option tapped", "emoji_bar_setting_option_tapped", "off", (System.currentTimeMillis() / 1000), Constants.StepCount.THREE);
            intent.putExtra("hideEmoji", false);
            context.sendBroadcast(intent);
            Toast.makeText(context, R.string.emoji_bar_off, Toast.LENGTH_SHORT).show();
        } else {
            editor.putBoolean("emoji_number", true);
            editor.apply();
            AnalyticsLogger.getInstance().logEvent("kb_personalisation_screen", "Emoji bar setting option tapped", "emoji_bar_setting_option_tapped", "on", (System.currentTimeMillis() / 1000), Constants.StepCount.THREE);
            intent.putExtra("hideEmoji", true);
            context.sendBroadcast(intent);
            Toast.makeText(context, R.string.emoji_bar_on, Toast.LENGTH_SHORT).show();
        }
        // Marked dirty only after the editor's apply, so the dirty record refers to the value just
        // written.
        DirtyPrefs.getInstance().markDirty("emoji_number");
        DirtyPrefs.getInstance().apply();
        PromptHelper.markPromptShown(PromptType.SETTINGS_PROMPT);
    }

    /**
     * Receives the displayed label; it is converted to a stored key, so the toast shows the label
     * while preferences, analytics and the listener all get the key.
     */
    private void applyHeight(String mode) {
        String heightKey = toHeightValue(mode);
        appPrefs.getKeyboardHeight().put(heightKey);
        // Formats the label followed by the localized "selected" word, separated by a space.
        ToastHelper.getInstance().show(String.format("%s %s", mode, getString(R.string.single_selected)));
        Intent intent = new Intent();
        intent.setAction("com.settings.changed");
        context.sendBroadcast(intent);
        // Marks the height key dirty and applies it after the broadcast is sent.
        DirtyPrefs.getInstance().markDirty("pref_keyboard_height");
        DirtyPrefs.getInstance().apply();
        AnalyticsLogger.getInstance().logEvent("kb_personalisation_screen", "Height setting option tapped", "Height_setting_option_tapped", heightKey, (System.currentTimeMillis() / 1000), Constants.StepCount.THREE);

        // The listener gets the stored key such as "mid_tall", not the label.
        if (changeListener != null)
            changeListener.onHeightChanged(heightKey);

        PromptHelper.markPromptShown(PromptType.SETTINGS_PROMPT);
    }

    /**
     * Writes keyBorderEnabled through KeyboardPrefs and commits before the broadcast goes out, so
     * a receiver reading the prefs sees the new value.
     */
    private void applyKeyBorder(boolean enabled) {
        Intent intent = new Intent();
        intent.setAction("com.settings.changed");
        intent.setAction("com.settings.update");
        // The extra names which setting changed, so one update action can serve several settings.
        intent.putExtra("com.settings.name", "keyBorderEnabled");
        if (!enabled) {
            Toast.makeText(context, context.getString(R.string.key_border_off), Toast.LENGTH_SHORT).show();
            // Each KeyboardPrefs setter here is followed by commit, which writes the change before
            // analytics and the broadcast.
            KeyboardPrefs.setBoolean("keyBorderEnabled", false, false);
            KeyboardPrefs.commit();
            // log analytics
            AnalyticsLogger.getInstance().logEvent("kb_personalisation_screen", "Key Border setting option tapped", "key_border_setting_option_tapped", "off", (System.currentTimeMillis() / 1000), Constants.StepCount.THREE);
        } else {
            Toast.makeText(context, context.getString(R.string.key_border_on), Toast.LENGTH_SHORT).show();
            KeyboardPrefs.setBoolean("keyBorderEnabled", true, false);
            KeyboardPrefs.commit();
            // log analytics
            AnalyticsLogger.getInstance().logEvent("kb_personalisation_screen", "Key Border setting option tapped", "key_border_setting_option_tapped", "on", (System.currentTimeMillis() / 1000), Constants.StepCount.THREE);
        }
        context.sendBroadcast(intent);
        PromptHelper.markPromptShown(PromptType.SETTINGS_PROMPT);
    }

    /**
     * Besides saving keyPopupEnabled, it sets the key preview state on the KeyboardSwitcher
     * singleton directly, so the running keyboard changes without waiting for the broadcast.
     */
    private void applyKeyPopup(boolean enabled) {
        Intent intent = new Intent();
        intent.setAction("com.settings.changed");
        if (!enabled) {
            Toast.makeText(context, R.string.key_popup_off, Toast.LENGTH_SHORT).show();
            KeyboardPrefs.setBoolean("keyPopupEnabled", false, false);
            KeyboardPrefs.commit();
            AnalyticsLogger.getInstance().logEvent("kb_personalisation_screen", "Key Popup setting option tapped", "key_popup_setting_option_tapped", "off", (System.currentTimeMillis() / 1000), Constants.StepCount.THREE);
            // Runs after commit, so the stored flag and the switcher state agree.
            KeyboardSwitcher.getInstance().setKeyPreviewState(false);
        } else {
            Toast.makeText(context, R.string.key_popup_on, Toast.LENGTH_SHORT).show();
            KeyboardPrefs.setBoolean("keyPopupEnabled", true, false);
            KeyboardPrefs.commit();
            AnalyticsLogger.getInstance().logEvent("kb_personalisation_screen", "Key Popup setting option tapped", "Key Popup_setting_option_tapped", "on", (System.currentTimeMillis() / 1000), Constants.StepCount.THREE);
            KeyboardSwitcher.getInstance().setKeyPreviewState(true);
        }
        context.sendBroadcast(intent);
        PromptHelper.markPromptShown(PromptType.SETTINGS_PROMPT);
    }

    /**
     * Same pattern as the key popup: save keySound, commit, log and then broadcast
     * "com.settings.changed".
     */
    private void applySound(boolean enabled) {
        Intent intent = new Intent();
        intent.setAction("com.settings.changed");
        if (!enabled) {
            Toast.makeText(context, R.string.key_sound_off, Toast.LENGTH_SHORT).show();
            KeyboardPrefs.setBoolean("keySound", false, false);
            KeyboardPrefs.commit();
            AnalyticsLogger.getInstance().logEvent("kb_personalisation_screen", "Sound setting option tapped", "sound_setting_option_tapped", "off", (System.currentTimeMillis() / 1000), Constants.StepCount.THREE);
        } else {
            Toast.makeText(context, R.string.key_sound_on, Toast.LENGTH_SHORT).show();
            KeyboardPrefs.setBoolean("keySound", true, false);
            KeyboardPrefs.commit();
            AnalyticsLogger.getInstance().logEvent("kb_personalisation_screen", "Sound setting option tapped", "sound_setting_option_tapped", "on", (System.currentTimeMillis() / 1000), Constants.StepCount.THREE);
        }
        context.sendBroadcast(intent);
        PromptHelper.markPromptShown(PromptType.SETTINGS_PROMPT);
    }

    /**
     * Toggles through the listener instead of writing a value, so enabled is used only as the
     * analytics label; with no listener nothing happens, not even the prompt mark.
     */
    private void applyStickerSuggestions(boolean enabled) {
        if (changeListener != null) {
            changeListener.toggleStickerSuggestions(context);
            PromptHelper.markPromptShown(PromptType.SETTINGS_PROMPT);
            AnalyticsLogger.getInstance().logEvent("kb_personalisation_screen", "Sticker suggestions toggle", "sticker_suggestion_toggle", enabled ? "on" : "off", (System.currentTimeMillis() / 1000), Constants.StepCount.THREE);
        }
    }

    /**
     * Saves topKeyEnabled and sends the update action with the setting name, the same form of
     * broadcast as the key border.
     */
    private void applyTopKeys(boolean enabled) {
        Intent intent = new Intent();
        intent.setAction("com.settings.update");
        intent.putExtra("com.settings.name", "topKeyEnabled");
        if (!enabled) {
            Toast.makeText(context, context.getString(R.string.top_keys_off), Toast.LENGTH_SHORT).show();
            KeyboardPrefs.setBoolean("topKeyEnabled", false, false);
            KeyboardPrefs.commit();
            AnalyticsLogger.getInstance().logEvent("kb_personalisation_screen", "Top Key setting option tapped", "top_key_setting_option_tapped", "off", (System.currentTimeMillis() / 1000), Constants.StepCount.THREE);
        } else {
            Toast.makeText(context, context.getString(R.string.top_keys_on), Toast.LENGTH_SHORT).show();
            KeyboardPrefs.setBoolean("topKeyEnabled", true, false);
            KeyboardPrefs.commit();
            AnalyticsLogger.getInstance().logEvent("kb_personalisation_screen", "Top Key setting option tapped", "top_key_setting_option_tapped", "on", (System.currentTimeMillis() / 1000), Constants.StepCount.THREE);
        }
        context.sendBroadcast(intent);
        PromptHelper.markPromptShown(PromptType.SETTINGS_PROMPT);
    }

    /**
     * Off and Default are saved at once and the row selection moves to the tapped option; Custom
     * waits for a duration from a dialog and does not send the changed broadcast.
     */
    private void applyVibration(final SpinnerPreference preference, String vibration, final int selectedPosition, final int preferencePosition) {
        vibration = toVibrationMode(vibration);
        Intent intent = new Intent();
        intent.setAction("com.settings.changed");
        switch (vibration) {
            case "custom":
                AnalyticsLogger.getInstance().logEvent("kb_personalisation_screen", "Vibration setting option tapped", "vibration_setting_option_tapped", "custom", (System.currentTimeMillis() / 1000), Constants.StepCount.THREE);
                // The row keeps its old selection until the dialog returns a value, so dismissing
                // it leaves the earlier mode in place.
                PopupDialogs.showCustomVibrationDialog(context, new CancelableListener() {
                    @Override
                    public void onItemSelected(int value) {
                        KeyboardPrefs.setString("vibrationMode", "custom", false);
                        KeyboardPrefs.setInt("customVibrationDuration", value, false);
                        KeyboardPrefs.commit();
                        Toast.makeText(context, R.string.custom_vibration_enabled, Toast.LENGTH_SHORT).show();
                        AnalyticsLogger.getInstance().logEvent("kb_personalisation_screen", "Vibration setting value chosen", "vibration_setting_value_chosen", String.valueOf(value), (System.currentTimeMillis() / 1000), Constants.StepCount.THREE);
                        // Only after the duration and mode are committed does the row move to
                        // Custom and the adapter refresh that row.
                        preference.setSelectedPosition(selectedPosition);
                        adapter.updatePreference(preferencePosition, preference, false);
                    }

                    @Override
                    public void onCancel() {
                        // On cancel the row is refreshed with true instead of false and with the
                        // selection left unchanged.
                        adapter.updatePreference(preferencePosition, preference, true);
                    }
                });
                break;
            case "off":
                context.sendBroadcast(intent);
                KeyboardPrefs.setString("vibrationMode", vibration, false);
                KeyboardPrefs.commit();
                Toast.makeText(context, R.string.vibration_turned_off, Toast.LENGTH_SHORT).show();
                AnalyticsLogger.getInstance().logEvent("kb_personalisation_screen", "Vibration setting option tapped", "vibration_setting_option_tapped", "off", (System.currentTimeMillis() / 1000), Constants.StepCount.THREE);
                preference.setSelectedPosition(selectedPosition);
                adapter.updatePreference(preferencePosition, preference, false);
                break;
            case "default":
                context.sendBroadcast(intent);
                KeyboardPrefs.setString("vibrationMode", vibration, false);
                KeyboardPrefs.commit();
                Toast.makeText(context, R.string.default_vibration_enabled, Toast.LENGTH_SHORT).show();
                AnalyticsLogger.getInstance().logEvent("kb_personalisation_screen", "Vibration setting option tapped", "vibration_setting_option_tapped", "default", (System.currentTimeMillis() / 1000), Constants.StepCount.THREE);
                preference.setSelectedPosition(selectedPosition);
                adapter.updatePreference(preferencePosition, preference, false);
                break;
        }
        // Runs for every branch, including Custom before the dialog is answered and an empty mode
        // that matched no case.
        PromptHelper.markPromptShown(PromptType.SETTINGS_PROMPT);
    }

    /**
     * Inflates with no parent, sets up the list and makes this fragment the adapter's callback, so
     * the adapter exists before refreshPreferences runs.
     */
    public View createContentView() {
        // inflate the xml
        container = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.keyboard_menu_options, null);

        // init views
        recyclerView = (RecyclerView) container.findViewById(R.id.settingsRecyclerView);
        // Passing this lets the adapter call back into the tap handlers below.
        adapter = new KeyboardSettingsAdapter(context, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        return container;
    }

    /**
     * Tears down the adapter and drops the stored references, but context is left set; the apply
     * and refresh methods dereference these fields, so none should run afterwards.
     */
    public void releaseResources() {
        if (adapter != null)
            adapter.selfDestroy();
        container = null;
        adapter = null;
        recyclerView = null;
        changeListener = null;
        prefs = null;
        appPrefs = null;
    }

    @Override
    public void onSpinnerSettingTap(SpinnerPreference preference, String option, int optionPosition, int position) {
        // Ignores a tap on the option already selected, except the vibration Custom option at
        // position 2, which always goes through so the dialog reopens and a new duration can be
        // picked.
        if (preference.getSelectedPosition() == optionPosition
                && ((preference.getType() != Preference.Type.SETTING_VIBRATION || optionPosition != 2)))
            return;

        // Height and auto-correct move the selection right away; vibration is passed its positions
        // so it can decide itself, since Custom only moves after the dialog.
        switch (preference.getType()) {
            case SETTING_HEIGHT:
                applyHeight(option);
                preference.setSelectedPosition(optionPosition);
                adapter.updatePreference(position, preference, false);
                break;

            case SETTING_AUTO_CORRECT:
                applyAutoCorrect(option);
                preference.setSelectedPosition(optionPosition);
                adapter.updatePreference(position, preference, false);
                break;

            // applyVibration receives both the option index and the row index so its dialog
            // callback can update the right row later.
            case SETTING_VIBRATION:
                applyVibration(preference, option, optionPosition, position);
                break;


        }

    }

    @Override
    public void onSwitchSettingTap(SwitchPreference preference, boolean enabled, int position) {
        switch (preference.getType()) {
            case SETTING_KEY_BORDER:
                applyKeyBorder(enabled);
                break;

            case SETTING_KEY_POPUP:
                applyKeyPopup(enabled);
                break;

            case SETTING_SOUND:
                applySound(enabled);
                break;

            case SETTING_TOP_KEYS:
                applyTopKeys(enabled);
                break;

            case SETTING_STICKER_GIF_SUGGESTION:
                applyStickerSuggestions(enabled);
                break;

            case SETTING_EMOJI_NUMBER_ROW:
                applyEmojiNumberRow(enabled);
                break;

            case SETTING_POP_TEXT:
                applyPopText(enabled);
                break;
        }
    }

    /**
     * Pop text changes are handed to the PopTextActionHandler with no toast, broadcast or prompt
     * mark here.
     */
    private void applyPopText(boolean enabled) {
        PopTextActionHandler.onSettingChange(enabled);
    }

    @Override
    public void onIntentSettingTap(IntentPreference preference, int position) {
        // no implementation
    }

    @Override
    public void onVersionNumberClick(VersionPreference preference, int position) {
        // no implementation
    }

    @Override
    public void onInviteFriend(InviteFriendPreference preference, int position) {
        // no implementation
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // KeyboardSwitcher is used as the SettingsChangeListener for height, auto-correct and
        // sticker changes.
        changeListener = KeyboardSwitcher.getInstance();
        prefs = AppSettings.getSharedPreferences(context);
        appPrefs = BobbleApp.getInstance().getPrefs();
        return createContentView();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // When hosted by some other activity, or no activity at all, it asks for the keyboard to
        // be opened again.
        if (getActivity() == null || !(getActivity() instanceof MainActivity || getActivity() instanceof KeyboardPersonalizationActivity)) {
            // these broadcast actions are to bring up the keyboard after changing settings
            settingsIntent.setAction("com.quadarix.bobbleapp.Action.openKeyboard");
            // Setting the package limits the broadcast to receivers in this app.
            settingsIntent.setPackage(BobbleApp.getInstance().getPackageName());
            // The field id is passed on when arguments exist, with -1 when the key is missing.
            if (getArguments() != null)
                settingsIntent.putExtra("field_id", getArguments().getInt("field_id", -1));
            context.sendBroadcast(settingsIntent);
        }

        // Runs after the broadcast, because releaseResources drops the fields the earlier steps
        // may still need.
        releaseResources();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume keeps the rows in line with values changed while the screen
        // was hidden.
        refreshPreferences();
    }

    /**
     * Callbacks for changes that the keyboard applies itself instead of reading them from
     * preferences; the field holding it is assigned the KeyboardSwitcher singleton.
     */
    public interface SettingsChangeListener {
        void onHeightChanged(String heightMode);

        void autoCorrectEnabled(Context context, boolean enabled);

        void toggleStickerSuggestions(Context context);
    }


}
