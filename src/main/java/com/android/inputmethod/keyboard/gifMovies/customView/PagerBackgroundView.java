/*
 * Inflates a layout holding a tab strip and a search container into this RelativeLayout, then
 * paints a filled rectangle over the area to the right of the strip in mBackgroundColor. update()
 * picks that color and hands the same color to the strip. The color comes from the app theme when
 * its flag is true, or from the system dark-mode setting otherwise. init sets mStrip and
 * mRectPaint only when the inflater is found, and onDraw and update read both without a check.
 */
package com.android.inputmethod.keyboard.gifMovies.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.android.inputmethod.keyboard.gifMovies.Utils;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.custom.PagerSlidingTabStrip;

import app.analytics.ThemeManager;

public class PagerBackgroundView extends RelativeLayout {

    private PagerSlidingTabStrip mStrip;
    private RelativeLayout mEditTextView;
    private Paint mRectPaint;
    private Rect mDrawRect;
    /**
     * Stays white until update() runs; onDraw reads it on every pass.
     */
    private int mBackgroundColor = Color.WHITE;


    public PagerBackgroundView(Context context) {
        super(context);
        init();
        // Made once and reset inside each onDraw, so drawing allocates no Rect.
        mDrawRect = new Rect();
    }

    public PagerBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        mDrawRect = new Rect();
    }

    public PagerBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        mDrawRect = new Rect();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children here, so the findViewById calls
        // below search those children.
        if (inflater != null && inflater.inflate(R.layout.gif_movies_pager_view_strip, this) != null) {
            mStrip = findViewById(R.id.stickerPagerIndicator);
            mEditTextView = (RelativeLayout) findViewById(R.id.content_search_view);
            // Shows the search container whatever visibility the layout XML gives it.
            mEditTextView.setVisibility(VISIBLE);
            mRectPaint = new Paint();
            mRectPaint.setAntiAlias(true);
            mRectPaint.setStyle(Paint.Style.FILL);
            // A view group skips onDraw unless told otherwise
            setWillNotDraw(false);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        ThemeManager.getInstance().getCurrentTheme();
        mRectPaint.setColor(mBackgroundColor);

        // Left, top, right, bottom: from the strip's right edge to this view's right edge, full
        // height; a strip ending at 300 in a 1080 by 120 view gives (300, 0, 1080, 120).
        mDrawRect.set(mStrip.getRight(), 0, getWidth(), getHeight());
        canvas.drawRect(mDrawRect, mRectPaint);

        // Bottom border line to the right of the tab strip
        mRectPaint.setStrokeWidth(1);
        // Sits on y = getHeight() and uses the same paint, and so the same color, as the fill
        // above.
        canvas.drawLine(mStrip.getRight(), getHeight(), getWidth(), getHeight(), mRectPaint);

    }

    /**
     * When important is true the color is the light or dark theme resource; when false it follows
     * system dark mode, using a fixed color or white. This method does not call invalidate itself.
     */
    public void update(boolean important) {
        if (important) {
            if (ThemeManager.getInstance().getCurrentTheme().isLightTheme()) {
                mBackgroundColor = getContext().getResources().getColor(R.color.light_theme_bg);
            } else {
                mBackgroundColor = getContext().getResources().getColor(R.color.dark_theme_bg);
            }
        } else {
            if (Utils.isSystemInDarkMode(getContext())) {
                mBackgroundColor = Color.parseColor("#FF3E3E3E");
            } else {
                mBackgroundColor = Color.WHITE;
            }
        }
        // The strip and the painted area to its right end up in the same color.
        mStrip.setStripBackgroundColor(mBackgroundColor);
    }
}
