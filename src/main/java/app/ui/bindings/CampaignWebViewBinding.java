/*
 * Gives typed access to the views of the campaign web screen, whose MotionLayout root holds a web
 * view, two progress bars, a URL text view, three portrait image views, several plain views and a
 * nested error placeholder. Callers either inflate the activity_campaign_web_view layout, which
 * then binds it, or bind an existing tree. bind looks up each child by ID in a fixed order and
 * passes the nested placeholder to ErrorPlaceholderBinding.bind. As a result, one missing view
 * anywhere, including inside the placeholder, stops construction with a NullPointerException.
 */
package app.ui.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.bobblesdk.core.views.BobbleWebView;
import com.quadarix.super_app_module.R;

public final class CampaignWebViewBinding implements ViewBinding {
  /**
   * Same object as motionLayout; kept so that getRoot can return the typed root.
   */
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final ProgressBar circularProgressBar;

  @NonNull
  public final View dragHandle;

  @NonNull
  public final View facade;

  @NonNull
  public final Guideline heightGuideline;

  @NonNull
  public final AppCompatImageView ivBackCampaignPortrait;

  @NonNull
  public final AppCompatImageView ivKeyboardYourStoryPortrait;

  @NonNull
  public final AppCompatImageView ivShareHomeCampaignPortrait;

  /**
   * Not looked up by ID: bind fills it with the root view itself, so this field and getRoot return
   * the same object.
   */
  @NonNull
  public final MotionLayout motionLayout;

  /**
   * A binding for the included error placeholder rather than a raw view; its own fields reach the
   * placeholder's image, title, subtitle and retry text.
   */
  @NonNull
  public final ErrorPlaceholderBinding noInternetView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout progressContainer;

  @NonNull
  public final ConstraintLayout rlBottomHome;

  @NonNull
  public final AppCompatTextView urlTextView;

  @NonNull
  public final View view2;

  @NonNull
  public final BobbleWebView webView;

  private CampaignWebViewBinding(@NonNull MotionLayout rootView,
      @NonNull ProgressBar circularProgressBar, @NonNull View dragHandle, @NonNull View facade,
      @NonNull Guideline heightGuideline, @NonNull AppCompatImageView ivBackCampaignPortrait,
      @NonNull AppCompatImageView ivKeyboardYourStoryPortrait,
      @NonNull AppCompatImageView ivShareHomeCampaignPortrait, @NonNull MotionLayout motionLayout,
      @NonNull ErrorPlaceholderBinding noInternetView, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout progressContainer, @NonNull ConstraintLayout rlBottomHome,
      @NonNull AppCompatTextView urlTextView, @NonNull View view2, @NonNull BobbleWebView webView) {
    this.rootView = rootView;
    this.circularProgressBar = circularProgressBar;
    this.dragHandle = dragHandle;
    this.facade = facade;
    this.heightGuideline = heightGuideline;
    this.ivBackCampaignPortrait = ivBackCampaignPortrait;
    this.ivKeyboardYourStoryPortrait = ivKeyboardYourStoryPortrait;
    this.ivShareHomeCampaignPortrait = ivShareHomeCampaignPortrait;
    this.motionLayout = motionLayout;
    this.noInternetView = noInternetView;
    this.progressBar = progressBar;
    this.progressContainer = progressContainer;
    this.rlBottomHome = rlBottomHome;
    this.urlTextView = urlTextView;
    this.view2 = view2;
    this.webView = webView;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampaignWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CampaignWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns this layout's own root rather than
    // parent; passing parent still lets the inflater build layout params for that root.
    View root = inflater.inflate(R.layout.activity_campaign_web_view, parent, false);
    // Attachment is done by hand instead; attachToParent true with a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binds the inflated root, not parent, so lookups stay inside this layout even after it is
    // attached.
    return bind(root);
  }

  @NonNull
  public static CampaignWebViewBinding bind(@NonNull View rootView) {
    // Set before each lookup so the failure path reports the exact ID that was not found.
    int id;
    missingId: {
      id = R.id.circular_progress_bar;
      ProgressBar circularProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressBar == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      View dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.facade;
      View facade = ViewBindings.findChildViewById(rootView, id);
      if (facade == null) {
        break missingId;
      }

      id = R.id.height_guideline;
      Guideline heightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (heightGuideline == null) {
        break missingId;
      }

      id = R.id.ivBackCampaign_portrait;
      AppCompatImageView ivBackCampaignPortrait = ViewBindings.findChildViewById(rootView, id);
      if (ivBackCampaignPortrait == null) {
        break missingId;
      }

      id = R.id.iv_keyboard_your_story_portrait;
      AppCompatImageView ivKeyboardYourStoryPortrait = ViewBindings.findChildViewById(rootView, id);
      if (ivKeyboardYourStoryPortrait == null) {
        break missingId;
      }

      id = R.id.iv_shareHomeCampaign_portrait;
      AppCompatImageView ivShareHomeCampaignPortrait = ViewBindings.findChildViewById(rootView, id);
      if (ivShareHomeCampaignPortrait == null) {
        break missingId;
      }

      // The root itself becomes motionLayout with no lookup, so this step cannot break out; the
      // cast throws ClassCastException if the root is not a MotionLayout.
      MotionLayout motionLayout = (MotionLayout) rootView;

      id = R.id.no_internet_view;
      // The included placeholder is first found as a plain View; if it is absent, the error names
      // no_internet_view.
      View noInternetView = ViewBindings.findChildViewById(rootView, id);
      if (noInternetView == null) {
        break missingId;
      }
      // Binding the placeholder can throw its own NullPointerException naming a view missing
      // inside it, and this happens before progressBar and the later views are looked up.
      ErrorPlaceholderBinding binding_noInternetView = ErrorPlaceholderBinding.bind(noInternetView);

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressContainer;
      ConstraintLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.rl_bottomHome;
      ConstraintLayout rlBottomHome = ViewBindings.findChildViewById(rootView, id);
      if (rlBottomHome == null) {
        break missingId;
      }

      id = R.id.url_text_view;
      AppCompatTextView urlTextView = ViewBindings.findChildViewById(rootView, id);
      if (urlTextView == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.webView;
      BobbleWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as motionLayout.
      return new CampaignWebViewBinding((MotionLayout) rootView, circularProgressBar, dragHandle,
          facade, heightGuideline, ivBackCampaignPortrait, ivKeyboardYourStoryPortrait,
          ivShareHomeCampaignPortrait, motionLayout, binding_noInternetView, progressBar,
          progressContainer, rlBottomHome, urlTextView, view2, webView);
    }
    // Reached only through a break, with id still set to the lookup that failed. For example, if
    // drag_handle is missing, circular_progress_bar has already succeeded, id was then set to
    // drag_handle, and the message names drag_handle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
