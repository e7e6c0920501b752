/*
 * View binding for the suggestion item layout, whose root is a ConstraintLayout holding one
 * content view with the ID content. inflate always inflates without attaching and then adds the
 * root itself. bind looks up the child and throws with the missing ID's resource name when it is
 * absent.
 */
package com.quadarix.bobblesdk.content_suggestion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.bobblesdk.content_core.sdk.BobbleContentView;
import com.quadarix.bobblesdk.content_suggestion.R;

public final class ItemContentSuggestionViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BobbleContentView contentView;

  private ItemContentSuggestionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull BobbleContentView contentView) {
    this.rootView = rootView;
    this.contentView = contentView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContentSuggestionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the root itself is returned, then added by hand;
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_content_suggestion_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContentSuggestionViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      BobbleContentView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        // Leaving the labelled block skips the constructor and reaches the error path below.
        break missingId;
      }

      // Throws ClassCastException if the given root is not a ConstraintLayout.
      return new ItemContentSuggestionViewBinding((ConstraintLayout) rootView, contentView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
