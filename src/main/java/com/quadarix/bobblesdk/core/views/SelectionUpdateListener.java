/*
 * Callback receiving a new selection together with the previously saved selection.
 */
package com.quadarix.bobblesdk.core.views;

public interface SelectionUpdateListener {
  void onSelectionUpdate(int selStart, int selEnd, int oldSelStart, int oldSelEnd);
}
