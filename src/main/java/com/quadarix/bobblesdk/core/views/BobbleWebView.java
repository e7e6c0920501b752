/*
 * A WebView whose one change is to tag each input connection it creates with a fixed
 * privateImeOptions string, which the input method receives in its EditorInfo. The constructors
 * pass straight to WebView.
 */
package com.quadarix.bobblesdk.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;

public class BobbleWebView extends WebView {
  public BobbleWebView(Context context) {
    super(context);
  }

  public BobbleWebView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  public BobbleWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
  }

  public BobbleWebView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
    super(context, attributeSet, defStyleAttr, defStyleRes);
  }

  public BobbleWebView(Context context, AttributeSet attributeSet, int defStyleAttr, boolean privateBrowsing) {
    super(context, attributeSet, defStyleAttr, privateBrowsing);
  }

  @Override
  public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
    // Assigning the field replaces any private options the editor info already held, before the
    // default connection is built.
    editorInfo.privateImeOptions = "BobbleBuggyEditText";
    return super.onCreateInputConnection(editorInfo);
  }
}
