/*
 * Binds the share screen layout to typed fields, so callers reach its views without looking them
 * up. The inflate overloads build the layout and hand the root to bind, which finds each required
 * child by id and builds the binding only when all are present. Otherwise bind throws a
 * NullPointerException naming the first missing id. The share and set-as sections each get a
 * header, a list and a progress bar, alongside a text box and a content preview view.
 */
package com.quadarix.bobblesdk.content.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quadarix.bobblesdk.content.ui.R;
import com.quadarix.bobblesdk.content_core.sdk.BobbleContentView;
import com.quadarix.bobblesdk.core.views.ThemedProgressBar;

public final class ActivityShareBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final View background;

  @NonNull
  public final View cancellableArea;

  /**
   * This is the same object as rootView, because bind casts the root view for both fields.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText otfBox;

  @NonNull
  public final RecyclerView setAsRecyclerView;

  @NonNull
  public final RecyclerView shareRecyclerView;

  @NonNull
  public final TextView setAsHeader;

  @NonNull
  public final ThemedProgressBar setAsProgressBar;

  @NonNull
  public final TextView shareAsHeader;

  @NonNull
  public final ThemedProgressBar shareAsProgressBar;

  @NonNull
  public final BobbleContentView sharingContent;

  /**
   * Private, so instances only come from bind, which has already checked that every view exists.
   */
  private ActivityShareBinding(@NonNull ConstraintLayout rootView, @NonNull View background,
      @NonNull View cancellableArea, @NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatEditText otfBox, @NonNull RecyclerView setAsRecyclerView,
      @NonNull RecyclerView shareRecyclerView, @NonNull TextView setAsHeader,
      @NonNull ThemedProgressBar setAsProgressBar, @NonNull TextView shareAsHeader,
      @NonNull ThemedProgressBar shareAsProgressBar,
      @NonNull BobbleContentView sharingContent) {
    this.rootView = rootView;
    this.background = background;
    this.cancellableArea = cancellableArea;
    this.rootLayout = rootLayout;
    this.otfBox = otfBox;
    this.setAsRecyclerView = setAsRecyclerView;
    this.shareRecyclerView = shareRecyclerView;
    this.setAsHeader = setAsHeader;
    this.setAsProgressBar = setAsProgressBar;
    this.shareAsHeader = shareAsHeader;
    this.shareAsProgressBar = shareAsProgressBar;
    this.sharingContent = sharingContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the layout root is inflated without parent layout params and is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view by hand. That way bind receives the layout
    // root, not the parent that an attached inflate would return.
    View root = inflater.inflate(R.layout.activity_bobble_content_share, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
    // Each break leaves id holding the resource that was not found, for use in the error message
    // below.
    missingId: {
      id = R.id.background;
      // findChildViewById searches the descendants of the root for the given id.
      View background = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.cancellable_area;
      View cancellableArea = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (cancellableArea == null) {
        break missingId;
      }

      // Taken from the root itself instead of a lookup, so it cannot fail on a missing id. A root
      // that is not a ConstraintLayout fails the cast instead.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.otf_box;
      AppCompatEditText otfBox = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (otfBox == null) {
        break missingId;
      }

      id = R.id.recyclerViewSetAs;
      RecyclerView setAsRecyclerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (setAsRecyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerViewShare;
      RecyclerView shareRecyclerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (shareRecyclerView == null) {
        break missingId;
      }

      id = R.id.setAsHeader;
      TextView setAsHeader = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (setAsHeader == null) {
        break missingId;
      }

      id = R.id.set_as_progressbar;
      ThemedProgressBar setAsProgressBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (setAsProgressBar == null) {
        break missingId;
      }

      id = R.id.shareAsHeader;
      TextView shareAsHeader = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (shareAsHeader == null) {
        break missingId;
      }

      id = R.id.share_as_progressbar;
      ThemedProgressBar shareAsProgressBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (shareAsProgressBar == null) {
        break missingId;
      }

      id = R.id.sharingContent;
      BobbleContentView sharingContent = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (sharingContent == null) {
        break missingId;
      }

      return new ActivityShareBinding((ConstraintLayout) rootView, background, cancellableArea,
          rootLayout, otfBox, setAsRecyclerView, shareRecyclerView, setAsHeader, setAsProgressBar,
          shareAsHeader, shareAsProgressBar, sharingContent);
    }
    // getResourceName converts the numeric id into its package:type/name form, so the message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
