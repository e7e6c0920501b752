/*
 * Shows the keyboard's typing settings screen. It has a set of checkboxes, each bound to one
 * SharedPreferences key, and a RecyclerView list with link-sharing and notification toggles.
 * onCreate loads each checkbox from its stored value before attaching any listener, so the initial
 * load writes nothing; onResume then loads the auto-spelling box from Settings. Each user toggle
 * goes through onCheckedChanged, which commits one key, queues and syncs it through
 * KeyboardSyncManager, logs an analytics event and, for some keys, broadcasts a
 * "com.settings.changed" intent. Word suggestions gate contact suggestions and word predictions,
 * and the two list toggles wait on a confirmation dialog before anything is stored as off.
 */
package marathi.keyboard.marathi.stickers.app.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.indic.settings.Settings;

import java.util.ArrayList;
import java.util.List;

import marathi.keyboard.marathi.stickers.app.BobbleApp;
import marathi.keyboard.marathi.stickers.app.R;
import marathi.keyboard.marathi.stickers.app.ac.AppSettingsLoader;
import marathi.keyboard.marathi.stickers.app.ac.AppPreferences2;
import marathi.keyboard.marathi.stickers.app.ac.KeyboardSyncManager;
import marathi.keyboard.marathi.stickers.app.af.AnalyticsTracker;
import marathi.keyboard.marathi.stickers.app.b.SettingsAdapter;
import marathi.keyboard.marathi.stickers.app.database.CacheEntry;
import marathi.keyboard.marathi.stickers.app.database.a.KeyValueStore;
import marathi.keyboard.marathi.stickers.app.model.SettingData;
import marathi.keyboard.marathi.stickers.app.util.Analytics;
import marathi.keyboard.marathi.stickers.app.util.ConfirmDialog;
import marathi.keyboard.marathi.stickers.app.util.StringUtils;
import marathi.keyboard.marathi.stickers.app.y.ConfirmCallback;

/**
 * Acts as its own click listener for the text replacement row and as the checked-change listener
 * for all nine checkboxes, telling the boxes apart by reference in onCheckedChanged.
 */
public class MoreSettingsActivity extends BobbleBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView headerText;
    private Toolbar toolbar;

    /**
     * Each box maps to one preference key in two places, loading in onCreate (auto spelling in
     * onResume) and saving in onCheckedChanged, so a new box needs matching code in both.
     */
    private CheckBox stickerSuggestionsCheck, wordSuggestionsCheck, contactSuggestionsCheck, autoSpellingCheck, capitalizationCheck, doubleSpaceCheck, gestureDeleteCheck, gestureCursorCheck
            , wordPredictionsCheck;

    /**
     * The sticker row is always hidden in onCreate; the contact row is hidden or shown to follow
     * the word suggestions box.
     */
    private RelativeLayout stickerSuggestionsLayout, contactSuggestionsLayout, wordPredictionsLayout;

    private View divider;
    private TextView iluText, stickerSuggestionsText;

    private RelativeLayout textReplacementLayout;
    /**
     * Holds the activity itself; populateSettings and the dialog handlers read it, so it must be
     * assigned before populateSettings runs.
     */
    private Context context;
    /**
     * App-wide settings object whose share-with-link preference backs the first list item and is
     * written by onLinkShareChanged.
     */
    private AppPreferences2 appPrefs;
    private RecyclerView settingsRecyclerView;
    /**
     * Must be created before populateSettings, which hands it the item list through setItems.
     */
    private SettingsAdapter settingsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_typing);
        headerText = findViewById(R.id.tv_header);
        toolbar = findViewById(R.id.toolbar);

        // Used only for the initial load here; every write goes through a fresh editor opened in
        // onCheckedChanged.
        final SharedPreferences prefs = AppPreferences2.getPreferences(this);

        stickerSuggestionsCheck = findViewById(R.id.stickerSuggestionsCheck);
        wordSuggestionsCheck = findViewById(R.id.wordsuggestionscheck);
        contactSuggestionsCheck = findViewById(R.id.contactsuggestioncheck);
        autoSpellingCheck = findViewById(R.id.autospellingcheck);
        capitalizationCheck = findViewById(R.id.capitilizationcheck);
        doubleSpaceCheck = findViewById(R.id.doublespacecheck);
        gestureDeleteCheck = findViewById(R.id.gestureDeleteCheck);
        gestureCursorCheck = findViewById(R.id.gestureCursorCheck);
        wordPredictionsCheck = findViewById(R.id.wordPredictionsCheck);

        contactSuggestionsLayout = findViewById(R.id.contactsuggestionsLayout);
        textReplacementLayout = findViewById(R.id.textreplacementLayout);

        ((TextView) findViewById(R.id.personaldictionary)).setText(getString(R.string.personal_dictionary));
        ((TextView) findViewById(R.id.textreplacementtext)).setText(getString(R.string.text_replacement_shortcut));

        iluText = findViewById(R.id.ilu);
        iluText.setText(getString(R.string.ilu));


        stickerSuggestionsText = findViewById(R.id.stickerSuggestions);
        stickerSuggestionsText.setText(getString(R.string.sticker_suggestions));
        ((TextView) findViewById(R.id.stickerSuggestionsText)).setText(getString(R.string.suggest_sticker_while_typing));
        ((TextView) findViewById(R.id.wordsuggestions)).setText(getString(R.string.word_suggestions));
        ((TextView) findViewById(R.id.wordsuggestionstext)).setText(getString(R.string.show_word_suggestions));
        ((TextView) findViewById(R.id.contactsuggestionstext)).setText(getString(R.string.show_contact_suggestions));
        ((TextView) findViewById(R.id.autospellingtext)).setText(getString(R.string.auto_spelling_correction));
        ((TextView) findViewById(R.id.wordPredictionsText)).setText(getString(R.string.word_predictions_text));
        ((TextView) findViewById(R.id.fastertyping)).setText(getString(R.string.faster_typing));
        ((TextView) findViewById(R.id.gestureDeleteText)).setText(getString(R.string.enable_gesture_delete1));
        ((TextView) findViewById(R.id.gestureCursorText)).setText(getString(R.string.enable_gesture_cursor1));
        ((TextView) findViewById(R.id.capitilizationtext)).setText(getString(R.string.auto_capitalize));
        ((TextView) findViewById(R.id.doublespacetext)).setText(getString(R.string.double_space_for_fullstop));

        ((TextView) findViewById(R.id.sharingSettings)).setText(getString(R.string.sharing_settings));

        stickerSuggestionsLayout = findViewById(R.id.stickerSuggestionsLayout);
        divider = findViewById(R.id.divider2);
        wordPredictionsLayout = findViewById(R.id.wordPredictionsLayout);

        // The sticker suggestion title, divider and row are hidden, yet the box is still loaded
        // from its key, defaulting to true, and still gets a listener.
        stickerSuggestionsText.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        stickerSuggestionsLayout.setVisibility(View.GONE);
        stickerSuggestionsCheck.setChecked(prefs.getBoolean("pref_show_sticker_suggestions", true));

        // Every boolean read in this method defaults to true when the key is absent, so with no
        // stored values all these boxes start checked.
        wordSuggestionsCheck.setChecked(prefs.getBoolean("show_suggestions", true));
        if (wordSuggestionsCheck.isChecked()) {
            contactSuggestionsCheck.setChecked(prefs.getBoolean("pref_key_use_contacts_dict", true));
            wordPredictionsCheck.setChecked(prefs.getBoolean("next_word_prediction", true));
        } else {
            // With word suggestions off, the stored contact and prediction values are not read.
            // The contact row is hidden, and the prediction box is shown unchecked and disabled;
            // since no listener is attached yet, none of this is written back.
            contactSuggestionsLayout.setVisibility(View.GONE);
            wordPredictionsCheck.setChecked(false);
            wordPredictionsCheck.setEnabled(false);
        }
        String autocorrectionthreshold = prefs.getString("auto_correction_threshold",
                getString(R.string.auto_correction_threshold_mode_index_modest));
        capitalizationCheck.setChecked(prefs.getBoolean("auto_cap", true));

        doubleSpaceCheck.setChecked(prefs.getBoolean("pref_key_use_double_space_period", true));

        gestureDeleteCheck.setChecked(prefs.getBoolean("pref_key_gesture_delete", true));
        gestureCursorCheck.setChecked(prefs.getBoolean("pref_key_gesture_cursor_control", true));


        // On every creation these four keys are queued and synced even though nothing was changed
        // here; syncChangedKeys runs once, after all four are queued.
        KeyboardSyncManager.getInstance().addChangedKey("auto_cap");
        KeyboardSyncManager.getInstance().addChangedKey("pref_key_use_double_space_period");
        KeyboardSyncManager.getInstance().addChangedKey("pref_key_gesture_delete");
        KeyboardSyncManager.getInstance().addChangedKey("pref_key_gesture_cursor_control");
        KeyboardSyncManager.getInstance().syncChangedKeys();

        // Listeners are attached only after every box has its stored state, because setChecked
        // calls the listener when the state changes and would otherwise write, sync, log and
        // broadcast each loaded value.
        stickerSuggestionsCheck.setOnCheckedChangeListener(this);
        wordSuggestionsCheck.setOnCheckedChangeListener(this);
        contactSuggestionsCheck.setOnCheckedChangeListener(this);
        autoSpellingCheck.setOnCheckedChangeListener(this);
        capitalizationCheck.setOnCheckedChangeListener(this);
        doubleSpaceCheck.setOnCheckedChangeListener(this);
        gestureDeleteCheck.setOnCheckedChangeListener(this);
        gestureCursorCheck.setOnCheckedChangeListener(this);
        wordPredictionsCheck.setOnCheckedChangeListener(this);

        // Only this row is registered for clicks, which is why onClick does not check which view
        // was clicked.
        textReplacementLayout.setOnClickListener(this);

        context = this;
        appPrefs = BobbleApp.getInstance().getSettings();

        // find views
        settingsRecyclerView = (RecyclerView) findViewById(R.id.settingsRecyclerView);

        // initialize custom adapters
        settingsAdapter = new SettingsAdapter(context, new SettingsAdapter.OnSettingToggleListener() {
            @Override
            public void onSettingToggled(SettingData.Type type, boolean isChecked) {
                // Only LINK_SHARE and NOTIFICATION are acted on; a toggle of any other type is
                // ignored.
                if (type == SettingData.Type.LINK_SHARE)
                    onLinkShareChanged(isChecked);
                else if (type == SettingData.Type.NOTIFICATION)
                    onNotificationChanged(isChecked);
            }
        });

        // attach adapters to recycler views
        settingsRecyclerView.setAdapter(settingsAdapter);

        // set layout managers
        settingsRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // populate data to recycler views
        populateSettings();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // The listener is detached while the box is loaded, so this call writes nothing back,
        // syncs nothing and logs nothing. A null mode counts as on; only the exact "off" mode
        // string unchecks the box.
        autoSpellingCheck.setOnCheckedChangeListener(null);
        if (Settings.getInstance().isAutoCorrect() != null &&
                Settings.getInstance().isAutoCorrect().equals(getString(R.string.auto_correction_threshold_mode_index_off))) {
            autoSpellingCheck.setChecked(false);
        } else {
            autoSpellingCheck.setChecked(true);
        }
        autoSpellingCheck.setOnCheckedChangeListener(this);
        // The header, action bar and back-arrow listener are set up again on every resume, not
        // once; a tap on the navigation icon just finishes the activity.
        headerText.setText(getResources().getString(R.string.more_settings_keyboard));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().b(true);
            getSupportActionBar().a(true);
            getSupportActionBar().a(R.drawable.ic_arrow_back_black);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A new editor and intent are built on each call. The intent carries only its action
        // string and is sent by the first six branches, but not by the gesture delete, gesture
        // cursor or word prediction branches.
        SharedPreferences.Editor editor = AppPreferences2.getPreferences(this).edit();
        Intent intent = new Intent();
        intent.setAction("com.settings.changed");
        if (buttonView == stickerSuggestionsCheck) {
            editor.putBoolean("pref_show_sticker_suggestions", isChecked);
            // commit writes synchronously, so the new value is stored before its key is queued and
            // synced and before the broadcast goes out.
            editor.commit();
            KeyboardSyncManager.getInstance().addChangedKey("pref_show_sticker_suggestions");
            KeyboardSyncManager.getInstance().syncChangedKeys();
            sendBroadcast(intent);
            // The timestamp is in whole seconds because integer division drops the milliseconds:
            // 12345 ms becomes 12.
            AnalyticsTracker.getInstance().logEvent("Keyboard settings screen", "Typing", "sticker_suggestions", String.valueOf(isChecked), System.currentTimeMillis() / 1000, Analytics.Priority.THREE);
        } else if (buttonView == wordSuggestionsCheck) {
            editor.putBoolean("show_suggestions", isChecked);

            editor.commit();
            KeyboardSyncManager.getInstance().addChangedKey("show_suggestions");
            KeyboardSyncManager.getInstance().syncChangedKeys();
            AnalyticsTracker.getInstance().logEvent("Keyboard settings screen", "Typing", "word_suggestion", String.valueOf(isChecked), System.currentTimeMillis() / 1000, Analytics.Priority.THREE);
            sendBroadcast(intent);
            // Turning suggestions back on reloads the dependent boxes from storage while their
            // listener is attached. If a stored value differs from what a box shows, setChecked
            // re-enters this method, which writes the same value back with its own sync and
            // analytics event.
            if (isChecked) {
                contactSuggestionsLayout.setVisibility(View.VISIBLE);
                SharedPreferences prefs = AppPreferences2.getPreferences(this);
                contactSuggestionsCheck.setChecked(prefs.getBoolean("pref_key_use_contacts_dict", true));
                wordPredictionsCheck.setEnabled(true);
                wordPredictionsCheck.setChecked(prefs.getBoolean("next_word_prediction", true));
            } else {
                contactSuggestionsLayout.setVisibility(View.GONE);
                // The listener is detached while the prediction box is unchecked, so
                // next_word_prediction keeps its stored value for when word suggestions are
                // turned back on.
                wordPredictionsCheck.setOnCheckedChangeListener(null);
                wordPredictionsCheck.setChecked(false);
                wordPredictionsCheck.setOnCheckedChangeListener(this);
                // Disabled after the silent uncheck, so the user cannot turn predictions on while
                // word suggestions are off.
                wordPredictionsCheck.setEnabled(false);
            }

        } else if (buttonView == contactSuggestionsCheck) {
            editor.putBoolean("pref_key_use_contacts_dict", isChecked);
            editor.commit();
            KeyboardSyncManager.getInstance().addChangedKey("pref_key_use_contacts_dict");
            KeyboardSyncManager.getInstance().syncChangedKeys();
            AnalyticsTracker.getInstance().logEvent("Keyboard settings screen", "Typing", "contact_suggestion", String.valueOf(isChecked), System.currentTimeMillis() / 1000, Analytics.Priority.THREE);
            sendBroadcast(intent);
        } else if (buttonView == autoSpellingCheck) {
            // The threshold is stored as a string, "1" when checked and "0" when not; the initial
            // "0" is always overwritten by one of the two branches.
            String autocorrectionthreshold = "0";
            if (isChecked) {
                autocorrectionthreshold = "1";
            } else {
                autocorrectionthreshold = "0";
            }
            editor.putString("auto_correction_threshold", autocorrectionthreshold);
            editor.commit();

            KeyboardSyncManager.getInstance().addChangedKey("auto_correction_threshold");
            KeyboardSyncManager.getInstance().syncChangedKeys();
            // autoCorrectionPreference is set to false whether the box was checked or unchecked,
            // after the threshold has been committed and synced.
            BobbleApp.getInstance().getSettings().autoCorrectionPreference().set(false);
            AnalyticsTracker.getInstance().logEvent("Keyboard settings screen", "Typing", "spelling_correction", String.valueOf(isChecked), System.currentTimeMillis() / 1000, Analytics.Priority.THREE);
            sendBroadcast(intent);
        } else if (buttonView == capitalizationCheck) {
            editor.putBoolean("auto_cap", isChecked);
            editor.commit();
            KeyboardSyncManager.getInstance().addChangedKey("auto_cap");
            KeyboardSyncManager.getInstance().syncChangedKeys();
            AnalyticsTracker.getInstance().logEvent("Keyboard settings screen", "Typing", "auto_capitalization", String.valueOf(isChecked), System.currentTimeMillis() / 1000, Analytics.Priority.THREE);
            sendBroadcast(intent);
        } else if (buttonView == doubleSpaceCheck) {
            editor.putBoolean("pref_key_use_double_space_period", isChecked);
            editor.commit();
            KeyboardSyncManager.getInstance().addChangedKey("pref_key_use_double_space_period");
            KeyboardSyncManager.getInstance().syncChangedKeys();
            AnalyticsTracker.getInstance().logEvent("Keyboard settings screen", "Typing", "double_space", String.valueOf(isChecked), System.currentTimeMillis() / 1000, Analytics.Priority.THREE);

            sendBroadcast(intent);
        } else if (buttonView == gestureDeleteCheck) {
            editor.putBoolean("pref_key_gesture_delete", isChecked);
            editor.commit();

            KeyboardSyncManager.getInstance().addChangedKey("pref_key_gesture_delete");
            KeyboardSyncManager.getInstance().syncChangedKeys();
            AnalyticsTracker.getInstance().logEvent("Keyboard settings screen", "Typing", "gesture_delete", String.valueOf(isChecked), System.currentTimeMillis() / 1000, Analytics.Priority.THREE);
        }else if (buttonView == gestureCursorCheck) {
            editor.putBoolean("pref_key_gesture_cursor_control", isChecked);
            editor.commit();

            KeyboardSyncManager.getInstance().addChangedKey("pref_key_gesture_cursor_control");
            KeyboardSyncManager.getInstance().syncChangedKeys();
            AnalyticsTracker.getInstance().logEvent("Keyboard settings screen", "Typing", "gesture_cursor_control", String.valueOf(isChecked), System.currentTimeMillis() / 1000, Analytics.Priority.THREE);
        }else if (buttonView == wordPredictionsCheck) {
            // Also runs when the box changes from code with its listener attached, such as during
            // the reload in the word suggestions branch, and not only on a user tap.
            editor.putBoolean("next_word_prediction", isChecked);
            editor.commit();

            KeyboardSyncManager.getInstance().addChangedKey("next_word_prediction");
            KeyboardSyncManager.getInstance().syncChangedKeys();
            AnalyticsTracker.getInstance().logEvent("Keyboard settings screen", "Typing", "word_predictions", String.valueOf(isChecked), System.currentTimeMillis() / 1000, Analytics.Priority.THREE);
        }
    }


    @Override
    public void onClick(View v) {
        // Opens the text replacement screen on top of this one, leaving this activity in the back
        // stack.
        startActivity(new Intent(this, KeyboardTextReplacementActivity.class));
    }

    /**
     * Builds the two list items in fixed order, link sharing then notifications. Each gets on and
     * off icon names, a title, a description and a state of 1 for on or 0 for off, and the result
     * replaces the adapter's items.
     */
    private void populateSettings() {
        List<SettingData> settingDataList = new ArrayList<>();
        AppSettingsLoader.getInstance();

        // The link item's state mirrors the stored preference: true gives 1, false gives 0.
        settingDataList.add(new SettingData(SettingData.Type.LINK_SHARE, "ic_link_on", "ic_link_off", getString(R.string.link_title), getString(R.string.link_description), appPrefs.shareWithLinkPreference().get() ? 1 : 0));

        CacheEntry notificationCacheEntry = KeyValueStore.get(context, "notification_on_off");
        // String.matches must match the whole value, so only exactly "true" turns the item on. A
        // missing entry, a null value or "True" all give 0.
        if (notificationCacheEntry != null && notificationCacheEntry.getValue() != null
                && notificationCacheEntry.getValue().matches("true")) {
            settingDataList.add(new SettingData(SettingData.Type.NOTIFICATION, "ic_notification_on", "ic_notification_off", getString(R.string.notifications), getString(R.string.notification_description), 1));
        } else {
            settingDataList.add(new SettingData(SettingData.Type.NOTIFICATION, "ic_notification_on", "ic_notification_off", getString(R.string.notifications), getString(R.string.notification_description), 0));
        }
        settingsAdapter.setItems(settingDataList);
    }

    /**
     * Turning link sharing on stores true at once. Turning it off stores nothing until the dialog
     * is confirmed, so the preference stays true while the dialog is open.
     */
    private void onLinkShareChanged(boolean isChecked) {
        if (isChecked) {
            appPrefs.shareWithLinkPreference().set(true);
            AnalyticsTracker.getInstance().logEvent("Settings screen", "Share With Link", "share_with_link_on", "", System.currentTimeMillis() / 1000, Analytics.Priority.THREE);
            return;
        }

        ConfirmCallback callback = new ConfirmCallback() {
            // Cancel puts the list item back to checked, so the row again matches the preference,
            // which is still true.
            @Override
            public void onCancel() {
                // Update state in list
                settingsAdapter.setChecked(SettingData.Type.LINK_SHARE, true);
            }

            @Override
            public void onConfirm() {
                // Change state in settings
                appPrefs.shareWithLinkPreference().set(false);
                // The off event is logged only after confirmation; a cancelled dialog logs
                // nothing.
                AnalyticsTracker.getInstance().logEvent("Settings screen", "Share With Link", "share_with_link_off", "", System.currentTimeMillis() / 1000, Analytics.Priority.THREE);

            }
        };
        // Title, message and both button labels are read from string resources through the stored
        // context.
        ConfirmDialog.show(callback, context, context.getString(R.string.share_with_link),
                context.getString(R.string.share_with_friends_disable_dialogue),
                context.getString(R.string.keep_this), context.getString(R.string.remove));
    }

    /**
     * Follows the same confirm-before-off pattern as link sharing, but the state lives in a
     * key-value entry. The entry is read once here and captured by the callbacks, which change and
     * save that same object.
     */
    private void onNotificationChanged(boolean isChecked) {
        // update notification state in DB
        final CacheEntry entry = KeyValueStore.get(context, "notification_on_off");

        // If StringUtils.isNotNull rejects the entry, nothing is saved, no event is logged, no
        // dialog appears and the list item keeps whatever state the tap gave it.
        if (StringUtils.isNotNull(entry)) {
            if (isChecked) {
                // On is saved as the string "true", the only value populateSettings treats as on.
                entry.setValue("true");
                KeyValueStore.save(entry);
                AnalyticsTracker.getInstance().logEvent("Settings screen", "Notification On", "notification_on", "", System.currentTimeMillis() / 1000, Analytics.Priority.THREE);
                return;
            }

            // Cancel returns the list item to checked, matching the entry, which has not been
            // changed.
            ConfirmCallback callback = new ConfirmCallback() {
                @Override
                public void onCancel() {
                    // Update state in list
                    settingsAdapter.setChecked(SettingData.Type.NOTIFICATION, true);
                }

                @Override
                public void onConfirm() {
                    // Change state in Local DB
                    entry.setValue("false");
                    // Off is saved as "false", which populateSettings, like any value other than
                    // "true", shows as off.
                    KeyValueStore.save(entry);
                    AnalyticsTracker.getInstance().logEvent("Settings screen", "Notification Off", "notification_off", "", System.currentTimeMillis() / 1000, Analytics.Priority.THREE);
                }
            };
            ConfirmDialog.show(callback, context, context.getString(R.string.notifications),
                    context.getString(R.string.notifications_disable_dialogue),
                    context.getString(R.string.keep_this), context.getString(R.string.turn_off));
        }
    }
}
