/*
 * Inflates the product search overlay and binds its single search view under a RelativeLayout
 * root. inflate hands the root to bind. bind either returns both views or throws a
 * NullPointerException naming the search view's id when it is not found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.bobbleapp.R;
import com.quadarix.super_app_module.presentation.serach_view.ProductSearchView;

public final class ProductSearchOverlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ProductSearchView productSearchView;

  private ProductSearchOverlayBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ProductSearchView productSearchView) {
    this.rootLayout = rootLayout;
    this.productSearchView = productSearchView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ProductSearchOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. The root is attached below when asked,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.keyboard_product_search_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductSearchOverlayBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.product_search_view;
      // A view under this id that is not a ProductSearchView throws ClassCastException from the
      // generic lookup, not the missing-id error.
      ProductSearchView productSearchView = ViewBindings.findChildViewById(rootView, id);
      if (productSearchView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws.
      return new ProductSearchOverlayBinding((RelativeLayout) rootView, productSearchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
