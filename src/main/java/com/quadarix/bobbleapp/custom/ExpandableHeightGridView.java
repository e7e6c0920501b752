/*
 * Provides a GridView that, after setExpanded(true), measures itself tall enough to show every row
 * instead of scrolling inside its own bounds. It consumes drag-move touches so the grid's own
 * scrolling never starts. The flag is read only in onMeasure, so a change takes effect on the next
 * measure pass.
 */
package com.quadarix.bobbleapp.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandableHeightGridView extends GridView
{
    boolean expanded = false;

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isExpanded()
    {
        return expanded;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // MOVE events are consumed, and everything else is passed to super, so the grid's own
        // click and selection handling still runs.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.onTouchEvent(ev);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (isExpanded())
        {
            // Integer.MAX_VALUE >> 7 is 16,777,215, which fits the size bits of a MeasureSpec;
            // with AT_MOST the grid lays out all rows up to that height, and storing the measured
            // height in the layout params keeps that height for the parent.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 7, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);

            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = getMeasuredHeight();
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
    }

}
