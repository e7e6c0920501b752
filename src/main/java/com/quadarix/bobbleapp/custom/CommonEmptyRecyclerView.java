package com.quadarix.bobbleapp.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's name for the SDK's list that swaps with its empty view; the app's layouts and keyboard
 * panels use this name.
 */
public class CommonEmptyRecyclerView extends com.quadarix.bobblesdk.core.views.CommonEmptyRecyclerView {

    public CommonEmptyRecyclerView(Context context) {
        super(context);
    }

    public CommonEmptyRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CommonEmptyRecyclerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
