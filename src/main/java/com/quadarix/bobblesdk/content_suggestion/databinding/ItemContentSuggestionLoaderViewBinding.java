/*
 * Abstract data-binding class for the content-suggestion loader item. It exposes the item's error
 * message text, Lottie progress animation and retry button as fields. The inflate overloads
 * inflate that layout through the data-binding runtime and cast the result to this type.
 */
package com.quadarix.bobblesdk.content_suggestion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textview.MaterialTextView;
import com.quadarix.bobblesdk.content_suggestion.R;

public abstract class ItemContentSuggestionLoaderViewBinding extends ViewDataBinding {

  public final MaterialTextView errorMsg;
  public final LottieAnimationView progressBar;
  public final AppCompatImageButton retryButton;

  protected ItemContentSuggestionLoaderViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialTextView errorMsg, LottieAnimationView progressBar,
      AppCompatImageButton retryButton) {
    // The subclass passes 0 here, since it observes no fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.errorMsg = errorMsg;
    this.progressBar = progressBar;
    this.retryButton = retryButton;
  }

  @NonNull
  public static ItemContentSuggestionLoaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component, which is null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the layout with the given binding component.
   */
  @NonNull
  @Deprecated
  public static ItemContentSuggestionLoaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root; the cast relies on the
    // mapper returning a subclass of this type for this layout.
    return (ItemContentSuggestionLoaderViewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_content_suggestion_loader_view, root, attachToRoot, component);
  }

}
