/*
 * Binds the processing screen: a sticker carousel view and a text label. inflate adds the layout's
 * views into the given parent and binds that parent, so getRoot is the caller's container. bind
 * needs both ids, carousel first, and throws a NullPointerException naming whichever one is not
 * found first.
 */
package com.quadarix.bobblesdk.headcreation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quadarix.bobblesdk.headcreation.R;
import com.quadarix.bobblesdk.headcreation.custom.BobbleStickerCarouselView;

import java.util.Objects;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProcessingScreenBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final BobbleStickerCarouselView carousel;

  @NonNull
  public final TextView processingText;

  private ProcessingScreenBinding(@NonNull View rootView,
      @NonNull BobbleStickerCarouselView carousel, @NonNull TextView processingText) {
    this.rootView = rootView;
    this.carousel = carousel;
    this.processingText = processingText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProcessingScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.carousel;
      // A view with id carousel of another type fails here with ClassCastException, not with the
      // missing-view message.
      BobbleStickerCarouselView carousel = (BobbleStickerCarouselView) ViewBindings.findChildViewById(rootView, id);
      if (carousel == null) {
        break missingId;
      }

      id = R.id.processingText;
      TextView processingText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (processingText == null) {
        break missingId;
      }

      return new ProcessingScreenBinding(rootView, carousel, processingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ProcessingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent must be non-null because the layout is inflated into it and bind searches it for
    // both views.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.screen_processing, parent);
    return bind(parent);
  }
}
