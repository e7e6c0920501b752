/*
 * Binds the story_native_ad_layout layout, exposing a progress bar, an image view, and the
 * ConstraintLayout root itself under the name container. inflate builds the tree and attaches it
 * to parent only when asked. bind looks up the two child ids and throws for the first one that is
 * absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.bobbleapp.R;

public final class StoryNativeAdLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar adProgressBar;

  @NonNull
  public final ImageView bobbleNativeAdImage;

  /**
   * The same object as rootView, so getRoot and this field return the identical view.
   */
  @NonNull
  public final ConstraintLayout container;

  private StoryNativeAdLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar adProgressBar, @NonNull ImageView bobbleNativeAdImage,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.adProgressBar = adProgressBar;
    this.bobbleNativeAdImage = bobbleNativeAdImage;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoryNativeAdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for an unattached inflate with no parent, leaving the caller to add the root to a
    // view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoryNativeAdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.story_native_ad_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoryNativeAdLayoutBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // If ad_progress_bar is present but bobble_native_ad_image is not, id holds the image's id
      // at the break and the message names it.
      id = R.id.ad_progress_bar;
      ProgressBar adProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (adProgressBar == null) {
        break missingId;
      }

      id = R.id.bobble_native_ad_image;
      ImageView bobbleNativeAdImage = ViewBindings.findChildViewById(rootView, id);
      if (bobbleNativeAdImage == null) {
        break missingId;
      }

      // container needs no lookup because it is the root; a root that is not a ConstraintLayout
      // throws ClassCastException here, before the constructor is called.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The root is passed twice, once as rootView and once as container.
      return new StoryNativeAdLayoutBinding((ConstraintLayout) rootView, adProgressBar,
          bobbleNativeAdImage, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
