/*
 * Inflates the content suggestion layout, whose root is a MotionLayout, and binds the suggestion
 * view, its parent container and the hide icon to typed fields. inflate creates the view tree and
 * passes its root to bind. bind looks each child up by id in a fixed order and either returns a
 * complete binding or throws a NullPointerException naming the first id not found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.bobbleapp.R;
import com.quadarix.bobblesdk.content_suggestions.presentation.view.ContentSuggestionView;

public final class ContentSuggestionBinding implements ViewBinding {
  /**
   * Held as the root and also exposed through motionLayout; both refer to the single view that was
   * passed to bind.
   */
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final ContentSuggestionView contentSuggestionView;

  @NonNull
  public final ConstraintLayout contentSuggestionViewParent;

  @NonNull
  public final MotionLayout motionLayout;

  @NonNull
  public final AppCompatImageView hideSuggestionIcon;

  private ContentSuggestionBinding(@NonNull MotionLayout rootView,
      @NonNull ContentSuggestionView contentSuggestionView,
      @NonNull ConstraintLayout contentSuggestionViewParent, @NonNull MotionLayout motionLayout,
      @NonNull AppCompatImageView hideSuggestionIcon) {
    this.rootView = rootView;
    this.contentSuggestionView = contentSuggestionView;
    this.contentSuggestionViewParent = contentSuggestionViewParent;
    this.motionLayout = motionLayout;
    this.hideSuggestionIcon = hideSuggestionIcon;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater set layout params on the root without attaching it. The
    // root is attached by addView below only when asked, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.content_suggestion_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSuggestionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A break from this block skips the return and lands on the throw, where id still names the
    // view that was not found.
    missingId: {
      id = R.id.content_suggestion_view;
      ContentSuggestionView contentSuggestionView = ViewBindings.findChildViewById(rootView, id);
      if (contentSuggestionView == null) {
        break missingId;
      }

      id = R.id.content_suggestion_view_parent;
      ConstraintLayout contentSuggestionViewParent = ViewBindings.findChildViewById(rootView, id);
      if (contentSuggestionViewParent == null) {
        break missingId;
      }

      // The motion layout is the root itself, cast rather than looked up. A root that is not a
      // MotionLayout throws ClassCastException here, after the two lookups above have already
      // succeeded.
      MotionLayout motionLayout = (MotionLayout) rootView;

      // The hide icon is checked last, so it is reported only when both suggestion views were
      // found.
      id = R.id.iv_hide_suggestion;
      AppCompatImageView hideSuggestionIcon = ViewBindings.findChildViewById(rootView, id);
      if (hideSuggestionIcon == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so getRoot() and motionLayout return the same
      // object.
      return new ContentSuggestionBinding((MotionLayout) rootView, contentSuggestionView,
          contentSuggestionViewParent, motionLayout, hideSuggestionIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
