/*
 * Binds an error screen whose ConstraintLayout root holds a retry button, an error text view and
 * an included loading view. The included view is found by ID and then bound through
 * LoadingViewBinding.bind, so its progress bar and text are reached through loadingContent.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.super_app_module.R;

public final class ErrorViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final LoadingViewBinding loadingContent;

  @NonNull
  public final TextView tvError;

  private ErrorViewBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnRetry,
      @NonNull LoadingViewBinding loadingContent, @NonNull TextView tvError) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.loadingContent = loadingContent;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnRetry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.loadingcontent;
      // The included loading layout's root is looked up under loadingcontent; if it is absent, the
      // error names that ID.
      View loadingcontent = ViewBindings.findChildViewById(rootView, id);
      if (loadingcontent == null) {
        break missingId;
      }
      // Can throw with the name of a view missing inside the loading layout, and this happens
      // before tvError is looked up.
      LoadingViewBinding binding_loadingContent = LoadingViewBinding.bind(loadingcontent);

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // Throws ClassCastException here if the root is not a ConstraintLayout.
      return new ErrorViewBinding((ConstraintLayout) rootView, btnRetry, binding_loadingContent,
          tvError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
