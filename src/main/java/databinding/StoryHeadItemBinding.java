/*
 * Binds the story head item, a LinearLayout root holding an ImageView and a TextView. inflate
 * creates the tree unattached, adds it to parent only when asked, and passes it to bind. bind
 * finds both children by id, in order, and throws a NullPointerException naming the first one
 * missing.
 */
package databinding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadarix.bobbleapp.R;

public final class StoryHeadItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewHead;

  @NonNull
  public final TextView textViewHead;

  private StoryHeadItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageViewHead,
      @NonNull TextView textViewHead) {
    this.rootView = rootView;
    this.imageViewHead = imageViewHead;
    this.textViewHead = textViewHead;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoryHeadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, a null parent throws on addView.
    View root = inflater.inflate(R.layout.item_story_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoryHeadItemBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so a break out of this block leaves the missing view's id
    // for the message below.
    missingId: {
      id = R.id.imageViewHead;
      ImageView imageViewHead = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewHead == null) {
        break missingId;
      }

      id = R.id.textViewHead;
      TextView textViewHead = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewHead == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a LinearLayout fails with ClassCastException
      // even when both children exist.
      return new StoryHeadItemBinding((LinearLayout) rootView, imageViewHead, textViewHead);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
