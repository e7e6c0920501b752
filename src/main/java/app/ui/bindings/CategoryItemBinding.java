/*
 * Binds a category item whose CardView root contains one required category-name text view; the
 * root also fills the cardView field.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.super_app_module.R;

public final class CategoryItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView tvCategoryName;

  private CategoryItemBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull TextView tvCategoryName) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.tvCategoryName = tvCategoryName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryItemBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a non-CardView root fails with ClassCastException
    // before the text view is checked; cardView and getRoot end up as the same object.
    CardView cardView = (CardView) rootView;

    int id;
    missingId: {
      id = R.id.tv_category_name;
      TextView tvCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryName == null) {
        break missingId;
      }

      return new CategoryItemBinding((CardView) rootView, cardView, tvCategoryName);
    }
    // Only tv_category_name can be reported here, since it is the one lookup in the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
