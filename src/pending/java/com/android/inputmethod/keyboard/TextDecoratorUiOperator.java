package com.android.inputmethod.keyboard;

public interface TextDecoratorUiOperator {
}
