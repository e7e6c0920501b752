/*
 * A list that trades visibility with an external empty view. checkIfEmpty shows the empty view and
 * hides the list when the adapter holds only header items, and does the reverse otherwise. The
 * check runs when the adapter or the empty view is set, and on data changes reported through
 * adapter observers. A loader view is accepted but ignored.
 */
package com.quadarix.bobblesdk.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CommonEmptyRecyclerView extends EmptyRecyclerView {
  private View emptyView;
  private int mHeaderSize = 0;
  private final RecyclerView.AdapterDataObserver observer =
      new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
          CommonEmptyRecyclerView.this.checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
          CommonEmptyRecyclerView.this.checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
          CommonEmptyRecyclerView.this.checkIfEmpty();
        }
      };

  public CommonEmptyRecyclerView(Context context) {
    super(context);
  }

  public CommonEmptyRecyclerView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  public CommonEmptyRecyclerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
  }

  @Override
  public void checkIfEmpty() {
    // With no empty view or no adapter nothing changes, so visibility is first decided once both
    // are set.
    if (this.emptyView != null && getAdapter() != null) {
      RecyclerView.Adapter adapter = getAdapter();
      // Empty when only header items are present
      boolean isEmpty = true;
      // For example, with setHeaderSize(1) an adapter of 1 item counts as empty and one of 3 does
      // not. With the default header size 0, only zero items counts as empty.
      if (adapter.getItemCount() != this.mHeaderSize) {
        isEmpty = false;
      }
      this.emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
      setVisibility(isEmpty ? View.GONE : View.VISIBLE);
      getRecycledViewPool().clear();
    }
  }

  @Override
  public View getEmptyView() {
    return this.emptyView;
  }

  @Override
  public void setAdapter(RecyclerView.Adapter adapter) {
    // super.setAdapter registers the base class's observer as well, so each insert, removal or
    // full change runs checkIfEmpty once per observer.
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

  @Override
  public void setEmptyView(View view) {
    this.emptyView = view;
    checkIfEmpty();
  }

  /**
   * The check is not re-run here, so a new header size takes effect at the next adapter or data
   * change.
   */
  public void setHeaderSize(int headerSize) {
    this.mHeaderSize = headerSize;
  }

  @Override
  public void setLoaderView(View view) {}
}
