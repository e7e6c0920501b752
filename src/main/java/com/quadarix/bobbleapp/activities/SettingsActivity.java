/*
 * Shows a settings list with two toggle rows, link sharing and notifications, plus the installed
 * app version. onCreate finds the views and builds the adapter with a callback that routes each
 * toggle change by row type. It then fills the list from stored values. Turning a setting on saves
 * it at once and logs an analytics event. Turning it off first shows a confirmation dialog, and
 * that dialog's listener either saves the off value or puts the row back to checked. The link flag
 * lives in AppSettings, while notifications are a string row named notification_on_off read and
 * written through PreferencesRepository.
 */
package com.quadarix.bobbleapp.activities;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.custom.CustomTextView;
import com.quadarix.bobbleapp.database.Preferences;
import com.quadarix.bobbleapp.model.SettingData;

import app.adapter.SettingsAdapter;
import app.analytics.AnalyticsLogger;
import app.callbacks.LoadListener;
import app.dao.PreferencesRepository;
import app.prefs.AppSettings;
import app.prefs.SotdNotificationPrefs;

import app.util.ConditionUtils;
import app.util.Constants;
import app.util.PopupDialogs;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends BobbleBaseActivity {
    /**
     * Set to the activity itself in onCreate and passed to the adapter, dialogs and preference
     * lookups, so any method that reads it must run after onCreate assigns it.
     */
    private Context context;
    private Toolbar toolbar;
    private CustomTextView appVersionText;
    private TextView headerText;
    private AppSettings settings;
    private RecyclerView recyclerView;
    private SettingsAdapter adapter;

    /**
     * Builds a label such as "2.1(45)" from the installed package's version name and version code,
     * then formats it into the setting_version string. If the package lookup throws, the trace is
     * printed and the label uses versionName's initial value.
     */
    private void showAppVersion() {
        String versionName = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            versionName = packageInfo.versionName;
            String versionCode = String.valueOf(packageInfo.versionCode);
            if (ConditionUtils.isNotBlank(versionCode)) {
                versionName += ("(" + versionCode + ")");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appVersionText.setText(context.getResources().getString(R.string.setting_version, versionName));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_screen);
        context = this;
        // Holds the link-sharing flag that loadSettingItems reads and handleShareWithLinkToggle
        // writes.
        settings = BobbleApp.getInstance().getPrefs();
        toolbar = findViewById(com.quadarix.bobblesdk.content.ui.R.id.toolbar);
        appVersionText = findViewById(R.id.appVersionTextView);
        headerText = findViewById(marathi.keyboard.marathi.stickers.app.R.id.tv_header);
        recyclerView = findViewById(R.id.settingsRecyclerView);
        // The adapter reports each toggle as a row type plus the new checked state. Types other
        // than LINK_SHARE and NOTIFICATION are ignored.
        adapter = new SettingsAdapter(context, (settingType, isChecked) -> {
            if (settingType == SettingData.Type.LINK_SHARE) {
                handleShareWithLinkToggle(isChecked);
            } else if (settingType == SettingData.Type.NOTIFICATION) {
                handleNotificationToggle(isChecked);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Must come after the adapter is created, because loadSettingItems hands its list to the
        // adapter. showAppVersion in turn needs appVersionText and context already set.
        loadSettingItems();
        showAppVersion();
    }

    /**
     * Enabling saves true and logs share_with_link_on straight away. Disabling only shows a
     * confirmation dialog, which is given both callbacks. onLoadEnd saves false and logs
     * share_with_link_off. onLoadStart sets the LINK_SHARE row back to checked in the adapter and
     * leaves the stored value at true.
     */
    private void handleShareWithLinkToggle(boolean isEnabled) {
        if (isEnabled) {
            settings.shareWithLinkPref().set(true);
            AnalyticsLogger
                    .getInstance()
                    .logEvent("Settings screen", "Share With Link", "share_with_link_on",
                            "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
        } else {
            LoadListener confirmDialog = new LoadListener() {
                @Override
                public void onLoadEnd() {
                    settings.shareWithLinkPref().set(false);
                    AnalyticsLogger
                            .getInstance()
                            .logEvent("Settings screen", "Share With Link", "share_with_link_off",
                                    "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                }

                @Override
                public void onLoadStart() {
                    adapter.updateSetting(SettingData.Type.LINK_SHARE, true);
                }
            };
            PopupDialogs.showConfirmDialog(confirmDialog, context, context.getString(R.string.share_with_link),
                    context.getString(R.string.share_with_friends_disable_dialogue),
                    context.getString(R.string.keep_this), context.getString(R.string.remove));
        }
    }

    /**
     * Follows the same on and off flow as the link toggle, but the value saved is the string
     * "true" or "false" in the notification_on_off row. When that row is not found, nothing
     * happens: the new toggle state is not stored and no event is logged.
     */
    private void handleNotificationToggle(boolean isEnabled) {
        Preferences pref = PreferencesRepository.getPreference(context, "notification_on_off");
        if (ConditionUtils.isNotNull(pref)) {
            if (isEnabled) {
                pref.setValue(String.valueOf(true));
                PreferencesRepository.savePreference(pref);
                AnalyticsLogger
                        .getInstance()
                        .logEvent("Settings screen", "Notification On", "notification_on",
                                "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
            } else {
                LoadListener confirmDialog = new LoadListener() {
                    @Override
                    public void onLoadEnd() {
                        pref.setValue(String.valueOf(false));
                        PreferencesRepository.savePreference(pref);
                        AnalyticsLogger
                                .getInstance()
                                .logEvent("Settings screen", "Notification Off", "notification_off",
                                        "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                    }

                    @Override
                    public void onLoadStart() {
                        adapter.updateSetting(SettingData.Type.NOTIFICATION, true);
                    }
                };
                PopupDialogs.showConfirmDialog(confirmDialog, context, context.getString(R.string.notifications),
                        context.getString(R.string.notifications_disable_dialogue),
                        context.getString(R.string.keep_this), context.getString(R.string.turn_off));
            }
        }
    }

    /**
     * Builds the two rows in display order, link sharing first and then notifications. Each row
     * has an on and off icon name, a title, a description and a 1 or 0 initial state, and the list
     * replaces the adapter's current one.
     */
    private void loadSettingItems() {
        List<SettingData> items = new ArrayList<>();
        SotdNotificationPrefs.getInstance();
        items.add(new SettingData(SettingData.Type.LINK_SHARE,
                "ic_link_on", "ic_link_off",
                getString(R.string.link_title), getString(R.string.link_description),
                settings.shareWithLinkPref().get() ? 1 : 0));
        // Notifications count as on only when the row exists and its whole value matches the
        // pattern "true". A missing row, a null value or other text such as "True" gives 0.
        Preferences notificationPref = PreferencesRepository.getPreference(context, "notification_on_off");
        if (notificationPref != null && notificationPref.getValue() != null &&
                notificationPref.getValue().matches("true")) {
            items.add(new SettingData(SettingData.Type.NOTIFICATION,
                    "ic_notification_on", "ic_notification_off",
                    getString(R.string.notifications), getString(R.string.notification_description),
                    1));
        } else {
            items.add(new SettingData(SettingData.Type.NOTIFICATION,
                    "ic_notification_on", "ic_notification_off",
                    getString(R.string.notifications), getString(R.string.notification_description),
                    0));
        }
        adapter.updateList(items);
    }

    /**
     * Calls finish explicitly after the default back handling. The toolbar's navigation button
     * also ends up here through onResume's listener.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The header text, action bar and navigation listener are set again on every resume, not once
     * in onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        headerText.setText(getString(R.string.sharing_settings));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null. In that case the home-as-up settings are skipped,
        // but the navigation click listener below is still attached.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
