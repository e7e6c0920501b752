/*
 * Wraps an already inflated clipboard item view and exposes its icon, its container and its text
 * by type. bind finds the two children by id and throws a NullPointerException naming the first
 * one it cannot find.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.bobbleapp.R;

public final class ClipboardItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatImageView clipboardIcon;

  @NonNull
  public final ConstraintLayout clipboardContainer;

  @NonNull
  public final EmojiTextView textView;

  private ClipboardItemBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatImageView clipboardIcon, @NonNull ConstraintLayout clipboardContainer,
      @NonNull EmojiTextView textView) {
    this.rootLayout = rootLayout;
    this.clipboardIcon = clipboardIcon;
    this.clipboardContainer = clipboardContainer;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ClipboardItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run icon first, then text. A break skips the return and lands on the throw, with id
    // still set to the view that failed.
    missingId: {
      id = R.id.clipboardIcon;
      AppCompatImageView clipboardIcon = ViewBindings.findChildViewById(rootView, id);
      if (clipboardIcon == null) {
        break missingId;
      }

      // The container is the root view itself, so clipboardContainer and getRoot() return the same
      // object. It needs no lookup and cannot be missing, but a root that is not a
      // ConstraintLayout throws ClassCastException here, after the icon lookup has already passed.
      ConstraintLayout clipboardContainer = (ConstraintLayout) rootView;

      id = R.id.textView;
      EmojiTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // This is reached only after both child lookups succeed. The root is cast once more to fill
      // the private root field.
      return new ClipboardItemBinding((ConstraintLayout) rootView, clipboardIcon, clipboardContainer,
          textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
