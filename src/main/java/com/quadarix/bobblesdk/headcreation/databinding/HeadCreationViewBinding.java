/*
 * Binds the head-creation view: camera preview, circular mask and progress views, two animation
 * views, a preview card with its image, title and loader, an error view, back button, title and
 * layout helpers. inflate attaches the layout's views into the given parent and binds that parent,
 * so getRoot returns the caller's container and all lookups search beneath it. bind resolves
 * fifteen child ids in a fixed order and returns only when every one is found. The first absence
 * throws a NullPointerException naming that id.
 */
package com.quadarix.bobblesdk.headcreation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.view.PreviewView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.quadarix.bobblesdk.core.views.BobbleErrorView;
import com.quadarix.bobblesdk.headcreation.R;
import com.quadarix.bobblesdk.core.views.AutoResizeTextView;
import com.quadarix.bobblesdk.headcreation.custom.CircularMaskView;
import com.quadarix.bobblesdk.headcreation.custom.CircularProgressBar;

import java.util.Objects;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HeadCreationViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final Barrier barrier;

  /**
   * The field is cameraPreview but its id is cameraPreviewView. Ids in this class mix camelCase
   * and snake_case, so each must match the layout exactly.
   */
  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final CircularMaskView circularMaskView;

  @NonNull
  public final CircularProgressBar circularProgressBar;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final View dummyView;

  @NonNull
  public final BobbleErrorView errorLogo;

  @NonNull
  public final ConstraintLayout headLayout;

  @NonNull
  public final CardView previewContainer;

  @NonNull
  public final LottieAnimationView previewLoading;

  @NonNull
  public final AutoResizeTextView previewTitle;

  /**
   * This is an image view found under id previewView, distinct from the camera PreviewView held in
   * cameraPreview.
   */
  @NonNull
  public final AppCompatImageView previewView;

  @NonNull
  public final AppCompatTextView title;

  private HeadCreationViewBinding(@NonNull View rootView,
      @NonNull LottieAnimationView animationView, @NonNull AppCompatImageButton backButton,
      @NonNull Barrier barrier, @NonNull PreviewView cameraPreview,
      @NonNull CircularMaskView circularMaskView, @NonNull CircularProgressBar circularProgressBar,
      @NonNull LinearLayout container, @NonNull View dummyView, @NonNull BobbleErrorView errorLogo,
      @NonNull ConstraintLayout headLayout, @NonNull CardView previewContainer,
      @NonNull LottieAnimationView previewLoading, @NonNull AutoResizeTextView previewTitle,
      @NonNull AppCompatImageView previewView, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.backButton = backButton;
    this.barrier = barrier;
    this.cameraPreview = cameraPreview;
    this.circularMaskView = circularMaskView;
    this.circularProgressBar = circularProgressBar;
    this.container = container;
    this.dummyView = dummyView;
    this.errorLogo = errorLogo;
    this.headLayout = headLayout;
    this.previewContainer = previewContainer;
    this.previewLoading = previewLoading;
    this.previewTitle = previewTitle;
    this.previewView = previewView;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadCreationViewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives all fifteen checks one exit: a break carries the current id to the
    // throw below. id must therefore be set before each lookup, or the message names the previous
    // view.
    missingId: {
      id = R.id.animation_view;
      // Each cast assumes the layout declares exactly that class or a subclass. A view of another
      // type under the right id throws ClassCastException rather than the missing-view error.
      LottieAnimationView animationView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.back_button;
      AppCompatImageButton backButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.barrier;
      // Barrier is a ConstraintLayout helper that draws nothing, yet it is still required here.
      // Removing it from the layout makes bind throw.
      Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.cameraPreviewView;
      PreviewView cameraPreview = (PreviewView) ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.circularMaskView;
      CircularMaskView circularMaskView = (CircularMaskView) ViewBindings.findChildViewById(rootView, id);
      if (circularMaskView == null) {
        break missingId;
      }

      id = R.id.circular_progress_bar;
      CircularProgressBar circularProgressBar = (CircularProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (circularProgressBar == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.dummyView;
      // dummyView is taken as a plain View with no cast, so any view type with this id satisfies
      // the check.
      View dummyView = ViewBindings.findChildViewById(rootView, id);
      if (dummyView == null) {
        break missingId;
      }

      id = R.id.error_logo;
      BobbleErrorView errorLogo = (BobbleErrorView) ViewBindings.findChildViewById(rootView, id);
      if (errorLogo == null) {
        break missingId;
      }

      id = R.id.head_layout;
      ConstraintLayout headLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (headLayout == null) {
        break missingId;
      }

      id = R.id.preview_container;
      CardView previewContainer = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.preview_loading;
      LottieAnimationView previewLoading = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (previewLoading == null) {
        break missingId;
      }

      id = R.id.preview_title;
      AutoResizeTextView previewTitle = (AutoResizeTextView) ViewBindings.findChildViewById(rootView, id);
      if (previewTitle == null) {
        break missingId;
      }

      id = R.id.previewView;
      AppCompatImageView previewView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root comes first, then the fifteen views in the constructor's order. Many of them
      // share types, so a swapped pair compiles and binds the wrong view.
      return new HeadCreationViewBinding(rootView, animationView, backButton, barrier,
          cameraPreview, circularMaskView, circularProgressBar, container, dummyView, errorLogo,
          headLayout, previewContainer, previewLoading, previewTitle, previewView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static HeadCreationViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent must be non-null because the layout is inflated into it and bind then searches
    // it. A null root would leave the views detached and the lookups empty.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.head_creation_view, parent);
    return bind(parent);
  }
}
