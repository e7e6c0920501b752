/*
 * Wraps the item_add_new_bobble_story layout, whose root is a LinearLayout, and exposes its image
 * button and its text view as fields. inflate builds the view tree detached, adds it to the parent
 * only when asked, and hands the root to bind, which looks up both children and throws if either
 * is missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.bobbleapp.R;

public final class ItemAddNewBobbleStoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnAddNew;

  @NonNull
  public final TextView textViewHead;

  private ItemAddNewBobbleStoryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnAddNew, @NonNull TextView textViewHead) {
    this.rootView = rootView;
    this.btnAddNew = btnAddNew;
    this.textViewHead = textViewHead;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddNewBobbleStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false so that parent only supplies layout params and attachment
    // is decided by attachToParent alone; when that flag is true, parent must not be null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.item_add_new_bobble_story, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddNewBobbleStoryBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnAddNew;
      ImageView btnAddNew = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNew == null) {
        break missingId;
      }

      // Reached only if btnAddNew was found, so a break here means textViewHead alone is missing.
      id = R.id.textViewHead;
      TextView textViewHead = ViewBindings.findChildViewById(rootView, id);
      if (textViewHead == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ItemAddNewBobbleStoryBinding((LinearLayout) rootView, btnAddNew, textViewHead);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
