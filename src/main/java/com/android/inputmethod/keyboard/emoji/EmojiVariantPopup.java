/*
 * Shows a popup grid of an emoji's base form and its skin variants above the pressed key view.
 * Only one popup exists at a time through a static field, and show dismisses any previous one
 * first. Picking a cell sets the emoji's default skin, queues that choice with EmojiUnicodeMapper
 * for a later sync, notifies the listener, then dismisses. A 26-entry list uses a separate layout
 * where the first entry becomes a header above a 5x5 grid.
 */
package com.android.inputmethod.keyboard.emoji;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.emoji.widget.EmojiTextView;

import com.quadarix.bobbleapp.R;

import app.analytics.ThemeManager;

import java.util.ArrayList;
import java.util.List;

import app.util.ViewUtils;

public final class EmojiVariantPopup {

    public interface VariantsPopupInterface {
        void onVariantSelection(Emoji emoji, int pos);
    }

    /**
     * Static so dismiss() can close the popup without a reference to any instance.
     */
    private static PopupWindow popupWindow;
    private final VariantsPopupInterface mListener;

    EmojiVariantPopup(final VariantsPopupInterface listener) {
        mListener = listener;
    }

    public static void dismiss() {
        if(popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Cleared even when not showing, so a show still waiting in the view's queue finds null
        // and skips.
        popupWindow = null;
    }

    void show(View view, Emoji emoji, int pos, int padding, int skinType) {
        EmojiVariantPopup.dismiss();
        // Copied so that inserting the base emoji at index 0 leaves the emoji's own variant list
        // untouched.
        List<String> emojis = new ArrayList<>(emoji.getSkinTypes(skinType));
        emojis.add(0, emoji.getEmoji());
        Context context = view.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        final View contentView = View.inflate(context,
                emojis.size() == 26 ? R.layout.emoji_skin_popup_fitzpatrick : R.layout.emoji_skin_popup,
                null);

        final GridLayout gridLayout = contentView.findViewById(R.id.emoji_grid);
        final int size = ViewUtils.intDpToPx(45, view.getContext());

        int row;
        int column;
        int height;
        int offsetRows;
        if(emojis.size() == 26) {
            gridLayout.setOrientation(GridLayout.HORIZONTAL);
            EmojiTextView textView = contentView.findViewById(R.id.emojiText);
            // This layout uses no cell margins, and the header entry is removed so the grid gets
            // the remaining 25 cells.
            padding = 0;
            String skin = emojis.remove(0);
            textView.setText(skin);
            textView.setOnClickListener(v -> {
                if (mListener != null) {
                    emoji.setDefaultSkin(skin);
                    EmojiUnicodeMapper.getInstance().addDefaultEmojiMapping(emoji.getEmoji(), skin);
                    mListener.onVariantSelection(emoji, pos);
                }
                dismiss();
            });
            column = 5;
            row = 5;
            // one extra row of height for the header emoji above the 5x5 grid
            height = size * 6;
            // Extra rows added to the upward offset to clear the header and the key itself.
            offsetRows = 2;
        } else {
            column = 5;
            // Counts divisible by 4 get 4 columns, otherwise counts divisible by 6 get 6,
            // otherwise 5. For example, 6 entries give 6 columns and 1 row, 12 give 4 columns and
            // 3 rows, and 7 give 5 columns and ceil(7/5) = 2 rows.
            if(emojis.size() % 4 == 0) {
                column = 4;
            } else if(emojis.size() % 6 == 0) {
                column = 6;
            }
            row = (int) Math.ceil(1f * emojis.size() / column);
            height = size * row;
            offsetRows = 1;
        }

        // Height is rows times 45dp plus the cell padding at the top and bottom; width wraps the
        // grid.
        popupWindow = new PopupWindow(
                contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                height + (padding * 2)
        );
        gridLayout.setRowCount(row);
        gridLayout.setColumnCount(column);
        for (String val : emojis) {
            EmojiTextView textView = (EmojiTextView) inflater.inflate(R.layout.emoji_item, gridLayout, false);
            textView.setText(val);
            GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.setMargins(padding, padding, padding, padding);
            // With no listener a click only dismisses, leaving the skin choice unsaved.
            textView.setOnClickListener(v -> {
                if (mListener != null) {
                    emoji.setDefaultSkin(val);
                    EmojiUnicodeMapper.getInstance().addDefaultEmojiMapping(emoji.getEmoji(), val);
                    mListener.onVariantSelection(emoji, pos);
                }
                dismiss();
            });
            gridLayout.addView(textView);
        }
        popupWindow.setOutsideTouchable(true);
        LayerDrawable drawable = (LayerDrawable) ContextCompat.getDrawable(view.getContext(), R.drawable.rounded_transparent_popup_skin);
        GradientDrawable shape = (GradientDrawable) drawable.findDrawableByLayerId(R.id.shape_round);
        if (ThemeManager.getInstance().getCurrentTheme().isLightTheme()) {
            shape.setColor(ContextCompat.getColor(view.getContext(), R.color.light_theme_bg));
        } else {
            shape.setColor(ContextCompat.getColor(view.getContext(), R.color.dark_theme_bg));
        }

        popupWindow.setElevation(ViewUtils.intDpToPx(5, view.getContext()));
        popupWindow.setBackgroundDrawable(drawable);

        int xOffset = 0;
        // Measured in key-view heights: rows plus offsetRows, plus 2dp. With 2 rows, offsetRows 1
        // and a 50px key, that gives 150px plus 2dp, negated so the popup sits above the anchor.
        int yOffset = (row + offsetRows) * view.getHeight() + ViewUtils.intDpToPx(2, view.getContext());

        // Posted so the popup is shown after the current frame, and the null check covers a
        // dismiss that happens before the post runs.
        view.post(() -> {
            if (popupWindow != null) {
                popupWindow.showAsDropDown(view, xOffset, -yOffset);
            }
        });
    }

}
