package com.android.inputmethod.keyboard;

public interface KeyboardActionListener {
}
