package com.quadarix.bobbleapp.custom.infiniteviewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Wraps a PagerAdapter and repeats its pages without end, for InfiniteViewPager: position p shows
 * the real page p % getRealCount().
 */
public class InfinitePagerAdapter extends PagerAdapter {

  private final PagerAdapter adapter;

  public InfinitePagerAdapter(PagerAdapter adapter) {
    this.adapter = adapter;
  }

  public int getRealCount() {
    return adapter.getCount();
  }

  @Override
  public int getCount() {
    // An empty adapter stays empty, so InfiniteViewPager skips its mapping.
    return getRealCount() == 0 ? 0 : Integer.MAX_VALUE;
  }

  @NonNull
  @Override
  public Object instantiateItem(@NonNull ViewGroup container, int position) {
    return adapter.instantiateItem(container, position % getRealCount());
  }

  @Override
  public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    adapter.destroyItem(container, position % getRealCount(), object);
  }

  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    return adapter.isViewFromObject(view, object);
  }

  @Override
  public void startUpdate(@NonNull ViewGroup container) {
    adapter.startUpdate(container);
  }

  @Override
  public void finishUpdate(@NonNull ViewGroup container) {
    adapter.finishUpdate(container);
  }
}
