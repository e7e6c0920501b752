/*
 * Binds the sticker pack detail layout: an error view, a progress bar and a sticker list inside a
 * root container. inflate builds the layout unattached, adds it to the parent only on request, and
 * calls bind. bind checks each child by id and throws a NullPointerException naming the first one
 * missing.
 */
package com.quadarix.bobblesdk.content.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadarix.bobblesdk.content.ui.R;
import com.quadarix.bobblesdk.core.views.BobbleErrorView;
import com.quadarix.bobblesdk.core.views.CommonEmptyRecyclerView;
import com.quadarix.bobblesdk.core.views.ThemedProgressBar;

public final class StickerPackDetailBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final BobbleErrorView errorView;

  @NonNull
  public final ThemedProgressBar progressBar;

  /**
   * This is the same object as rootView: bind reuses the cast root instead of looking up a child.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CommonEmptyRecyclerView stickerRecyclerView;

  private StickerPackDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rootContainer, @NonNull BobbleErrorView errorView,
      @NonNull ThemedProgressBar progressBar,
      @NonNull CommonEmptyRecyclerView stickerRecyclerView) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
    this.errorView = errorView;
    this.progressBar = progressBar;
    this.stickerRecyclerView = stickerRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StickerPackDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the root passed to bind is the layout's own root, whether or not it
    // is then added to the parent.
    View root = inflater.inflate(R.layout.fragment_bobble_content_sticker_pack_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickerPackDetailBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // Taken from the root directly, so it needs no id check. A root that is not a RelativeLayout
      // fails this cast.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.error_view;
      BobbleErrorView errorView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.sticker_progress_bar;
      ThemedProgressBar progressBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The stickerRecyclerView field maps to the view whose id is stickers_detail_recyclerview.
      id = R.id.stickers_detail_recyclerview;
      CommonEmptyRecyclerView stickerRecyclerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (stickerRecyclerView == null) {
        break missingId;
      }

      return new StickerPackDetailBinding((RelativeLayout) rootView, rootContainer, errorView,
          progressBar, stickerRecyclerView);
    }
    // Reached only through a break, with id set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
