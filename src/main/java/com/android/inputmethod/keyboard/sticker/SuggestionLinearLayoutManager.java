/*
 * A LinearLayoutManager whose child layout pass catches IndexOutOfBoundsException and logs it
 * instead of rethrowing. The constructors only delegate to the matching superclass constructors.
 */
package com.android.inputmethod.keyboard.sticker;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DebugLog;

public class SuggestionLinearLayoutManager extends LinearLayoutManager {
    public SuggestionLinearLayoutManager(Context context) {
        super(context);
    }

    public SuggestionLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SuggestionLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * When caught, that layout pass stops where it failed; only an info line is logged and nothing
     * is retried.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            DebugLog.logInfo("Error", "IndexOutOfBoundsException in RecyclerView happens");
        }
    }
}
