/*
 * Makes a bottom sheet lay out as fully expanded on every layout pass, whatever state it was in
 * before.
 */
package com.quadarix.bobbleapp.views.chooserbottomsheet;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class ExpandedBottomSheetBehaviour<V extends View> extends BottomSheetBehavior<V> {

    public ExpandedBottomSheetBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // Restore the sheet in the expanded state before every layout
        Parcelable parcelable = super.onSaveInstanceState(parent, child);
        // The current saved state is wrapped in a new SavedState whose sheet state is
        // STATE_EXPANDED, and restoring it sets that state before the parent layout runs.
        BottomSheetBehavior.SavedState savedState =
                new BottomSheetBehavior.SavedState(parcelable, STATE_EXPANDED);
        super.onRestoreInstanceState(parent, child, savedState);
        // Layout then places the sheet using the expanded state just restored.
        return super.onLayoutChild(parent, child, layoutDirection);
    }
}
