/*
 * Gives typed access to a layout whose root is a single AppCompatImageView. inflate builds the
 * banner layout and hands it to bind, which casts the root and stores it both as rootView and as
 * bannerImage, so both fields refer to the same view.
 */
package databinding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.quadarix.bobbleapp.R;

public final class BlsBannerContentBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  @NonNull
  public final AppCompatImageView bannerImage;

  private BlsBannerContentBinding(@NonNull AppCompatImageView rootView,
      @NonNull AppCompatImageView bannerImage) {
    this.rootView = rootView;
    this.bannerImage = bannerImage;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static BlsBannerContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent false and added by hand afterwards, so the returned
    // root is the inflated view and not the parent. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.bls_banner_content_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlsBannerContentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The banner image is the root itself, so no child lookup is needed. A root of any other type
    // fails here with ClassCastException.
    AppCompatImageView bannerImage = (AppCompatImageView) rootView;

    return new BlsBannerContentBinding((AppCompatImageView) rootView, bannerImage);
  }
}
