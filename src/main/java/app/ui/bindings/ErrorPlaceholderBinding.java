/*
 * Binds an error placeholder whose RelativeLayout root holds an image, a title, a subtitle and a
 * retry text view. bind looks up those four views by ID and uses the root itself for the layout
 * field, so layout and getRoot refer to the same view. CampaignWebViewBinding calls bind on an
 * included copy of this layout.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.super_app_module.R;

public final class ErrorPlaceholderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView errorPlaceholderImg;

  @NonNull
  public final TextView errorSubTitle;

  @NonNull
  public final TextView errorTitle;

  /**
   * Same object as rootView; bind sets it from the root rather than by an ID lookup.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextView retryTv;

  private ErrorPlaceholderBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView errorPlaceholderImg, @NonNull TextView errorSubTitle,
      @NonNull TextView errorTitle, @NonNull RelativeLayout layout, @NonNull TextView retryTv) {
    this.rootView = rootView;
    this.errorPlaceholderImg = errorPlaceholderImg;
    this.errorSubTitle = errorSubTitle;
    this.errorTitle = errorTitle;
    this.layout = layout;
    this.retryTv = retryTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorPlaceholderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.error_placeholder_img;
      AppCompatImageView errorPlaceholderImg = ViewBindings.findChildViewById(rootView, id);
      if (errorPlaceholderImg == null) {
        break missingId;
      }

      id = R.id.error_sub_title;
      TextView errorSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorSubTitle == null) {
        break missingId;
      }

      id = R.id.error_title;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      // No lookup here; the cast throws ClassCastException for a root that is not a
      // RelativeLayout, and this happens before retry_tv is checked.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.retry_tv;
      TextView retryTv = ViewBindings.findChildViewById(rootView, id);
      if (retryTv == null) {
        break missingId;
      }

      return new ErrorPlaceholderBinding((RelativeLayout) rootView, errorPlaceholderImg,
          errorSubTitle, errorTitle, layout, retryTv);
    }
    // The reported ID is always one of the four looked-up children; the root itself is never
    // reported as missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
