package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.ads.view.BobbleAdImageView;

/**
 * Binds layout_native_ad_responsive, whose root is the ad image itself. adImage and getRoot() are
 * the same object.
 */
public final class LayoutNativeAdResponsiveBinding implements ViewBinding {
  @NonNull
  private final BobbleAdImageView rootView;

  @NonNull
  public final BobbleAdImageView adImage;

  private LayoutNativeAdResponsiveBinding(@NonNull BobbleAdImageView rootView, @NonNull BobbleAdImageView adImage) {
    this.rootView = rootView;
    this.adImage = adImage;
  }

  @Override
  @NonNull
  public BobbleAdImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNativeAdResponsiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_native_ad_responsive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNativeAdResponsiveBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so this explicit check gives a named
    // NullPointerException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a BobbleAdImageView.
    BobbleAdImageView adImage = (BobbleAdImageView) rootView;

    return new LayoutNativeAdResponsiveBinding((BobbleAdImageView) rootView, adImage);
  }
}
