/*
 * Binds the sticker panel layout: a top bar with a shop button, a category tab strip, a divider, a
 * progress bar, a sticker page pager and a header container. inflate creates the layout
 * unattached, adds it to the parent only when asked, and calls bind. bind finds all seven children
 * by id in a fixed order. The first one not found stops the search, and a NullPointerException
 * names its resource.
 */
package com.quadarix.bobblesdk.content.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.quadarix.bobblesdk.content.ui.R;
import com.quadarix.bobblesdk.core.views.PagerSlidingTabStrip;
import com.quadarix.bobblesdk.core.views.ThemedProgressBar;

public final class CustomViewStickerBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final PagerSlidingTabStrip categoryStrip;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout headDialog;

  @NonNull
  public final ThemedProgressBar progressBar;

  /**
   * Private and reached through getRoot, which satisfies the ViewBinding contract.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView shopButton;

  @NonNull
  public final ViewPager stickerPager;

  @NonNull
  public final ConstraintLayout topBar;

  private CustomViewStickerBinding(@NonNull RelativeLayout rootView,
      @NonNull PagerSlidingTabStrip categoryStrip, @NonNull View divider,
      @NonNull LinearLayout headDialog, @NonNull ThemedProgressBar progressBar,
      @NonNull AppCompatImageView shopButton, @NonNull ViewPager stickerPager,
      @NonNull ConstraintLayout topBar) {
    this.rootView = rootView;
    this.categoryStrip = categoryStrip;
    this.divider = divider;
    this.headDialog = headDialog;
    this.progressBar = progressBar;
    this.shopButton = shopButton;
    this.stickerPager = stickerPager;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added manually rather than through the inflater, so bind always receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.bobble_content_custom_view_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewStickerBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
    // Leaving this block early means a lookup failed, and id still holds that lookup's resource.
    missingId: {
      id = R.id.categoryStrip;
      PagerSlidingTabStrip categoryStrip = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (categoryStrip == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.head_dialog;
      LinearLayout headDialog = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (headDialog == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ThemedProgressBar progressBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.shop_button;
      AppCompatImageView shopButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (shopButton == null) {
        break missingId;
      }

      // The stickerPager field maps to the view whose id is stickerViewPager.
      id = R.id.stickerViewPager;
      ViewPager stickerPager = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (stickerPager == null) {
        break missingId;
      }

      id = R.id.top_bar;
      ConstraintLayout topBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root type fails this cast.
      return new CustomViewStickerBinding((RelativeLayout) rootView, categoryStrip, divider,
          headDialog, progressBar, shopButton, stickerPager, topBar);
    }
    // Only the first missing view is reported, because the lookups stop at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
