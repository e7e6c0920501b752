package com.android.inputmethod.keyboard;

public class KeyboardId {
}
