package com.android.inputmethod.indic.suggestions;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadarix.bobbleapp.model.Theme;
import com.quadarix.bobbleapp.topbar.IconType;

/**
 * The suggestion-strip item that opens the shortcuts (saved phrases) in apps where they help.
 */
public class SmartShortcutHolder extends RecyclerView.ViewHolder {
    private final SuggestionStripView.Listener mListener;

    public SmartShortcutHolder(View itemView, SuggestionStripView.Listener listener) {
        super(itemView);
        mListener = listener;
        itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.openQuickReplyToggles(IconType.SHORTCUTS);
            }
        });
    }

    /** Shows the item, in the colour of the theme's suggestion text. */
    public void showShortcut(Context context, Theme theme) {
        itemView.setVisibility(View.VISIBLE);
        if (itemView instanceof ImageView && theme != null && theme.getSuggestionsColorSuggested() != null) {
            ((ImageView) itemView).setColorFilter(Color.parseColor(theme.getSuggestionsColorSuggested()));
        }
    }

    public void hideShortcut() {
        itemView.setVisibility(View.GONE);
    }
}
