/*
 * Inflates the GIF and movie panel layout and binds its children to typed fields, including a
 * nested binding for the no-internet screen. bind looks the views up one at a time in a fixed
 * order and keeps the current id, so the first view not found is named in a NullPointerException.
 * The root is a RelativeLayout that is also exposed as mainLayout. Ids come from two R classes, as
 * noted where they are read.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.android.inputmethod.keyboard.gifMovies.customView.PagerBackgroundView;

import marathi.keyboard.marathi.stickers.app.R;

public final class GifMoviesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final TextView categoryLoaderText;

  @NonNull
  public final LinearLayout categoryLoaderView;

  @NonNull
  public final PagerBackgroundView categoryStrip;

  /**
   * Refers to the same view as the root, because bind casts rootView to fill both.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final ProgressBar loader;

  /**
   * Holds a nested binding built from the no-internet child view, rather than the view itself.
   */
  @NonNull
  public final MovieGifInternetErrorBinding noInternetScreen;

  @NonNull
  public final AppCompatImageView recentIcon;

  @NonNull
  public final AppCompatTextView searchText;

  /**
   * The shimmer placeholders are found by id as plain Views, so only View methods are available on
   * them without a cast.
   */
  @NonNull
  public final View shimmer1;

  @NonNull
  public final View shimmer2;

  @NonNull
  public final View shimmer3;

  @NonNull
  public final View shimmer4;

  @NonNull
  public final View shimmerBig1;

  @NonNull
  public final View shimmerBig2;

  @NonNull
  public final View shimmerBig3;

  @NonNull
  public final View shimmerBig4;

  @NonNull
  public final RelativeLayout shimmerBigViews;

  @NonNull
  public final ViewPager stickerViewPager;

  @NonNull
  public final LinearLayout topBarContainer;

  private GifMoviesBinding(@NonNull RelativeLayout rootLayout,
      @NonNull TextView categoryLoaderText, @NonNull LinearLayout categoryLoaderView,
      @NonNull PagerBackgroundView categoryStrip, @NonNull RelativeLayout mainLayout,
      @NonNull ProgressBar loader, @NonNull MovieGifInternetErrorBinding noInternetScreen,
      @NonNull AppCompatImageView recentIcon, @NonNull AppCompatTextView searchText,
      @NonNull View shimmer1, @NonNull View shimmer2, @NonNull View shimmer3,
      @NonNull View shimmer4, @NonNull View shimmerBig1, @NonNull View shimmerBig2,
      @NonNull View shimmerBig3, @NonNull View shimmerBig4,
      @NonNull RelativeLayout shimmerBigViews, @NonNull ViewPager stickerViewPager,
      @NonNull LinearLayout topBarContainer) {
    this.rootLayout = rootLayout;
    this.categoryLoaderText = categoryLoaderText;
    this.categoryLoaderView = categoryLoaderView;
    this.categoryStrip = categoryStrip;
    this.mainLayout = mainLayout;
    this.loader = loader;
    this.noInternetScreen = noInternetScreen;
    this.recentIcon = recentIcon;
    this.searchText = searchText;
    this.shimmer1 = shimmer1;
    this.shimmer2 = shimmer2;
    this.shimmer3 = shimmer3;
    this.shimmer4 = shimmer4;
    this.shimmerBig1 = shimmerBig1;
    this.shimmerBig2 = shimmerBig2;
    this.shimmerBig3 = shimmerBig3;
    this.shimmerBig4 = shimmerBig4;
    this.shimmerBigViews = shimmerBigViews;
    this.stickerViewPager = stickerViewPager;
    this.topBarContainer = topBarContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static GifMoviesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout comes from com.quadarix.bobbleapp.R, while unqualified R in this file is the
    // imported marathi.keyboard.marathi.stickers.app.R.
    View root = inflater.inflate(com.quadarix.bobbleapp.R.layout.custom_view_gif_movies, parent, false);
    // Attaching happens only after inflating without attaching, so the returned root is the
    // inflated layout rather than the parent. A true flag with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GifMoviesBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each lookup either assigns its view and continues or breaks to the throw after this block.
    // The return is reached only when every looked-up view was found.
    missingId: {
      id = R.id.category_loader_text;
      TextView categoryLoaderText = ViewBindings.findChildViewById(rootView, id);
      if (categoryLoaderText == null) {
        break missingId;
      }

      id = R.id.category_loader_view;
      LinearLayout categoryLoaderView = ViewBindings.findChildViewById(rootView, id);
      if (categoryLoaderView == null) {
        break missingId;
      }

      // Qualified ids resolve through com.quadarix.bobbleapp.R and unqualified ones through the
      // imported R, so moving an id between them changes which constant is looked up.
      id = com.quadarix.bobbleapp.R.id.categoryStrip;
      PagerBackgroundView categoryStrip = ViewBindings.findChildViewById(rootView, id);
      if (categoryStrip == null) {
        break missingId;
      }

      // The root doubles as mainLayout. A root that is not a RelativeLayout throws
      // ClassCastException here, after three lookups have already passed.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = com.quadarix.bobbleapp.R.id.no_internet_screen;
      // Found as a plain View and handed to the nested binding below, which works on that subtree.
      View noInternetScreen = ViewBindings.findChildViewById(rootView, id);
      if (noInternetScreen == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups, so it is created even when a
      // later view turns out to be missing and this method throws.
      MovieGifInternetErrorBinding binding_noInternetScreen = MovieGifInternetErrorBinding.bind(noInternetScreen);

      id = R.id.recent_icon;
      AppCompatImageView recentIcon = ViewBindings.findChildViewById(rootView, id);
      if (recentIcon == null) {
        break missingId;
      }

      id = com.quadarix.bobbleapp.R.id.search_text;
      AppCompatTextView searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      // Binding the shimmers as plain View means any view type under these ids satisfies the
      // lookup; only the id must exist.
      id = R.id.shimmer1;
      View shimmer1 = ViewBindings.findChildViewById(rootView, id);
      if (shimmer1 == null) {
        break missingId;
      }

      id = R.id.shimmer2;
      View shimmer2 = ViewBindings.findChildViewById(rootView, id);
      if (shimmer2 == null) {
        break missingId;
      }

      id = R.id.shimmer3;
      View shimmer3 = ViewBindings.findChildViewById(rootView, id);
      if (shimmer3 == null) {
        break missingId;
      }

      id = R.id.shimmer4;
      View shimmer4 = ViewBindings.findChildViewById(rootView, id);
      if (shimmer4 == null) {
        break missingId;
      }

      id = R.id.shimmer_big1;
      View shimmerBig1 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBig1 == null) {
        break missingId;
      }

      id = R.id.shimmer_big2;
      View shimmerBig2 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBig2 == null) {
        break missingId;
      }

      id = R.id.shimmer_big3;
      View shimmerBig3 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBig3 == null) {
        break missingId;
      }

      id = R.id.shimmer_big4;
      View shimmerBig4 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBig4 == null) {
        break missingId;
      }

      id = R.id.shimmer_big_views;
      // The generic lookup casts to RelativeLayout, so a view of another type under this id throws
      // ClassCastException rather than the missing-id error.
      RelativeLayout shimmerBigViews = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBigViews == null) {
        break missingId;
      }

      id = R.id.stickerViewPager;
      ViewPager stickerViewPager = ViewBindings.findChildViewById(rootView, id);
      if (stickerViewPager == null) {
        break missingId;
      }

      id = com.quadarix.bobbleapp.R.id.topBarContainer;
      LinearLayout topBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (topBarContainer == null) {
        break missingId;
      }

      // The root is cast again for the root field, and the same object also fills mainLayout.
      return new GifMoviesBinding((RelativeLayout) rootView, categoryLoaderText, categoryLoaderView,
          categoryStrip, mainLayout, loader, binding_noInternetScreen, recentIcon, searchText,
          shimmer1, shimmer2, shimmer3, shimmer4, shimmerBig1, shimmerBig2, shimmerBig3,
          shimmerBig4, shimmerBigViews, stickerViewPager, topBarContainer);
    }
    // Reached only through a break, with id set to the first view in lookup order that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
