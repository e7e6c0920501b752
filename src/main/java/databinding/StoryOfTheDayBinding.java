/*
 * Binds the story-of-the-day screen, whose root is a HaulerView. The one-argument inflate
 * delegates with no parent; the three-argument inflate builds the tree unattached and optionally
 * adds it. Both end in bind. bind resolves twenty-one children by id in a fixed order inside a
 * labeled block. It stops at the first missing child and throws a NullPointerException naming it.
 * The remaining field, haulerView, is the root itself. The finished binding only holds references
 * into that tree and does no further lookups.
 */
package databinding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import app.futured.hauler.HaulerView;

import com.quadarix.bobbleapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class StoryOfTheDayBinding implements ViewBinding {
  /**
   * rootView and haulerView reference the same HaulerView, because bind passes the root cast
   * twice. getRoot returns this one.
   */
  @NonNull
  private final HaulerView rootView;

  @NonNull
  public final MotionLayout collapsibleShareLayout;

  @NonNull
  public final TextView collapsibleShareLayoutDescription;

  /**
   * A Guideline is a ConstraintLayout helper view, so it is found by id like any other child even
   * though it draws nothing.
   */
  @NonNull
  public final Guideline collapsibleShareLayoutGuideLine;

  @NonNull
  public final TextView collapsibleShareLayoutTitle;

  @NonNull
  public final MotionLayout collapsibleShareMotionLayout;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MotionLayout ctaButtonMotionLayout;

  @NonNull
  public final FrameLayout flContainer;

  /**
   * Public alias of the root, so callers can reach the HaulerView through a named field as well as
   * through getRoot.
   */
  @NonNull
  public final HaulerView haulerView;

  @NonNull
  public final CircleImageView moreShareOptions;

  @NonNull
  public final RelativeLayout noInternet;

  @NonNull
  public final ImageView noInternetImage;

  @NonNull
  public final ProgressBar progressBarStory;

  @NonNull
  public final ProgressBar progressBarStoryLoader;

  @NonNull
  public final TextView retry;

  /**
   * The three share drawables and moreShareOptions are all CircleImageView children, and each is
   * required; a layout lacking any of them fails bind.
   */
  @NonNull
  public final CircleImageView shareDrawable1;

  @NonNull
  public final CircleImageView shareDrawable2;

  @NonNull
  public final CircleImageView shareDrawable3;

  @NonNull
  public final AppCompatImageButton sotdCross;

  @NonNull
  public final AppCompatButton storyAdCtaButton;

  @NonNull
  public final TextView subtitleError;

  @NonNull
  public final TextView titleError;

  /**
   * Stores the views as given without checking them. Only bind calls this private constructor, and
   * only after every lookup has succeeded, so no field is null.
   */
  private StoryOfTheDayBinding(@NonNull HaulerView rootView,
      @NonNull MotionLayout collapsibleShareLayout,
      @NonNull TextView collapsibleShareLayoutDescription,
      @NonNull Guideline collapsibleShareLayoutGuideLine,
      @NonNull TextView collapsibleShareLayoutTitle,
      @NonNull MotionLayout collapsibleShareMotionLayout, @NonNull ConstraintLayout container,
      @NonNull MotionLayout ctaButtonMotionLayout, @NonNull FrameLayout flContainer,
      @NonNull HaulerView haulerView, @NonNull CircleImageView moreShareOptions,
      @NonNull RelativeLayout noInternet, @NonNull ImageView noInternetImage,
      @NonNull ProgressBar progressBarStory, @NonNull ProgressBar progressBarStoryLoader,
      @NonNull TextView retry, @NonNull CircleImageView shareDrawable1,
      @NonNull CircleImageView shareDrawable2, @NonNull CircleImageView shareDrawable3,
      @NonNull AppCompatImageButton sotdCross, @NonNull AppCompatButton storyAdCtaButton,
      @NonNull TextView subtitleError, @NonNull TextView titleError) {
    this.rootView = rootView;
    this.collapsibleShareLayout = collapsibleShareLayout;
    this.collapsibleShareLayoutDescription = collapsibleShareLayoutDescription;
    this.collapsibleShareLayoutGuideLine = collapsibleShareLayoutGuideLine;
    this.collapsibleShareLayoutTitle = collapsibleShareLayoutTitle;
    this.collapsibleShareMotionLayout = collapsibleShareMotionLayout;
    this.container = container;
    this.ctaButtonMotionLayout = ctaButtonMotionLayout;
    this.flContainer = flContainer;
    this.haulerView = haulerView;
    this.moreShareOptions = moreShareOptions;
    this.noInternet = noInternet;
    this.noInternetImage = noInternetImage;
    this.progressBarStory = progressBarStory;
    this.progressBarStoryLoader = progressBarStoryLoader;
    this.retry = retry;
    this.shareDrawable1 = shareDrawable1;
    this.shareDrawable2 = shareDrawable2;
    this.shareDrawable3 = shareDrawable3;
    this.sotdCross = sotdCross;
    this.storyAdCtaButton = storyAdCtaButton;
    this.subtitleError = subtitleError;
    this.titleError = titleError;
  }

  @Override
  @NonNull
  public HaulerView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the view comes back unattached and the null parent is never
   * dereferenced.
   */
  @NonNull
  public static StoryOfTheDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoryOfTheDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding afterwards means the returned root is the
    // inflated HaulerView, not the parent. A null parent with attachToParent true throws on
    // addView.
    View root = inflater.inflate(R.layout.activity_story_of_the_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoryOfTheDayBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the field order, and each one sets id first so that a break leaves the
    // failing id behind. For example, if retry is absent, thirteen lookups succeed, the fourteenth
    // breaks with id equal to R.id.retry, and the message names retry.
    missingId: {
      id = R.id.collapsible_share_layout;
      // findChildViewById searches the descendants of rootView, excluding rootView itself, and
      // returns null when none has the id. The cast passes null through but throws
      // ClassCastException if the found view has another type.
      MotionLayout collapsibleShareLayout = (MotionLayout) ViewBindings.findChildViewById(rootView, id);
      if (collapsibleShareLayout == null) {
        break missingId;
      }

      id = R.id.collapsible_share_layout_description;
      TextView collapsibleShareLayoutDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (collapsibleShareLayoutDescription == null) {
        break missingId;
      }

      id = R.id.collapsible_share_layout_guide_line;
      Guideline collapsibleShareLayoutGuideLine = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (collapsibleShareLayoutGuideLine == null) {
        break missingId;
      }

      id = R.id.collapsible_share_layout_title;
      TextView collapsibleShareLayoutTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (collapsibleShareLayoutTitle == null) {
        break missingId;
      }

      id = R.id.collapsible_share_motion_layout;
      MotionLayout collapsibleShareMotionLayout = (MotionLayout) ViewBindings.findChildViewById(rootView, id);
      if (collapsibleShareMotionLayout == null) {
        break missingId;
      }

      // container, and later noInternet, use ids from R classes other than the imported one. Each
      // is found only when that id value is present in the inflated tree.
      id = com.stories.R.id.container;
      ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.cta_button_motion_layout;
      MotionLayout ctaButtonMotionLayout = (MotionLayout) ViewBindings.findChildViewById(rootView, id);
      if (ctaButtonMotionLayout == null) {
        break missingId;
      }

      id = R.id.fl_container;
      FrameLayout flContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      // This root cast sits between lookups. If the root is not a HaulerView, it throws
      // ClassCastException before the later children are checked.
      HaulerView haulerView = (HaulerView) rootView;

      id = R.id.more_share_options;
      CircleImageView moreShareOptions = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (moreShareOptions == null) {
        break missingId;
      }

      id = marathi.keyboard.marathi.stickers.app.R.id.no_internet;
      RelativeLayout noInternet = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (noInternet == null) {
        break missingId;
      }

      id = R.id.no_internet_image;
      ImageView noInternetImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (noInternetImage == null) {
        break missingId;
      }

      id = R.id.progressBar_story;
      ProgressBar progressBarStory = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBarStory == null) {
        break missingId;
      }

      id = R.id.progressBar_story_loader;
      ProgressBar progressBarStoryLoader = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBarStoryLoader == null) {
        break missingId;
      }

      id = R.id.retry;
      TextView retry = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.share_drawable1;
      CircleImageView shareDrawable1 = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (shareDrawable1 == null) {
        break missingId;
      }

      id = R.id.share_drawable2;
      CircleImageView shareDrawable2 = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (shareDrawable2 == null) {
        break missingId;
      }

      id = R.id.share_drawable3;
      CircleImageView shareDrawable3 = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (shareDrawable3 == null) {
        break missingId;
      }

      id = R.id.sotd_cross;
      AppCompatImageButton sotdCross = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (sotdCross == null) {
        break missingId;
      }

      id = R.id.story_ad_cta_button;
      AppCompatButton storyAdCtaButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (storyAdCtaButton == null) {
        break missingId;
      }

      id = R.id.subtitle_error;
      TextView subtitleError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleError == null) {
        break missingId;
      }

      id = R.id.title_error;
      TextView titleError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleError == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeeded. The root is cast again here for the
      // rootView field.
      return new StoryOfTheDayBinding((HaulerView) rootView, collapsibleShareLayout,
          collapsibleShareLayoutDescription, collapsibleShareLayoutGuideLine,
          collapsibleShareLayoutTitle, collapsibleShareMotionLayout, container, ctaButtonMotionLayout,
          flContainer, haulerView, moreShareOptions, noInternet, noInternetImage, progressBarStory,
          progressBarStoryLoader, retry, shareDrawable1, shareDrawable2, shareDrawable3, sotdCross,
          storyAdCtaButton, subtitleError, titleError);
    }
    // getResourceName turns the saved id into its package:type/name form for the message. It
    // throws Resources.NotFoundException instead if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
