/*
 * Inflates layout_content_placeholder_for_app, or binds an existing view from it. It exposes a
 * ScrollView root and ten child views. All ten are required, unlike in
 * LayoutContentPlaceholderBinding, where seven may be null. bind searches for them in a fixed
 * order and breaks at the first null, and the NullPointerException names that id. The root is cast
 * to ScrollView only after every child has been found, so each field of a returned binding is
 * non-null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.custom.AutoResizeTextView;

public final class LayoutContentPlaceholderForAppBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final View centerView;

  @NonNull
  public final AutoResizeTextView createHeadButton;

  @NonNull
  public final AppCompatTextView descriptionText1;

  @NonNull
  public final AppCompatTextView descriptionText2;

  @NonNull
  public final AppCompatImageView galleryPic;

  @NonNull
  public final FrameLayout galleryPicBack;

  @NonNull
  public final AppCompatImageView ivLockBg;

  @NonNull
  public final AppCompatImageView lockIcon;

  @NonNull
  public final AppCompatTextView lockedPack;

  @NonNull
  public final AppCompatTextView loginTextView;

  /**
   * Private; bind is the only caller, and it has null-checked all ten views by then.
   */
  private LayoutContentPlaceholderForAppBinding(@NonNull ScrollView rootView,
      @NonNull View centerView, @NonNull AutoResizeTextView createHeadButton,
      @NonNull AppCompatTextView descriptionText1, @NonNull AppCompatTextView descriptionText2,
      @NonNull AppCompatImageView galleryPic, @NonNull FrameLayout galleryPicBack,
      @NonNull AppCompatImageView ivLockBg, @NonNull AppCompatImageView lockIcon,
      @NonNull AppCompatTextView lockedPack, @NonNull AppCompatTextView loginTextView) {
    this.rootView = rootView;
    this.centerView = centerView;
    this.createHeadButton = createHeadButton;
    this.descriptionText1 = descriptionText1;
    this.descriptionText2 = descriptionText2;
    this.galleryPic = galleryPic;
    this.galleryPicBack = galleryPicBack;
    this.ivLockBg = ivLockBg;
    this.lockIcon = lockIcon;
    this.lockedPack = lockedPack;
    this.loginTextView = loginTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContentPlaceholderForAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root rather than parent, so bind gets the
    // ScrollView; addView then attaches it and requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_content_placeholder_for_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContentPlaceholderForAppBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id set.
    int id;
    // Ten lookups run in declaration order; if lock_icon is the first one missing, seven succeed
    // and the break leaves id on lock_icon, whatever else is absent after it.
    missingId: {
      id = R.id.centerView;
      // Typed as plain View, so any view class under this id passes as long as it exists.
      View centerView = ViewBindings.findChildViewById(rootView, id);
      if (centerView == null) {
        break missingId;
      }

      id = R.id.createHeadButton;
      AutoResizeTextView createHeadButton = ViewBindings.findChildViewById(rootView, id);
      if (createHeadButton == null) {
        break missingId;
      }

      id = R.id.descriptionText1;
      AppCompatTextView descriptionText1 = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText1 == null) {
        break missingId;
      }

      id = R.id.descriptionText2;
      AppCompatTextView descriptionText2 = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText2 == null) {
        break missingId;
      }

      // gallery_pic, and every lookup after it, breaks on null here, while the other placeholder
      // binding stores null for these.
      id = R.id.gallery_pic;
      AppCompatImageView galleryPic = ViewBindings.findChildViewById(rootView, id);
      if (galleryPic == null) {
        break missingId;
      }

      id = R.id.gallery_pic_back;
      FrameLayout galleryPicBack = ViewBindings.findChildViewById(rootView, id);
      if (galleryPicBack == null) {
        break missingId;
      }

      id = R.id.iv_lock_bg;
      AppCompatImageView ivLockBg = ViewBindings.findChildViewById(rootView, id);
      if (ivLockBg == null) {
        break missingId;
      }

      id = R.id.lock_icon;
      AppCompatImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.locked_pack;
      AppCompatTextView lockedPack = ViewBindings.findChildViewById(rootView, id);
      if (lockedPack == null) {
        break missingId;
      }

      id = R.id.loginTextView;
      AppCompatTextView loginTextView = ViewBindings.findChildViewById(rootView, id);
      if (loginTextView == null) {
        break missingId;
      }

      // A root that is not a ScrollView throws ClassCastException here, after all ten lookups
      // pass.
      return new LayoutContentPlaceholderForAppBinding((ScrollView) rootView, centerView,
          createHeadButton, descriptionText1, descriptionText2, galleryPic, galleryPicBack,
          ivLockBg, lockIcon, lockedPack, loginTextView);
    }
    // id still names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
