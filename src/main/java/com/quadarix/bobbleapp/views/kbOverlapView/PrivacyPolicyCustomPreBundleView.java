package com.quadarix.bobbleapp.views.kbOverlapView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quadarix.bobbleapp.R;

/**
 * Concrete variant for the prebundle popup: inflates its layout resource and hands the base class
 * its accept and deny buttons as plain Views.
 */
public class PrivacyPolicyCustomPreBundleView extends PrivacyPolicyCustomViewBase {
    View acceptButton;
    View denyButton;

    public PrivacyPolicyCustomPreBundleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, getPrivacyPolicyView(), this);
        acceptButton = findViewById(R.id.acceptButton);
        denyButton = findViewById(R.id.denyButton);
    }

    @Override
    public View getAcceptButton() {
        return acceptButton;
    }

    @Override
    public View getDenyButton() {
        return denyButton;
    }

    @Override
    int getPrivacyPolicyView() {
        return R.layout.privacy_policy_popup_custom_prebundle_view;
    }
}
