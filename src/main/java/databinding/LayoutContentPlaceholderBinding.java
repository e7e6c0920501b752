/*
 * Inflates layout_content_placeholder, or binds an existing view from it. Only createHeadButton,
 * descriptionText1 and descriptionText2 are required, and a missing one throws a
 * NullPointerException that names its id. The other seven views are stored as whatever the lookup
 * returned, so they can be null when the inflated layout does not contain them. The root is kept
 * as a plain View without a cast, and only the three-argument inflate is offered.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.custom.AutoResizeTextView;

public final class LayoutContentPlaceholderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Nullable because bind does not null-check it; callers must test it before use.
   */
  @Nullable
  public final View centerView;

  @NonNull
  public final AutoResizeTextView createHeadButton;

  @NonNull
  public final AppCompatTextView descriptionText1;

  @NonNull
  public final AppCompatTextView descriptionText2;

  /**
   * This field and the four after it are set the same way as centerView and may be null; only
   * createHeadButton and the two description texts are guaranteed non-null.
   */
  @Nullable
  public final AppCompatImageView galleryPic;

  @Nullable
  public final FrameLayout galleryPicBack;

  @Nullable
  public final AppCompatImageView ivLockBg;

  @Nullable
  public final AppCompatImageView lockIcon;

  @Nullable
  public final AppCompatTextView lockedPack;

  @Nullable
  public final AppCompatTextView loginTextView;

  private LayoutContentPlaceholderBinding(@NonNull View rootView, @Nullable View centerView,
      @NonNull AutoResizeTextView createHeadButton, @NonNull AppCompatTextView descriptionText1,
      @NonNull AppCompatTextView descriptionText2, @Nullable AppCompatImageView galleryPic,
      @Nullable FrameLayout galleryPicBack, @Nullable AppCompatImageView ivLockBg,
      @Nullable AppCompatImageView lockIcon, @Nullable AppCompatTextView lockedPack,
      @Nullable AppCompatTextView loginTextView) {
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
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContentPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root instead of parent; when attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_content_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContentPlaceholderBinding bind(@NonNull View rootView) {
    // Only some views are required here; a missing one breaks out with its id set.
    int id;
    missingId: {
      id = R.id.centerView;
      // No null check: an absent centerView leaves the field null instead of failing, and the next
      // assignment overwrites id.
      View centerView = ViewBindings.findChildViewById(rootView, id);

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

      // None of the remaining six lookups can break, so once descriptionText2 is found, bind goes
      // on to construct the binding.
      id = R.id.gallery_pic;
      AppCompatImageView galleryPic = ViewBindings.findChildViewById(rootView, id);

      id = R.id.gallery_pic_back;
      FrameLayout galleryPicBack = ViewBindings.findChildViewById(rootView, id);

      id = R.id.iv_lock_bg;
      AppCompatImageView ivLockBg = ViewBindings.findChildViewById(rootView, id);

      id = R.id.lock_icon;
      AppCompatImageView lockIcon = ViewBindings.findChildViewById(rootView, id);

      id = R.id.locked_pack;
      AppCompatTextView lockedPack = ViewBindings.findChildViewById(rootView, id);

      id = R.id.loginTextView;
      AppCompatTextView loginTextView = ViewBindings.findChildViewById(rootView, id);

      // rootView is passed as a plain View, so no root type causes a ClassCastException here.
      return new LayoutContentPlaceholderBinding(rootView, centerView, createHeadButton,
          descriptionText1, descriptionText2, galleryPic, galleryPicBack, ivLockBg, lockIcon,
          lockedPack, loginTextView);
    }
    // Only the three required lookups reach this point; for example, if descriptionText1 is
    // absent, the message names descriptionText1 even when centerView is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
