/*
 * Binds the clipboard bottom menu layout, whose root is a RelativeLayout. inflate builds the tree
 * unattached, adds it to parent only on request, and passes it to bind. bind looks up each
 * required child by id in a fixed order inside a labeled block. The first missing child breaks
 * out, and id still holds that child's id, which becomes the exception message. clipboardItem is
 * not looked up; it is the root itself.
 */
package databinding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.legacy.widget.Space;

import com.quadarix.bobbleapp.R;

public final class ClipboardBottomMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView bottomMenuClipboard;

  @NonNull
  public final RelativeLayout clipboardItem;

  @NonNull
  public final TextView bottomMenuShortcut;

  @NonNull
  public final ImageView ivKeyboard;

  @NonNull
  public final Space spacer;

  @NonNull
  public final SwitchCompat switchClipboardSetting;

  @NonNull
  public final View viewSelectionClipboard;

  @NonNull
  public final View viewSelectionShortcut;

  private ClipboardBottomMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView bottomMenuClipboard, @NonNull RelativeLayout clipboardItem,
      @NonNull TextView bottomMenuShortcut, @NonNull ImageView ivKeyboard, @NonNull Space spacer,
      @NonNull SwitchCompat switchClipboardSetting, @NonNull View viewSelectionClipboard,
      @NonNull View viewSelectionShortcut) {
    this.rootView = rootView;
    this.bottomMenuClipboard = bottomMenuClipboard;
    this.clipboardItem = clipboardItem;
    this.bottomMenuShortcut = bottomMenuShortcut;
    this.ivKeyboard = ivKeyboard;
    this.spacer = spacer;
    this.switchClipboardSetting = switchClipboardSetting;
    this.viewSelectionClipboard = viewSelectionClipboard;
    this.viewSelectionShortcut = viewSelectionShortcut;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClipboardBottomMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, a null parent throws on addView.
    View root = inflater.inflate(R.layout.clipboard_bottom_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClipboardBottomMenuBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup jumps past the return to the error path below. The block cannot complete
    // without returning, so the code after it runs only when a view is missing.
    missingId: {
      id = R.id.bottom_menu_clipboard;
      TextView bottomMenuClipboard = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuClipboard == null) {
        break missingId;
      }

      // clipboardItem is the root cast to RelativeLayout, so it is the same object as rootView and
      // needs no null check.
      RelativeLayout clipboardItem = (RelativeLayout) rootView;

      id = R.id.bottom_menu_shortcut;
      TextView bottomMenuShortcut = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuShortcut == null) {
        break missingId;
      }

      // This id and the spacer and switch ids are taken from R classes other than the imported
      // one. Each lookup succeeds only if that id value is present in the inflated tree.
      id = marathi.keyboard.marathi.stickers.app.R.id.iv_keyboard;
      ImageView ivKeyboard = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivKeyboard == null) {
        break missingId;
      }

      id = com.stories.R.id.spacer;
      Space spacer = (Space) ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = marathi.keyboard.marathi.stickers.app.R.id.switch_clipboardSetting;
      SwitchCompat switchClipboardSetting = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (switchClipboardSetting == null) {
        break missingId;
      }

      id = R.id.view_selection_clipboard;
      View viewSelectionClipboard = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectionClipboard == null) {
        break missingId;
      }

      id = R.id.view_selection_shortcut;
      View viewSelectionShortcut = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectionShortcut == null) {
        break missingId;
      }

      return new ClipboardBottomMenuBinding((RelativeLayout) rootView, bottomMenuClipboard,
          clipboardItem, bottomMenuShortcut, ivKeyboard, spacer, switchClipboardSetting,
          viewSelectionClipboard, viewSelectionShortcut);
    }
    // If ivKeyboard is absent, for example, id still holds its id, and getResourceName turns it
    // into a package:type/name string for the message. getResourceName itself throws
    // Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
