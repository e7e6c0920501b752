/*
 * Binds dialog_withrawal_of_consent, a CardView root wrapping a ConstraintLayout with title,
 * description, cancel and withdraw texts. inflate builds the tree, and bind resolves the five
 * children in order, description first and title last. It throws for the first one not found, so a
 * binding exists only when all are present.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.bobbleapp.R;

public final class WithdrawalConsentDialogBinding implements ViewBinding {
  /**
   * The root is the CardView itself, so getRoot returns the card rather than the inner
   * dialogLayout.
   */
  @NonNull
  private final CardView root;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final ConstraintLayout dialogLayout;

  @NonNull
  public final TextView withdrawText;

  @NonNull
  public final TextView titleText;

  private WithdrawalConsentDialogBinding(@NonNull CardView root,
      @NonNull TextView descriptionText, @NonNull TextView cancelText,
      @NonNull ConstraintLayout dialogLayout, @NonNull TextView withdrawText,
      @NonNull TextView titleText) {
    this.root = root;
    this.descriptionText = descriptionText;
    this.cancelText = cancelText;
    this.dialogLayout = dialogLayout;
    this.withdrawText = withdrawText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static WithdrawalConsentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach false, giving a detached card for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WithdrawalConsentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the CardView root itself. Attaching happens afterwards
    // through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_withrawal_of_consent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WithdrawalConsentDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Lookups follow alphabetical id order rather than screen order, so a layout missing both
      // the description and the title reports the description id.
      id = R.id.withdrawal_consent_description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.withdrawal_consent_dialog_cancel_text;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      // findChildViewById runs findViewById on each of the card's children, so dialogLayout and
      // the texts nested inside it can all be reached from the root.
      id = R.id.withdrawal_consent_dialog_layout;
      ConstraintLayout dialogLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogLayout == null) {
        break missingId;
      }

      id = R.id.withdrawal_consent_dialog_withdraw_text;
      TextView withdrawText = ViewBindings.findChildViewById(rootView, id);
      if (withdrawText == null) {
        break missingId;
      }

      id = R.id.withdrawal_consent_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The CardView cast is the last check and throws ClassCastException if the layout's root is
      // another type.
      return new WithdrawalConsentDialogBinding((CardView) rootView, descriptionText, cancelText,
          dialogLayout, withdrawText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
