package com.android.inputmethod.keyboard;

public class KeyboardTheme {
}
