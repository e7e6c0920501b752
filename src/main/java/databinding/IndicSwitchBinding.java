/*
 * Inflates the indic switch layout and binds its two underlined text views under a
 * ConstraintLayout root. inflate passes the new root to bind. bind checks indic_text before
 * latin_text and throws a NullPointerException naming the first id it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.custom.UnderlinedTextView;

public final class IndicSwitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final UnderlinedTextView indicText;

  @NonNull
  public final UnderlinedTextView latinText;

  private IndicSwitchBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull UnderlinedTextView indicText, @NonNull UnderlinedTextView latinText) {
    this.rootLayout = rootLayout;
    this.indicText = indicText;
    this.latinText = latinText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static IndicSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root without attaching it. The
    // root is added by hand below only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_indic_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndicSwitchBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Both texts must be present: a break skips the return and falls through to the throw, with id
    // naming the failed lookup.
    missingId: {
      id = R.id.indic_text;
      UnderlinedTextView indicText = ViewBindings.findChildViewById(rootView, id);
      if (indicText == null) {
        break missingId;
      }

      id = R.id.latin_text;
      UnderlinedTextView latinText = ViewBindings.findChildViewById(rootView, id);
      if (latinText == null) {
        break missingId;
      }

      // Only the root is cast here; a root of another type throws ClassCastException even though
      // both texts were found.
      return new IndicSwitchBinding((ConstraintLayout) rootView, indicText, latinText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
