/*
 * Inflates the dialog_delete_data layout, or wraps a view already inflated from it, and exposes
 * its CardView root and seven child views as final fields. Both inflate overloads end in bind.
 * bind looks up each required id in a fixed order and builds the binding only when every lookup
 * returns a view. The first id that is not found stops the search and is reported by resource name
 * in a NullPointerException, so callers never receive a binding with a null field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.bobbleapp.R;

public final class DialogDeleteDataBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView cautionIcon;

  @NonNull
  public final TextView cautionText;

  @NonNull
  public final TextView deleteDataCancelText;

  @NonNull
  public final TextView deleteDataConfirmText;

  @NonNull
  public final EditText deleteDataNumberEditText;

  @NonNull
  public final TextView dialogDeleteDataRandomNumber;

  @NonNull
  public final TextView dialogDeleteDataText;

  /**
   * Private, so instances come only from bind, after every child view has been checked for null.
   */
  private DialogDeleteDataBinding(@NonNull CardView rootView, @NonNull ImageView cautionIcon,
      @NonNull TextView cautionText, @NonNull TextView deleteDataCancelText,
      @NonNull TextView deleteDataConfirmText, @NonNull EditText deleteDataNumberEditText,
      @NonNull TextView dialogDeleteDataRandomNumber, @NonNull TextView dialogDeleteDataText) {
    this.rootView = rootView;
    this.cautionIcon = cautionIcon;
    this.cautionText = cautionText;
    this.deleteDataCancelText = deleteDataCancelText;
    this.deleteDataConfirmText = deleteDataConfirmText;
    this.deleteDataNumberEditText = deleteDataNumberEditText;
    this.dialogDeleteDataRandomNumber = dialogDeleteDataRandomNumber;
    this.dialogDeleteDataText = dialogDeleteDataText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the layout's own root rather than
    // the parent, which is what bind needs; attaching is done separately below. If attachToParent
    // is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.dialog_delete_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteDataBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id set.
    int id;
    // The lookup order decides which id is reported: if caution_text and delete_data_cancel_text
    // are both absent, the break at caution_text leaves id set to caution_text, and only that one
    // is named.
    missingId: {
      id = R.id.caution_icon;
      ImageView cautionIcon = ViewBindings.findChildViewById(rootView, id);
      if (cautionIcon == null) {
        break missingId;
      }

      id = R.id.caution_text;
      TextView cautionText = ViewBindings.findChildViewById(rootView, id);
      if (cautionText == null) {
        break missingId;
      }

      id = R.id.delete_data_cancel_text;
      TextView deleteDataCancelText = ViewBindings.findChildViewById(rootView, id);
      if (deleteDataCancelText == null) {
        break missingId;
      }

      id = R.id.delete_data_confirm_text;
      TextView deleteDataConfirmText = ViewBindings.findChildViewById(rootView, id);
      if (deleteDataConfirmText == null) {
        break missingId;
      }

      id = R.id.delete_data_number_edit_text;
      EditText deleteDataNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (deleteDataNumberEditText == null) {
        break missingId;
      }

      id = R.id.dialog_delete_data_random_number;
      TextView dialogDeleteDataRandomNumber = ViewBindings.findChildViewById(rootView, id);
      if (dialogDeleteDataRandomNumber == null) {
        break missingId;
      }

      id = R.id.dialog_delete_data_text;
      TextView dialogDeleteDataText = ViewBindings.findChildViewById(rootView, id);
      if (dialogDeleteDataText == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose root is not a CardView throws
      // ClassCastException here, after all seven child lookups have passed.
      return new DialogDeleteDataBinding((CardView) rootView, cautionIcon, cautionText,
          deleteDataCancelText, deleteDataConfirmText, deleteDataNumberEditText,
          dialogDeleteDataRandomNumber, dialogDeleteDataText);
    }
    // getResourceName gives the qualified name, for example <package>:id/caution_icon, which is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
