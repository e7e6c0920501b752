package com.android.inputmethod.keyboard;

public class Key {
}
