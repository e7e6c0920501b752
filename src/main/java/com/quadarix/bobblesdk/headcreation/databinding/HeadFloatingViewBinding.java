/*
 * Binds a small floating element holding a camera image, a LinearLayout container and a text
 * label. inflate adds the layout's views into the given parent and binds that parent, so the
 * binding's root is the caller's view group. bind needs all three ids and throws a
 * NullPointerException naming the first one not found.
 */
package com.quadarix.bobblesdk.headcreation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.quadarix.bobblesdk.headcreation.R;

import java.util.Objects;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HeadFloatingViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView cameraIcon;

  @NonNull
  public final LinearLayout iconCamera;

  @NonNull
  public final TextView iconText;

  private HeadFloatingViewBinding(@NonNull View rootView, @NonNull AppCompatImageView cameraIcon,
      @NonNull LinearLayout iconCamera, @NonNull TextView iconText) {
    this.rootView = rootView;
    this.cameraIcon = cameraIcon;
    this.iconCamera = iconCamera;
    this.iconText = iconText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadFloatingViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The names are close but distinct: cameraIcon is the image found by id cameraIcon, while
      // iconCamera is the LinearLayout found by id icon_camera.
      id = R.id.cameraIcon;
      AppCompatImageView cameraIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (cameraIcon == null) {
        break missingId;
      }

      id = R.id.icon_camera;
      LinearLayout iconCamera = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (iconCamera == null) {
        break missingId;
      }

      id = R.id.icon_text;
      TextView iconText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (iconText == null) {
        break missingId;
      }

      return new HeadFloatingViewBinding(rootView, cameraIcon, iconCamera, iconText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static HeadFloatingViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the views go straight into it and bind searches it. With
    // null, nothing would be attached to search.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_head_floating_view, parent);
    return bind(parent);
  }
}
