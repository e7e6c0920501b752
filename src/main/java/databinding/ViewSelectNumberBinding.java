/*
 * Abstract data-binding class for the select-number view, exposing a CardView, a RecyclerView and
 * a heading TextView. The static inflate methods hand inflation to
 * ViewDataBinding.inflateInternal, and the subclass constructor fills the fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quadarix.bobbleapp.R;

public abstract class ViewSelectNumberBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final RecyclerView rvNumber;

  @NonNull
  public final TextView tvHeading;

  protected ViewSelectNumberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, RecyclerView rvNumber, TextView tvHeading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.rvNumber = rvNumber;
    this.tvHeading = tvHeading;
  }

  /**
   * Uses the process-wide default binding component from DataBindingUtil, which is null unless one
   * has been set.
   */
  @NonNull
  public static ViewSelectNumberBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewSelectNumberBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // parent is annotated non-null here, unlike in the view-binding classes, so callers are
    // expected to supply a container even when not attaching.
    return ViewDataBinding.<ViewSelectNumberBinding>inflateInternal(inflater, R.layout.view_select_number, parent, attachToParent, component);
  }
}
