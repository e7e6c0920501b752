/*
 * Binds the views of the add-name dialog layout to typed fields. inflate builds the layout and
 * hands its root to bind. bind finds the done button, the name field and the profile image among
 * the root's children and keeps them with the root. A lookup that finds nothing ends the search
 * and throws a NullPointerException naming that id, so a binding is returned only when all three
 * views were found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.bobbleapp.R;

public final class AddNameDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final EditText nameEditText;

  @NonNull
  public final AppCompatImageView profileImageView;

  private AddNameDialogBinding(@NonNull ConstraintLayout rootLayout, @NonNull Button doneButton,
      @NonNull EditText nameEditText, @NonNull AppCompatImageView profileImageView) {
    this.rootLayout = rootLayout;
    this.doneButton = doneButton;
    this.nameEditText = nameEditText;
    this.profileImageView = profileImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static AddNameDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout params declared on the root are not applied and the root
    // is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddNameDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done by hand below, so the value returned is the inflated root and not the parent. If
    // attachToParent is true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.dialog_add_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddNameDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below. The return inside is
    // reached only when all three views were found, and the first missing view in this order is
    // the one reported.
    missingId: {
      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.nameEditText;
      EditText nameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      // Unlike the two ids above, this one is read from the fully qualified R class rather than
      // the imported one.
      id = marathi.keyboard.marathi.stickers.app.R.id.profileImageView;
      AppCompatImageView profileImageView = ViewBindings.findChildViewById(rootView, id);
      if (profileImageView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of any other type throws
      // ClassCastException here.
      return new AddNameDialogBinding((ConstraintLayout) rootView, doneButton, nameEditText,
          profileImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
