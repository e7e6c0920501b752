/*
 * Callback receiving the text and buffer type given to setText.
 */
package com.quadarix.bobblesdk.core.views;

import android.widget.TextView;

public interface TextChangeListener {
  void onTextChange(CharSequence charSequence, TextView.BufferType bufferType);
}
