/*
 * Binds a product card: a CardView root holding an image, a name, price and struck-price text, a
 * discount label, an icon, a share button and a link button. Callers can inflate item_product,
 * optionally attaching it to a parent, or bind an existing view. Either way, bind looks up the
 * eight children by ID in a fixed order and fails with a NullPointerException naming the first one
 * missing. The root itself fills the cardView field, so cardView and getRoot return the same
 * object.
 */
package app.ui.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.google.android.material.textview.MaterialTextView;
import com.quadarix.bobblesdk.core.views.ImpressionImageView;
import com.quadarix.super_app_module.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProductItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * bind sets this from the root rather than looking it up by ID.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final MaterialTextView discount;

  @NonNull
  public final AppCompatImageButton ibShare;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final ImpressionImageView itemImage;

  @NonNull
  public final AppCompatButton itemLink;

  @NonNull
  public final AppCompatTextView itemName;

  @NonNull
  public final MaterialTextView itemPrice;

  @NonNull
  public final MaterialTextView itemPriceStriked;

  private ProductItemBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull MaterialTextView discount, @NonNull AppCompatImageButton ibShare,
      @NonNull AppCompatImageView icon, @NonNull ImpressionImageView itemImage,
      @NonNull AppCompatButton itemLink, @NonNull AppCompatTextView itemName,
      @NonNull MaterialTextView itemPrice, @NonNull MaterialTextView itemPriceStriked) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.discount = discount;
    this.ibShare = ibShare;
    this.icon = icon;
    this.itemImage = itemImage;
    this.itemLink = itemLink;
    this.itemName = itemName;
    this.itemPrice = itemPrice;
    this.itemPriceStriked = itemPriceStriked;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the card itself; a non-null parent
    // still supplies layout params for the card.
    View root = inflater.inflate(R.layout.item_product, parent, false);
    // Attachment is done here instead and needs a non-null parent; with attachToParent true and
    // parent null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binds the card root, so lookups never leave the card even when parent has other children.
    return bind(root);
  }

  @NonNull
  public static ProductItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast is inside the block but before any lookup, so a root that is not a CardView
      // fails with ClassCastException rather than with the missing-ID error.
      CardView cardView = (CardView) rootView;

      id = R.id.discount;
      MaterialTextView discount = ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
        break missingId;
      }

      id = R.id.ib_share;
      AppCompatImageButton ibShare = ViewBindings.findChildViewById(rootView, id);
      if (ibShare == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.itemImage;
      ImpressionImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.itemLink;
      AppCompatButton itemLink = ViewBindings.findChildViewById(rootView, id);
      if (itemLink == null) {
        break missingId;
      }

      id = R.id.itemName;
      AppCompatTextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.itemPrice;
      MaterialTextView itemPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemPrice == null) {
        break missingId;
      }

      // Last lookup; reaching the constructor means all eight children were found.
      id = R.id.itemPriceStriked;
      MaterialTextView itemPriceStriked = ViewBindings.findChildViewById(rootView, id);
      if (itemPriceStriked == null) {
        break missingId;
      }

      return new ProductItemBinding((CardView) rootView, cardView, discount, ibShare, icon,
          itemImage, itemLink, itemName, itemPrice, itemPriceStriked);
    }
    // For example, if itemLink is missing: discount, ib_share, icon and itemImage were found, id
    // was then set to itemLink, the break skipped the rest, and the message gives itemLink's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
