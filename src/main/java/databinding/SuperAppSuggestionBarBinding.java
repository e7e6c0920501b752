/*
 * Binds a layout whose root is a SuperAppSuggestionPillView and which exposes no child views, so
 * the binding only gives typed access to the root. inflate creates the view unattached, optionally
 * adds it to parent, and hands it to bind, which checks for null and casts the root.
 */
package databinding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadarix.bobbleapp.R;
import com.quadarix.super_app_module.sdk.views.SuperAppSuggestionPillView;

public final class SuperAppSuggestionBarBinding implements ViewBinding {
  @NonNull
  private final SuperAppSuggestionPillView rootView;

  private SuperAppSuggestionBarBinding(@NonNull SuperAppSuggestionPillView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SuperAppSuggestionPillView getRoot() {
    return rootView;
  }

  @NonNull
  public static SuperAppSuggestionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, a null parent throws on addView.
    View root = inflater.inflate(R.layout.item_super_app_suggestion_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuperAppSuggestionBarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout root is any other view type.
    return new SuperAppSuggestionBarBinding((SuperAppSuggestionPillView) rootView);
  }
}
