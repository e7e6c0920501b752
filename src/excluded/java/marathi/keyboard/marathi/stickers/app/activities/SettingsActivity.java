/*
 * Shows two toggles, share with link and notifications, plus the app version. onCreate binds the
 * views, builds a SettingsAdapter whose toggle callback dispatches on SettingData.Type, fills it
 * through loadSettingItems and shows the version. The share-with-link state lives in
 * AppPreferences2; the notification state is the string "true" or "false" in the KeyValueStore
 * entry "notification_on_off". Turning a setting on saves at once. Turning it off opens a
 * ConfirmDialog: onNegative saves the off state, and onPositive re-checks the toggle instead.
 */
package marathi.keyboard.marathi.stickers.app.activities;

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

import java.util.ArrayList;
import java.util.List;

import marathi.keyboard.marathi.stickers.app.BobbleApp;
import marathi.keyboard.marathi.stickers.app.R;
import marathi.keyboard.marathi.stickers.app.prefs.AppPreferences2;
import marathi.keyboard.marathi.stickers.app.prefs.AppSettingsLoader;
import marathi.keyboard.marathi.stickers.app.analytics.AnalyticsTracker;
import marathi.keyboard.marathi.stickers.app.adapters.SettingsAdapter;
import marathi.keyboard.marathi.stickers.app.custom.CustomTextView;
import marathi.keyboard.marathi.stickers.app.database.CacheEntry;
import marathi.keyboard.marathi.stickers.app.database.dao.KeyValueStore;
import marathi.keyboard.marathi.stickers.app.model.SettingData;
import marathi.keyboard.marathi.stickers.app.util.Analytics;
import marathi.keyboard.marathi.stickers.app.util.ConfirmDialog;
import marathi.keyboard.marathi.stickers.app.util.StringUtils;
import marathi.keyboard.marathi.stickers.app.listeners.ConfirmCallback;

public class SettingsActivity extends BobbleBaseActivity {
    private Context context;

    private SettingsAdapter settingsAdapter;

    private CustomTextView versionTextView;
    private RecyclerView settingsRecyclerView;
    private TextView headerTextView;

    private AppPreferences2 userPreferences;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_screen);

        context = this;
        // Must be set before loadSettingItems and the toggle callbacks, which both read
        // shareWithLink through it.
        userPreferences = BobbleApp.getInstance().getSettings();

        initViews();

        // Created after initViews because setAdapter below needs settingsRecyclerView.
        settingsAdapter = new SettingsAdapter(context, new SettingsAdapter.OnSettingToggleListener() {
            @Override
            public void onSettingToggled(SettingData.Type type, boolean on) {
                if (type == SettingData.Type.LINK_SHARE) {
                    onShareWithLinkChanged(on);
                } else if (type == SettingData.Type.NOTIFICATION) {
                    onNotificationChanged(on);
                }
            }
        });

        settingsRecyclerView.setAdapter(settingsAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        settingsRecyclerView.setLayoutManager(linearLayoutManager);

        loadSettingItems();
        showAppVersion();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header, toolbar and up-navigation are set up again on every resume. The navigation
        // click goes through onBackPressed.
        headerTextView.setText(getString(R.string.sharing_settings));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already finishes an activity with no fragments to pop. This call
        // makes sure the screen closes in every case.
        finish();
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        versionTextView = findViewById(R.id.appVersionTextView);
        headerTextView = findViewById(R.id.tv_header);
        settingsRecyclerView = findViewById(R.id.settingsRecyclerView);
    }

    private void showAppVersion() {
        String versionName = "";
        try {
            // Appends the version code in parentheses; for example, versionName "2.1" with
            // versionCode 45 becomes "2.1(45)". If the package lookup fails, the text shows an
            // empty version.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
            String versionCode = String.valueOf(pInfo.versionCode);
            if (StringUtils.isValid(versionCode)) {
                versionName += "(" + versionCode + ")";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionTextView.setText(context.getResources().getString(R.string.setting_version, versionName));
    }

    private void loadSettingItems() {
        List<SettingData> settingDataList = new ArrayList<>();

        // add share link settings
        AppSettingsLoader.load();
        // The last argument is the initial checked state: 1 when the stored Boolean is true, 0
        // otherwise.
        SettingData shareLinkSetting = new SettingData(SettingData.Type.LINK_SHARE, "ic_link_on", "ic_link_off", getString(R.string.link_title), getString(R.string.link_description), ((Boolean) userPreferences.shareWithLink().getValue()) ? 1 : 0);
        settingDataList.add(shareLinkSetting);

        // add notification settings
        CacheEntry cacheEntry = KeyValueStore.get(context, "notification_on_off");
        // on only when the stored value is "true"
        if(cacheEntry!=null && cacheEntry.getValue()!=null && cacheEntry.getValue().matches("true")){
            SettingData notificationSetting = new SettingData(SettingData.Type.NOTIFICATION, "ic_notification_on", "ic_notification_off", getString(R.string.notifications), getString(R.string.notification_description), 1);
            settingDataList.add(notificationSetting);
        }else{
            SettingData notificationSetting = new SettingData(SettingData.Type.NOTIFICATION, "ic_notification_on", "ic_notification_off", getString(R.string.notifications), getString(R.string.notification_description), 0);
            settingDataList.add(notificationSetting);
        }

        settingsAdapter.setItems(settingDataList);
    }

    /**
     * Toggles on and off of share with link setting
     *
     * @param on {@code true} when on, else off
     */
    private void onShareWithLinkChanged(boolean on) {
        if (on) {
            // toggle on setting and log
            userPreferences.shareWithLink().setValue(true);
            AnalyticsTracker.getInstance().logEventWithPriority("Settings screen", "Share With Link", "share_with_link_on", "", System.currentTimeMillis() / 1000, Analytics.Priority.THREE);
        } else {
            // ask if want to toggle off setting, if yes, then toggle off and log, else reset
            ConfirmCallback callback = new ConfirmCallback() {
                @Override
                public void onPositive() {
                    // Re-checks the toggle in the adapter and leaves the preference on; only
                    // onNegative stores false.
                    settingsAdapter.setChecked(SettingData.Type.LINK_SHARE, true);
                }

                @Override
                public void onNegative() {
                    userPreferences.shareWithLink().setValue(false);
                    AnalyticsTracker.getInstance().logEventWithPriority("Settings screen", "Share With Link", "share_with_link_off", "", System.currentTimeMillis() / 1000, Analytics.Priority.THREE);
                }
            };

            ConfirmDialog.show(callback, context, context.getString(R.string.share_with_link), context.getString(R.string.share_with_friends_disable_dialogue), context.getString(R.string.keep_this), context.getString(R.string.remove));
        }
    }

    /**
     * Toggles on and off of notification setting
     *
     * @param on {@code true} when on, else off
     */
    private void onNotificationChanged(boolean on){
        CacheEntry cacheEntry = KeyValueStore.get(context, "notification_on_off");
        // Anything is saved only when StringUtils.isValid accepts the stored entry. Otherwise the
        // toggle moves in the UI but nothing is persisted.
        if(StringUtils.isValid(cacheEntry)){
            if(on){
                cacheEntry.setValue("true");
                KeyValueStore.save(cacheEntry);
                AnalyticsTracker.getInstance().logEventWithPriority("Settings screen", "Notification On", "notification_on", "", System.currentTimeMillis() / 1000, Analytics.Priority.THREE);
            }else{
                ConfirmCallback callback = new ConfirmCallback() {
                    @Override
                    public void onPositive() {
                        // Leaves the stored value unchanged and re-checks the toggle.
                        settingsAdapter.setChecked(SettingData.Type.NOTIFICATION, true);
                    }

                    @Override
                    public void onNegative() {
                        // Writes the string "false", which loadSettingItems reads back as off
                        // because it doesn't match "true".
                        cacheEntry.setValue("false");
                        KeyValueStore.save(cacheEntry);
                        AnalyticsTracker.getInstance().logEventWithPriority("Settings screen", "Notification Off", "notification_off", "", System.currentTimeMillis() / 1000, Analytics.Priority.THREE);
                    }
                };

                ConfirmDialog.show(callback, context, context.getString(R.string.notifications), context.getString(R.string.notifications_disable_dialogue), context.getString(R.string.keep_this), context.getString(R.string.turn_off));

            }
        }



    }
}
