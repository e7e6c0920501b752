/*
 * Wraps a banner layout whose root is a CardView holding one required image view; bind finds that
 * child by ID and builds the binding, or throws a NullPointerException naming the missing ID.
 */
package app.ui.bindings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.bobblesdk.core.views.ImpressionImageView;
import com.quadarix.super_app_module.R;

public final class BannerItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImpressionImageView ivBanner;

  private BannerItemBinding(@NonNull CardView rootView, @NonNull ImpressionImageView ivBanner) {
    this.rootView = rootView;
    this.ivBanner = ivBanner;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_banner;
      ImpressionImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

      // The root itself is cast, so bind throws ClassCastException when handed a view that is not
      // a CardView.
      return new BannerItemBinding((CardView) rootView, ivBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
