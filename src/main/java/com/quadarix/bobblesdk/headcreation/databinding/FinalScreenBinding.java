/*
 * Wraps a screen whose layout root is a single text view. bind casts that root and stores it as
 * both rootView and text, so both fields name the same object. The inflate methods inflate the
 * final-screen layout and hand its root to bind.
 */
package com.quadarix.bobblesdk.headcreation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.quadarix.bobblesdk.headcreation.R;

import androidx.viewbinding.ViewBinding;

public final class FinalScreenBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView text;

  private FinalScreenBinding(@NonNull AppCompatTextView rootView, @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FinalScreenBinding bind(@NonNull View rootView) {
    // This check is explicit because bind does no child lookups that would fail first. Casting
    // null succeeds, so without it a null root would be stored silently.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is any other view type.
    AppCompatTextView text = (AppCompatTextView) rootView;

    return new FinalScreenBinding((AppCompatTextView) rootView, text);
  }

  @NonNull
  public static FinalScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FinalScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.screen_final, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
