/*
 * Screen that hosts a StatCardVertical view. onCreate sets up the toolbar title and back button
 * and gives the view a listener whose taps open the edit-profile, login or sync screens. onResume
 * refreshes the view each time the screen comes back to the foreground. onDestroy sends the
 * keyboard broadcast.
 */
package com.quadarix.bobbleapp.stats;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.BobbleBaseActivity;
import com.quadarix.bobbleapp.activities.CloudLoginActivity;
import com.quadarix.bobbleapp.activities.EditProfileActivity;
import com.quadarix.bobbleapp.activities.SyncActivity;
import com.quadarix.bobbleapp.stats.views.StatCardVertical;

import app.analytics3.DefaultLoginAnalytics;
import app.analytics3.LoginAnalytics;
import app.callbacks.ProfileActionListener;
import analytics2.SessionUtils;

/**
 * Shows the yearly expression stats card. When launched with "isFromKeyboard", it broadcasts an
 * open-keyboard action as it is destroyed, but not when a configuration change recreates it.
 */
public class YearlyStatActivity extends BobbleBaseActivity {

    /**
     * Created once for each activity object, and only filled in and sent in onDestroy.
     */
    private final Intent openKeyboardIntent = new Intent();
    /**
     * Null until onCreate finds it, which is why onResume checks it first.
     */
    private StatCardVertical statView;

    @Override
   protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yearly_stat);
        final TextView mBack_to = findViewById(R.id.toolbar_title);
        final AppCompatImageButton mBtnBack = findViewById(R.id.btn_back);
        mBtnBack.setImageDrawable(ContextCompat.getDrawable(YearlyStatActivity.this, R.drawable.ic_back));
        // Routes through onBackPressed, so the toolbar button behaves the same as the system back
        // key.
        mBtnBack.setOnClickListener(view -> {
            onBackClick(view);
        });
        mBack_to.setText(R.string.my_expression_stats);
        setTitle(R.string.my_expression_stats);
        // Captured so the listener's methods can start other activities from this screen.
        final YearlyStatActivity activity = YearlyStatActivity.this;
        statView = findViewById(R.id.stat_fragment);
        statView.setExpressionViewInterface(new ProfileActionListener() {
            @Override
            public void onEditProfileTap() {
                Intent intent = new Intent(activity, EditProfileActivity.class);
                // Passes along the cloud account id stored in the app prefs under the key
                // "cloudAccountId".
                intent.putExtra("cloudAccountId", BobbleApp.getInstance().getPrefs().cloudAccountId().get());
                activity.startActivity(intent);
            }

            @Override
            public void onLoginTap() {
                // Records the click with the app_home_my_stats screen name and the session id from
                // ensureSessionId before it opens the login screen.
                DefaultLoginAnalytics.INSTANCE.trackLoginButtonClicked(LoginAnalytics.LoginScreen.app_home_my_stats.name(), SessionUtils.INSTANCE.ensureSessionId());
                final Intent intent = new Intent(activity, CloudLoginActivity.class);
                activity.startActivity(intent);
            }

            @Override
            public void onUserSyncTap() {
                Intent intent = new Intent(activity, SyncActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isChangingConfigurations skips recreations such as rotation. The extra defaults to
        // false, so a normal launch sends nothing.
        if (!isChangingConfigurations() && getIntent() != null && getIntent().getBooleanExtra("isFromKeyboard", false)) {
            openKeyboardIntent.setAction("com.quadarix.bobbleapp.Action.openKeyboard");
            // Limiting the broadcast to this app's package keeps other apps from receiving it.
            openKeyboardIntent.setPackage(BobbleApp.getInstance().getPackageName());
            if (getIntent() != null) {
                // Forwards the caller's field_id, or -1 if the launching intent did not include
                // it.
                openKeyboardIntent.putExtra("field_id", getIntent().getIntExtra("field_id", -1));
            }
            sendBroadcast(openKeyboardIntent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including when the user comes back from the edit-profile, login or
        // sync screens this activity opens.
        if (statView != null) {
            statView.refresh();
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }
}
