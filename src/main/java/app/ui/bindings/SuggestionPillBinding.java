/*
 * Binds a suggestion pill made of an icon image view and a title text view. inflate adds the
 * super_app_suggestion_pill content into the given parent and binds that parent, so getRoot
 * returns the parent rather than a root of this layout's own. bind works on any view that contains
 * both children.
 */
package app.ui.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.quadarix.bobblesdk.core.views.AutoResizeTextView;
import com.quadarix.bobblesdk.core.views.ImpressionImageView;
import com.quadarix.super_app_module.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

public final class SuggestionPillBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImpressionImageView icon;

  @NonNull
  public final AutoResizeTextView title;

  private SuggestionPillBinding(@NonNull View rootView, @NonNull ImpressionImageView icon,
      @NonNull AutoResizeTextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SuggestionPillBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message parent, since the content must be inflated into a
    // parent.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.super_app_suggestion_pill, parent);
    // Lookups search all of parent's descendants, so another child of parent with ID icon or title
    // found earlier in child order would be taken instead.
    return bind(parent);
  }

  @NonNull
  public static SuggestionPillBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      ImpressionImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      AutoResizeTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is stored as a plain View with no cast, so any container type is accepted.
      return new SuggestionPillBinding(rootView, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
