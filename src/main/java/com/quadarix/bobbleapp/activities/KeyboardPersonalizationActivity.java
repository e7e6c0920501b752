/*
 * Post-onboarding screen where the user tries the keyboard in a text field. On create it marks the
 * user onboarded and the screen shown, offers a login link only while login is incomplete, and
 * focuses the field. Focus changes show or hide the soft keyboard through a runnable posted on a
 * handler. Explore logs the saved settings with the collected keywords and replaces the whole task
 * with the main activity. Each resume schedules a language switch popup check 1.5 seconds later.
 */
package com.quadarix.bobbleapp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;

import java.util.ArrayList;
import java.util.HashSet;

import app.analytics5.OnboardingAnalytics;
import analytics4.SettingEvents;
import app.layoutswitch.LayoutSwitchPrefs;
import app.analytics3.DefaultLoginAnalytics;
import app.analytics3.LoginAnalytics;
import app.prefs.AppSettings;
import app.prefs.UiPrefs;
import app.prefs.UserPrefs;
import analytics2.SessionUtils;
import app.analytics.events.AnalyticsEvents;
import app.analytics.events.SettingsAnalytics;

public class KeyboardPersonalizationActivity extends BobbleBaseActivity {
    /**
     * Filled by addKeyword with mapped setting keys; being a set, repeated keys collapse into one
     * entry.
     */
    private HashSet<String> selectedKeywords = new HashSet<>();
    private Handler handler;
    private EditText inputEditText;

    /**
     * Posted through handler, so toggleKeyboard(false) can cancel a pending show with
     * removeCallbacks before it runs.
     */
    private final Runnable showSoftKeyboardRunnable = new Runnable() {
        @Override
        public void run() {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(inputEditText, 0);
                OnboardingAnalytics.Companion.logTryOutKbUsed();
            }

        }
    };

    /**
     * Opens CloudLoginActivity on top without finishing, so back returns here.
     */
    private void openLoginScreen(View view) {
        DefaultLoginAnalytics.INSTANCE.trackLoginButtonClicked(
                LoginAnalytics.LoginScreen.app_settings.name(),
                SessionUtils.INSTANCE.ensureSessionId()
        );
        Intent in = new Intent(this, CloudLoginActivity.class);
        startActivity(in);
    }

    /**
     * Clearing focus first hides the keyboard through the focus listener. The analytics section is
     * app_onboarding until UI onboarding is done and app_home after, and emoji_number defaults to
     * true when unset. NEW_TASK with CLEAR_TASK, plus finishAffinity, leaves the main activity as
     * the only screen, so back does not return here.
     */
    private void onExploreClicked(View ignoredView) {
        inputEditText.clearFocus();

        if (!UiPrefs.getInstance().isOnboardingDone()) {
            SettingsAnalytics.INSTANCE.logSettingsSaved(
                    AppSettings.getPreferences(getBaseContext()).getBoolean("emoji_number", true),
                    getSelectedKeywords(),
                    AnalyticsEvents.OnboardingSection.app_onboarding.name()
            );
        } else {
            SettingsAnalytics.INSTANCE.logSettingsSaved(
                    AppSettings.getPreferences(getBaseContext()).getBoolean("emoji_number", true),
                    getSelectedKeywords(),
                    AnalyticsEvents.OnboardingSection.app_home.name()
            );
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("fromActivity", "kb_personalisation_screen");
        intent.putExtra("landing", "sticker");
        startActivity(intent);
        finishAffinity();
    }

    /**
     * Shows the popup only when no layout selection is pending, and clears the pending flag only
     * if the popup call returns without throwing.
     */
    private static void showLanguageSwitchPopupIfNeeded() {
        if (!LayoutSwitchPrefs.getInstance().shouldShowLayoutSelection()) {
            try {
                KeyboardSwitcher.getInstance().showLanguageSwitchPopup();
                BobbleApp.getInstance().getPrefs().languageSwitchPopupPending().set(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Showing is posted and can still be cancelled; hiding cancels any pending show and then hides
     * using the field's window token.
     */
    private void toggleKeyboard(boolean show) {
        if (show) {
            handler.post(showSoftKeyboardRunnable);
        } else {
            handler.removeCallbacks(showSoftKeyboardRunnable);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
                OnboardingAnalytics.Companion.logTryOutKbHidden();
            }
        }
    }

    /**
     * Order follows the HashSet's iteration, which is unspecified.
     */
    public ArrayList<String> getSelectedKeywords() {
        ArrayList<String> list = new ArrayList<>();
        for (String s : selectedKeywords) {
            list.add(s);
        }
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_personalization);

        // Bound to the looper of the creating thread, which here is the main thread.
        handler = new Handler();
        Window window = getWindow();

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.personalized_keyboard_setting_background));

        var explore = (Button) findViewById(R.id.explore);
        var loginTextView = (TextView) findViewById(R.id.loginTextView);
        inputEditText = (EditText) findViewById(R.id.editText);
        UserPrefs.getInstance().setUserOnboarded(true);

        AppSettings preferences = BobbleApp.getInstance().getPrefs();
        preferences.personalizationScreenShown().set(true);
        preferences.loginCompleted().get().booleanValue();
        // The login link and its view event both apply only while login is incomplete.
        loginTextView.setVisibility(preferences.loginCompleted().get() ? View.GONE : View.VISIBLE);

        if (!preferences.loginCompleted().get()) {
            DefaultLoginAnalytics.INSTANCE.trackLoginButtonViewed(
                    LoginAnalytics.LoginScreen.app_settings.name(),
                    SessionUtils.INSTANCE.ensureSessionId()
            );
        }

        loginTextView.setOnClickListener(this::openLoginScreen);
        explore.setOnClickListener(this::onExploreClicked);
        // Done clears focus, which hides the keyboard through the focus listener; returning true
        // consumes the action so the default handling does not run.
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    inputEditText.clearFocus();
                    return true;
                }
                return false;
            }
        });
        inputEditText.setOnFocusChangeListener(this::onEditorFocusChanged);

        // Gaining focus fires onEditorFocusChanged(true), so the keyboard opens as soon as the
        // screen appears.
        inputEditText.requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scheduled on the main looper 1500 ms after every resume.
        new Handler(Looper.getMainLooper()).postDelayed(
                KeyboardPersonalizationActivity::showLanguageSwitchPopupIfNeeded,
                1500
        );
    }

    private void onEditorFocusChanged(View ignoredView, boolean focused) {
        toggleKeyboard(focused);
    }

    /**
     * Stores the mapped setting key rather than the raw key.
     */
    public void addKeyword(String key) {
        selectedKeywords.add(SettingEvents.INSTANCE.mapSettingKey(key));
    }
}
