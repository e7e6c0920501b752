package com.quadarix.bobblesdk.core.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs that follows a ViewPager: one tab per page (the adapter's own view when it is a
 * {@link TabCustomViewProvider}, else the page title), an indicator under the selected tab, and a
 * red dot on tabs tagged "new" until they are selected.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface TabCustomViewProvider {
        View getPageTabCustomView(int position);
    }

    public interface TabListener {
        void clickedContentPack(int position);
    }

    public interface RedDotImageRemoveListener {
        void removeImage(int position);
    }

    private static final String NEW_TAG = "new";

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint redDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private TabListener listener;
    private RedDotImageRemoveListener redDotListener;
    private int currentPosition;
    private float currentPositionOffset;
    private float indicatorRadius;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(Color.DKGRAY);
        redDotPaint.setColor(Color.RED);
    }

    public void setListener(TabListener listener) {
        this.listener = listener;
    }

    public void setOnRedDotImageRemoveListener(RedDotImageRemoveListener listener) {
        this.redDotListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    /** Corner radius of the indicator, in pixels; 0 draws a plain bar. */
    public void setIndicatorRadius(float radius) {
        indicatorRadius = radius;
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            tabsContainer.addView(createTab(adapter, i));
        }
        currentPosition = pager.getCurrentItem();
        invalidate();
    }

    /**
     * Rebuilds the tab at position from the adapter.
     */
    public void notifyItemChanged(int position) {
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        if (adapter == null || position < 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        tabsContainer.removeViewAt(position);
        tabsContainer.addView(createTab(adapter, position), position);
        invalidate();
    }

    private View createTab(PagerAdapter adapter, final int position) {
        View tab;
        if (adapter instanceof TabCustomViewProvider) {
            tab = ((TabCustomViewProvider) adapter).getPageTabCustomView(position);
        } else {
            TextView textView = new TextView(getContext());
            textView.setText(adapter.getPageTitle(position));
            tab = textView;
        }
        tab.setFocusable(true);
        tab.setOnClickListener(v -> {
            if (listener != null) {
                listener.clickedContentPack(position);
            }
            pager.setCurrentItem(position);
        });
        return tab;
    }

    private void onTabSelected(int position) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null && NEW_TAG.equals(tab.getTag())) {
            tab.setTag(null);
            if (redDotListener != null) {
                redDotListener.removeImage(position);
            }
        }
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        View current = tabsContainer.getChildAt(Math.min(currentPosition, tabsContainer.getChildCount() - 1));
        float left = current.getLeft();
        float right = current.getRight();
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        float indicatorHeight = 3 * getResources().getDisplayMetrics().density;
        canvas.drawRoundRect(left, height - indicatorHeight, right, height, indicatorRadius, indicatorRadius, indicatorPaint);
        float radius = 3 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            if (NEW_TAG.equals(tab.getTag())) {
                canvas.drawCircle(tab.getRight() - 2 * radius, tab.getTop() + 2 * radius, radius, redDotPaint);
            }
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            onTabSelected(position);
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
