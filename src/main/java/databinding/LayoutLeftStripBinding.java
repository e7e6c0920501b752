/*
 * Inflates layout_left_strip_view, or binds an existing view from it, and exposes a
 * ConstraintLayout root. The clipboard_view child is handed to ClipboardItemBinding.bind, and the
 * binding it returns is stored. The IndicLayoutSwitchView child is stored directly. Both ids are
 * required, and the first one missing is reported by resource name in a NullPointerException.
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
import com.quadarix.bobbleapp.layoutswitch.indiclayout.view.IndicLayoutSwitchView;

public final class LayoutLeftStripBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ClipboardItemBinding clipboardView;

  @NonNull
  public final IndicLayoutSwitchView indicSwitch;

  /**
   * Private; bind supplies the nested binding, not the raw clipboard view.
   */
  private LayoutLeftStripBinding(@NonNull ConstraintLayout rootView,
      @NonNull ClipboardItemBinding clipboardView, @NonNull IndicLayoutSwitchView indicSwitch) {
    this.rootView = rootView;
    this.clipboardView = clipboardView;
    this.indicSwitch = indicSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLeftStripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root instead of parent; a true attachToParent needs
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_left_strip_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLeftStripBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.clipboard_view;
      // Found as a plain View, then passed to ClipboardItemBinding.bind; the field holds the
      // returned binding, and this view itself is not kept.
      View clipboardView = ViewBindings.findChildViewById(rootView, id);
      if (clipboardView == null) {
        break missingId;
      }
      ClipboardItemBinding clipboardViewBinding = ClipboardItemBinding.bind(clipboardView);

      // id is reset after the nested bind, so a missing indicSwitch is reported under its own id
      // rather than clipboard_view.
      id = R.id.indicSwitch;
      IndicLayoutSwitchView indicSwitch = ViewBindings.findChildViewById(rootView, id);
      if (indicSwitch == null) {
        break missingId;
      }

      return new LayoutLeftStripBinding((ConstraintLayout) rootView, clipboardViewBinding,
          indicSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
