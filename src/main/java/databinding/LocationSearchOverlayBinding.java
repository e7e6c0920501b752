/*
 * Inflates the location search overlay and binds its one wrapper view under a RelativeLayout root.
 * inflate hands the root to bind. bind throws a NullPointerException naming the id if the wrapper
 * is not found, and otherwise returns the root and the wrapper together.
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
import com.quadarix.bobblesdk.core.views.OptionalDependencyWrapperView;

public final class LocationSearchOverlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final OptionalDependencyWrapperView locationSearchView;

  private LocationSearchOverlayBinding(@NonNull RelativeLayout rootLayout,
      @NonNull OptionalDependencyWrapperView locationSearchView) {
    this.rootLayout = rootLayout;
    this.locationSearchView = locationSearchView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LocationSearchOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params. Attaching happens by hand below, so the
    // return value is the inflated root, and a null parent with a true flag throws.
    View root = inflater.inflate(R.layout.keyboard_location_search_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationSearchOverlayBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.location_search_view;
      // The generic lookup casts to OptionalDependencyWrapperView, so a view of another type under
      // this id throws ClassCastException rather than the missing-id error.
      OptionalDependencyWrapperView locationSearchView = ViewBindings.findChildViewById(rootView, id);
      if (locationSearchView == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here.
      return new LocationSearchOverlayBinding((RelativeLayout) rootView, locationSearchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
