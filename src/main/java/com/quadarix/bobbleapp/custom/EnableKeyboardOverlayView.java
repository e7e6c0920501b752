/*
 * Walks the user through enabling an input method and then making it the default, by showing two
 * step buttons. startEducation checks whether the service
 * "com.quadarix.bobbleapp.services.BrireRa" is among the enabled input methods and whether
 * InputMethodUtils.isBrireRaDefault is true. It then highlights step 1, which opens input method
 * settings, or step 2, which opens the input method picker. Two runnables on Handlers poll the
 * system: one, queued by the step 1 click, checks every 100 ms until the service is enabled and
 * then calls onKeyboardInstalled. The other, started by setStep2Active, checks every 300 ms until
 * the service is default, then hides the overlay and calls onKeyboardSelected.
 */
package com.quadarix.bobbleapp.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;

import java.util.List;

import app.analytics.AnalyticsLogger;
import app.prefs.AppSettings;
import app.util.AppUtils2;
import app.util.Constants;
import app.util.InputMethodUtils;

public class EnableKeyboardOverlayView extends RelativeLayout {
    private Context context;
    private Button step1Button;
    private Button step2Button;
    /**
     * Both handlers and both runnables stay null until startEducation creates them, which is why
     * the step 1 click and stopChecks test them for null first.
     */
    private Handler checkHandler;
    private Handler inputMethodHandler;
    private Runnable checkRunnable;
    private Runnable inputMethodRunnable;
    private EnableKeyboardInterface enableKeyboardInterface;

    public EnableKeyboardOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setUpViews();
    }

    public EnableKeyboardOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setUpViews();
    }

    private void setUpViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.enable_keyboard_layout, this);
        step1Button = (Button) view.findViewById(R.id.enable_step_1);
        step2Button = (Button) view.findViewById(R.id.enable_step_2);

        final AppSettings appSettings = BobbleApp.getInstance().getPrefs();
        step1Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Either button click records keyboardEducationClicked as true in the app
                // preferences before doing anything else.
                appSettings.keyboardEducationClicked().put(Boolean.TRUE);
                // Timestamps given to the logger are in whole seconds, from currentTimeMillis
                // divided by 1000.
                AnalyticsLogger.getInstance().logEvent("Language Screen Keyboard Education", "Step 1 clicked", "step_1_clicked", "", System.currentTimeMillis() / 1000, Constants.StepCount.ONE);
                if (inputMethodHandler != null && inputMethodRunnable != null) {
                    // The enabled-list poll is queued 200 ms ahead so it is already pending when
                    // the settings screen takes over; after that it repeats every 100 ms by
                    // itself.
                    inputMethodHandler.postDelayed(inputMethodRunnable, 200);
                }
                Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                // NO_HISTORY keeps the settings activity out of the back stack once the user
                // leaves it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                // The activity starts only when something resolves the intent; otherwise the click
                // still sets the preference, logs, and queues the poll.
                if (AppUtils2.hasActivityFor(intent, context)) {
                    context.startActivity(intent);
                }
            }
        });
        step2Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                appSettings.keyboardEducationClicked().put(Boolean.TRUE);
                // Unlike step 1, step 2 opens the system input method picker, where the user
                // chooses the default keyboard.
                AppUtils2.showInputMethodPicker(context);
                AnalyticsLogger.getInstance().logEvent("Language Screen Keyboard Education", "Step 2 Clicked", "step_2_clicked", "", System.currentTimeMillis() / 1000, Constants.StepCount.ONE);
            }
        });
    }

    private void hide() {
        // Hiding also stops both polls, so nothing keeps checking while the overlay is gone.
        this.setVisibility(GONE);
        stopChecks();
    }

    private void setStep2Active() {
        step1Button.setEnabled(false);
        step2Button.setEnabled(true);
        step1Button.setTextColor(getResources().getColor(R.color.white_opaque_keyboard));
        step2Button.setTextColor(getResources().getColor(R.color.white));
        step2Button.setTypeface(Typeface.DEFAULT_BOLD);
        step1Button.setText(AppUtils2.buildDoneSpannable(context));
        step2Button.setText(context.getString(R.string.keyboard_education_step2));
        step1Button.setBackgroundResource(R.drawable.background_enable_keyboard_inactive);
        step2Button.setBackgroundResource(R.drawable.background_enable_keyboard_active);
        // Starting the default-keyboard poll here relies on startEducation having created
        // checkHandler and checkRunnable before it calls this method.
        checkHandler.postDelayed(checkRunnable, 300);
    }

    private void setStep1Active() {
        step1Button.setText(context.getString(R.string.keyboard_education_step1));
        step1Button.setEnabled(true);
        step2Button.setEnabled(false);
        step2Button.setTypeface(Typeface.DEFAULT);
        step1Button.setTextColor(getResources().getColor(R.color.white));
        step2Button.setTextColor(getResources().getColor(R.color.white_opaque_keyboard));
        step1Button.setBackgroundResource(R.drawable.background_enable_keyboard_active);
        step2Button.setBackgroundResource(R.drawable.background_enable_keyboard_inactive);
    }

    public void startEducation() {
        stopChecks();
        // When the service is already default, the method only clears pending polls and returns,
        // without showing the overlay, creating handlers or notifying the listener.
        if (InputMethodUtils.isBrireRaDefault(context)) return;
        AnalyticsLogger.getInstance().logEvent("language screen", "landed on keyboard education", "landed_on_keyboard_education", "", System.currentTimeMillis() / 1000, Constants.StepCount.ONE);
        setVisibility(VISIBLE);
        // new Handler() binds to the Looper of the thread that calls startEducation, so both polls
        // and the listener callbacks run on that thread.
        checkHandler = new Handler();
        inputMethodHandler = new Handler();
        // Polls until the keyboard is selected as the default input method
        checkRunnable = new Runnable() {
            @Override
            public void run() {
                boolean isSelected = false;
                // The finally block decides from isSelected whether to poll again, so a
                // non-default result posts the next check 300 ms later even if the check throws.
                try {
                    if (InputMethodUtils.isBrireRaDefault(context)) {
                        hide();
                        isSelected = true;
                        if (enableKeyboardInterface != null) {
                            enableKeyboardInterface.onKeyboardSelected();
                        }
                    }
                } finally {
                    if (!isSelected) {
                        checkHandler.postDelayed(this, 300);
                    } else {
                        AnalyticsLogger.getInstance().logEvent("Language Screen Keyboard Education", "Keyboard Selected", "keyboard_selected", "", System.currentTimeMillis() / 1000, Constants.StepCount.ONE);
                        // removeCallbacks also drops any other queued copy of this runnable, so
                        // polling ends after the single selection event.
                        checkHandler.removeCallbacks(checkRunnable);
                    }
                }
            }
        };

        // Polls until the keyboard shows up among the enabled input methods
        inputMethodRunnable = new Runnable() {
            @Override
            public void run() {
                boolean isSelected = false;
                try {
                    // The lookup here uses the application context, while the one-off check in
                    // startEducation below uses the view's context.
                    List<InputMethodInfo> imis = AppUtils2.getEnabledInputMethods(context.getApplicationContext());

                    if (imis != null) {
                        for (int i = 0; i < imis.size(); i++) {
                            InputMethodInfo info = imis.get(i);
                            // The match is by service class name, ignoring case, and any one match
                            // among the enabled methods is enough.
                            if (info.getServiceName().equalsIgnoreCase("com.quadarix.bobbleapp.services.BrireRa")) {
                                isSelected = true;
                            }
                        }
                    }
                }finally {
                    if (!isSelected) {
                        inputMethodHandler.postDelayed(this, 100);
                    } else {
                        inputMethodHandler.removeCallbacks(inputMethodRunnable);
                        if (enableKeyboardInterface != null) {
                            enableKeyboardInterface.onKeyboardInstalled();
                        }
                    }
                }
            }
        };

        List<InputMethodInfo> imis = AppUtils2.getEnabledInputMethods(context);
        boolean isListed = false;
        if (imis != null) {
            for (int i = 0; i < imis.size(); i++) {
                InputMethodInfo info = imis.get(i);
                if (info.getServiceName().equalsIgnoreCase("com.quadarix.bobbleapp.services.BrireRa")) {
                    isListed = true;
                }
            }
        }
        boolean isDefault = InputMethodUtils.isBrireRaDefault(context);
        if (isDefault) {
            if (enableKeyboardInterface != null) {
                enableKeyboardInterface.onKeyboardInstalled();
            }
        }

        // Not listed gives step 1; listed but not default gives step 2 and starts the 300 ms poll;
        // listed and default changes neither button.
        if (!isListed) {
            setStep1Active();
        } else {
            if (!isDefault) {
                setStep2Active();
            }
        }
    }

    public void stopChecks() {
        // Does nothing before startEducation has created the handlers; afterward it drops pending
        // posts of both polls and leaves visibility unchanged.
        if (checkHandler != null && checkRunnable != null) {
            checkHandler.removeCallbacks(checkRunnable);
        }
        if (inputMethodHandler != null && inputMethodRunnable != null) {
            inputMethodHandler.removeCallbacks(inputMethodRunnable);
        }
    }

    public void setEnableKeyboardInterface(EnableKeyboardInterface listener) {
        this.enableKeyboardInterface = listener;
    }

    public interface EnableKeyboardInterface {
        public void onKeyboardSelected();
        public void onKeyboardInstalled();
    }
}
