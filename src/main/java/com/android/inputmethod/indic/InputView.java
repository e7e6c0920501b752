package com.android.inputmethod.indic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The root of the keyboard's window: it holds the suggestion strip, the keyboard frame and the
 * panels that the keyboard switcher shows over it.
 */
public final class InputView extends FrameLayout {
    public InputView(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);
    }
}
