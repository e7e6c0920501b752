/*
 * Inflates the dialog_delete_learned_words layout, or wraps an existing view from it, and exposes
 * the CardView root and seven named children. inflate always goes through bind. bind checks the
 * children one at a time in declaration order. Each lookup sets id before it searches, so a failed
 * lookup leaves id pointing at the missing view. That id is turned into a resource name for the
 * NullPointerException. A binding is constructed only when all seven children are present, and the
 * input field is typed as AppCompatEditText instead of a plain EditText.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.bobbleapp.R;

public final class DialogDeleteLearnedWordsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView cautionIcon;

  @NonNull
  public final TextView cautionText;

  @NonNull
  public final TextView deleteLearnedWordsCancelText;

  @NonNull
  public final TextView deleteLearnedWordsConfirmText;

  @NonNull
  public final AppCompatEditText deleteLearnedWordsNumberEditText;

  @NonNull
  public final TextView dialogDeleteLearnedWordsRandomNumber;

  @NonNull
  public final TextView dialogDeleteLearnedWordsText;

  /**
   * Reached only from bind, so every argument has already passed its null check.
   */
  private DialogDeleteLearnedWordsBinding(@NonNull CardView rootView,
      @NonNull ImageView cautionIcon, @NonNull TextView cautionText,
      @NonNull TextView deleteLearnedWordsCancelText,
      @NonNull TextView deleteLearnedWordsConfirmText,
      @NonNull AppCompatEditText deleteLearnedWordsNumberEditText,
      @NonNull TextView dialogDeleteLearnedWordsRandomNumber,
      @NonNull TextView dialogDeleteLearnedWordsText) {
    this.rootView = rootView;
    this.cautionIcon = cautionIcon;
    this.cautionText = cautionText;
    this.deleteLearnedWordsCancelText = deleteLearnedWordsCancelText;
    this.deleteLearnedWordsConfirmText = deleteLearnedWordsConfirmText;
    this.deleteLearnedWordsNumberEditText = deleteLearnedWordsNumberEditText;
    this.dialogDeleteLearnedWordsRandomNumber = dialogDeleteLearnedWordsRandomNumber;
    this.dialogDeleteLearnedWordsText = dialogDeleteLearnedWordsText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteLearnedWordsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root is inflated without container layout params and is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteLearnedWordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate from returning parent, so bind always receives the layout root itself;
    // the separate addView then attaches it when asked. A true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.dialog_delete_learned_words, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteLearnedWordsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id set.
    int id;
    // Example: with all views present except dialog_delete_learned_words_random_number, five
    // lookups succeed, the sixth breaks, and the exception names that id; the final text view is
    // never searched.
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

      id = R.id.delete_learned_words_cancel_text;
      TextView deleteLearnedWordsCancelText = ViewBindings.findChildViewById(rootView, id);
      if (deleteLearnedWordsCancelText == null) {
        break missingId;
      }

      id = R.id.delete_learned_words_confirm_text;
      TextView deleteLearnedWordsConfirmText = ViewBindings.findChildViewById(rootView, id);
      if (deleteLearnedWordsConfirmText == null) {
        break missingId;
      }

      id = R.id.delete_learned_words_number_edit_text;
      // findChildViewById is generic, so the cast to AppCompatEditText happens at this assignment;
      // a view of an unrelated class under this id throws ClassCastException here instead of
      // reaching the null check.
      AppCompatEditText deleteLearnedWordsNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (deleteLearnedWordsNumberEditText == null) {
        break missingId;
      }

      id = R.id.dialog_delete_learned_words_random_number;
      TextView dialogDeleteLearnedWordsRandomNumber = ViewBindings.findChildViewById(rootView, id);
      if (dialogDeleteLearnedWordsRandomNumber == null) {
        break missingId;
      }

      id = R.id.dialog_delete_learned_words_text;
      TextView dialogDeleteLearnedWordsText = ViewBindings.findChildViewById(rootView, id);
      if (dialogDeleteLearnedWordsText == null) {
        break missingId;
      }

      // The root is cast to CardView only after every child is found; any other root type throws
      // ClassCastException at this point.
      return new DialogDeleteLearnedWordsBinding((CardView) rootView, cautionIcon, cautionText,
          deleteLearnedWordsCancelText, deleteLearnedWordsConfirmText,
          deleteLearnedWordsNumberEditText, dialogDeleteLearnedWordsRandomNumber,
          dialogDeleteLearnedWordsText);
    }
    // Runs only after a break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
