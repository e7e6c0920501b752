/*
 * Lays out a RecyclerView list like LinearLayoutManager, then after every layout and every scroll
 * rescales each visible child by its distance from the list's center. Scale falls linearly from 1
 * at the center to 0.75 at 90% of the half-size and stays there beyond. Horizontal lists also fade
 * children by distance; vertical lists give CardView children near the center an elevation. The
 * vertical center comes from the space between the list's on-screen top and the screen height
 * stored in KeyboardPref.
 */
package com.quadarix.bobbleapp.custom;

import android.content.Context;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.KeyboardPref;

public class ZOomLinearLayoutManager extends LinearLayoutManager {

    /**
     * Children farthest from the center shrink by this amount, to 0.75.
     */
    private final float minScaleDelta = 0.25f;
    /**
     * Distances are clamped at this fraction of the half-size, where the smallest scale is
     * reached.
     */
    private final float maxDistanceFactor = 0.9f;
    private final int displayHeight;
    private final RecyclerView recyclerView;

    public ZOomLinearLayoutManager(final Context context, @RecyclerView.Orientation final int orientation, final boolean reverseLayout, final RecyclerView recyclerView) {
        super(context, orientation, reverseLayout);

        // Screen height is read once, at construction.
        displayHeight = KeyboardPref.getInstance().getScreenHeight();
        this.recyclerView = recyclerView;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Applies the scaling right after layout without scrolling. Each call returns 0 at once
        // when the orientation does not match, so only the matching one scales the children.
        scrollHorizontallyBy(0, recycler, state);
        scrollVerticallyBy(0, recycler, state);
    }


    @Override
    public int scrollHorizontallyBy(final int dx, final RecyclerView.Recycler recycler, final RecyclerView.State state) {

        if (getOrientation() != LinearLayoutManager.HORIZONTAL) {
            return 0;
        }

        final int scrolled = super.scrollHorizontallyBy(dx, recycler, state);

        // With width 1000, midpoint is 500 and d1 450; a child centered at 800 is 300 away, so
        // scale = 1 - 0.25*300/450, about 0.83, while one centered at 0 is clamped to 450 and gets
        // 0.75.
        final float midpoint = getWidth() / 2.f;
        final float d0 = 0.f;
        final float d1 = maxDistanceFactor * midpoint;
        final float s0 = 1.f;
        final float s1 = 1.f - minScaleDelta;


        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            if (child != null) {

                final float childMidpoint = (getDecoratedRight(child) + getDecoratedLeft(child)) / 2.f;

                float distance = Math.min(d1, Math.abs(midpoint - childMidpoint));
                float scale = s0 + (s1 - s0) * (distance - d0) / (d1 - d0);

                child.setScaleX(scale);
                child.setScaleY(scale);
                // With midpoint 500 and distance 300, alpha = 1 - 299*0.4/350, about 0.66, which
                // is not above 0.8 and so drops to about 0.58; a centered child gets just over 1,
                // then 0.08 more.
                float alpha = 1 - (distance - 1) * 0.4f / (0.7f * midpoint);
                if (alpha > 0.8)
                    alpha += 0.08f;
                else
                    alpha -= 0.08f;
                child.setAlpha(alpha);
            }
        }


        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(final int dy, final RecyclerView.Recycler recycler, final RecyclerView.State state) {

        if (getOrientation() != LinearLayoutManager.VERTICAL) {
            return 0;
        }

        final int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        int height = getHeight();
        // Uses the space from the list's on-screen top to the screen bottom; with screen height
        // 2000 and top at 800, height is 1200, midpoint 600 and d1 540.
        if (recyclerView != null) {
            int[] coordinates = new int[2];
            recyclerView.getLocationOnScreen(coordinates);
            height = displayHeight - coordinates[1];
        }
        final float midpoint = height / 2.f;
        final float d0 = 0.f;
        final float d1 = maxDistanceFactor * midpoint;
        final float s0 = 1.f;
        final float s1 = 1.f - minScaleDelta;

        float defaultElevationForLowerWindow = 20.0f;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            if (child != null) {

                final float childMidpoint = (getDecoratedBottom(child) + getDecoratedTop(child)) / 2.f;

                float distance = Math.min(d1, Math.abs(midpoint - childMidpoint));
                float scale = s0 + (s1 - s0) * (distance - d0) / (d1 - d0);

                if (child instanceof CardView) {
                    // Distance is never negative, so this holds when the card's center lies under
                    // 200 px from the midpoint, giving elevation 20, else 0.
                    if (distance > -200.0f && distance < 200.0f) {
                        child.setElevation(defaultElevationForLowerWindow);
                    } else {
                        child.setElevation(0.0f);
                    }
                }
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
        }

        return scrolled;
    }
}
