/*
 * Wraps ViewPager so that page numbers given by callers are shifted into a middle band of a larger
 * adapter and mapped back on read, letting an InfinitePagerAdapter scroll both ways. Touch paging
 * can be switched off. The touch handlers catch the listed exceptions from the base pager, log
 * them and report the event as unhandled.
 */
package com.quadarix.bobbleapp.custom.infiniteviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.AppUtils2;

public class InfiniteViewPager extends ViewPager {

  private boolean pagingEnabled = true;

  public InfiniteViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    try {
      // When paging is off, the base pager never sees the event, so swipes are ignored.
      return this.pagingEnabled && super.onTouchEvent(event);
    } catch (IllegalArgumentException e) {
      AppUtils2.logError("InfiniteViewPager", e);
    } catch (IndexOutOfBoundsException e) {
      AppUtils2.logError("InfiniteViewPager", e);
    }
    return false;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    try {
      return this.pagingEnabled && super.onInterceptTouchEvent(event);
    } catch (IllegalArgumentException e) {
      AppUtils2.logError("InfiniteViewPager", e);
    }
    return false;
  }

  public void setPagingEnabled(boolean enabled) {
    this.pagingEnabled = enabled;
  }

  @Override
  public void setAdapter(PagerAdapter adapter) {
    super.setAdapter(adapter);
    // Each new adapter starts at logical page 0 without animation, and the override below maps
    // that page into the offset band.
    setCurrentItem(0, false);
  }

  @Override
  public void setCurrentItem(int item) {
    setCurrentItem(item, false);
  }

  @Override
  public void setCurrentItem(int item, boolean smoothScroll) {

    // An empty adapter skips the mapping, which would otherwise take a remainder by zero.
    if (getAdapter() != null
        && getAdapter().getCount() == 0) {
      super.setCurrentItem(item, smoothScroll);
      return;
    }

    // map the requested page into the repeated range of pages
    if (getAdapter() != null) {
      int offsetAmount = getOffsetAmount();
      // For an InfinitePagerAdapter with five real pages the offset is 500, and getCurrentItem
      // later takes the stored position modulo the real count, for example 503 % 5 = 3. With any
      // other adapter the offset is 0 and the request wraps by the adapter's count.
      item = offsetAmount + (item % getAdapter().getCount());
    }
    super.setCurrentItem(item, smoothScroll);
  }

  @Override
  public int getCurrentItem() {

    if (getAdapter() != null
        && getAdapter().getCount() == 0) {
      return super.getCurrentItem();
    }

    int currentItem = super.getCurrentItem();
    if (getAdapter() != null && getAdapter() instanceof InfinitePagerAdapter) {
      return currentItem % ((InfinitePagerAdapter) getAdapter()).getRealCount();
    }
    return super.getCurrentItem();
  }

  private int getOffsetAmount() {

    if (getAdapter() != null
        && getAdapter().getCount() == 0) {
      return 0;
    }

    if (getAdapter() != null && getAdapter() instanceof InfinitePagerAdapter) {
      return ((InfinitePagerAdapter) getAdapter()).getRealCount() * 100;
    }
    return 0;
  }
}
