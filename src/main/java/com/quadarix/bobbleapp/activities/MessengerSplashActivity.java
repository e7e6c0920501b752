/*
 * Handles launches from Messenger. When HeadStore has any heads, it reads an optional sticker pack
 * id from the Messenger thread metadata, increments the launch count and starts MainActivity with
 * "respondToMessenger"; otherwise it forwards to SplashActivity and finishes at once. After
 * starting MainActivity it stays alive and finishes when EventBus posts a SplashEvent or a
 * FeatureFlags with enabled set. It registers with EventBus in onStart and unregisters in the
 * SplashEvent handler or in onDestroy.
 */
package com.quadarix.bobbleapp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.messenger.MessengerUtils;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.ui.splash.SplashActivity;

import de.greenrobot.event.EventBus;
import app.head.HeadStore;
import app.analytics.AnalyticsLogger;
import app.prefs.AppSettings;
import analytics2.FeatureFlags;
import session.SplashEvent;
import app.util.AppUtils2;
import app.util.Constants;
import app.util.TextHelper;

import org.json.JSONObject;

public class MessengerSplashActivity extends Activity {
    private Intent intent;
    private Context context;
    private long stickerPackId = 0;
    private AppSettings settingsManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The store-specific layout puts the device manufacturer into an HTML-formatted offer
        // text; otherwise the plain splash layout is used.
        if(AppUtils2.isFeatureAvailable()){
            setContentView(R.layout.activity_splash_storespecific);
            TextView tv_splashOfferDescription = (TextView) findViewById(R.id.tv_splashOfferDescription);
            tv_splashOfferDescription.setText(TextHelper.INSTANCE.fromHtmlCompat(getString(R.string.store_offer_description, Build.MANUFACTURER)));
        }else {
            setContentView(R.layout.activity_splash);
        }
        context = this;
        settingsManager = BobbleApp.getInstance().getPrefs();
        if (HeadStore.INSTANCE.getTotalCount() > 0) {
            handleMessengerIntent();
        } else {
            // Calling overridePendingTransition(0, 0) after finish suppresses the transition
            // animation, so the hand-off to SplashActivity does not show.
            Intent i = new Intent(this, SplashActivity.class);
            startActivity(i);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Handles intent originated from messenger and opens MainActivity.
     */
    private void handleMessengerIntent(){
        intent = getIntent();
        // Only PICK intents are parsed. Missing thread params, bad JSON or a non-numeric
        // "stickerPackID" is printed and leaves stickerPackId at 0.
        if(intent != null && "android.intent.action.PICK".equals(intent.getAction())){
            try {
                String metadata = MessengerUtils.getMessengerThreadParamsForIntent(intent).metadata;
                JSONObject messengerMetadataInJsonObj = new JSONObject(metadata);
                if(messengerMetadataInJsonObj.has("stickerPackID"))
                    stickerPackId = messengerMetadataInJsonObj.getLong("stickerPackID");
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        // Reads the stored launch count, adds one and writes it back; for example, 4 becomes 5.
        settingsManager.launchCount().put(settingsManager.launchCount().get().intValue()+1);
        openMainActivity();
        AnalyticsLogger.getInstance().logEvent("Splash screen", "App Launch Messenger", "splash_launch_messenger", "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
    }

    void openMainActivity(){
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("respondToMessenger",true);
        // A value of 0 means no pack was given, so the sticker landing extras are added only for a
        // non-zero id.
        if(stickerPackId != 0){
            intent.putExtra("landing", "sticker");
            intent.putExtra("id",stickerPackId);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Errors are printed rather than thrown, since the SplashEvent handler may already
            // have unregistered this activity.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus delivers events to onEventMainThread methods on the main thread, so finish can be
     * called directly; unregistering first stops further events from reaching a finishing
     * activity.
     */
    public void onEventMainThread(SplashEvent event) {
        EventBus.getDefault().unregister(this);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // onStart runs again after each stop without a matching unregister, so a
            // repeat-registration error from EventBus is caught and printed.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(FeatureFlags featureFlags) {
        if (featureFlags.enabled) {
            finish();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
