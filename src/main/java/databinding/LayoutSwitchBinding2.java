/*
 * Binds layout_switch_cl, a ConstraintLayout root with a guideline, a RecyclerView, next and prev
 * views, and a second guideline that may be absent. Only the three-argument inflate exists, and it
 * passes the new root to bind. bind requires every view except guidelineButtons and throws for the
 * first required one it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.stories.R;

public final class LayoutSwitchBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Guideline guideline;

  /**
   * guidelineButtons is the only nullable field, so callers must check it before use. Every other
   * field is set only when its view was found.
   */
  @Nullable
  public final Guideline guidelineButtons;

  @NonNull
  public final RecyclerView layoutSwitchRecycler;

  @NonNull
  public final View next;

  @NonNull
  public final View prev;

  private LayoutSwitchBinding2(@NonNull ConstraintLayout root, @NonNull Guideline guideline,
      @Nullable Guideline guidelineButtons, @NonNull RecyclerView layoutSwitchRecycler,
      @NonNull View next, @NonNull View prev) {
    this.root = root;
    this.guideline = guideline;
    this.guidelineButtons = guidelineButtons;
    this.layoutSwitchRecycler = layoutSwitchRecycler;
    this.next = next;
    this.prev = prev;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutSwitchBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout comes from the app's R class, while this file imports com.stories.R, so
    // unqualified ids below resolve against that class.
    View root = inflater.inflate(com.quadarix.bobbleapp.R.layout.layout_switch_cl, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSwitchBinding2 bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // guideline uses the imported com.stories.R id, while the other lookups name the app's R
      // explicitly.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // guideline_buttons is optional and may be null.
      Guideline guidelineButtons = ViewBindings.findChildViewById(rootView,
          com.quadarix.bobbleapp.R.id.guideline_buttons);

      // The optional lookup never assigns id, so a later failure still reports its own id, and a
      // null guidelineButtons never leads to the exception.
      id = com.quadarix.bobbleapp.R.id.layout_switch_recycler;
      RecyclerView layoutSwitchRecycler = ViewBindings.findChildViewById(rootView, id);
      if (layoutSwitchRecycler == null) {
        break missingId;
      }

      id = com.quadarix.bobbleapp.R.id.next;
      View next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = com.quadarix.bobbleapp.R.id.prev;
      View prev = ViewBindings.findChildViewById(rootView, id);
      if (prev == null) {
        break missingId;
      }

      // guidelineButtons may be passed as null here, and the constructor stores it as is.
      return new LayoutSwitchBinding2((ConstraintLayout) rootView, guideline, guidelineButtons,
          layoutSwitchRecycler, next, prev);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
