/*
 * Shows the keyboard's extra typing settings and writes each change back to the preferences file
 * that AppSettings returns. onCreate binds the views, loads every checkbox from stored values, and
 * only then attaches this activity as the shared change listener. From then on a toggle lands in
 * onCheckedChanged, which commits the key, marks it dirty through DirtyPrefs and, for most keys,
 * broadcasts "com.settings.changed". onResume reloads the auto-correction box from the keyboard's
 * Settings singleton each time the screen returns. A RecyclerView lists link-share and
 * notification toggles, and turning either off goes through a confirm dialog whose callbacks
 * either restore the row or store the change.
 */
package com.quadarix.bobbleapp.activities;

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
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.database.Preferences;
import com.quadarix.bobbleapp.model.SettingData;
import com.quadarix.bobbleapp.views.settingViews.SmartServicesSettingView;

import app.dao.PreferencesRepository;
import app.callbacks.LoadListener;
import app.adapter.SettingsAdapter;
import analytics2.PrivacyAnalytics;
import analytics4.SettingEvents;
import app.util.PopupDialogs;
import app.util.ConditionUtils;
import app.prefs.AppSettings;
import app.prefs.DirtyPrefs;
import app.prefs.KeyboardSettingPrefs;
import app.prefs.PrivacyPrefs;
import app.prefs.SotdNotificationPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * One listener object serves all nine checkboxes and the text-replacement row, so onCheckedChanged
 * tells the boxes apart by reference comparison.
 */
public class MoreSettingsActivity extends BobbleBaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private TextView headerText;
    private Toolbar toolbar;
    private CheckBox stickerSuggestionsCheckBox;
    private CheckBox wordSuggestionsCheckBox;
    private CheckBox contactSuggestionsCheckBox;
    private CheckBox autoSpellingCheckBox;
    private CheckBox capitalizationCheckBox;
    private CheckBox doubleSpaceCheckBox;
    private CheckBox gestureDeleteCheckBox;
    private CheckBox gestureCursorCheckBox;
    private CheckBox wordPredictionsCheckBox;
    private RelativeLayout contactSuggestionsLayout, textReplacementLayout;
    private RelativeLayout privacySettingsLayout;
    private PrivacyAnalytics privacyPolicyHelper;
    private TextView iluText;
    private TextView stickerSuggestionsText;
    private View divider;
    private RelativeLayout stickerSuggestionsLayout;
    private RelativeLayout wordPredictionsLayout;

    /**
     * Set near the end of onCreate and read again in onDestroy and in the dialog and toggle
     * handlers, so none of those may run before onCreate has reached that point.
     */
    private Context context;
    private AppSettings appSettings;
    private RecyclerView settingsRecyclerView;
    private SettingsAdapter settingsAdapter;
    private SmartServicesSettingView smartServicesSettingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_typing);
        headerText =  findViewById(marathi.keyboard.marathi.stickers.app.R.id.tv_header);
        toolbar = (Toolbar) findViewById(com.quadarix.bobblesdk.content.ui.R.id.toolbar);
        // This is the same preferences file that onCheckedChanged edits, so what is loaded here is
        // what the last toggle committed.
        SharedPreferences sp = AppSettings.getPreferences(this);
        stickerSuggestionsCheckBox = findViewById(R.id.stickerSuggestionsCheck);
        wordSuggestionsCheckBox = findViewById(R.id.wordsuggestionscheck);
        contactSuggestionsCheckBox = findViewById(R.id.contactsuggestioncheck);
        autoSpellingCheckBox = findViewById(R.id.autospellingcheck);
        capitalizationCheckBox = findViewById(R.id.capitilizationcheck);
        doubleSpaceCheckBox = findViewById(R.id.doublespacecheck);
        gestureDeleteCheckBox = findViewById(R.id.gestureDeleteCheck);
        gestureCursorCheckBox = findViewById(R.id.gestureCursorCheck);
        wordPredictionsCheckBox = findViewById(R.id.wordPredictionsCheck);
        contactSuggestionsLayout = findViewById(R.id.contactsuggestionsLayout);
        textReplacementLayout = findViewById(R.id.textreplacementLayout);
        privacySettingsLayout = findViewById(R.id.privacySettingsLayout);
        TextView personalDictionaryText = findViewById(R.id.personaldictionary);
        personalDictionaryText.setText(getString(R.string.personal_dictionary));
        TextView textReplacementlable = findViewById(R.id.textreplacementtext);
        textReplacementlable.setText(getString(R.string.text_replacement_shortcut));
        iluText = findViewById(R.id.ilu);
        iluText.setText(getString(R.string.ilu));
        stickerSuggestionsText= findViewById(R.id.stickerSuggestions);
        stickerSuggestionsText.setText(getString(R.string.sticker_suggestions));
        TextView stickersuggestionstext = findViewById(R.id.stickerSuggestionsText);
        stickersuggestionstext.setText(getString(R.string.suggest_sticker_while_typing));
        TextView wordsuggestions = findViewById(R.id.wordsuggestions);
        wordsuggestions.setText(getString(R.string.word_suggestions));
        TextView wordsuggestionstext = findViewById(R.id.wordsuggestionstext);
        wordsuggestionstext.setText(getString(R.string.show_word_suggestions));
        TextView contactsuggestionstext=findViewById(R.id.contactsuggestionstext);
        contactsuggestionstext.setText(getString(R.string.show_contact_suggestions));
        TextView autospellingtext= findViewById(R.id.autospellingtext);
        autospellingtext.setText(getString(R.string.auto_spelling_correction));
        TextView wordPredictionstext = findViewById(R.id.wordPredictionsText);
        wordPredictionstext.setText(getString(R.string.word_predictions_text));
        TextView fastertyping=findViewById(R.id.fastertyping);
        fastertyping.setText(getString(R.string.faster_typing));
        TextView gestureDeleteText = findViewById(R.id.gestureDeleteText);
        gestureDeleteText.setText(getString(R.string.enable_gesture_delete1));
        TextView gestureCursorText = findViewById(R.id.gestureCursorText);
        gestureCursorText.setText(getString(R.string.enable_gesture_cursor1));
        TextView capitilizationtext=findViewById(R.id.capitilizationtext);
        capitilizationtext.setText(getString(R.string.auto_capitalize));
        TextView doublespacetext=findViewById(R.id.doublespacetext);
        doublespacetext.setText(getString(R.string.double_space_for_fullstop));
        TextView more = findViewById(R.id.sharingSettings);
        more.setText(getString(R.string.sharing_settings));
        stickerSuggestionsLayout = findViewById(R.id.stickerSuggestionsLayout);
        divider = findViewById(R.id.divider2);
        wordPredictionsLayout = findViewById(R.id.wordPredictionsLayout);

        smartServicesSettingView = findViewById(R.id.smartServiceSettings);
        
        // Both server flags are read with a default of true, so a missing value counts as enabled.
        boolean recommendedAppsEnabled = KeyboardSettingPrefs.getInstance().getServerBooleanOrDefault(
            "enableRecommendedApps", true);
        boolean searchSuggestionsEnabled = KeyboardSettingPrefs.getInstance().getServerBooleanOrDefault(
            "enableShowSearchSuggestions", true);
        
        // Hide the entire Smart Services section if both are OFF
        if (!recommendedAppsEnabled && !searchSuggestionsEnabled) {
            smartServicesSettingView.setVisibility(View.GONE);
        } else {
            smartServicesSettingView.setVisibility(View.VISIBLE);
        }
        // The user's choice goes to "showRecommendedApps" and "showSearchSuggestions", which are
        // separate keys from the server flags read above. Setting types other than the two handled
        // here are ignored.
        smartServicesSettingView.setSettingChangeListener((settingType, isEnabled) -> {
            if (settingType == SmartServicesSettingView.SettingType.RECOMMENDED_APP) {
                setRecommendedAppsEnabled(isEnabled);
            } else if (settingType == SmartServicesSettingView.SettingType.SEARCH_SUGGESTIONS) {
                setSearchSuggestionsEnabled(isEnabled);
            }
        });

        // The privacy row can only be reached after consent has been recorded.
        if (PrivacyPrefs.INSTANCE.isPrivacyConsentGiven()) {
            privacySettingsLayout.setVisibility(View.VISIBLE);
        } else {
            privacySettingsLayout.setVisibility(View.GONE);
        }


        // The sticker-suggestion title, divider and row are hidden, but the checkbox is still
        // loaded from "pref_show_sticker_suggestions" on the next line and still gets the
        // listener.
        stickerSuggestionsText.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        stickerSuggestionsLayout.setVisibility(View.GONE);
       stickerSuggestionsCheckBox.setChecked(sp.getBoolean("pref_show_sticker_suggestions", true));
        wordSuggestionsCheckBox.setChecked(sp.getBoolean("show_suggestions", true));
        // Contact and prediction values are loaded only while word suggestions are on. Otherwise
        // the contact row is hidden, and the prediction box is unchecked and disabled. Because no
        // listener is attached yet, the stored "next_word_prediction" is not changed.
        if(wordSuggestionsCheckBox.isChecked()){
            contactSuggestionsCheckBox.setChecked(sp.getBoolean("pref_key_use_contacts_dict", true));
            wordPredictionsCheckBox.setChecked(sp.getBoolean("next_word_prediction", true));
        }else{
            contactSuggestionsLayout.setVisibility(View.GONE);
            wordPredictionsCheckBox.setChecked(false);
            wordPredictionsCheckBox.setEnabled(false);
        }
        String autoCorrectionValue = sp.getString("auto_correction_threshold", getString(R.string.auto_correction_threshold_mode_index_modest));
        capitalizationCheckBox.setChecked(sp.getBoolean("auto_cap", true));
        doubleSpaceCheckBox.setChecked(sp.getBoolean("pref_key_use_double_space_period", true));
        gestureDeleteCheckBox.setChecked(sp.getBoolean("pref_key_gesture_delete", true));
        gestureCursorCheckBox.setChecked(sp.getBoolean("pref_key_gesture_cursor_control", true));
        // These four keys are marked dirty on every open, whether or not their values changed, and
        // a single apply covers all four.
        DirtyPrefs.getInstance().markDirty("auto_cap");
        DirtyPrefs.getInstance().markDirty("pref_key_use_double_space_period");
        DirtyPrefs.getInstance().markDirty("pref_key_gesture_delete");
        DirtyPrefs.getInstance().markDirty("pref_key_gesture_cursor_control");
        DirtyPrefs.getInstance().apply();

        // Listeners are attached only after every box has been loaded, so none of the setChecked
        // calls above commit or broadcast anything.
        stickerSuggestionsCheckBox.setOnCheckedChangeListener(MoreSettingsActivity.this);
        wordSuggestionsCheckBox.setOnCheckedChangeListener(MoreSettingsActivity.this);
        contactSuggestionsCheckBox.setOnCheckedChangeListener(MoreSettingsActivity.this);
        autoSpellingCheckBox.setOnCheckedChangeListener(MoreSettingsActivity.this);
        capitalizationCheckBox.setOnCheckedChangeListener(MoreSettingsActivity.this);
        doubleSpaceCheckBox.setOnCheckedChangeListener(MoreSettingsActivity.this);
        gestureDeleteCheckBox.setOnCheckedChangeListener(MoreSettingsActivity.this);
        gestureCursorCheckBox.setOnCheckedChangeListener(MoreSettingsActivity.this);
        wordPredictionsCheckBox.setOnCheckedChangeListener(MoreSettingsActivity.this);
        textReplacementLayout.setOnClickListener(this);
        privacySettingsLayout.setOnClickListener(view -> openPrivacySettings(view));

        context = this;
        // This must be set before refreshSettingsList runs, because that method reads
        // linkShareEnabled from it.
        appSettings = BobbleApp.getInstance().getPrefs();

        settingsRecyclerView = findViewById(R.id.settingsRecyclerView);
        // The adapter reports row toggles through this callback. Only LINK_SHARE and NOTIFICATION
        // are routed to a handler.
        settingsAdapter = new SettingsAdapter(context, (type, isEnabled) -> {
            if (type == SettingData.Type.LINK_SHARE) {
                handleLinkShareToggle(isEnabled);
            } else if (type == SettingData.Type.NOTIFICATION) {
                handleNotificationToggle(isEnabled);
            }
        });
        settingsRecyclerView.setAdapter(settingsAdapter);
        settingsRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        // Runs after the adapter is attached, so the two rows appear with their stored on/off
        // state.
        refreshSettingsList();
        // Paired with logAdditionalSettingSaved in onDestroy, which logs from the same preferences
        // after any changes.
        SettingEvents.INSTANCE.logAdditionalSettingViewed(sp);
    }

    @Override
    protected void onDestroy() {
        // Uses the context field rather than this, so it depends on onCreate having assigned it.
        SharedPreferences sp = AppSettings.getPreferences(context);
        SettingEvents.INSTANCE.logAdditionalSettingSaved(sp);
        super.onDestroy();
    }

    private void openPrivacySettings(View view) {
        // A new PrivacyAnalytics is created on each click and kept in the field. Only the click is
        // logged here before the privacy screen opens.
        privacyPolicyHelper = new PrivacyAnalytics();
        privacyPolicyHelper.logPrivacySettingClicked();

        Intent privacyIntent = new Intent(this, PrivacySettingsActivity.class);
        startActivity(privacyIntent);
    }

    /**
     * Turning link sharing on is stored at once. Turning it off is only stored through the dialog
     * listener below.
     */
    private void handleLinkShareToggle(boolean isEnabled) {
        if (isEnabled) {
            appSettings.linkShareEnabled().set(true);
        } else {
            // onLoadStart puts the row back to on without touching the stored value. onLoadEnd is
            // the only place where false is stored.
            LoadListener listener = new LoadListener() {
                @Override
                public void onLoadStart() {
                    settingsAdapter.updateSetting(SettingData.Type.LINK_SHARE, true);
                }

                @Override
                public void onLoadEnd() {
                    appSettings.linkShareEnabled().set(false);
                }
            };
            PopupDialogs.showConfirmDialog(listener, context, context.getString(R.string.share_with_link), context.getString(R.string.share_with_friends_disable_dialogue), context.getString(R.string.keep_this), context.getString(R.string.remove));
        }
    }

    private void handleNotificationToggle(boolean isEnabled) {
        // The notification state lives in a repository record as the string "true" or "false". If
        // the record is missing, the toggle stores nothing in either direction.
        Preferences mPreference = PreferencesRepository.getPreference(context, "notification_on_off");
        if (ConditionUtils.isNotNull(mPreference)) {
            if (isEnabled) {
                mPreference.setValue("true");
                PreferencesRepository.savePreference(mPreference);
            } else {
                // Works like the link-share dialog: onLoadStart restores the row to on, and
                // onLoadEnd saves "false" to the captured record.
                LoadListener listener = new LoadListener() {
                    @Override
                    public void onLoadEnd() {
                        mPreference.setValue("false");
                        PreferencesRepository.savePreference(mPreference);
                    }

                    @Override
                    public void onLoadStart() {
                        settingsAdapter.updateSetting(SettingData.Type.NOTIFICATION, true);
                    }
                };
                PopupDialogs.showConfirmDialog(listener, context, context.getString(R.string.notifications), context.getString(R.string.notifications_disable_dialogue), context.getString(R.string.keep_this), context.getString(R.string.turn_off));

            }
        }
    }

    /**
     * The auto-spelling box is set here from Settings, not from the preferences file. A null value
     * counts as on. The listener is detached while the box is set, so loading it stores nothing
     * and leaves autoCorrectionFlag as it is.
     */
    @Override
    protected void onResume() {
        super.onResume();
        autoSpellingCheckBox.setOnCheckedChangeListener(null);
        // Example: if the threshold equals the "off" mode string, the box is unchecked. If it is
        // null or any other string, such as the modest mode, the box is checked.
        if (Settings.getInstance().getAutoCorrectionThreshold() == null || !Settings.getInstance().getAutoCorrectionThreshold().equals(getString(R.string.auto_correction_threshold_mode_index_off))) {
            autoSpellingCheckBox.setChecked(true);
        } else {
            autoSpellingCheckBox.setChecked(false);
        }
        autoSpellingCheckBox.setOnCheckedChangeListener(MoreSettingsActivity.this);
        // The title, toolbar and up indicator are set up again on every resume, not just once in
        // onCreate.
        headerText.setText(getResources().getString(R.string.more_settings_keyboard));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black);
        }

        // The toolbar's back arrow simply finishes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setRecommendedAppsEnabled(boolean isEnabled) {
        // Each change is applied immediately, one key at a time.
        KeyboardSettingPrefs.getInstance().setUserBoolean("showRecommendedApps", isEnabled);
        KeyboardSettingPrefs.getInstance().apply();
    }

    private void setSearchSuggestionsEnabled(boolean isEnabled) {
        KeyboardSettingPrefs.getInstance().setUserBoolean("showSearchSuggestions", isEnabled);
        KeyboardSettingPrefs.getInstance().apply();
    }

    /**
     * Rebuilds the whole two-row list and passes the on/off state to the adapter as 1 or 0.
     */
    private void refreshSettingsList() {
        List<SettingData> settings = new ArrayList<>();

        SotdNotificationPrefs.getInstance(); // Initialize if needed
        settings.add(new SettingData(
                SettingData.Type.LINK_SHARE,
                "ic_link_on",
                "ic_link_off",
                getString(R.string.link_title),
                getString(R.string.link_description),
                appSettings.linkShareEnabled().get() ? 1 : 0
        ));

        Preferences mPreference = PreferencesRepository.getPreference(context, "notification_on_off");
        // matches("true") requires the whole value to be exactly "true". For example, "True" or a
        // null value both give a row with state 0.
        if (mPreference != null && mPreference.getValue() != null && mPreference.getValue().matches("true")) {
            settings.add(new SettingData(
                    SettingData.Type.NOTIFICATION,
                    "ic_notification_on",
                    "ic_notification_off",
                    getString(R.string.notifications),
                    getString(R.string.notification_description),
                    1
            ));
        } else {
            settings.add(new SettingData(
                    SettingData.Type.NOTIFICATION,
                    "ic_notification_on",
                    "ic_notification_off",
                    getString(R.string.notifications),
                    getString(R.string.notification_description),
                    0
            ));
        }

        // Replaces the adapter's rows with the freshly built list.
        settingsAdapter.updateList(settings);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        // An editor and an intent are built on every change, even for the boxes that send no
        // broadcast. commit() is synchronous, so each value is written before its broadcast goes
        // out.
        SharedPreferences.Editor editor = AppSettings.getPreferences(this).edit();
        Intent intent = new Intent();
        intent.setAction("com.settings.changed");
        if (buttonView == stickerSuggestionsCheckBox) {
            // The "_update" marker is set to true on every sticker toggle, whichever way the box
            // is turned.
            editor.putBoolean("pref_show_sticker_suggestions_update", true);
            editor.putBoolean("pref_show_sticker_suggestions", checked);
            editor.commit();
            DirtyPrefs.getInstance().markDirty("pref_show_sticker_suggestions");
            DirtyPrefs.getInstance().apply();
            sendBroadcast(intent);
        } else if (buttonView == wordSuggestionsCheckBox) {
            editor.putBoolean("show_suggestions", checked);
            editor.commit();
            DirtyPrefs.getInstance().markDirty("show_suggestions");
            DirtyPrefs.getInstance().apply();
            sendBroadcast(intent);
            // Turning suggestions on restores the stored contact and prediction choices. Turning
            // them off unchecks the prediction box with its listener detached, so
            // "next_word_prediction" keeps its stored value for a later re-enable.
            if(checked){
                contactSuggestionsLayout.setVisibility(View.VISIBLE);
                SharedPreferences preferences = AppSettings.getPreferences(MoreSettingsActivity.this);
               // With the listeners attached, these setChecked calls re-enter onCheckedChanged
               // only when a box actually changes state. That call then commits the same stored
               // value again.
               contactSuggestionsCheckBox.setChecked(preferences.getBoolean("pref_key_use_contacts_dict", true));
               // The prediction box is enabled first, so it is usable again when its stored value
               // is restored.
               wordPredictionsCheckBox.setEnabled(true);
               wordPredictionsCheckBox.setChecked(preferences.getBoolean("next_word_prediction", true));
            }else{
                contactSuggestionsLayout.setVisibility(View.GONE);
                wordPredictionsCheckBox.setOnCheckedChangeListener(null);
                wordPredictionsCheckBox.setChecked(false);
                wordPredictionsCheckBox.setOnCheckedChangeListener(MoreSettingsActivity.this);
                wordPredictionsCheckBox.setEnabled(false);
            }
        }else if (buttonView == contactSuggestionsCheckBox) {
            editor.putBoolean("pref_key_use_contacts_dict", checked);
            editor.commit();
            DirtyPrefs.getInstance().markDirty("pref_key_use_contacts_dict");
            DirtyPrefs.getInstance().apply();
            sendBroadcast(intent);
        } else if (buttonView == autoSpellingCheckBox) {
            // The threshold is stored as "1" when checked and "0" when unchecked. For example,
            // unchecking the box writes "0" and then clears autoCorrectionFlag.
            if (checked) {
                editor.putString("auto_correction_threshold", "1");
            } else {
                editor.putString("auto_correction_threshold", "0");
            }
            editor.commit();
            DirtyPrefs.getInstance().markDirty("auto_correction_threshold");
            DirtyPrefs.getInstance().apply();
            // autoCorrectionFlag is cleared after every manual change, in either direction.
            BobbleApp.getInstance().getPrefs().autoCorrectionFlag().set(false);
            sendBroadcast(intent);
        } else if (buttonView == capitalizationCheckBox) {
            editor.putBoolean("auto_cap", checked);
            editor.commit();
            DirtyPrefs.getInstance().markDirty("auto_cap");
            DirtyPrefs.getInstance().apply();
            sendBroadcast(intent);
        } else if (buttonView == doubleSpaceCheckBox) {
            editor.putBoolean("pref_key_use_double_space_period", checked);
            editor.commit();
            DirtyPrefs.getInstance().markDirty("pref_key_use_double_space_period");
            DirtyPrefs.getInstance().apply();
            sendBroadcast(intent);
        } else if (buttonView == gestureDeleteCheckBox) {
            // The two gesture keys and next_word_prediction are committed and marked dirty but are
            // not broadcast.
            editor.putBoolean("pref_key_gesture_delete", checked);
            editor.commit();
            DirtyPrefs.getInstance().markDirty("pref_key_gesture_delete");
            DirtyPrefs.getInstance().apply();
        } else if (buttonView == gestureCursorCheckBox) {
            editor.putBoolean("pref_key_gesture_cursor_control", checked);
            editor.commit();
            DirtyPrefs.getInstance().markDirty("pref_key_gesture_cursor_control");
            DirtyPrefs.getInstance().apply();
        } else if (buttonView == wordPredictionsCheckBox) {
            editor.putBoolean("next_word_prediction", checked);
            editor.commit();
            DirtyPrefs.getInstance().markDirty("next_word_prediction");
            DirtyPrefs.getInstance().apply();
        }

    }

    @Override
    public void onClick(View v) {
        // Only the text-replacement row registers this click listener, so every click opens that
        // screen.
        startActivity(new Intent(MoreSettingsActivity.this, KeyboardTextReplacementActivity.class));
    }
}
