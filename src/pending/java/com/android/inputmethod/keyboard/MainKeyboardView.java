package com.android.inputmethod.keyboard;

import android.content.Context;
import android.util.AttributeSet;

public final class MainKeyboardView extends KeyboardView {
    public MainKeyboardView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
