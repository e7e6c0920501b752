/*
 * Holds typed references to the three child views of an app item layout: a background view, an
 * image view and a name text view, all under a ConstraintLayout root. The static bind method looks
 * up each child by resource ID in a fixed order. It calls the private constructor only when all
 * three are found; callers then read the public final fields or getRoot.
 */
package app.ui.bindings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.bobblesdk.core.views.ImpressionImageView;
import com.quadarix.super_app_module.R;

public final class AppItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final ImpressionImageView ivApp;

  @NonNull
  public final AppCompatTextView tvAppName;

  private AppItemBinding(@NonNull ConstraintLayout rootView, @NonNull View backgroundView,
      @NonNull ImpressionImageView ivApp, @NonNull AppCompatTextView tvAppName) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.ivApp = ivApp;
    this.tvAppName = tvAppName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppItemBinding bind(@NonNull View rootView) {
    // id always holds the ID currently being looked up, so a break out of the labeled block leaves
    // the failing ID here for the error message.
    int id;
    missingId: {
      id = R.id.background_view;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.iv_app;
      ImpressionImageView ivApp = ViewBindings.findChildViewById(rootView, id);
      if (ivApp == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      AppCompatTextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a ConstraintLayout, even
      // when all children were found.
      return new AppItemBinding((ConstraintLayout) rootView, backgroundView, ivApp, tvAppName);
    }
    // Only the first missing view is reported, because each break skips the later lookups;
    // getResourceName turns the integer ID into its readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
