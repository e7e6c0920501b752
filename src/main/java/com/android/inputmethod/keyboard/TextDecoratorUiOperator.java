package com.android.inputmethod.keyboard;

/**
 * The view that TextDecorator shows next to the composing text (the "add to dictionary" hint).
 * The input method service hands it in through InputLogic.setTextDecoratorUi.
 */
public interface TextDecoratorUiOperator {
    /** Removes the view from the screen and frees it. */
    void disposeUi();

    void setVisibility(boolean visible);

    /** The click on the view runs the listener. */
    void setOnClickListener(Runnable listener);
}
