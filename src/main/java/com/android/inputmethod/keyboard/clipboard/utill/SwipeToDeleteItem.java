/*
 * An ItemTouchHelper callback that allows swiping, but never dragging, on ClipboardViewholder rows
 * and on PhraseViewHolder rows whose view type is 1. Only each holder's foregroundView is moved
 * and restored through the default UI util, so the rest of the row stays in place while the
 * foreground slides. A finished swipe goes to the listener with the holder, direction and adapter
 * position, and the listener decides what happens to the item.
 */
package com.android.inputmethod.keyboard.clipboard.utill;

import android.graphics.Canvas;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.keyboard.clipboard.ui.ClipboardViewholder;
import com.android.inputmethod.keyboard.clipboard.ui.PhraseViewHolder;

public class SwipeToDeleteItem extends ItemTouchHelper.Callback {
    /**
     * Receives completed swipes from both row types.
     */
    private final RecyclerItemTouchHelperListener mListener;

    public SwipeToDeleteItem(RecyclerItemTouchHelperListener listener) {
        this.mListener = listener;
    }

    @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        // Drag flags are 0 for every holder. Clipboard rows get swipe flags 8 and eligible phrase
        // rows get 12. Any other holder gets 0 in total, which disables gestures on it.
        if (!(holder instanceof ClipboardViewholder)) {
            if ((holder instanceof PhraseViewHolder) && ((PhraseViewHolder) holder).getViewType() == 1) {
                return makeMovementFlags(0, 12);
            }
            return 0;
        }
        return makeMovementFlags(0, 8);
    }

    @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
        // Returns true without moving anything; since drag flags are always 0, no drag gesture
        // reaches this method.
        return true;
    }

    @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        RelativeLayout phraseForeground;
        RelativeLayout clipForeground;
        // Only the foreground's leftover swipe translation is reset; other row types get no reset
        // here.
        if (holder instanceof ClipboardViewholder) {
            clipForeground = ((ClipboardViewholder) holder).foregroundView;
            ItemTouchHelper.Callback.getDefaultUIUtil().clearView(clipForeground);
        }
        if ((holder instanceof PhraseViewHolder) && ((PhraseViewHolder) holder).getViewType() == 1) {
            phraseForeground = ((PhraseViewHolder) holder).foregroundView;
            ItemTouchHelper.Callback.getDefaultUIUtil().clearView(phraseForeground);
        }
    }

    @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        RelativeLayout phraseForeground;
        RelativeLayout clipForeground;
        // ItemTouchHelper passes a null holder when a selection ends, and both instanceof tests
        // are false for null, so nothing runs.
        if (viewHolder instanceof ClipboardViewholder) {
            clipForeground = ((ClipboardViewholder) viewHolder).foregroundView;
            ItemTouchHelper.Callback.getDefaultUIUtil().onSelected(clipForeground);
        }
        if ((viewHolder instanceof PhraseViewHolder) && ((PhraseViewHolder) viewHolder).getViewType() == 1) {
            phraseForeground = ((PhraseViewHolder) viewHolder).foregroundView;
            ItemTouchHelper.Callback.getDefaultUIUtil().onSelected(phraseForeground);
        }
    }

    @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder holder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        RelativeLayout phraseForeground;
        RelativeLayout clipForeground;
        if (holder instanceof ClipboardViewholder) {
            clipForeground = ((ClipboardViewholder) holder).foregroundView;
            ItemTouchHelper.Callback.getDefaultUIUtil().onDraw(c, recyclerView, clipForeground, dX, dY, actionState, isCurrentlyActive);
        }
        if ((holder instanceof PhraseViewHolder) && ((PhraseViewHolder) holder).getViewType() == 1) {
            phraseForeground = ((PhraseViewHolder) holder).foregroundView;
            // Phrase rows draw the foreground at a quarter of the finger's travel: a 200px drag
            // moves it 50px, while clipboard rows follow the finger one to one.
            ItemTouchHelper.Callback.getDefaultUIUtil().onDraw(c, recyclerView, phraseForeground, dX / 4.0f, dY, actionState, isCurrentlyActive);
        }
    }

    @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (viewHolder instanceof ClipboardViewholder) {
            // A clipboard row whose undoView visibility is 0 doesn't pass the swipe on, so the
            // listener hears nothing while the row is in that state.
            if (((ClipboardViewholder) viewHolder).undoView.getVisibility() != 0) {
                this.mListener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
                return;
            }
            return;
        }
        if ((viewHolder instanceof PhraseViewHolder) && ((PhraseViewHolder) viewHolder).getViewType() == 1) {
            this.mListener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
        }
    }

    @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
