package com.quadarix.bobbleapp.views.kbOverlapView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quadarix.bobbleapp.R;

/**
 * Concrete variant for the custom popup: names its layout resource and exposes its TextView accept
 * and deny buttons through the base View getters.
 */
public class PrivacyPolicyCustomView extends PrivacyPolicyCustomViewBase {
    TextView acceptButton;
    TextView denyButton;

    public PrivacyPolicyCustomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    View getAcceptButton() {
        return acceptButton;
    }

    @Override
    View getDenyButton() {
        return denyButton;
    }

    @Override
    int getPrivacyPolicyView() {
        return R.layout.privacy_policy_popup_custom_view;
    }
}
