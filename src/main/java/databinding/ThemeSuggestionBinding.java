/*
 * Inflates a theme suggestion item, a CardView holding two images, and binds both images to
 * fields. inflate passes the new root to bind. bind looks up the theme image first, then the
 * second image, and throws a NullPointerException naming the first one missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.bobbleapp.R;

public final class ThemeSuggestionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView themeIcon;

  @NonNull
  public final AppCompatImageView selectedIcon;

  private ThemeSuggestionBinding(@NonNull CardView rootView, @NonNull AppCompatImageView themeIcon,
      @NonNull AppCompatImageView selectedIcon) {
    this.rootView = rootView;
    this.themeIcon = themeIcon;
    this.selectedIcon = selectedIcon;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ThemeSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params. Attaching is done below on request and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_theme_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThemeSuggestionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A break skips the return and goes to the throw, with id still set to the image that was not
    // found.
    missingId: {
      id = R.id.iv_theme;
      AppCompatImageView themeIcon = ViewBindings.findChildViewById(rootView, id);
      if (themeIcon == null) {
        break missingId;
      }

      id = R.id.iv_theme_selected;
      AppCompatImageView selectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedIcon == null) {
        break missingId;
      }

      // A root that is not a CardView throws ClassCastException here, after both images were
      // found.
      return new ThemeSuggestionBinding((CardView) rootView, themeIcon, selectedIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
