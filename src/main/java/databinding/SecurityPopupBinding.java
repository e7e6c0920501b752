/*
 * Binds an already inflated security popup whose RelativeLayout root is also exposed as
 * mainLayout, along with a retry button, an image, a text and an inner layout found by id. bind
 * checks them in that order and throws a NullPointerException naming the first one not found.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.bobbleapp.R;

public final class SecurityPopupBinding implements ViewBinding {
  /**
   * The same object as mainLayout, because both come from casting the view passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final ImageView securityImage;

  @NonNull
  public final TextView securityText;

  @NonNull
  public final RelativeLayout subLayout;

  private SecurityPopupBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout mainLayout, @NonNull Button retryButton,
      @NonNull ImageView securityImage, @NonNull TextView securityText,
      @NonNull RelativeLayout subLayout) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.retryButton = retryButton;
    this.securityImage = securityImage;
    this.securityText = securityText;
    this.subLayout = subLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecurityPopupBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of the wrong type throws ClassCastException
      // before any id is checked. id is read only after a break, and every break follows an
      // assignment to it.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.retry_keyboard;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.security_image;
      ImageView securityImage = ViewBindings.findChildViewById(rootView, id);
      if (securityImage == null) {
        break missingId;
      }

      id = R.id.security_text;
      TextView securityText = ViewBindings.findChildViewById(rootView, id);
      if (securityText == null) {
        break missingId;
      }

      id = R.id.sub_mainlayoutsecuritypop_up;
      // The inner layout is matched by its own id, separately from the root cast above, and must
      // be a RelativeLayout for the generic lookup to succeed.
      RelativeLayout subLayout = ViewBindings.findChildViewById(rootView, id);
      if (subLayout == null) {
        break missingId;
      }

      // Reached only when all four child lookups succeeded.
      return new SecurityPopupBinding((RelativeLayout) rootView, mainLayout, retryButton,
          securityImage, securityText, subLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
