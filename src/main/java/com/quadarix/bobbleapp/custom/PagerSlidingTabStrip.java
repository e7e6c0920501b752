package com.quadarix.bobbleapp.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * The app's name for the SDK's tab strip, used by the keyboard's emoji, GIF and movie GIF panels:
 * it adds colours given as resources, a rounded indicator and text colours for the selected and
 * the other title tabs.
 */
public class PagerSlidingTabStrip extends com.quadarix.bobblesdk.core.views.PagerSlidingTabStrip {

    /** An adapter that gives its own view for each tab. */
    public interface PageTabCustomViewProvider extends TabCustomViewProvider {
    }

    private int selectedTabTextColor;
    private int tabTextColor;
    private boolean hasTabTextColors;
    private ViewPager pager;

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorColorResource(int resId) {
        setIndicatorColor(ContextCompat.getColor(getContext(), resId));
    }

    public void setStripBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    /** Colours (resource ids) of the selected tab's title and of the other titles. */
    public void setTabTextColors(int selectedColorResId, int colorResId) {
        selectedTabTextColor = ContextCompat.getColor(getContext(), selectedColorResId);
        tabTextColor = ContextCompat.getColor(getContext(), colorResId);
        hasTabTextColors = true;
        updateTabTextColors();
    }

    @Override
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        super.setViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabTextColors();
            }
        });
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        updateTabTextColors();
    }

    private void updateTabTextColors() {
        if (!hasTabTextColors || pager == null || getChildCount() == 0) {
            return;
        }
        ViewGroup tabs = (ViewGroup) getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(i == pager.getCurrentItem() ? selectedTabTextColor : tabTextColor);
            }
        }
    }
}
