/*
 * Binds a loading view: a ConstraintLayout root holding a progress bar and a text view. bind takes
 * the root itself as the layout field and looks up the two children by ID. If either is missing,
 * it throws a NullPointerException naming the first missing ID.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.super_app_module.R;

public final class LoadingViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ProgressBar progressBarForLoading;

  @NonNull
  public final AppCompatTextView textViewForLoading;

  private LoadingViewBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layout,
      @NonNull ProgressBar progressBarForLoading, @NonNull AppCompatTextView textViewForLoading) {
    this.rootView = rootView;
    this.layout = layout;
    this.progressBarForLoading = progressBarForLoading;
    this.textViewForLoading = textViewForLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs first, inside the block, so a root of the wrong type fails with
      // ClassCastException before any lookup; layout and rootView then point to one view.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      // Lookups search the root's descendants; when ErrorViewBinding calls this method, the root
      // is the included loadingcontent view, so the search stays within it.
      id = R.id.progressbarforloading;
      ProgressBar progressBarForLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarForLoading == null) {
        break missingId;
      }

      id = R.id.textviewforloading;
      AppCompatTextView textViewForLoading = ViewBindings.findChildViewById(rootView, id);
      if (textViewForLoading == null) {
        break missingId;
      }

      return new LoadingViewBinding((ConstraintLayout) rootView, layout, progressBarForLoading,
          textViewForLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
