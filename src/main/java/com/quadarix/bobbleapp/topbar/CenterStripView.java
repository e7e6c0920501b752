/*
 * Shows one line of text, with an optional icon, in the middle part of the keyboard's top strip.
 * There are two modes. setSecureText shows a safe mode on/off message with the icon when the field
 * is a password field, and hides both otherwise. setStripText shows any given text. Both modes
 * change the alignment rules of one shared RelativeLayout.LayoutParams object for the inner
 * container in place, so the method that ran last decides where the text sits. A boolean resource
 * decides whether the secure message is centred or pushed to the right edge.
 */
package com.quadarix.bobbleapp.topbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.inputmethod.indic.InputAttributes;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.model.Theme;

import app.analytics.ThemeManager;

import app.util.ConditionUtils;

import app.prefs.PrivacyPrefs;

public class CenterStripView extends LinearLayout {

    private TextView messageView;
    private AppCompatImageView iconView;
    private LinearLayout container;
    private RelativeLayout.LayoutParams textLayoutParams;
    private boolean centerAlignSecureText;

    public CenterStripView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context, attributeSet);
    }

    public CenterStripView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews(context, attributeSet);
    }

    private void initViews(Context context, AttributeSet attributeSet) {
        final LayoutInflater inflater = (LayoutInflater) getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With no inflater, the view stays empty and the child fields stay null, so the other
        // methods depend on this inflation having happened.
        if (inflater == null) {
            return;
        }
        inflater.inflate(R.layout.layout_center_strip_view, this);
        iconView = findViewById(R.id.iconView);
        messageView = findViewById(R.id.text_view);
        container = findViewById(R.id.container);
        // This params object is kept and changed in place. Rules stay until removed, and
        // setStripText and applySafeMode remove ALIGN_PARENT_RIGHT.
        textLayoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        centerAlignSecureText = context.getResources().getBoolean(R.bool.center_align_secure_text);
    }

    private void applySecureStyle(String languageCode, String layoutName, InputAttributes inputAttributes, boolean isDarkTheme) {
        // applySafeMode already sets both visibilities; these two lines apply the same result
        // again from its return value.
        boolean isSafeMode = applySafeMode(languageCode, layoutName, inputAttributes);
        messageView.setVisibility(isSafeMode ? VISIBLE : GONE);
        iconView.setVisibility(isSafeMode ? VISIBLE : GONE);
        // The secure text colour follows the isDarkTheme argument, while setStripText takes its
        // colour from the current theme.
        final int color = isDarkTheme ? R.color.secureTextColorDark : R.color.secureTextColorLight;
        messageView.setTextColor(getResources().getColor(color));
        messageView.setGravity(Gravity.END);
    }

    public void setSecureText(String languageCode, String layoutName, InputAttributes inputAttributes, boolean isDarkTheme) {
        applySecureStyle(languageCode, layoutName, inputAttributes, isDarkTheme);
    }

    /**
     * Hidden and visible password fields both count, so both get the safe mode message.
     */
    private boolean isPasswordField(InputAttributes inputAttributes){
        return inputAttributes.mIsPasswordField ||inputAttributes.mIsVisiblePasswordField;
    }

    private boolean applySafeMode(String languageCode, String layoutName, InputAttributes inputAttributes) {
        if (isPasswordField(inputAttributes)){
            messageView.setVisibility(VISIBLE);
            iconView.setVisibility(VISIBLE);

            if (PrivacyPrefs.INSTANCE.isSafeModeEnabled()) {
                messageView.setText(R.string.safe_mode_on);
            } else {
                messageView.setText(R.string.safe_mode_off);
            }
            // Removing the right-edge rule first means that, in the centred case, the container is
            // not also pinned to the right by an earlier call.
            textLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            if (centerAlignSecureText) {
                textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else {
                textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }

            // Setting the params again makes the container lay itself out with the changed rules.
            container.setLayoutParams(textLayoutParams);
            return true;
        } else {
            messageView.setText("");
            messageView.setVisibility(GONE);
            iconView.setVisibility(GONE);

            textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.setLayoutParams(textLayoutParams);
        }
        return false;
    }

    public void setStripText(String stripText, boolean isDarkTheme) {
        messageView.setText(stripText);
        // A null or blank text hides the message view. The icon keeps whatever visibility the last
        // secure update gave it.
        messageView.setVisibility(ConditionUtils.isNotBlank(stripText) ? VISIBLE : GONE);

        textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        container.setLayoutParams(textLayoutParams);
        Theme theme = ThemeManager.getInstance().getCurrentTheme();
        // Light themes get black text and all other themes get white.
        messageView.setTextColor(theme.isLightTheme() ? Color.BLACK : Color.WHITE);
    }
}
