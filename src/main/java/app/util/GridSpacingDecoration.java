/*
 * Sets the margins of each item in a RecyclerView laid out by a StaggeredGridLayoutManager. Outer
 * edges get the full spacing and inner edges get half, so two neighbours together leave one full
 * spacing between them. getItemOffsets branches first on the adapter position: whether the item is
 * in the first row, and which column the position alone implies. It then branches on the span the
 * layout assigned, and sets left, right, top and bottom in outRect.
 */
package app.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * Pixels per full gap. Inner edges use spacing/2 with integer division, so a spacing of 5
     * gives 2 per inner edge and 4 between neighbours.
     */
    private final int spacing;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // These casts require a StaggeredGridLayoutManager and its LayoutParams; any other layout
        // manager throws ClassCastException here.
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanCount = layoutManager.getSpanCount();
        // spanIndex is the span the layout actually placed the view in. In a staggered grid this
        // can differ from position % spanCount.
        int spanIndex = params.getSpanIndex();
        int position = parent.getChildAdapterPosition(view);
        // column comes from the position alone and only selects the branch; the left/right choice
        // inside each branch uses spanIndex.
        int column = position % spanCount;
        // First row, column 0: the top gets the full spacing because nothing sits above. With
        // spanCount 3 and spacing 10, position 0 at spanIndex 0 gives left 10, right 5, top 10,
        // bottom 5.
        if((column==0)&&(position<spanCount)) {
            System.out.println("case 1 : "+ position);
            int modulo = spanIndex % (spanCount);
            // The first span gets a full left edge, the last span a full right edge, and middle
            // spans half on both sides.
            if (modulo == 0) {//first
                outRect.left = spacing;
                outRect.right = spacing/2;
                outRect.bottom = spacing/2;
                outRect.top = spacing;
            } else if (modulo == (spanCount - 1)) { // Last
                outRect.left = spacing/2;
                outRect.right = spacing;
                outRect.bottom = spacing/2;
                outRect.top = spacing;
            } else { // middle
                outRect.left = spacing/2;
                outRect.right = spacing/2;
                outRect.bottom = spacing/2;
                outRect.top = spacing;
            }
        } else if((column==0)&&(position>=spanCount)){
            System.out.println("case 2 : "+ position);
            int modulo = spanIndex % (spanCount);
            if (modulo == 0) {//first
                outRect.left = spacing;
                outRect.right = spacing/2;
                outRect.bottom = spacing/2;
                outRect.top = spacing/2;
            } else if (modulo == (spanCount - 1)) { // Last
                outRect.left = spacing/2;
                outRect.right = spacing;
                outRect.bottom = spacing/2;
                outRect.top = spacing/2;
            } else { // middle
                outRect.left = spacing/2;
                outRect.right = spacing/2;
                outRect.bottom = spacing/2;
                outRect.top = spacing/2;
            }
        } else if((column==spanCount-1)&&(position<spanCount)){
            System.out.println("case 3 : "+ position);
            int modulo = spanIndex % (spanCount);
            if (modulo == 0) {//first
                outRect.left = spacing;
                outRect.right = spacing/2;
                outRect.bottom = spacing/2;
                outRect.top = spacing;
            } else if (modulo == (spanCount - 1)) { // Last
                outRect.left = spacing/2;
                outRect.right = spacing;
                outRect.bottom = spacing/2;
                outRect.top = spacing;
            } else { // middle
                outRect.left = spacing/2;
                outRect.right = spacing/2;
                outRect.bottom = spacing/2;
                outRect.top = spacing;
            }
        } else if((column==spanCount-1)&&(position>spanCount)){
            System.out.println("case 4 : "+ position);
            int modulo = spanIndex % (spanCount);
            if (modulo == 0) {//first
                outRect.left = spacing;
                outRect.right = spacing/2;
                outRect.bottom = spacing/2;
                outRect.top = spacing/2;
            } else if (modulo == (spanCount - 1)) { // Last
                outRect.left = spacing/2;
                outRect.right = spacing;
                outRect.bottom = spacing/2;
                outRect.top = spacing/2;
            } else { // middle
                outRect.left = spacing/2;
                outRect.right = spacing/2;
                outRect.bottom = spacing/2;
                outRect.top = spacing/2;
            }
        } else if(position<spanCount) {
            System.out.println("case 5 : "+ position);
            outRect.left = (spanIndex == 0) ? spacing : spacing/2;
            outRect.right = (spanIndex == spanCount - 1) ? spacing : spacing/2;
            outRect.bottom = spacing/2;
            outRect.top = spacing;
        } else if(position>spanCount)
        {
            System.out.println("case 6 : "+ position);
            outRect.left = (spanIndex == 0) ? spacing : spacing/2;
            outRect.right = (spanIndex == spanCount - 1) ? spacing : spacing/2;
            outRect.bottom = spacing/2;
            outRect.top = spacing/2;
        }
    }
}
