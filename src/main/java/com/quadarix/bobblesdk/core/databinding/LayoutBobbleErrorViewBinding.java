/*
 * Binds the error view layout to typed fields. The layout is inflated directly into a required
 * parent, and that parent becomes the binding's root, so bind searches the parent for the
 * children. Title, subtitle and retry button must all be present. The image may be absent, in
 * which case it is null.
 */
package com.quadarix.bobblesdk.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.bobblesdk.core.R;

public final class LayoutBobbleErrorViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @Nullable
  public final AppCompatImageView errorImage;

  @NonNull
  public final TextView errorSubTitle;

  @NonNull
  public final TextView errorTitle;

  @NonNull
  public final Button retryBtn;

  private LayoutBobbleErrorViewBinding(@NonNull View rootView,
      @Nullable AppCompatImageView errorImage, @NonNull TextView errorSubTitle,
      @NonNull TextView errorTitle, @NonNull Button retryBtn) {
    this.rootView = rootView;
    this.errorImage = errorImage;
    this.errorSubTitle = errorSubTitle;
    this.errorTitle = errorTitle;
    this.retryBtn = retryBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBobbleErrorViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so this check makes a null parent fail immediately with
    // a clear message instead of failing inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this inflate overload attaches the new views to parent and returns
    // parent. That is why bind receives parent rather than the inflated layout.
    inflater.inflate(R.layout.layout_bobble_error_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutBobbleErrorViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The error image is optional in this layout
      AppCompatImageView errorImage = ViewBindings.findChildViewById(rootView, R.id.error_image);

      // The required views are checked in this order: subtitle, title, retry button. The first one
      // that is missing ends the search, and its id is the one reported in the exception.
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

      id = R.id.retry_btn;
      Button retryBtn = ViewBindings.findChildViewById(rootView, id);
      if (retryBtn == null) {
        break missingId;
      }

      // errorImage may still be null here, so callers must null-check it before use.
      return new LayoutBobbleErrorViewBinding(rootView, errorImage, errorSubTitle, errorTitle,
          retryBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
