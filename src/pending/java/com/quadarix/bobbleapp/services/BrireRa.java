package com.quadarix.bobbleapp.services;

import android.inputmethodservice.InputMethodService;

/**
 * The keyboard's input method service (work in progress: being written by the issue-4 part).
 * Also reached as KeyboardService and BobbleKeyboard, whose callers point here.
 */
public class BrireRa extends InputMethodService {
    public static String sessionId = "";
    public static String PACKAGE_NAME = "";
    public static String packageName = "";
    public static boolean autoCorrectAcid;
    public static boolean swipeAcid;
    public static boolean suggestionPicked;
}
