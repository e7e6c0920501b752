/*
 * Binds an image loader layout whose root is a MotionLayout holding four image views: center,
 * left, right and next-right. bind finds the four images by id, then treats the root itself as the
 * MotionLayout, so rootView and motionLayout are the same object. inflate inflates the layout
 * without attaching it, optionally adds it to parent, and binds the inflated root.
 */
package com.quadarix.bobblesdk.headcreation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;

import com.quadarix.bobblesdk.headcreation.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageLoaderViewBinding implements ViewBinding {
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final AppCompatImageView imgCenter;

  @NonNull
  public final AppCompatImageView imgLeft;

  @NonNull
  public final AppCompatImageView imgRight;

  @NonNull
  public final AppCompatImageView imgRightNext;

  @NonNull
  public final MotionLayout motionLayout;

  private ImageLoaderViewBinding(@NonNull MotionLayout rootView,
      @NonNull AppCompatImageView imgCenter, @NonNull AppCompatImageView imgLeft,
      @NonNull AppCompatImageView imgRight, @NonNull AppCompatImageView imgRightNext,
      @NonNull MotionLayout motionLayout) {
    this.rootView = rootView;
    this.imgCenter = imgCenter;
    this.imgLeft = imgLeft;
    this.imgRight = imgRight;
    this.imgRightNext = imgRightNext;
    this.motionLayout = motionLayout;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageLoaderViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_center;
      AppCompatImageView imgCenter = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgCenter == null) {
        break missingId;
      }

      id = R.id.img_left;
      AppCompatImageView imgLeft = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgLeft == null) {
        break missingId;
      }

      id = R.id.img_right;
      AppCompatImageView imgRight = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgRight == null) {
        break missingId;
      }

      // Unlike its neighbours, this id is camelCase (imgRightNext), so a layout edit must keep
      // that exact spelling.
      id = R.id.imgRightNext;
      AppCompatImageView imgRightNext = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgRightNext == null) {
        break missingId;
      }

      // The MotionLayout cast happens only after all four images are found. A root of another type
      // then throws ClassCastException rather than the missing-view error.
      MotionLayout motionLayout = (MotionLayout) rootView;

      return new ImageLoaderViewBinding((MotionLayout) rootView, imgCenter, imgLeft, imgRight,
          imgRightNext, motionLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ImageLoaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the MotionLayout root rather than parent.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.image_loader_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
