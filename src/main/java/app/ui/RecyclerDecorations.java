package app.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewUtils;

/**
 * Spacing between the items of a list.
 */
public final class RecyclerDecorations {

    private RecyclerDecorations() {
    }

    /**
     * Puts spacingDp dp between neighbouring items (none before the first).
     */
    public static void setUp(RecyclerView recyclerView, int spacingDp) {
        final int spacing = ViewUtils.dpToPx(spacingDp, recyclerView.getContext());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) > 0) {
                    outRect.left = spacing;
                }
            }
        });
    }
}
