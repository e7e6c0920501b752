/*
 * Binds a deals section laid out in a ConstraintLayout with a toggle text view, a products
 * RecyclerView and a title text view. bind looks up the three views by ID in that order and builds
 * the binding only when all are present. Otherwise it throws a NullPointerException naming the
 * first missing ID.
 */
package app.ui.bindings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.super_app_module.R;

public final class DealsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView dealsToggle;

  @NonNull
  public final RecyclerView rvProducts;

  @NonNull
  public final AppCompatTextView tvTitle;

  private DealsBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView dealsToggle,
      @NonNull RecyclerView rvProducts, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.dealsToggle = dealsToggle;
    this.rvProducts = rvProducts;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DealsBinding bind(@NonNull View rootView) {
    // Set before each lookup so the failure path reports the ID that was not found.
    int id;
    missingId: {
      id = R.id.deals_toggle;
      AppCompatTextView dealsToggle = ViewBindings.findChildViewById(rootView, id);
      if (dealsToggle == null) {
        break missingId;
      }

      id = R.id.rv_products;
      RecyclerView rvProducts = ViewBindings.findChildViewById(rootView, id);
      if (rvProducts == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed; a root that is not a ConstraintLayout
      // then fails with ClassCastException.
      return new DealsBinding((ConstraintLayout) rootView, dealsToggle, rvProducts, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
