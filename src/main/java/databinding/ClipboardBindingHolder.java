/*
 * Holds a ConstraintLayout root, a ClipboardItemBinding and an AppCompatImageButton, and returns
 * the root from getRoot as the ViewBinding interface requires.
 */
package databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ClipboardBindingHolder implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  public ClipboardItemBinding clipboardView;

  @NonNull
  public AppCompatImageButton imageButton;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
        return rootView;
    }
}
