/*
 * Binds a layout made of a single image view. The root is itself the customisation image, so there
 * are no child lookups and bind cannot fail for a missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.quadarix.bobbleapp.R;

import java.util.Objects;

public final class CustomisationTutorialBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  @NonNull
  public final AppCompatImageView customisationImage;

  private CustomisationTutorialBinding(@NonNull AppCompatImageView rootView,
      @NonNull AppCompatImageView customisationImage) {
    this.rootView = rootView;
    this.customisationImage = customisationImage;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomisationTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the root comes back detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomisationTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below, and a true flag with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.customisation_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomisationTutorialBinding bind(@NonNull View rootView) {
    // A null view fails fast here with a NullPointerException whose message is rootView, before
    // the cast is attempted.
    Objects.requireNonNull(rootView, "rootView");

    // The image and the root are the same object; a view of another type throws
    // ClassCastException.
    AppCompatImageView customisationImage = (AppCompatImageView) rootView;

    return new CustomisationTutorialBinding((AppCompatImageView) rootView, customisationImage);
  }
}
