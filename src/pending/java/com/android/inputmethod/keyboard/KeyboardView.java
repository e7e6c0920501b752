package com.android.inputmethod.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class KeyboardView extends View {
    public KeyboardView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
