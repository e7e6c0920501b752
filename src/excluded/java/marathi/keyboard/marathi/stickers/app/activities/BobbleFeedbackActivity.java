/*
 * Collects a star rating from the launching intent, a contact and a message, and sends them as a
 * feedback request. Two text watchers keep the submit button enabled only while the message is
 * non-empty and the contact passes isValidContact. On submit, submitFeedback builds a string map
 * and hands it to AlarmScheduler.sendFeedback with this activity as the listener, so onSuccess
 * closes the screen and onFailure may show a toast. Both submit and onDestroy broadcast the
 * openKeyboard action with the caller's field_id.
 */
package marathi.keyboard.marathi.stickers.app.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;

import marathi.keyboard.marathi.stickers.app.BobbleApp;
import marathi.keyboard.marathi.stickers.app.R;
import marathi.keyboard.marathi.stickers.app.managers.AlarmScheduler;
import marathi.keyboard.marathi.stickers.app.prefs.DeviceInfo;
import marathi.keyboard.marathi.stickers.app.util.StringUtils;
import marathi.keyboard.marathi.stickers.app.util.ToastHelper;
import marathi.keyboard.marathi.stickers.app.util.PreferenceUtils;

public class BobbleFeedbackActivity extends AppCompatActivity implements AlarmScheduler.FeedbackListener {

    /**
     * Reused for every broadcast; it is given the openKeyboard action and the caller's field_id
     * extra, which is -1 when the launching intent lacks it.
     */
    private Intent resultIntent;
    private TextView counterText;
    private EditText emailEditText;
    /**
     * Set on the first submit click and never cleared; onFailure shows its toast only once this is
     * true.
     */
    private boolean requestSent = false;
    /**
     * Callback handed to AlarmScheduler.sendFeedback; onCreate sets it to this activity, and it
     * must be set before any submit.
     */
    private AlarmScheduler.FeedbackListener feedbackListener;
    /**
     * Rating from the "starCount" extra; it stays -1 when the extra is missing and is then sent as
     * the string "-1".
     */
    private int starCount = -1;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_bobble_feedback);
        final EditText messageEditText = (EditText) findViewById(R.id.container_text);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        final Button button = (Button) findViewById(R.id.button_request);
        counterText = (TextView) findViewById(R.id.request_text_Tag);
        emailEditText = (EditText) findViewById(R.id.email_edit_text);
        resultIntent = new Intent();
        setListener(this);
        // Starts disabled because both fields are empty at creation and no watcher has fired yet.
        setButtonEnabled(button, false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        starCount = getIntent().getIntExtra("starCount", -1);

        // Listeners
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestSent = true;
                submitFeedback(starCount, emailEditText.getText().toString(),
                        messageEditText.getText().toString());
            }
        });

        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int i, int i2, int i3) {
                // NOOP
            }

            @Override
            public void onTextChanged(CharSequence text, int i, int i2, int i3) {
                // The counter follows the message length on every edit, whether or not the button
                // state changes.
                updateCounter(text.length());
                if (hasText(text) && isValidContact(emailEditText.getText())) {
                    setButtonEnabled(button, true);
                } else {
                    setButtonEnabled(button, false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // NOOP
            }
        });

        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int i, int i2, int i3) {
                // NOOP
            }

            @Override
            public void onTextChanged(CharSequence text, int i, int i2, int i3) {
                // Same rule as the message watcher with the roles swapped: this text is the
                // contact, and the message is read from its own field.
                if (hasText(messageEditText.getText()) && isValidContact(text)) {
                    button.setEnabled(true);
                } else {
                    button.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // NOOP
            }
        });

        setupToolbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resultIntent.setAction("marathi.keyboard.marathi.stickers.app.Action.openKeyboard");
        if (getIntent() != null)
            resultIntent.putExtra("field_id", getIntent().getIntExtra("field_id", -1));
        sendBroadcast(resultIntent);
    }

    private void submitFeedback(int noOfStars, String email, String message) {
        HashMap<String, String> inputMap = new HashMap<>();
        inputMap.put("deviceId", DeviceInfo.get().getDeviceId());
        inputMap.put("appVersion", String.valueOf(BobbleApp.getInstance().getSettings().getAppVersion()));
        inputMap.put("sdkVersion", Build.VERSION.RELEASE);
        // The typed contact is sent; it also decides whether submit is enabled.
        inputMap.put("email", email);
        inputMap.put("message", message);
        inputMap.put("type", "keyboardRating");
        inputMap.put("deviceType", "android");
        inputMap.put("ratings", String.valueOf(noOfStars));

        // The broadcast below follows this call directly; it does not depend on which listener
        // callback is later made.
        AlarmScheduler.sendFeedback(BobbleFeedbackActivity.this, inputMap, feedbackListener);

        resultIntent.setAction("marathi.keyboard.marathi.stickers.app.Action.openKeyboard");
        if (getIntent() != null)
            resultIntent.putExtra("field_id", getIntent().getIntExtra("field_id", -1));
        sendBroadcast(resultIntent);

    }

    private void updateCounter(int length) {
        // Builds the request label plus the length out of 140; for example, 12 typed characters
        // give "<request label> (12/140)".
        counterText.setText(String.format("%s (%d/%d)", getString(R.string.request), length, 140));
    }

    private boolean isValidContact(CharSequence contact) {
        return StringUtils.isValidPhone(contact.toString()) || (!TextUtils.isEmpty(contact) && Patterns.EMAIL_ADDRESS.matcher(contact).matches());
    }

    private boolean hasText(CharSequence charSequence) {
        return charSequence != null && charSequence.length() != 0;
    }

    @Override
    public void onSuccess() {
        finish();
    }

    @Override
    public void onFailure() {
        // Without a submit in this session a failure stays silent.
        if (requestSent) {
            ToastHelper.get().show(getString(R.string.request_failed));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning result closes this screen, whatever its request or result code.
        finish();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        AppCompatImageButton appCompatImageButton = (AppCompatImageButton) toolbar.findViewById(R.id.btn_back);
        setSupportActionBar(toolbar);
        appCompatImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setButtonEnabled(Button button, boolean isEnabled) {
        button.setBackground(getResources().getDrawable(R.drawable.button_background_disable_enable_light));
        // Text stays white in both states; only the enabled flag differs between the branches.
        if (isEnabled){
            button.setEnabled(true);
            button.setTextColor(Color.WHITE);
        }else {
            button.setEnabled(false);
            button.setTextColor(Color.WHITE);
        }

    }

    public void setListener(AlarmScheduler.FeedbackListener messageListener) {
        this.feedbackListener = messageListener;
    }



}
