/*
 * Inflates the dialog_safe_mode layout, or binds an existing view from it. It exposes the CardView
 * root and four required TextViews. bind fills in id before each lookup and breaks out of the
 * labelled block at the first null. The exception then names the view that was missing. When all
 * four views are present, the root is cast to CardView and the binding is returned.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.bobbleapp.R;

public final class DialogSafeModeBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView safeModeDescriptionText;

  @NonNull
  public final TextView safeModeDialogCancelText;

  @NonNull
  public final TextView safeModeDialogOffText;

  @NonNull
  public final TextView safeModeTitleText;

  /**
   * Private; reached only from bind after all four null checks pass.
   */
  private DialogSafeModeBinding(@NonNull CardView rootView,
      @NonNull TextView safeModeDescriptionText, @NonNull TextView safeModeDialogCancelText,
      @NonNull TextView safeModeDialogOffText, @NonNull TextView safeModeTitleText) {
    this.rootView = rootView;
    this.safeModeDescriptionText = safeModeDescriptionText;
    this.safeModeDialogCancelText = safeModeDialogCancelText;
    this.safeModeDialogOffText = safeModeDialogOffText;
    this.safeModeTitleText = safeModeTitleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSafeModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSafeModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps inflate returning the layout root; a true attachToParent then adds it to
    // parent, which must not be null.
    View root = inflater.inflate(R.layout.dialog_safe_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSafeModeBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id set.
    int id;
    // The order is description, cancel, off, title; if cancel and title are both absent, only
    // safe_mode_dialog_cancel_text is reported.
    missingId: {
      id = R.id.safe_mode_description_text;
      TextView safeModeDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (safeModeDescriptionText == null) {
        break missingId;
      }

      id = R.id.safe_mode_dialog_cancel_text;
      TextView safeModeDialogCancelText = ViewBindings.findChildViewById(rootView, id);
      if (safeModeDialogCancelText == null) {
        break missingId;
      }

      id = R.id.safe_mode_dialog_off_text;
      TextView safeModeDialogOffText = ViewBindings.findChildViewById(rootView, id);
      if (safeModeDialogOffText == null) {
        break missingId;
      }

      id = R.id.safe_mode_title_text;
      TextView safeModeTitleText = ViewBindings.findChildViewById(rootView, id);
      if (safeModeTitleText == null) {
        break missingId;
      }

      // A root that is not a CardView throws ClassCastException here, after all lookups succeed.
      return new DialogSafeModeBinding((CardView) rootView, safeModeDescriptionText,
          safeModeDialogCancelText, safeModeDialogOffText, safeModeTitleText);
    }
    // id names whichever lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
