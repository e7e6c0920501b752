/*
 * Collects a free-text feedback message and an optional e-mail address, then sends them with a
 * star rating to MarathiKeyboardApi.sendFeedback. The send button turns on only when the message
 * is non-empty and the contact is blank or a valid e-mail, and both fields' watchers re-check both
 * fields. The activity registers itself as its own feedback callback, so a sent result closes the
 * screen and a failure shows a toast. Whenever feedback is sent and again when the activity is
 * destroyed, it broadcasts an open-keyboard action, passing on the caller's field_id.
 */
package com.quadarix.bobbleapp.activities;

import android.annotation.SuppressLint;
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
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;

import java.util.HashMap;

import app.errors.MarathiKeyboardApi;
import app.prefs.DeviceInfoPrefs;
import app.util.AppUtils;
import app.util.ConditionUtils;
import app.util.ToastHelper;

/**
 * requestSent gates the failure toast, and starCount keeps -1 when the launching intent has no
 * "starCount" extra. broadcastIntent is one Intent object shared by sendFeedback and onDestroy.
 */
public class BobbleFeedbackActivity extends AppCompatActivity implements MarathiKeyboardApi.FeedbackCallback {
    private TextView requestTextView;
    private EditText emailEditText;
    private MarathiKeyboardApi.FeedbackCallback feedbackCallback;
    private boolean requestSent = false;
    private Intent broadcastIntent;
    private int starCount = -1;

    /**
     * The same background drawable is applied on every call and the text stays white in both
     * states, so only the enabled flag differs between the two branches.
     */
    private void setButtonState(Button button, boolean enabled) {
        button.setBackground(getResources().getDrawable(R.drawable.button_background_disable_enable_light));
        if (enabled) {
            button.setEnabled(true);
            button.setTextColor(Color.WHITE);
            return;
        }
        button.setEnabled(false);
        button.setTextColor(Color.WHITE);
    }

    /**
     * The request and the keyboard broadcast are both started here without waiting for the result,
     * which comes back later through feedbackCallback. A blank e-mail is replaced by the device's
     * Google account name.
     */
    private void sendFeedback(int star, String email, String message) {
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
        params.put("appVersion", String.valueOf(BobbleApp.getInstance().getPrefs().getAppVersion().get()));
        params.put("sdkVersion", Build.VERSION.RELEASE);
        params.put("email", ConditionUtils.isBlank(email) ? AppUtils.getGoogleAccountName(this) : email);
        params.put("message", message);
        params.put("type", "keyboardRating");
        params.put("deviceType", "android");
        // starCount is sent unchanged, so a launch without the extra reports the rating as "-1".
        params.put("ratings", String.valueOf(star));
        MarathiKeyboardApi.sendFeedback(this, params, this.feedbackCallback);
        // Ask the keyboard to open again for the field it was on
        this.broadcastIntent.setAction("com.quadarix.bobbleapp.Action.openKeyboard");
        this.broadcastIntent.setPackage(BobbleApp.getInstance().getPackageName());
        if (getIntent() != null) {
            // A missing field_id extra is forwarded as -1 rather than left out.
            this.broadcastIntent.putExtra("field_id", getIntent().getIntExtra("field_id", -1));
        }
        sendBroadcast(this.broadcastIntent);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(com.quadarix.bobblesdk.content.ui.R.id.toolbar);
        ImageButton backButton = (AppCompatImageButton) toolbar.findViewById(R.id.btn_back);
        setSupportActionBar(toolbar);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BobbleFeedbackActivity.this.finish();
            }
        });
    }

    @Override
    public void onFeedbackFailed() {
        // Only failures that follow a tap on the send button produce a toast.
        if (this.requestSent) {
            ToastHelper.getInstance().show(getString(R.string.request_failed));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bobble_feedback);
        final EditText messageEditText = (EditText) findViewById(R.id.container_text);
        final TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        final Button requestButton = (Button) findViewById(R.id.button_request);
        this.requestTextView = (TextView) findViewById(R.id.request_text_Tag);
        this.emailEditText = (EditText) findViewById(R.id.email_edit_text);
        this.broadcastIntent = new Intent();
        // Must run before any click can reach sendFeedback, which hands this field to the API
        // call.
        setFeedbackCallback(this);
        // Starts disabled because both fields are empty on entry.
        setButtonState(requestButton, false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        this.starCount = getIntent().getIntExtra("starCount", -1);

        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before sending so a failure callback arriving during the call still shows
                // its toast.
                BobbleFeedbackActivity.this.requestSent = true;
                BobbleFeedbackActivity.this.sendFeedback(BobbleFeedbackActivity.this.starCount, BobbleFeedbackActivity.this.emailEditText.getText().toString(), messageEditText.getText().toString());
            }
        });

        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For 12 typed characters the label reads the request string followed by
                // "(12/140)". Nothing in this class blocks input beyond 140.
                BobbleFeedbackActivity.this.updateCharCount(s.length());
                if (BobbleFeedbackActivity.this.isNotEmpty(s) && BobbleFeedbackActivity.this.isValidContact(BobbleFeedbackActivity.this.emailEditText.getText())) {
                    BobbleFeedbackActivity.this.setButtonState(requestButton, true);
                } else {
                    BobbleFeedbackActivity.this.setButtonState(requestButton, false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        this.emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (BobbleFeedbackActivity.this.isNotEmpty(messageEditText.getText()) && BobbleFeedbackActivity.this.isValidContact(s)) {
                    // Uses the same condition as the message watcher, but toggles only the enabled
                    // flag and leaves the background and text colour as they were.
                    requestButton.setEnabled(true);
                } else {
                    requestButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        setupToolbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including after a successful send, so the open-keyboard broadcast
        // can go out a second time on the reused intent.
        this.broadcastIntent.setAction("com.quadarix.bobbleapp.Action.openKeyboard");
        this.broadcastIntent.setPackage(BobbleApp.getInstance().getPackageName());
        if (getIntent() != null) {
            this.broadcastIntent.putExtra("field_id", getIntent().getIntExtra("field_id", -1));
        }
        sendBroadcast(this.broadcastIntent);
    }

    private boolean isNotEmpty(CharSequence text) {
        return text != null && text.length() != 0;
    }

    // A blank contact is accepted; otherwise it must be a valid e-mail address
    private boolean isValidContact(CharSequence target) {
        return ConditionUtils.isBlank(target.toString()) || (!TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    @SuppressLint({"DefaultLocale"})
    private void updateCharCount(int length) {
        this.requestTextView.setText(String.format("%s (%d/%d)", new Object[]{getString(R.string.request), Integer.valueOf(length), Integer.valueOf(140)}));
    }

    @Override
    public void onFeedbackSent() {
        finish();
    }

    public void setFeedbackCallback(MarathiKeyboardApi.FeedbackCallback feedbackCallback) {
        this.feedbackCallback = feedbackCallback;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning result closes the screen, whatever its request or result code.
        finish();
    }
}
