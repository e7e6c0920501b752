package com.android.inputmethod.keyboard.internal;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import org.junit.Test;

/** The sheet the keyboard shows as shift, caps lock and the symbols key are pressed and letters typed. */
public class KeyboardStateTest {

    private String mSheet;
    private boolean mInDoubleTapTimeout;

    private KeyboardState newState() {
        KeyboardState.SwitchActions actions = (KeyboardState.SwitchActions) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {KeyboardState.SwitchActions.class},
                (proxy, method, args) -> {
                    if (method.getName().startsWith("set")) mSheet = method.getName();
                    return method.getName().equals("isInDoubleTapShiftKeyTimeout") ? mInDoubleTapTimeout : null;
                });
        KeyboardState state = new KeyboardState(actions);
        state.onLoadKeyboard(0, -1);
        return state;
    }

    private static void tap(KeyboardState state, int code) {
        state.onPressKey(code, false, 0, 0);
        state.onCodeInput(code, 0, 0);
        state.onReleaseKey(code, false, 0, -1);
    }

    @Test
    public void shiftCapitalisesOneLetterAndAutoCapsShiftsAfterward() {
        KeyboardState state = newState();
        assertEquals("setAlphabetKeyboard", mSheet);
        tap(state, -1);
        assertEquals("setAlphabetManualShiftedKeyboard", mSheet);
        tap(state, 'a');
        assertEquals("setAlphabetKeyboard", mSheet);
        state.onUpdateShiftState(1, -1);
        assertEquals("setAlphabetAutomaticShiftedKeyboard", mSheet);
        tap(state, -1);
        assertEquals("setAlphabetKeyboard", mSheet);
    }

    @Test
    public void doubleTapOnShiftLocksCapsUntilShiftIsPressedAgain() {
        KeyboardState state = newState();
        tap(state, -1);
        mInDoubleTapTimeout = true;
        tap(state, -1);
        assertEquals("setAlphabetShiftLockedKeyboard", mSheet);
        tap(state, 'a');
        state.onUpdateShiftState(0, -1);
        assertEquals("setAlphabetShiftLockedKeyboard", mSheet);
        tap(state, -1);
        assertEquals("setAlphabetKeyboard", mSheet);
    }

    @Test
    public void symbolsKeyShowsSymbolsAndSpaceAfterASymbolReturnsToLetters() {
        KeyboardState state = newState();
        tap(state, -3);
        assertEquals("setSymbolsKeyboard", mSheet);
        tap(state, -1);
        assertEquals("setSymbolsShiftedKeyboard", mSheet);
        tap(state, '1');
        assertEquals("setSymbolsShiftedKeyboard", mSheet);
        tap(state, ' ');
        assertEquals("setAlphabetKeyboard", mSheet);
    }
}
