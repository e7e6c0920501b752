/*
 * Keeps a row of circle indicators in step with a ViewPager2. setViewPager builds one indicator
 * per adapter item and registers a page callback that selects the indicator for the current page.
 * The adapter data observer rebuilds the indicators when the item count changes, and every range
 * event is funneled into onChanged. This class never registers the observer;
 * getAdapterDataObserver exposes it so it can be attached to the adapter. The inherited
 * lastPosition is reset to -1 to force a reselection after rebuilding.
 */
package com.zenrania.crousel.indicator;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public class CircleIndicator extends BaseCircleIndicator {

    private ViewPager2 viewPager;

    private final ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            // Skips the page that is already selected and adapters with no items; for example,
            // lastPosition 2 and position 2 does nothing.
            if (position == lastPosition || viewPager.getAdapter() == null
                    || viewPager.getAdapter().getItemCount() <= 0)
                return;

            selectIndicator(position);
        }
    };

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void refreshIndicators() {
        RecyclerView.Adapter adapter = viewPager.getAdapter();
        // A missing adapter is treated as zero items.
        createIndicators(adapter == null ? 0 : adapter.getItemCount(),
                viewPager.getCurrentItem());
    }

    public void setViewPager(ViewPager2 viewPager) {
        this.viewPager = viewPager;
        if (this.viewPager != null && this.viewPager.getAdapter() != null) {
            // -1 matches no page, so the onPageSelected call below selects the current item
            // whenever the adapter has items.
            lastPosition = -1;
            refreshIndicators();
            // Re-register so the callback is attached only once
            this.viewPager.unregisterOnPageChangeCallback(pageChangeListener);
            this.viewPager.registerOnPageChangeCallback(pageChangeListener);
            // Invoked directly, so the indicators show the current page without waiting for a
            // swipe.
            pageChangeListener.onPageSelected(this.viewPager.getCurrentItem());
        }
    }

    private final RecyclerView.AdapterDataObserver adapterDataObserver =
            new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    if (viewPager == null) {
                        return;
                    }
                    RecyclerView.Adapter viewpagerAdapter = viewPager.getAdapter();
                    int newCount = viewpagerAdapter != null ? viewpagerAdapter.getItemCount() : 0;
                    int currentCount = getChildCount();
                    // Compares the new item count with the number of child views, so content-only
                    // changes rebuild nothing.
                    if (newCount == currentCount) {
                        // No change
                        return;
                    } else if (lastPosition < newCount) {
                        lastPosition = viewPager.getCurrentItem();
                    } else {
                        lastPosition = -1;
                    }
                    refreshIndicators();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    super.onItemRangeChanged(positionStart, itemCount);
                    // Every range event defers to onChanged, which only compares counts.
                    onChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                    onChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                    onChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    super.onItemRangeRemoved(positionStart, itemCount);
                    onChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    super.onItemRangeChanged(positionStart, itemCount, payload);
                    onChanged();
                }
            };

    public RecyclerView.AdapterDataObserver getAdapterDataObserver() {
        return adapterDataObserver;
    }

}
