/*
 * A ViewPager whose swiping can be switched off. With paging disabled it neither intercepts nor
 * consumes touches, so they stay with the child views and dragging does not change the page.
 */
package com.quadarix.bobblesdk.core.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.quadarix.bobblesdk.core.utils.BLog;

public class CustomViewPager extends ViewPager {
  private boolean isPagingEnabled = true;

  public CustomViewPager(Context context) {
    super(context);
  }

  public CustomViewPager(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
    boolean intercept = false;
    // An IllegalArgumentException from the pager's own intercept logic is logged, and the touch is
    // reported as not intercepted.
    try {
      if (this.isPagingEnabled && super.onInterceptTouchEvent(motionEvent)) {
        intercept = true;
      }
      return intercept;
    } catch (IllegalArgumentException e) {
      BLog.printStackTrace(e);
      return false;
    }
  }

  @Override
  @SuppressLint({"ClickableViewAccessibility"})
  public boolean onTouchEvent(MotionEvent motionEvent) {
    if (this.isPagingEnabled) {
      try {
        return super.onTouchEvent(motionEvent);
      } catch (Exception unused) {
        return false;
      }
    }
    return false;
  }

  public void setPagingEnabled(boolean isPagingEnabled) {
    this.isPagingEnabled = isPagingEnabled;
  }
}
