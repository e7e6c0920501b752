/*
 * Binds installed_app_permission_popup, a LinearLayout root holding agree and deny buttons, a
 * privacy-policy ConstraintLayout and CardView, an image, and heading and description texts.
 * inflate builds the tree, and bind resolves the seven children one after another, stopping at the
 * first one absent. A binding is built only after every lookup succeeds, so a returned object
 * never has a null field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.bobbleapp.R;

public final class InstalledAppPermissionPopupBinding implements ViewBinding {
  /**
   * root is the LinearLayout that the layout inflates to, and getRoot returns it so callers can
   * attach or show it.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Button agreeButton;

  @NonNull
  public final Button denyButton;

  @NonNull
  public final ConstraintLayout privacyPolicyLayout;

  @NonNull
  public final CardView privacyPolicyCard;

  @NonNull
  public final AppCompatImageView policyPopupImage;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView heading;

  private InstalledAppPermissionPopupBinding(@NonNull LinearLayout root,
      @NonNull Button agreeButton, @NonNull Button denyButton,
      @NonNull ConstraintLayout privacyPolicyLayout, @NonNull CardView privacyPolicyCard,
      @NonNull AppCompatImageView policyPopupImage, @NonNull TextView description,
      @NonNull TextView heading) {
    this.root = root;
    this.agreeButton = agreeButton;
    this.denyButton = denyButton;
    this.privacyPolicyLayout = privacyPolicyLayout;
    this.privacyPolicyCard = privacyPolicyCard;
    this.policyPopupImage = policyPopupImage;
    this.description = description;
    this.heading = heading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static InstalledAppPermissionPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach false, so the popup comes back unattached and the
    // caller decides where to add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstalledAppPermissionPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.installed_app_permission_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstalledAppPermissionPopupBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Field names differ from the ids: btnAgree fills agreeButton, btnDeny fills denyButton, and
      // so on down to tvHeading for heading. Search by id when tracing a view from the layout.
      id = R.id.btnAgree;
      Button agreeButton = ViewBindings.findChildViewById(rootView, id);
      if (agreeButton == null) {
        break missingId;
      }

      id = R.id.btnDeny;
      Button denyButton = ViewBindings.findChildViewById(rootView, id);
      if (denyButton == null) {
        break missingId;
      }

      // Both the layout and the card behind the privacy policy are required, so removing either
      // from the XML makes every bind call throw.
      id = R.id.clPrivacyPolicy;
      ConstraintLayout privacyPolicyLayout = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyLayout == null) {
        break missingId;
      }

      id = R.id.cvPrivacyPolicy;
      CardView privacyPolicyCard = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyCard == null) {
        break missingId;
      }

      id = R.id.ivPolicyPopup;
      AppCompatImageView policyPopupImage = ViewBindings.findChildViewById(rootView, id);
      if (policyPopupImage == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tvHeading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout. A different root type raises ClassCastException
      // here, after all child lookups have passed.
      return new InstalledAppPermissionPopupBinding((LinearLayout) rootView, agreeButton, denyButton,
          privacyPolicyLayout, privacyPolicyCard, policyPopupImage, description, heading);
    }
    // id still holds the value that failed, because each break comes right after its assignment.
    // For example, a missing tvDescription leaves id at R.id.tvDescription, and the message names
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
