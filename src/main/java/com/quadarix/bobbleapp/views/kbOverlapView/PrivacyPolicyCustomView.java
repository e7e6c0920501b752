package com.quadarix.bobbleapp.views.kbOverlapView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quadarix.bobbleapp.R;

/**
 * Concrete variant for the custom popup: inflates its layout resource and exposes its TextView
 * accept and deny buttons through the base View getters.
 */
public class PrivacyPolicyCustomView extends PrivacyPolicyCustomViewBase {
    TextView acceptButton;
    TextView denyButton;

    public PrivacyPolicyCustomView(Context context, AttributeSet attrs, int defStyle) {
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
        return R.layout.privacy_policy_popup_custom_view;
    }
}
