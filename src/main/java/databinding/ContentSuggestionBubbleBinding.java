/*
 * Gives typed access to a layout whose root is a single AppCompatImageView. inflate builds the
 * suggestion bubble layout, and bind casts the root and stores it twice, as rootView and as
 * bubbleImage, so both fields are the same view.
 */
package databinding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.quadarix.bobbleapp.R;

public final class ContentSuggestionBubbleBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  @NonNull
  public final AppCompatImageView bubbleImage;

  private ContentSuggestionBubbleBinding(@NonNull AppCompatImageView rootView,
      @NonNull AppCompatImageView bubbleImage) {
    this.rootView = rootView;
    this.bubbleImage = bubbleImage;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSuggestionBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so the returned root is the inflated view. A null
    // parent with attachToParent true throws on addView.
    View root = inflater.inflate(R.layout.content_suggestion_bubble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSuggestionBubbleBinding bind(@NonNull View rootView) {
    // The explicit check throws a NullPointerException naming rootView before the cast, even
    // though the parameter is annotated non-null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    AppCompatImageView bubbleImage = (AppCompatImageView) rootView;

    return new ContentSuggestionBubbleBinding((AppCompatImageView) rootView, bubbleImage);
  }
}
