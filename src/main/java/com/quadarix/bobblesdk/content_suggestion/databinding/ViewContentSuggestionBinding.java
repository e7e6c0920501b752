/*
 * View binding for the suggestion list layout: the root ConstraintLayout holds a RecyclerView with
 * the ID rv_content_suggestion, exposed under the field name suggestionList. inflate builds the
 * view unattached and adds it to the parent only when asked. bind then finds the required child or
 * throws.
 */
package com.quadarix.bobblesdk.content_suggestion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadarix.bobblesdk.content_suggestion.R;

public final class ViewContentSuggestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView suggestionList;

  private ViewContentSuggestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView suggestionList) {
    this.rootView = rootView;
    this.suggestionList = suggestionList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewContentSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_content_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewContentSuggestionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_content_suggestion;
      // Gives null instead of throwing when the ID is absent, which sends control to the error
      // path below.
      RecyclerView suggestionList = ViewBindings.findChildViewById(rootView, id);
      if (suggestionList == null) {
        break missingId;
      }

      return new ViewContentSuggestionBinding((ConstraintLayout) rootView, suggestionList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the missing view by its resource name, resolved from the same ID that was
    // looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
