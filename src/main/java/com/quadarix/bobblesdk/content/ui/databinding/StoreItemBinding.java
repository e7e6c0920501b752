/*
 * Binds one content store row: the banner image, the download icon and the title, which
 * StickerContentAdapter fills for each item. inflate creates the row unattached, adds it to the
 * parent only when asked, and calls bind. bind looks up the three children by id and throws a
 * NullPointerException naming the first one missing.
 */
package com.quadarix.bobblesdk.content.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.quadarix.bobblesdk.content.ui.R;

public final class StoreItemBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final AppCompatImageView bannerPreview;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView stickerTitle;

  private StoreItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView bannerPreview, @NonNull AppCompatImageView icon,
      @NonNull TextView stickerTitle) {
    this.rootView = rootView;
    this.bannerPreview = bannerPreview;
    this.icon = icon;
    this.stickerTitle = stickerTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so a RecyclerView that passes attachToParent false can attach the row
    // itself.
    View root = inflater.inflate(R.layout.item_bobble_content_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreItemBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
    // A failed lookup leaves this block with id still set to that view's resource.
    missingId: {
      id = R.id.banner_preview;
      AppCompatImageView bannerPreview = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (bannerPreview == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.sticker_title;
      TextView stickerTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (stickerTitle == null) {
        break missingId;
      }

      // The row root must be a RelativeLayout, or this cast throws.
      return new StoreItemBinding((RelativeLayout) rootView, bannerPreview, icon, stickerTitle);
    }
    // Converts the missing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
