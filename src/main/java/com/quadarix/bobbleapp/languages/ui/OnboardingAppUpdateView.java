/*
 * A RelativeLayout that fills itself with the custom_view_app_update layout as soon as either
 * constructor runs, so it can be placed directly in XML layouts, whose inflater uses these
 * AttributeSet constructors.
 */
package com.quadarix.bobbleapp.languages.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.quadarix.bobbleapp.R;

public class OnboardingAppUpdateView extends RelativeLayout {
    private Context context;

    public OnboardingAppUpdateView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflateLayout(context);
    }

    /**
     * Inflating with this view as root attaches the layout's views as its children; if the
     * inflater service is null, the view stays empty.
     */
    public void inflateLayout(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater != null) {
            layoutInflater.inflate(R.layout.custom_view_app_update, this);
        }
    }

    public OnboardingAppUpdateView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        inflateLayout(context);
    }
}
