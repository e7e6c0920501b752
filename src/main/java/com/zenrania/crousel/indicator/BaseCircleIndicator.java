package com.zenrania.crousel.indicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A horizontal row of round dots, one per page, with the dot of the current page drawn opaque and
 * slightly larger. Subclasses decide when the row is rebuilt and which dot is selected.
 */
public class BaseCircleIndicator extends LinearLayout {

    private static final int DOT_SIZE_DP = 6;
    private static final int DOT_MARGIN_DP = 4;
    private static final float UNSELECTED_SCALE = 0.8f;

    /**
     * Page whose dot is currently selected, or -1 when no dot is selected.
     */
    protected int lastPosition = -1;

    private final int dotSize;
    private final int dotMargin;

    public BaseCircleIndicator(Context context) {
        this(context, null);
    }

    public BaseCircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        dotSize = Math.round(DOT_SIZE_DP * density);
        dotMargin = Math.round(DOT_MARGIN_DP * density);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Replaces all dots with count new ones and selects currentPosition. A position outside
     * 0 until count leaves every dot unselected.
     */
    public void createIndicators(int count, int currentPosition) {
        removeAllViews();
        if (count <= 0) {
            lastPosition = -1;
            return;
        }
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(dotSize, dotSize);
            params.leftMargin = dotMargin;
            params.rightMargin = dotMargin;
            dot.setLayoutParams(params);
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.OVAL);
            background.setColor(Color.WHITE);
            dot.setBackground(background);
            styleDot(dot, false);
            addView(dot);
        }
        lastPosition = -1;
        selectIndicator(currentPosition);
    }

    /**
     * Moves the selection from the last selected dot to the dot at position.
     */
    public void selectIndicator(int position) {
        if (lastPosition >= 0 && lastPosition < getChildCount()) {
            styleDot(getChildAt(lastPosition), false);
        }
        if (position >= 0 && position < getChildCount()) {
            styleDot(getChildAt(position), true);
            lastPosition = position;
        } else {
            lastPosition = -1;
        }
    }

    private static void styleDot(View dot, boolean selected) {
        dot.setAlpha(selected ? 1f : 0.5f);
        float scale = selected ? 1f : UNSELECTED_SCALE;
        dot.setScaleX(scale);
        dot.setScaleY(scale);
    }
}
