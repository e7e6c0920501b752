/*
 * Holds typed references to the camera screen's capture, gallery and switch-camera buttons and to
 * its ConstraintLayout root. Both inflate methods inflate the camera layout and pass its root to
 * bind. bind looks up each child by id in a fixed order and builds the binding only when every
 * lookup succeeds; otherwise it throws, naming the first id not found. getRoot and rootLayout
 * return the same root object.
 */
package com.quadarix.bobblesdk.headcreation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quadarix.bobblesdk.headcreation.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CameraScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton captureButton;

  @NonNull
  public final AppCompatImageButton openGalleryButton;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatImageButton switchCameraButton;

  private CameraScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton captureButton, @NonNull AppCompatImageButton openGalleryButton,
      @NonNull ConstraintLayout rootLayout, @NonNull AppCompatImageButton switchCameraButton) {
    this.rootView = rootView;
    this.captureButton = captureButton;
    this.openGalleryButton = openGalleryButton;
    this.rootLayout = rootLayout;
    this.switchCameraButton = switchCameraButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraScreenBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the throw below with id still
    // holding that lookup's id, so id must be assigned before each findChildViewById call or the
    // message names the wrong view.
    missingId: {
      id = R.id.captureButton;
      AppCompatImageButton captureButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (captureButton == null) {
        break missingId;
      }

      id = R.id.openGallery;
      AppCompatImageButton openGalleryButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (openGalleryButton == null) {
        break missingId;
      }

      // The root itself is reused as rootLayout. If the inflated root is not a ConstraintLayout,
      // this cast throws ClassCastException, and only after the first two lookups have already
      // passed.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.switchCamera;
      AppCompatImageButton switchCameraButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (switchCameraButton == null) {
        break missingId;
      }

      return new CameraScreenBinding((ConstraintLayout) rootView, captureButton, openGalleryButton,
          rootLayout, switchCameraButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CameraScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than parent, while
    // parent still supplies the layout params. When attachToParent is true the root is added
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.screen_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
