/*
 * A ProgressBar whose indeterminate tint and indeterminate drawable can be set from XML
 * attributes, read once at construction.
 */
package com.quadarix.bobblesdk.core.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.quadarix.bobblesdk.core.R;

public class ThemedProgressBar extends ProgressBar {
  public ThemedProgressBar(Context context) {
    super(context);
    init((AttributeSet) null);
  }

  public ThemedProgressBar(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    init(attributeSet);
  }

  public ThemedProgressBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    init(attributeSet);
  }

  private void init(AttributeSet attributeSet) {
    TypedArray obtainStyledAttributes =
        getContext().obtainStyledAttributes(attributeSet, R.styleable.ThemedProgressBar, 0, 0);
    int resourceId =
        obtainStyledAttributes.getResourceId(R.styleable.ThemedProgressBar_tpbIndeterminateDrawable, 0);
    int color = obtainStyledAttributes.getColor(R.styleable.ThemedProgressBar_tpbPrimaryColor, 0);
    // Recycling before use is fine because both values have already been copied into locals.
    obtainStyledAttributes.recycle();
    // A colour of 0 counts as absent, which also rules out a fully transparent tint. The custom
    // drawable is applied only when a colour is set too, so a drawable attribute on its own is
    // ignored.
    if (color != 0) {
      setIndeterminateTintList(ColorStateList.valueOf(color));
      if (resourceId != 0) {
        setIndeterminateDrawable(ContextCompat.getDrawable(getContext(), resourceId));
      }
    }
  }
}
