/*
 * Builds a keyboard-personalization settings screen as a list of switch and spinner rows and
 * writes each change the user makes back to storage. onCreateView captures the context, the
 * SharedPreferences and the settings manager, and inflates a RecyclerView backed by
 * KeyboardSettingsAdapter. onResume rebuilds the rows from stored values so they match current
 * state. The adapter calls back into onSwitchSettingTap and onSpinnerSettingTap, which persist the
 * value, broadcast a settings intent, log analytics and, for some settings, mark the key for
 * KeyboardSyncManager and sync. onDestroy may broadcast an open-keyboard intent before dropping
 * held references.
 */
package marathi.keyboard.marathi.stickers.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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

import java.util.ArrayList;
import java.util.List;

import marathi.keyboard.marathi.stickers.app.BobbleApp;
import marathi.keyboard.marathi.stickers.app.R;
import marathi.keyboard.marathi.stickers.app.ab.b.PreferenceHelper;
import marathi.keyboard.marathi.stickers.app.ab.c.FeatureManager;
import marathi.keyboard.marathi.stickers.app.ab.c.FeatureToggle;
import marathi.keyboard.marathi.stickers.app.ac.AppPreferences2;
import marathi.keyboard.marathi.stickers.app.ac.KeyboardSyncManager;
import marathi.keyboard.marathi.stickers.app.af.AnalyticsTracker;
import marathi.keyboard.marathi.stickers.app.activities.KeyboardPersonalizationActivity;
import marathi.keyboard.marathi.stickers.app.activities.MainActivity;
import marathi.keyboard.marathi.stickers.app.util.AppSettings;
import marathi.keyboard.marathi.stickers.app.util.Analytics;
import marathi.keyboard.marathi.stickers.app.util.ConfirmDialog;
import marathi.keyboard.marathi.stickers.app.x.HeadPromptLogger;
import marathi.keyboard.marathi.stickers.app.x.PromptType;
import marathi.keyboard.marathi.stickers.app.y.VibrationDurationCallback;

/**
 * Acts as the adapter's callback target, so every row tap arrives here as a switch, spinner,
 * invite, intent or version event.
 */
public class SettingsKeyboardPersonalization extends Fragment implements KeyboardSettingsAdapter.KeyboardSettingsInterface {
    private Context context;
    private AppPreferences2 settingsManager;
    private KeyboardSettingsAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Reused across resumes; populatePreferences clears and refills it, then hands it to the
     * adapter.
     */
    List<Preference> preferences = new ArrayList<>();
    /**
     * Set to the KeyboardSwitcher singleton in onCreateView and nulled in clearReferences, so
     * every use checks it for null first.
     */
    private SettingsChangeListener listener;
    private FrameLayout container;
    /**
     * Read for the emoji-number and auto-correction threshold keys and edited directly by
     * onEmojiRowToggled.
     */
    private SharedPreferences prefs;
    /**
     * Used only by onDestroy for the open-keyboard broadcast; the change handlers build their own
     * local intents.
     */
    private Intent intent = new Intent();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All of these fields are assigned here rather than in onAttach, so nothing that reads
        // them may run before the view is created.
        this.listener = KeyboardSwitcher.getInstance();
        this.context = getActivity();
        this.prefs = AppPreferences2.getPreferences(context);
        this.settingsManager = BobbleApp.getInstance().getSettings();
        // The rows are not filled here; onResume runs after view creation and fills them.
        return createView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume picks up values changed elsewhere while this screen was
        // hidden.
        populatePreferences();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The open-keyboard broadcast is skipped only when the host activity is MainActivity or
        // KeyboardPersonalizationActivity; a null activity also sends it.
        if (getActivity() == null || (!(getActivity() instanceof MainActivity) && !(getActivity() instanceof KeyboardPersonalizationActivity))) {
            intent.setAction("marathi.keyboard.marathi.stickers.app.Action.openKeyboard");
            Bundle args = getArguments();
            if (args != null) {
                // Without a "field_id" argument no extra is added; with the argument present but
                // missing the key, -1 is sent.
                intent.putExtra("field_id", args.getInt("field_id", -1));
            }
            // Uses the context captured in onCreateView, which clearReferences does not null, so
            // it is still usable here.
            context.sendBroadcast(intent);
        }
        // Runs after the broadcast because it nulls fields; the adapter is told to tear itself
        // down first.
        clearReferences();
    }

    public View createView() {
        // Inflated with a null parent, so the returned FrameLayout is attached by the fragment
        // machinery rather than here.
        container = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.keyboard_menu_options, null);

        recyclerView = container.findViewById(R.id.settingsRecyclerView);
        // The adapter receives this fragment as its KeyboardSettingsInterface, wiring taps back to
        // the handlers below.
        adapter = new KeyboardSettingsAdapter(context, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        return container;
    }

    private void populatePreferences() {
        // Cleared first so repeated resumes never duplicate rows.
        this.preferences.clear();
        this.preferences.add(new SwitchPreference(Preference.Type.SETTING_KEY_BORDER, R.drawable.ic_border, getString(R.string.key_border), AppSettings.getBoolean("keyBorderEnabled")));
        this.preferences.add(new SwitchPreference(Preference.Type.SETTING_TOP_KEYS, R.drawable.ic_topkeys, getString(R.string.topkeys), AppSettings.getBoolean("topKeyEnabled")));
        this.preferences.add(new SwitchPreference(Preference.Type.SETTING_KEY_POPUP, R.drawable.ic_key_popup, getString(R.string.keypopup), AppSettings.getBoolean("keyPopupEnabled")));

        // The order of these labels must match getHeightIndex and heightValueFromLabel: 0 short, 1
        // medium, 2 tall.
        String[] heightArray = {getString(R.string.short_val), getString(R.string.medium), getString(R.string.tall)};
        this.preferences.add(new SpinnerPreference(Preference.Type.SETTING_HEIGHT, R.drawable.ic_height, getString(R.string.height), heightArray, getHeightIndex()));

        // Positions 0 to 3 must line up with the indexes returned by getAutoCorrectIndex and the
        // labels in autoCorrectValueFromLabel.
        String[] autoCorrectArray = {getString(R.string.auto_correction_threshold_mode_off), getString(R.string.auto_correction_threshold_mode_light),
                getString(R.string.auto_correction_threshold_mode_modest), getString(R.string.auto_correction_threshold_mode_aggressive)};
        this.preferences.add(new SpinnerPreference(Preference.Type.SETTING_AUTO_CORRECT, R.drawable.ic_autocorrect, getString(R.string.autocorrect), autoCorrectArray, getAutoCorrectIndex()));

        this.preferences.add(new SwitchPreference(Preference.Type.SETTING_SOUND, R.drawable.ic_sound, getString(R.string.sound), AppSettings.getBoolean("keySound")));
        // Position 2 is custom; onSpinnerSettingTap relies on that index to allow re-selecting it.
        String[] vibrationArray = {getString(R.string.off), getString(R.string.default_vibration), getString(R.string.custom)};
        this.preferences.add(new SpinnerPreference(Preference.Type.SETTING_VIBRATION, R.drawable.ic_vibration, getString(R.string.vibration), vibrationArray, getVibrationIndex()));


        // Unlike the other switches this one reads SharedPreferences directly and defaults to true
        // when the key is absent.
        this.preferences.add(new SwitchPreference(Preference.Type.SETTING_EMOJI_NUMBER_ROW, R.drawable.ic_emojinumber_row, getString(R.string.emojinumberrow), this.prefs.getBoolean("emoji_number", true)));
        // Only switch and spinner rows are built here, so the invite, intent and version callbacks
        // never receive taps from this list.
        this.adapter.updateListNoAds(this.preferences);
    }

    /**
     * Maps the stored mode to a spinner position, falling back to the default mode when the stored
     * one is empty. A threshold of "0" forces position 0 regardless of mode, so mode "aggressive"
     * with threshold "0" shows off; mode "light" with any other threshold shows 1.
     */
    private int getAutoCorrectIndex() {
        String mode = settingsManager.autoCorrectMode().getValue();
        if (TextUtils.isEmpty(mode)) {
            mode = settingsManager.autoCorrectModeDefault().getValue();
        }
        // When the threshold key is missing, the resource string for the modest index is used as
        // the default.
        String thresholdIndex = prefs.getString("auto_correction_threshold", context.getResources().getString(R.string.auto_correction_threshold_mode_index_modest));

        // If the mode is "off" or the stored threshold index is "0", auto-correct is off
        if (mode.equalsIgnoreCase("off") || thresholdIndex.equals("0")) {
            return 0;
        } else if (mode.equalsIgnoreCase("light")) {
            return 1;
        } else if (mode.equalsIgnoreCase("modest")) {
            return 2;
        } else if (mode.equalsIgnoreCase("aggressive")) {
            return 3;
        }
        // Any unrecognised mode string falls back to the off position.
        return 0;
    }

    /**
     * Converts a localized spinner label to the stored mode; matching is case-insensitive against
     * the same string resources used to build the spinner.
     */
    private String autoCorrectValueFromLabel(String label) {
        if (label.equalsIgnoreCase(getString(R.string.auto_correction_threshold_mode_off))) {
            return "off";
        }

        if (label.equalsIgnoreCase(getString(R.string.auto_correction_threshold_mode_light))) {
            return "light";
        }

        if (label.equalsIgnoreCase(getString(R.string.auto_correction_threshold_mode_modest))) {
            return "modest";
        }

        if (label.equalsIgnoreCase(getString(R.string.auto_correction_threshold_mode_aggressive))) {
            return "aggressive";
        }
        // An unmatched label yields an empty string, which onAutoCorrectChanged treats as
        // disabled.
        return "";
    }

    /**
     * Stored heights "small", "medium" and "tall" map to positions 0, 1 and 2; any other value
     * shows as short.
     */
    private int getHeightIndex() {
        String height = settingsManager.keyboardHeight().getValue();
        if (height.equalsIgnoreCase("small")) {
            return 0;
        } else if (height.equalsIgnoreCase("medium")) {
            return 1;
        } else if (height.equalsIgnoreCase("tall")) {
            return 2;
        }

        // The short label is stored as "small", so this fallback and the "small" case land on the
        // same position.
        return 0;
    }

    /**
     * Translates the localized height label back to the stored keyword; unmatched labels give an
     * empty string.
     */
    private String heightValueFromLabel(String label) {
        if (label.equalsIgnoreCase(getString(R.string.short_val))) {
            return "small";
        }

        if (label.equalsIgnoreCase(getString(R.string.medium))) {
            return "medium";
        }

        if (label.equalsIgnoreCase(getString(R.string.tall))) {
            return "tall";
        }
        return "";
    }

    /**
     * Reads the stored vibration mode: "default" gives 1 and "custom" gives 2.
     */
    private int getVibrationIndex() {
        String vibrationMode = AppSettings.getString("vibrationMode");
        if (!TextUtils.isEmpty(vibrationMode)) {
            switch (vibrationMode) {
                case "default":
                    return 1;
                case "custom":
                    return 2;
            }
        }
        // Empty, "off" or any unknown mode all show as the off position.
        return 0;
    }

    /**
     * The label-to-value counterpart of getVibrationIndex, with an empty string for labels that
     * match none.
     */
    private String vibrationValueFromLabel(String label) {
        if (label.equalsIgnoreCase(getString(R.string.off))) {
            return "off";
        }

        if (label.equalsIgnoreCase(getString(R.string.default_vibration))) {
            return "default";
        }

        if (label.equalsIgnoreCase(getString(R.string.custom))) {
            return "custom";
        }

        return "";
    }

    /**
     * The context is kept, so onDestroy's broadcast can still use it after this runs.
     */
    public void clearReferences() {
        if (this.adapter != null) {
            // The adapter is released before its field is nulled so it can free its own resources.
            this.adapter.selfDestroy();
        }
        this.container = null;
        this.adapter = null;
        this.recyclerView = null;
        this.listener = null;
        this.prefs = null;
        this.settingsManager = null;
    }

    /**
     * Turns the chosen label into a mode and tells the listener whether auto-correct is on. Off
     * and unmatched labels give false; light, modest and aggressive give true.
     */
    private void onAutoCorrectChanged(String autoCorrectTypeString) {
        String autoCorrectionValue = autoCorrectValueFromLabel(autoCorrectTypeString);
        boolean enabled = false;
        if (autoCorrectionValue.equalsIgnoreCase("off")) {
            enabled = false;
        } else if (autoCorrectionValue.equalsIgnoreCase("light") || autoCorrectionValue.equalsIgnoreCase("modest") || autoCorrectionValue.equalsIgnoreCase("aggressive")) {
            enabled = true;
        }
        if (this.listener != null) {
            this.listener.autoCorrectEnabled(this.context, enabled);
        }
        // The mode string, including an empty one, is stored after the listener is told.
        settingsManager.autoCorrectMode().setValue(autoCorrectionValue);
        // Marking the key before sync tells KeyboardSyncManager which setting changed.
        KeyboardSyncManager.getInstance().markChanged("autoCorrectMode");
        KeyboardSyncManager.getInstance().sync();
        HeadPromptLogger.logPrompt(PromptType.SETTINGS_PROMPT);
    }

    /**
     * Computes a pixel height from the min and max keyboard fraction resources and stores it under
     * "pref_keyboard_height".
     */
    private void applyHeight(String heightTypeString) {
        String heightType = heightValueFromLabel(heightTypeString);

        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        // getFraction multiplies the resource fraction by the base, here the screen height in
        // pixels, so these are pixel values despite the ratio names.
        float maxHeightRatio = res.getFraction(R.fraction.config_max_keyboard_height, dm.heightPixels, dm.heightPixels);
        float minHeightRatio = res.getFraction(R.fraction.config_min_keyboard_height, dm.heightPixels, dm.heightPixels);
        // A negative min is read again against the screen width and negated, turning it into a
        // positive width-based size.
        if (minHeightRatio < 0.0f) {
            minHeightRatio = -res.getFraction(R.fraction.config_min_keyboard_height, dm.widthPixels, dm.widthPixels);
        }
        // Fetched fresh instead of using the prefs field, but it points at the same
        // AppPreferences2 storage.
        SharedPreferences.Editor prefsss = AppPreferences2.getPreferences(this.context).edit();
        Intent intent = new Intent();
        intent.setAction("com.settings.changed");
        // Stored before the switch, so an unmatched (empty) type is still written here even though
        // no pixel height follows.
        settingsManager.keyboardHeight().setValue(heightType);
        switch (heightType) {
            case "small":
                // The float is truncated toward zero on the way to int; for example 300.7 becomes
                // 300.
                int val = (int) Float.parseFloat(String.valueOf(minHeightRatio));
                prefsss.putInt("pref_keyboard_height", val);
                // The small case uses apply, an asynchronous write, while medium and tall use
                // commit, a synchronous one.
                prefsss.apply();
                this.context.sendBroadcast(intent);
                Toast.makeText(this.context, R.string.short_keyboard_selected, Toast.LENGTH_SHORT).show();
                break;
            case "medium":
                int max = (int) Float.parseFloat(String.valueOf(maxHeightRatio));
                int min = (int) Float.parseFloat(String.valueOf(minHeightRatio));
                // Medium sits 30 percent of the way from min to max: with min 300 and max 600 this
                // gives 300 + 300 * 30 / 100 = 390, computed in integer arithmetic.
                int x = min + (max - min) * 30 / 100;
                prefsss.putInt("pref_keyboard_height", x);
                prefsss.commit();
                this.context.sendBroadcast(intent);
                Toast.makeText(this.context, R.string.medium_keyboard_selected, Toast.LENGTH_SHORT).show();
                break;
            case "tall":
                int val1 = (int) Float.parseFloat(String.valueOf(maxHeightRatio));
                prefsss.putInt("pref_keyboard_height", val1);
                prefsss.commit();
                this.context.sendBroadcast(intent);
                Toast.makeText(this.context, R.string.tall_keyboard_selected, Toast.LENGTH_SHORT).show();
                break;
        }
        AnalyticsTracker.getInstance().trackEvent("kb_personalisation_screen"
                , "Height setting option tapped"
                , "Height_setting_option_tapped", heightType
                , System.currentTimeMillis() / 1000, Analytics.Priority.THREE);
        // Runs for every label, including one that matched no case above.
        KeyboardSyncManager.getInstance().markChanged("pref_keyboard_height");
        KeyboardSyncManager.getInstance().sync();
        if (this.listener != null) {
            // The listener receives the stored keyword ("small", "medium", "tall" or empty), not
            // the pixel value.
            this.listener.onHeightChanged(heightType);
        }
        HeadPromptLogger.logPrompt(PromptType.SETTINGS_PROMPT);
    }

    /**
     * For off and default the value is stored and the row updated at once. For custom, storage and
     * the row update wait for the duration dialog. pos is the spinner position chosen and index
     * the row's place in the adapter list.
     */
    private void onVibrationChanged(SpinnerPreference preference, String vibrationString, int pos, int index) {
        String vibrationType = vibrationValueFromLabel(vibrationString);
        Intent intent = new Intent();
        intent.setAction("com.settings.changed");
        // An empty vibration type matches no case, so nothing is stored or redrawn; only the
        // prompt log below runs.
        switch (vibrationType) {
            // The broadcast goes out before the new mode is written and committed.
            case "off":
                this.context.sendBroadcast(intent);
                AppSettings.put("vibrationMode", vibrationType, false);
                AppSettings.commit();
                Toast.makeText(this.context, R.string.vibration_turned_off, Toast.LENGTH_SHORT).show();

                AnalyticsTracker.getInstance().trackEvent("kb_personalisation_screen"
                        , "Vibration setting option tapped"
                        , "vibration_setting_option_tapped", "off"
                        , System.currentTimeMillis() / 1000, Analytics.Priority.THREE);
                // The selection is updated here rather than in onSpinnerSettingTap because the
                // custom case must defer it.
                preference.setSelectedPosition(pos);
                adapter.updatePreference(index, preference, false);
                break;
            case "default":
                this.context.sendBroadcast(intent);
                AppSettings.put("vibrationMode", vibrationType, false);
                AppSettings.commit();
                Toast.makeText(this.context, R.string.default_vibration_enabled, Toast.LENGTH_SHORT).show();

                AnalyticsTracker.getInstance().trackEvent("kb_personalisation_screen"
                        , "Vibration setting option tapped"
                        , "vibration_setting_option_tapped", "default"
                        , System.currentTimeMillis() / 1000, Analytics.Priority.THREE);
                preference.setSelectedPosition(pos);
                adapter.updatePreference(index, preference, false);
                break;

            // Tapping custom again is let through by onSpinnerSettingTap so the user can pick a
            // new duration.
            case "custom":
                AnalyticsTracker.getInstance().trackEvent("kb_personalisation_screen"
                        , "Vibration setting option tapped"
                        , "vibration_setting_option_tapped", "custom"
                        , System.currentTimeMillis() / 1000, Analytics.Priority.THREE);
                // The dialog returns asynchronously, so the code after this switch runs before the
                // user chooses.
                ConfirmDialog.show(this.context, new VibrationDurationCallback() {
                    @Override
                    public void onDurationChosen(int duration) {

                        // Both values are put with the third argument false and then written
                        // together by one commit.
                        AppSettings.put("vibrationMode", "custom", false);

                        AppSettings.put("customVibrationDuration", duration, false);

                        AppSettings.commit();
                        Toast.makeText(SettingsKeyboardPersonalization.this.context, R.string.custom_vibration_enabled, Toast.LENGTH_SHORT).show();
                        AnalyticsTracker.getInstance().trackEvent("kb_personalisation_screen"
                                , "Vibration setting value chosen"
                                , "vibration_setting_value_chosen", String.valueOf(duration)
                                , System.currentTimeMillis() / 1000, Analytics.Priority.THREE);
                        preference.setSelectedPosition(pos);
                        adapter.updatePreference(index, preference, false);

                    }

                    @Override
                    public void onCancel() {
                        // On cancel, nothing is stored and the selection is not moved, and the row
                        // is redrawn with true instead of false.
                        adapter.updatePreference(index, preference, true);
                    }
                });
                break;
        }

        // Logged for every vibration tap, even a custom one that is later cancelled.
        HeadPromptLogger.logPrompt(PromptType.SETTINGS_PROMPT);
    }

    /**
     * Sends each switch toggle to its handler by preference type; types with no case fall through
     * to the empty default and are ignored.
     */
    @Override
    public void onSwitchSettingTap(SwitchPreference preference, boolean state, int index) {
        switch (preference.getType()) {
            case SETTING_KEY_POPUP: {
                onKeyPopupToggled(state);
            }
            break;
            case SETTING_KEY_BORDER: {
                onKeyBorderToggled(state);
            }
            break;
            case SETTING_SOUND: {
                onSoundToggled(state);
            }
            break;
            case SETTING_TOP_KEYS: {
                onTopKeysToggled(state);
            }
            break;
            case SETTING_STICKER_GIF_SUGGESTION: {
                onStickerSuggestionsToggled(state);
            }
            break;
            case SETTING_EMOJI_NUMBER_ROW: {
                onEmojiRowToggled(state);
            }
            break;
            case SETTING_POP_TEXT: {
                onPopTextToggled(state);
            }
            break;
            default: {

            }
        }
    }

    /**
     * The "keyPopupEnabled" value, the broadcast and the KeyboardSwitcher preview state are all
     * updated in the same order for both states.
     */
    private void onKeyPopupToggled(boolean state) {
        Intent intent = new Intent();
        intent.setAction("com.settings.changed");
        if (!state) {
            Toast.makeText(this.context, R.string.key_popup_off, Toast.LENGTH_SHORT).show();
            AppSettings.put("keyPopupEnabled", false, false);
            AppSettings.commit();

            AnalyticsTracker.getInstance().trackEvent("kb_personalisation_screen"
                    , "Key Popup setting option tapped"
                    , "key_popup_setting_option_tapped", "off"
                    , System.currentTimeMillis() / 1000, Analytics.Priority.THREE);

            this.context.sendBroadcast(intent);
            // The preview state is pushed straight to the keyboard switcher as well as being
            // broadcast.
            KeyboardSwitcher.getInstance().setKeyPreviewState(false);
        } else {
            Toast.makeText(this.context, R.string.key_popup_on, Toast.LENGTH_SHORT).show();
            AppSettings.put("keyPopupEnabled", true, false);
            AppSettings.commit();

            AnalyticsTracker.getInstance().trackEvent("kb_personalisation_screen"
                    , "Key Popup setting option tapped"
                    , "Key Popup_setting_option_tapped", "on"
                    , System.currentTimeMillis() / 1000, Analytics.Priority.THREE);

            this.context.sendBroadcast(intent);
            KeyboardSwitcher.getInstance().setKeyPreviewState(true);
        }

        HeadPromptLogger.logPrompt(PromptType.SETTINGS_PROMPT);
    }

    /**
     * Of the two setAction calls, the later one wins, so receivers see "com.settings.update" with
     * the setting name as an extra.
     */
    private void onKeyBorderToggled(boolean state) {
        Intent intent = new Intent();
        intent.setAction("com.settings.changed");
        intent.setAction("com.settings.update");
        intent.putExtra("com.settings.name", "keyBorderEnabled");
        if (!state) {
            Toast.makeText(this.context, this.context.getString(R.string.key_border_off), Toast.LENGTH_SHORT).show();
            AppSettings.put("keyBorderEnabled", false, false);
            AppSettings.commit();

            AnalyticsTracker.getInstance().trackEvent("kb_personalisation_screen"
                    , "Key Border setting option tapped"
                    , "key_border_setting_option_tapped", "off"
                    , System.currentTimeMillis() / 1000, Analytics.Priority.THREE);
            this.context.sendBroadcast(intent);
        } else {
            Toast.makeText(this.context, this.context.getString(R.string.key_border_on), Toast.LENGTH_SHORT).show();
            AppSettings.put("keyBorderEnabled", true, false);
            AppSettings.commit();

            AnalyticsTracker.getInstance().trackEvent("kb_personalisation_screen"
                    , "Key Border setting option tapped"
                    , "key_border_setting_option_tapped", "on"
                    , System.currentTimeMillis() / 1000, Analytics.Priority.THREE);
            this.context.sendBroadcast(intent);
        }
        HeadPromptLogger.logPrompt(PromptType.SETTINGS_PROMPT);
    }

    /**
     * Same pattern as key border: save "topKeyEnabled", then send an update broadcast that names
     * the key in "com.settings.name".
     */
    private void onTopKeysToggled(boolean state) {
        Intent intent = new Intent();
        intent.setAction("com.settings.update");
        intent.putExtra("com.settings.name", "topKeyEnabled");
        if (!state) {
            Toast.makeText(this.context, this.context.getString(R.string.top_keys_off), Toast.LENGTH_SHORT).show();
            AppSettings.put("topKeyEnabled", false, false);
            AppSettings.commit();

            AnalyticsTracker.getInstance().trackEvent("kb_personalisation_screen"
                    , "Top Key setting option tapped"
                    , "top_key_setting_option_tapped", "off"
                    , System.currentTimeMillis() / 1000, Analytics.Priority.THREE);
            this.context.sendBroadcast(intent);
        } else {
            Toast.makeText(this.context, this.context.getString(R.string.top_keys_on), Toast.LENGTH_SHORT).show();
            AppSettings.put("topKeyEnabled", true, false);
            AppSettings.commit();

            AnalyticsTracker.getInstance().trackEvent("kb_personalisation_screen"
                    , "Top Key setting option tapped"
                    , "top_key_setting_option_tapped", "on"
                    , System.currentTimeMillis() / 1000, Analytics.Priority.THREE);
            this.context.sendBroadcast(intent);
        }
        HeadPromptLogger.logPrompt(PromptType.SETTINGS_PROMPT);
    }

    /**
     * Stores "keySound" and sends the general "com.settings.changed" broadcast without naming the
     * key.
     */
    private void onSoundToggled(boolean state) {
        Intent intent = new Intent();
        intent.setAction("com.settings.changed");
        if (!state) {
            Toast.makeText(this.context, R.string.key_sound_off, Toast.LENGTH_SHORT).show();
            AppSettings.put("keySound", false, false);
            AppSettings.commit();

            AnalyticsTracker.getInstance().trackEvent("kb_personalisation_screen"
                    , "Sound setting option tapped"
                    , "sound_setting_option_tapped", "off"
                    , System.currentTimeMillis() / 1000, Analytics.Priority.THREE);
            this.context.sendBroadcast(intent);
        } else {
            Toast.makeText(this.context, R.string.key_sound_on, Toast.LENGTH_SHORT).show();
            AppSettings.put("keySound", true, false);
            AppSettings.commit();

            AnalyticsTracker.getInstance().trackEvent("kb_personalisation_screen"
                    , "Sound setting option tapped"
                    , "sound_setting_option_tapped", "on"
                    , System.currentTimeMillis() / 1000, Analytics.Priority.THREE);
            this.context.sendBroadcast(intent);
        }
        HeadPromptLogger.logPrompt(PromptType.SETTINGS_PROMPT);
    }

    /**
     * With no listener nothing happens, not even the prompt log or analytics.
     */
    private void onStickerSuggestionsToggled(boolean state) {
        if (this.listener != null) {
            // The listener is asked to toggle, not set, so state is used only in the analytics
            // label.
            this.listener.toggleStickerSuggestions(this.context);
            HeadPromptLogger.logPrompt(PromptType.SETTINGS_PROMPT);
            AnalyticsTracker.getInstance().trackEvent("kb_personalisation_screen"
                    , "Sticker suggestions toggle"
                    , "sticker_suggestion_toggle", state ? "on" : "off"
                    , System.currentTimeMillis() / 1000, Analytics.Priority.THREE);
        }
    }

    /**
     * Writes "emoji_number" through the prefs field and then syncs it through KeyboardSyncManager.
     */
    private void onEmojiRowToggled(boolean state) {
        SharedPreferences.Editor prefs = this.prefs.edit();


        Intent intent = new Intent();
        intent.setAction("com.settings.changed");
        if (!state) {
            prefs.putBoolean("emoji_number", false);
            prefs.apply();
            AnalyticsTracker.getInstance().trackEvent("kb_personalisation_screen"
                    , "Emoji bar setting option tapped"
                    , "emoji_bar_setting_option_tapped", "off"
                    , System.currentTimeMillis() / 1000, Analytics.Priority.THREE);
            // The off state sends "hideEmoji" false and the on state sends true.
            intent.putExtra("hideEmoji", false);
            this.context.sendBroadcast(intent);
            Toast.makeText(this.context, R.string.emoji_bar_off, Toast.LENGTH_SHORT).show();
        } else {
            prefs.putBoolean("emoji_number", true);
            prefs.apply();
            AnalyticsTracker.getInstance().trackEvent("kb_personalisation_screen"
                    , "Emoji bar setting option tapped"
                    , "emoji_bar_setting_option_tapped", "on"
                    , System.currentTimeMillis() / 1000, Analytics.Priority.THREE);
            intent.putExtra("hideEmoji", true);
            this.context.sendBroadcast(intent);
            Toast.makeText(this.context, R.string.emoji_bar_on, Toast.LENGTH_SHORT).show();
        }
        // Runs after apply, whose disk write may still be pending; the in-memory value is already
        // updated.
        KeyboardSyncManager.getInstance().markChanged("emoji_number");
        KeyboardSyncManager.getInstance().sync();
        HeadPromptLogger.logPrompt(PromptType.SETTINGS_PROMPT);

    }

    /**
     * Stores state through PreferenceHelper, refreshes FeatureManager, commits, and then passes
     * the same state to FeatureToggle; it sends no broadcast, analytics or prompt log.
     */
    private void onPopTextToggled(boolean state) {
        SharedPreferences sharedPref = PreferenceHelper.PreferenceAccessor.get();
        PreferenceHelper.PreferenceAccessor.put(sharedPref, state);
        FeatureManager.FeatureManagerInstance.refresh();
        PreferenceHelper.PreferenceAccessor.commit(sharedPref, true);
        FeatureToggle.FeatureToggleAccessor.setEnabled(state);
    }

    /**
     * Dispatches a spinner choice by preference type; selectedIndex is the spinner position chosen
     * and index the row's place in the adapter list.
     */
    @Override
    public void onSpinnerSettingTap(SpinnerPreference preference, String selected, int selectedIndex, int index) {
        // if value is same and it is not a custom vibration then ignore the click
        if (preference.getSelectedPosition() == selectedIndex) {
            // Picking the current value again is ignored, except custom vibration (position 2),
            // which reopens the duration dialog.
            if (preference.getType() != Preference.Type.SETTING_VIBRATION || selectedIndex != 2) {
                return;
            }
        }
        // For height and auto-correct the row is updated here after the change is applied;
        // vibration updates its own row, possibly later from the dialog.
        switch (preference.getType()) {
            case SETTING_HEIGHT:
                applyHeight(selected);
                preference.setSelectedPosition(selectedIndex);
                adapter.updatePreference(index, preference, false);
                break;
            case SETTING_AUTO_CORRECT:
                onAutoCorrectChanged(selected);
                preference.setSelectedPosition(selectedIndex);
                adapter.updatePreference(index, preference, false);
                break;
            case SETTING_VIBRATION:
                onVibrationChanged(preference, selected, selectedIndex, index);
                break;

        }
    }

    /**
     * These callbacks stay empty because populatePreferences adds no invite, intent or version
     * rows.
     */
    @Override
    public void onInviteFriend(InviteFriendPreference preference, int index) {

    }

    @Override
    public void onIntentSettingTap(IntentPreference preference, int index) {

    }

    @Override
    public void onVersionNumberClick(VersionPreference preference, int index) {

    }

    /**
     * Implemented by the KeyboardSwitcher instance assigned in onCreateView; receives sticker
     * toggles, auto-correct on or off and the stored height keyword.
     */
    public interface SettingsChangeListener {
        void toggleStickerSuggestions(Context context);

        void autoCorrectEnabled(Context context, boolean state);

        void onHeightChanged(String height);
    }
}
