/*
 * Abstract list base that keeps one data observer on whichever adapter is set. It calls the
 * subclass's checkIfEmpty after setAdapter and on full changes, inserts and removals. Subclasses
 * supply the empty-view and loader-view handling.
 */
package com.quadarix.bobblesdk.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

@Deprecated
public abstract class EmptyRecyclerView extends RecyclerView {
  /**
   * Item range changes and moves do not trigger checkIfEmpty, and neither of them alters the item
   * count.
   */
  private final RecyclerView.AdapterDataObserver observer =
      new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
          EmptyRecyclerView.this.checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
          EmptyRecyclerView.this.checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
          EmptyRecyclerView.this.checkIfEmpty();
        }
      };

  public EmptyRecyclerView(Context context) {
    super(context);
  }

  public EmptyRecyclerView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  public EmptyRecyclerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
  }

  public abstract void checkIfEmpty();

  public abstract View getEmptyView();

  public abstract void setEmptyView(View view);

  public abstract void setLoaderView(View view);

  @Override
  public void setAdapter(RecyclerView.Adapter adapter) {
    // The observer moves from the old adapter to the new one, so a replaced adapter no longer
    // triggers checks. checkIfEmpty still runs when the adapter is null, so subclasses must handle
    // that case.
    RecyclerView.Adapter oldAdapter = getAdapter();
    if (oldAdapter != null) {
      oldAdapter.unregisterAdapterDataObserver(this.observer);
    }
    super.setAdapter(adapter);
    if (adapter != null) {
      adapter.registerAdapterDataObserver(this.observer);
    }
    checkIfEmpty();
  }
}
