/*
 * Binds a retry view whose LinearLayoutCompat root holds one required retry button; bind looks up
 * the button and uses the root itself for the compat field.
 */
package app.ui.bindings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.super_app_module.R;

public final class RetryConnectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton retryConnection;

  @NonNull
  public final LinearLayoutCompat compat;

  private RetryConnectionBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton retryConnection, @NonNull LinearLayoutCompat compat) {
    this.rootView = rootView;
    this.retryConnection = retryConnection;
    this.compat = compat;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RetryConnectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.retry_connection;
      AppCompatButton retryConnection = ViewBindings.findChildViewById(rootView, id);
      if (retryConnection == null) {
        break missingId;
      }

      // This is not a lookup, so it cannot break out; the cast throws ClassCastException for a
      // root of another type, and compat ends up as the same object as rootView.
      LinearLayoutCompat compat = (LinearLayoutCompat) rootView;

      return new RetryConnectionBinding((LinearLayoutCompat) rootView, retryConnection, compat);
    }
    // Only retry_connection can be reported, since it is the only ID looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
