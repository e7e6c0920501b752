/*
 * Inflates the dialog_improve_experience layout, or binds an existing view from it, and exposes
 * the CardView root and four TextViews. Both inflate overloads pass the new root to bind. bind
 * requires all four children, searches for them in a fixed order, and stops at the first one that
 * is absent. It reports that view's resource name in a NullPointerException.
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

public final class DialogImproveExperienceBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView improveExperienceDescriptionText;

  @NonNull
  public final TextView improveExperienceDialogCancelText;

  @NonNull
  public final TextView improveExperienceDialogOffText;

  @NonNull
  public final TextView improveExperienceTitleText;

  /**
   * Private and called only by bind, once all four views are known to be non-null.
   */
  private DialogImproveExperienceBinding(@NonNull CardView rootView,
      @NonNull TextView improveExperienceDescriptionText,
      @NonNull TextView improveExperienceDialogCancelText,
      @NonNull TextView improveExperienceDialogOffText,
      @NonNull TextView improveExperienceTitleText) {
    this.rootView = rootView;
    this.improveExperienceDescriptionText = improveExperienceDescriptionText;
    this.improveExperienceDialogCancelText = improveExperienceDialogCancelText;
    this.improveExperienceDialogOffText = improveExperienceDialogOffText;
    this.improveExperienceTitleText = improveExperienceTitleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImproveExperienceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImproveExperienceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root, not parent; attaching happens in
    // the next step. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_improve_experience, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImproveExperienceBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id set.
    int id;
    // Lookups run as description, cancel, off, title; if only title is absent, three lookups pass
    // and the break leaves id on improve_experience_title_text.
    missingId: {
      id = R.id.improve_experience_description_text;
      TextView improveExperienceDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (improveExperienceDescriptionText == null) {
        break missingId;
      }

      id = R.id.improve_experience_dialog_cancel_text;
      TextView improveExperienceDialogCancelText = ViewBindings.findChildViewById(rootView, id);
      if (improveExperienceDialogCancelText == null) {
        break missingId;
      }

      id = R.id.improve_experience_dialog_off_text;
      TextView improveExperienceDialogOffText = ViewBindings.findChildViewById(rootView, id);
      if (improveExperienceDialogOffText == null) {
        break missingId;
      }

      id = R.id.improve_experience_title_text;
      TextView improveExperienceTitleText = ViewBindings.findChildViewById(rootView, id);
      if (improveExperienceTitleText == null) {
        break missingId;
      }

      // The cast to CardView comes last, so a wrong root type fails only after every child has
      // been found.
      return new DialogImproveExperienceBinding((CardView) rootView,
          improveExperienceDescriptionText, improveExperienceDialogCancelText,
          improveExperienceDialogOffText, improveExperienceTitleText);
    }
    // id still holds the lookup that failed, and getResourceName turns it into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
