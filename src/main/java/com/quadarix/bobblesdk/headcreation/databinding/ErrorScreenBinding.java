/*
 * Binds the error screen's message text, face-error container and its two buttons, later and try
 * again. inflate adds the layout's views straight into the given parent and then runs bind on that
 * parent. getRoot therefore returns the caller's parent rather than a new view, and every lookup
 * searches the parent's children.
 */
package com.quadarix.bobblesdk.headcreation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.quadarix.bobblesdk.headcreation.R;

import java.util.Objects;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ErrorScreenBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView errorText;

  @NonNull
  public final LinearLayout faceErrorView;

  @NonNull
  public final Button laterButton;

  @NonNull
  public final Button tryAgainButton;

  private ErrorScreenBinding(@NonNull View rootView, @NonNull AppCompatTextView errorText,
      @NonNull LinearLayout faceErrorView, @NonNull Button laterButton,
      @NonNull Button tryAgainButton) {
    this.rootView = rootView;
    this.errorText = errorText;
    this.faceErrorView = faceErrorView;
    this.laterButton = laterButton;
    this.tryAgainButton = tryAgainButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * All four views are required, checked in the order error_text, face_error_view, later_button,
   * try_again_button.
   * The first one missing is named in the NullPointerException.
   */
  @NonNull
  public static ErrorScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.error_text;
      AppCompatTextView errorText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.face_error_view;
      LinearLayout faceErrorView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (faceErrorView == null) {
        break missingId;
      }

      id = R.id.later_button;
      Button laterButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (laterButton == null) {
        break missingId;
      }

      id = R.id.try_again_button;
      Button tryAgainButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (tryAgainButton == null) {
        break missingId;
      }

      return new ErrorScreenBinding(rootView, errorText, faceErrorView, laterButton, tryAgainButton);
    }
    // getResourceName turns the numeric id left at the failing step into a package-qualified
    // resource name for the message, for example one ending in id/later_button when only the last
    // lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ErrorScreenBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent check comes first because inflating with a null root would leave the views
    // unattached, and bind(parent) would then have nothing to search.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to parent, so its return value is not kept. The new views
    // are reached through parent instead.
    inflater.inflate(R.layout.screen_error, parent);
    return bind(parent);
  }
}
