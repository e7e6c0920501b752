/*
 * Lets the user ask for a language that search did not find, by sending the stored search text as
 * feedback together with device details. The request button calls submitRequest, which validates
 * the text, then switches the view among three children: the no-result prompt, a progress frame
 * and a success message. The caller must supply the text through setSearchText before the button
 * is useful. The feedback callbacks either log the request and show success, or show a toast and
 * return to the prompt.
 */
package com.quadarix.bobbleapp.custom;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;

import java.util.HashMap;

import analytics2.SessionUtils;

import analytics4.SettingEvents;
import analytics4.SettingsAnalytics;

import app.errors.MarathiKeyboardApi;

import app.util.AppUtils;
import app.util.NetworkDataUtils;

import app.prefs.DeviceInfoPrefs;

public class NoLanguageResultView extends RelativeLayout {

    private View successView;
    private View noLanguageView;
    private View progressFrame;
    private String searchText;
    private Context context;

    public NoLanguageResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public NoLanguageResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_request_language_no_search, this);
        noLanguageView = view.findViewById(R.id.lang404);
        successView = view.findViewById(R.id.requestLangSuccess2);
        progressFrame = view.findViewById(R.id.frameProgress2);
        Button requestBtn = (Button) view.findViewById(R.id.btRequest2);
        requestBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // searchText is whatever setSearchText last stored; while it is null, the click
                // does nothing.
                submitRequest(searchText);
            }
        });
    }

    private void submitRequest(final String query) {
        if (query == null)
            return;
        // Connectivity is checked before content, so a blank query while offline shows the
        // no-internet toast.
        if (!NetworkDataUtils.isNetworkConnected(context)) {
            Toast.makeText(getContext(), context.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
            return;
        }
        if (!query.trim().isEmpty()) {
            // Example: "  " trims to empty and gets the empty-request toast, "_ _" passes that
            // test but matches here, so nothing happens and no toast appears, and "Tulu" is sent.
            if (!query.matches("[_ ]+")) {
                // Progress is shown before sending; each callback below replaces it with either
                // the success view or the no-result view.
                showProgress();

                HashMap<String, String> params = new HashMap<>();
                params.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
                params.put("appVersion", String.valueOf(BobbleApp.getInstance().getPrefs().appVersion().get()));
                params.put("sdkVersion", Build.VERSION.RELEASE);
                params.put("email", AppUtils.getGoogleAccountName(context.getApplicationContext()));
                params.put("message", query);
                params.put("type", "languageRequest");

                // Feedback goes through the application context, with the type value
                // languageRequest set in the params.
                MarathiKeyboardApi.sendFeedback(context.getApplicationContext(), params, new MarathiKeyboardApi.FeedbackCallback() {
                    @Override
                    public void onFeedbackSent() {
                        // The analytics event records the query as requested with success true
                        // before the success view is shown.
                        SettingEvents.INSTANCE.logNewLanguageRequested(SettingsAnalytics.ScreenSource.app_language.name(), SessionUtils.INSTANCE.ensureSessionId(),
                                query, true, SettingsAnalytics.SearchBarPosition.seachbar.name());
                        showSuccess();
                    }

                    @Override
                    public void onFeedbackFailed() {
                        Toast.makeText(getContext(), context.getResources().getString(R.string.request_failed), Toast.LENGTH_LONG).show();
                        // Failure returns to the no-result prompt, so the user can press the
                        // request button again.
                        showNoLanguageView();
                    }
                });
            }
        } else {
            Toast.makeText(getContext(), context.getResources().getString(R.string.empty_request), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each of the three show methods makes exactly one of the three child views visible.
     */
    public void showNoLanguageView() {
        successView.setVisibility(GONE);
        noLanguageView.setVisibility(VISIBLE);
        progressFrame.setVisibility(GONE);
    }


    public void showProgress() {
        successView.setVisibility(GONE);
        noLanguageView.setVisibility(GONE);
        progressFrame.setVisibility(VISIBLE);
    }

    public void showSuccess() {
        successView.setVisibility(VISIBLE);
        noLanguageView.setVisibility(GONE);
        progressFrame.setVisibility(GONE);
    }

    /**
     * Reads the success view's visibility, which only the show methods in this class change.
     */
    public boolean getIsSuccessVisible() {
        return successView.getVisibility() == VISIBLE;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }
}
