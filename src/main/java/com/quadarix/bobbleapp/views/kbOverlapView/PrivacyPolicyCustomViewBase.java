/*
 * Abstract LinearLayout base for the privacy-policy popups: each subclass supplies a layout
 * resource id and its accept and deny button views. The base holds a Bundle set through setBundle
 * and a view-name string.
 */
package com.quadarix.bobbleapp.views.kbOverlapView;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PrivacyPolicyCustomViewBase extends LinearLayout {
    String viewName = "keyboard view";
    private Bundle bundle;

    abstract View getAcceptButton();

    abstract View getDenyButton();

    abstract int getPrivacyPolicyView();


    public PrivacyPolicyCustomViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
