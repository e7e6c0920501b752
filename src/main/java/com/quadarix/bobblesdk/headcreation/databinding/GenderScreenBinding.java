/*
 * Binds the gender selection screen: male and female images, their icons and subheadings, and a
 * ConstraintLayout guideline. inflate places the layout's views into the supplied parent and binds
 * that parent, so getRoot is the caller's container. bind looks up all seven ids in a fixed order
 * and throws a NullPointerException naming the first one absent. The guideline is required like
 * the visible views even though a Guideline is a layout helper that draws nothing.
 */
package com.quadarix.bobblesdk.headcreation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;

import com.quadarix.bobblesdk.headcreation.R;

import java.util.Objects;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GenderScreenBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView femaleSubheading;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatTextView maleSubheading;

  @NonNull
  public final AppCompatImageView s2Female;

  @NonNull
  public final AppCompatImageView s2FemaleIcon;

  @NonNull
  public final AppCompatImageView s2Male;

  @NonNull
  public final AppCompatImageView s2MaleIcon;

  private GenderScreenBinding(@NonNull View rootView,
      @NonNull AppCompatTextView femaleSubheading, @NonNull Guideline guideline,
      @NonNull AppCompatTextView maleSubheading, @NonNull AppCompatImageView s2Female,
      @NonNull AppCompatImageView s2FemaleIcon, @NonNull AppCompatImageView s2Male,
      @NonNull AppCompatImageView s2MaleIcon) {
    this.rootView = rootView;
    this.femaleSubheading = femaleSubheading;
    this.guideline = guideline;
    this.maleSubheading = maleSubheading;
    this.s2Female = s2Female;
    this.s2FemaleIcon = s2FemaleIcon;
    this.s2Male = s2Male;
    this.s2MaleIcon = s2MaleIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GenderScreenBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup so that a break reports exactly that view. For example,
    // if s2_female is absent, the break leaves id at R.id.s2_female and the later s2 lookups never
    // run.
    missingId: {
      id = R.id.female_subheading;
      AppCompatTextView femaleSubheading = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (femaleSubheading == null) {
        break missingId;
      }

      id = R.id.guide_line;
      // The field is guideline but the resource id is guide_line, so the id spelling here must
      // match the layout rather than the field name.
      Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.male_subheading;
      AppCompatTextView maleSubheading = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (maleSubheading == null) {
        break missingId;
      }

      id = R.id.s2_female;
      AppCompatImageView s2Female = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (s2Female == null) {
        break missingId;
      }

      id = R.id.s2_female_icon;
      AppCompatImageView s2FemaleIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (s2FemaleIcon == null) {
        break missingId;
      }

      id = R.id.s2_male;
      AppCompatImageView s2Male = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (s2Male == null) {
        break missingId;
      }

      id = R.id.s2_male_icon;
      AppCompatImageView s2MaleIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (s2MaleIcon == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. Four image views and two text
      // views share types, so a swapped pair would compile but bind the wrong views.
      return new GenderScreenBinding(rootView, femaleSubheading, guideline, maleSubheading,
          s2Female, s2FemaleIcon, s2Male, s2MaleIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static GenderScreenBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the views are inflated straight into it and bind searches it.
    // With null, nothing would be attached for bind to find.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.screen_gender, parent);
    return bind(parent);
  }
}
