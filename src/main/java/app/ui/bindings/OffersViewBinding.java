/*
 * Binds an offers screen with a back button, a keyboard button, a RecyclerView of offers, a text
 * view, and top and bottom bar views with bar text. It has no layout root of its own: inflate adds
 * the offers_view content directly into the given parent and binds against that parent, so getRoot
 * returns the parent. bind also works on any existing view that contains all seven children.
 */
package app.ui.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.super_app_module.R;

import java.util.Objects;

public final class OffersViewBinding implements ViewBinding {
  /**
   * Typed only as View because it is whatever container bind receives, typically the parent passed
   * to inflate.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final View bottomBar;

  @NonNull
  public final TextView bottomBarText;

  @NonNull
  public final AppCompatImageButton ibKeyboard;

  @NonNull
  public final RecyclerView rvOffers;

  @NonNull
  public final TextView textView;

  @NonNull
  public final View topBar;

  private OffersViewBinding(@NonNull View rootView, @NonNull AppCompatImageButton backButton,
      @NonNull View bottomBar, @NonNull TextView bottomBarText,
      @NonNull AppCompatImageButton ibKeyboard, @NonNull RecyclerView rvOffers,
      @NonNull TextView textView, @NonNull View topBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bottomBar = bottomBar;
    this.bottomBarText = bottomBarText;
    this.ibKeyboard = ibKeyboard;
    this.rvOffers = rvOffers;
    this.textView = textView;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is required, because the layout is inflated into it and the parent then becomes the
   * binding's root.
   */
  @NonNull
  public static OffersViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails early with a NullPointerException whose message is parent, rather than failing inside
    // the inflater.
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent, this two-argument inflate attaches the content to parent; its return
    // value is unused because the lookups run on parent.
    inflater.inflate(R.layout.offers_view, parent);
    // Binding the parent searches all of its descendants, so if parent already holds another view
    // with one of these IDs, the first match in child order is the one taken.
    return bind(parent);
  }

  @NonNull
  public static OffersViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back_button;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      View bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.bottom_bar_text;
      TextView bottomBarText = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarText == null) {
        break missingId;
      }

      id = R.id.ib_keyboard;
      AppCompatImageButton ibKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (ibKeyboard == null) {
        break missingId;
      }

      id = R.id.rv_offers;
      RecyclerView rvOffers = ViewBindings.findChildViewById(rootView, id);
      if (rvOffers == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.top_bar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // No cast is made: the root is kept as a plain View, so any container type passes.
      return new OffersViewBinding(rootView, backButton, bottomBar, bottomBarText, ibKeyboard,
          rvOffers, textView, topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
