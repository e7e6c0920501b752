/*
 * Binds a single-sticker layout, whose only required child is the sticker image view. inflate
 * creates the layout unattached, optionally adds it to the parent, and passes the root to bind.
 * bind throws a NullPointerException naming the image id if that view is absent.
 */
package com.quadarix.bobblesdk.content.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quadarix.bobblesdk.content.ui.R;

public final class SingleStickerBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView stickerImage;

  private SingleStickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView stickerImage) {
    this.rootView = rootView;
    this.stickerImage = stickerImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind gets the layout root and not the parent.
    View root = inflater.inflate(R.layout.bobble_content_single_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleStickerBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
    // Only one lookup happens, so on any break id holds the sticker image id.
    missingId: {
      id = R.id.sticker_image;
      AppCompatImageView stickerImage = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (stickerImage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new SingleStickerBinding((ConstraintLayout) rootView, stickerImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
