/*
 * Declares the fields of a data-binding class for the item_contact_number layout: a
 * ConstraintLayout, a round image, a name text and a number text. The class is abstract, so
 * instances come from inflateInternal, which builds the concrete binding for this layout. Both
 * inflate overloads end in that call.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.custom.RoundCornerImageView;

public abstract class ItemContactNumberBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView name;

  @NonNull
  public final AppCompatTextView number;

  @NonNull
  public final RoundCornerImageView roundImage;

  /**
   * The first three arguments go to ViewDataBinding unchanged; the four views are only stored.
   */
  protected ItemContactNumberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout layout, RoundCornerImageView roundImage, TextView name,
      AppCompatTextView number) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout = layout;
    this.roundImage = roundImage;
    this.name = name;
    this.number = number;
  }

  @NonNull
  public static ItemContactNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the deprecated overload, using the default component from DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemContactNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and attach false, so the root comes back detached with no
    // parent-derived layout params, and the caller must add it to a view group.
    return ViewDataBinding.<ItemContactNumberBinding>inflateInternal(inflater, R.layout.item_contact_number, null, false, component);
  }
}
