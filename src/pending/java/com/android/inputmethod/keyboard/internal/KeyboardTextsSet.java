package com.android.inputmethod.keyboard.internal;

public final class KeyboardTextsSet {
}
