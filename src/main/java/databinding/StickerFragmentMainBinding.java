/*
 * Binds the sticker_fragment_main layout: a ConstraintLayout root containing a sticker view, an
 * image button, a floating head icon, and an editable text field inside a card. inflate builds the
 * tree detached, adds it to parent when asked, and passes the root to bind. bind resolves the five
 * ids in order and throws naming the first one that is missing, so a returned binding always holds
 * all five views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.bobbleapp.R;
import com.quadarix.bobblesdk.content.ui.sdk.BobbleStickerView;
import com.quadarix.bobblesdk.headcreation.sdk.views.HeadFloatingIconImpl;

public final class StickerFragmentMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BobbleStickerView bobbleStickerView;

  @NonNull
  public final AppCompatImageView btnOnTheFly;

  @NonNull
  public final HeadFloatingIconImpl headIcon;

  /**
   * Typed as AppCompatEditText, an editable field, so the view with id textView in the layout must
   * be an edit text.
   */
  @NonNull
  public final AppCompatEditText textView;

  /**
   * The CardView is found by its own id; bind does not check that it encloses the text field.
   */
  @NonNull
  public final CardView textViewLayout;

  private StickerFragmentMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull BobbleStickerView bobbleStickerView, @NonNull AppCompatImageView btnOnTheFly,
      @NonNull HeadFloatingIconImpl headIcon, @NonNull AppCompatEditText textView,
      @NonNull CardView textViewLayout) {
    this.rootView = rootView;
    this.bobbleStickerView = bobbleStickerView;
    this.btnOnTheFly = btnOnTheFly;
    this.headIcon = headIcon;
    this.textView = textView;
    this.textViewLayout = textViewLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StickerFragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sticker_fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickerFragmentMainBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // e.g. with bobble_sticker_view and btnOnTheFly present but head_icon absent, the break
      // leaves id as R.id.head_icon and the message names it.
      id = R.id.bobble_sticker_view;
      BobbleStickerView bobbleStickerView = ViewBindings.findChildViewById(rootView, id);
      if (bobbleStickerView == null) {
        break missingId;
      }

      id = R.id.btnOnTheFly;
      AppCompatImageView btnOnTheFly = ViewBindings.findChildViewById(rootView, id);
      if (btnOnTheFly == null) {
        break missingId;
      }

      id = R.id.head_icon;
      HeadFloatingIconImpl headIcon = ViewBindings.findChildViewById(rootView, id);
      if (headIcon == null) {
        break missingId;
      }

      id = R.id.textView;
      AppCompatEditText textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textViewLayout;
      CardView textViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (textViewLayout == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout for this cast to succeed.
      return new StickerFragmentMainBinding((ConstraintLayout) rootView, bobbleStickerView,
          btnOnTheFly, headIcon, textView, textViewLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
