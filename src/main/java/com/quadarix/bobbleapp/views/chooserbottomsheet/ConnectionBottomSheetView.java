/*
 * Adds a custom drawable state, state_over_content, to a text view, so state-aware backgrounds and
 * text colors can switch when setTitleOverContent is toggled.
 */
package com.quadarix.bobbleapp.views.chooserbottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.quadarix.bobbleapp.R;

public class ConnectionBottomSheetView extends AppCompatTextView {

    private static final int[] titleOverContentState = new int[]{R.attr.state_over_content};
    private boolean titleOverContent = false;

    public ConnectionBottomSheetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so mergeDrawableStates has room to append the custom state after
        // the inherited ones.
        final int[] originalDrawableState = super.onCreateDrawableState(extraSpace + 1);
        if (titleOverContent){
            TextView.mergeDrawableStates(originalDrawableState, titleOverContentState);
        }
        return originalDrawableState;
    }

    public void setTitleOverContent(boolean titleOverContent) {
        this.titleOverContent = titleOverContent;
        // Rebuilds the drawable state so the new value shows at once.
        refreshDrawableState();
    }
}
