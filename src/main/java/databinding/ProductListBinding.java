package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.bindings.ErrorPlaceholderBinding;

import com.quadarix.super_app_module.R;

/**
 * Binding of R.layout.product_list, a merge layout: its root is the parent it is inflated into.
 */
public final class ProductListBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull
  public final AppCompatImageView backButton;
  @NonNull
  public final TextView bottomBarTitle;
  @NonNull
  public final ErrorPlaceholderBinding errorPlaceholder;
  @NonNull
  public final AppCompatImageView keyboardButton;
  @NonNull
  public final ProgressBar progressBar;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final AppCompatImageView scrollToTopButton;
  @NonNull
  public final TextView searchResultsTitle;
  private ProductListBinding(@NonNull View rootView,
      @NonNull AppCompatImageView backButton,
      @NonNull TextView bottomBarTitle,
      @NonNull ErrorPlaceholderBinding errorPlaceholder,
      @NonNull AppCompatImageView keyboardButton,
      @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView,
      @NonNull AppCompatImageView scrollToTopButton,
      @NonNull TextView searchResultsTitle) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bottomBarTitle = bottomBarTitle;
    this.errorPlaceholder = errorPlaceholder;
    this.keyboardButton = keyboardButton;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.scrollToTopButton = scrollToTopButton;
    this.searchResultsTitle = searchResultsTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.product_list, parent);
    return bind(parent);
  }

  @NonNull
  public static ProductListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back_button;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottom_bar_title;
      TextView bottomBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarTitle == null) {
        break missingId;
      }

      id = R.id.error_placeholder;
      View errorPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (errorPlaceholder == null) {
        break missingId;
      }
      ErrorPlaceholderBinding binding_errorPlaceholder = ErrorPlaceholderBinding.bind(errorPlaceholder);

      id = R.id.keyboard_button;
      AppCompatImageView keyboardButton = ViewBindings.findChildViewById(rootView, id);
      if (keyboardButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scroll_to_top_button;
      AppCompatImageView scrollToTopButton = ViewBindings.findChildViewById(rootView, id);
      if (scrollToTopButton == null) {
        break missingId;
      }

      id = R.id.search_results_title;
      TextView searchResultsTitle = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsTitle == null) {
        break missingId;
      }

      return new ProductListBinding(rootView, backButton, bottomBarTitle, binding_errorPlaceholder, keyboardButton, progressBar, recyclerView, scrollToTopButton, searchResultsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
