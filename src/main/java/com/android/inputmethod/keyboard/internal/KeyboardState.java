package com.android.inputmethod.keyboard.internal;

import com.android.inputmethod.keyboard.KeyboardSwitcher;

/**
 * The shift and symbols state machine of the keyboard. It hears the keys that the service hands to
 * KeyboardSwitcher and tells the switcher, through {@link SwitchActions}, which sheet to show.
 *
 * Alphabet: unshifted, shifted by the shift key (manual), shifted by auto-caps (automatic), or
 * shift-locked by a double tap on shift. Symbols: the symbols sheet and its shifted sheet, left
 * again by the switch key, or by space or enter once a symbol was typed. Emoji: the emoji panel.
 */
public final class KeyboardState {
    public interface SwitchActions {
        void setAlphabetKeyboard();

        void setAlphabetManualShiftedKeyboard();

        void setAlphabetAutomaticShiftedKeyboard();

        void setAlphabetShiftLockedKeyboard();

        void setAlphabetShiftLockShiftedKeyboard();

        void setEmojiKeyboard();

        void setSymbolsKeyboard();

        void setSymbolsShiftedKeyboard();

        /** Asks for the auto-caps state of the editor, which comes back in onUpdateShiftState. */
        void requestUpdatingShiftState(int autoCapsFlags, int recapitalizeMode);

        void startDoubleTapShiftKeyTimer();

        boolean isInDoubleTapShiftKeyTimeout();

        void cancelDoubleTapShiftKeyTimer();
    }

    private static final int CODE_SHIFT = -1;
    private static final int CODE_CAPSLOCK = -2;
    private static final int CODE_SWITCH_ALPHA_SYMBOL = -3;
    private static final int CODE_OUTPUT_TEXT = -4;
    private static final int CODE_EMOJI = -11;
    private static final int CODE_ALPHA_FROM_EMOJI = -14;
    private static final int CODE_SPACE = ' ';
    private static final int CODE_ENTER = '\n';

    private static final int UNSHIFTED = 0;
    private static final int MANUAL_SHIFTED = 1;
    private static final int AUTOMATIC_SHIFTED = 2;
    private static final int SHIFT_LOCKED = 3;
    private static final int SHIFT_LOCK_SHIFTED = 4;

    private static final int MODE_ALPHABET = 0;
    private static final int MODE_SYMBOLS = 1;
    private static final int MODE_EMOJI = 2;

    private final SwitchActions mSwitchActions;
    private int mMode = MODE_ALPHABET;
    private int mShiftState = UNSHIFTED;
    private boolean mSymbolsShifted;
    /** The editor's last known caps flags (TextUtils.CAP_MODE_*; 0: no caps, -1: unknown). */
    private int mAutoCapsFlags;
    private int mRecapitalizeMode = -1;
    /** The shift key is down (its code input asks for a shift update that must not undo it). */
    private boolean mShiftKeyHeld;
    /** Whether a symbol was typed since the symbols sheet was shown. */
    private boolean mSymbolTyped;

    private boolean mHasSavedState;
    private int mSavedMode;
    private int mSavedShiftState;
    private boolean mSavedSymbolsShifted;

    public KeyboardState(final SwitchActions switchActions) {
        mSwitchActions = switchActions;
    }

    /** A new keyboard layout set was loaded: shows the saved sheet, or the alphabet. */
    public void onLoadKeyboard(final int autoCapsFlags, final int recapitalizeMode) {
        mAutoCapsFlags = autoCapsFlags;
        mRecapitalizeMode = recapitalizeMode;
        if (mHasSavedState && mSavedMode != MODE_EMOJI) {
            mHasSavedState = false;
            if (mSavedMode == MODE_SYMBOLS) {
                setSymbols(mSavedSymbolsShifted);
                return;
            }
            final boolean locked = mSavedShiftState == SHIFT_LOCKED
                    || mSavedShiftState == SHIFT_LOCK_SHIFTED;
            setAlphabet(locked ? SHIFT_LOCKED : UNSHIFTED);
            if (!locked) {
                requestShiftUpdate();
            }
            return;
        }
        mHasSavedState = false;
        setAlphabet(UNSHIFTED);
        requestShiftUpdate();
    }

    /** Remembers the sheet so that the next onLoadKeyboard shows it again. */
    public void onSaveKeyboardState() {
        mHasSavedState = true;
        mSavedMode = mMode;
        mSavedShiftState = mShiftState;
        mSavedSymbolsShifted = mSymbolsShifted;
    }

    /**
     * A key went down. The shift key acts at once; the alphabet/symbols switch acts on its
     * release, which brings the editor's caps state.
     */
    public void onPressKey(final int code, final boolean isKeyRepeat, final int x, final int y) {
        if (code != CODE_SHIFT) {
            mSwitchActions.cancelDoubleTapShiftKeyTimer();
        }
        if (code == CODE_SHIFT) {
            onPressShift();
        } else if (code == CODE_CAPSLOCK && mMode == MODE_ALPHABET) {
            setAlphabet(mShiftState == SHIFT_LOCKED ? UNSHIFTED : SHIFT_LOCKED);
        }
    }

    private void onPressShift() {
        mShiftKeyHeld = true;
        if (mMode == MODE_SYMBOLS) {
            setSymbols(!mSymbolsShifted);
            return;
        }
        if (mMode != MODE_ALPHABET) {
            return;
        }
        switch (mShiftState) {
        case SHIFT_LOCKED:
            // Shifted while the key is held; the release unlocks.
            mShiftState = SHIFT_LOCK_SHIFTED;
            mSwitchActions.setAlphabetShiftLockShiftedKeyboard();
            break;
        case MANUAL_SHIFTED:
            if (mSwitchActions.isInDoubleTapShiftKeyTimeout()) {
                mSwitchActions.cancelDoubleTapShiftKeyTimer();
                setAlphabet(SHIFT_LOCKED);
            } else {
                setAlphabet(UNSHIFTED);
            }
            break;
        case AUTOMATIC_SHIFTED:
            setAlphabet(UNSHIFTED);
            break;
        default:
            setAlphabet(MANUAL_SHIFTED);
            mSwitchActions.startDoubleTapShiftKeyTimer();
            break;
        }
    }

    public void onReleaseKey(final int code, final boolean withSliding, final int autoCapsFlags,
            final int recapitalizeMode) {
        mAutoCapsFlags = autoCapsFlags;
        mRecapitalizeMode = recapitalizeMode;
        if (code == CODE_SHIFT) {
            mShiftKeyHeld = false;
        }
        if (code == CODE_SHIFT && mMode == MODE_ALPHABET && mShiftState == SHIFT_LOCK_SHIFTED) {
            setAlphabet(UNSHIFTED);
            requestShiftUpdate();
        } else if (code == CODE_SWITCH_ALPHA_SYMBOL) {
            if (mMode == MODE_ALPHABET) {
                setSymbols(false);
            } else {
                setAlphabetAfterSymbols();
            }
        } else if (withSliding && code != CODE_SHIFT && mMode == MODE_SYMBOLS && mSymbolTyped) {
            // A slide that started on the switch key and ended on a symbol returns to the letters.
            setAlphabetAfterSymbols();
        } else if (code != CODE_SHIFT && mMode == MODE_ALPHABET && !mShiftKeyHeld) {
            // The key's code has gone to the editor: the letters follow its caps state.
            updateAlphabetShiftState();
        }
    }

    /**
     * A code was sent to the editor (after the input logic handled it, and after the shift state
     * update that it asked for now).
     */
    public void onCodeInput(final int code, final int x, final int y) {
        if (code == CODE_EMOJI) {
            mMode = MODE_EMOJI;
            mSwitchActions.setEmojiKeyboard();
        } else if (code == CODE_ALPHA_FROM_EMOJI) {
            setAlphabet(UNSHIFTED);
            requestShiftUpdate();
        } else if (code < 0 && code != CODE_OUTPUT_TEXT) {
            return;
        } else if (mMode == MODE_SYMBOLS) {
            if ((code == CODE_SPACE || code == CODE_ENTER) && mSymbolTyped) {
                setAlphabetAfterSymbols();
            } else if (code != CODE_SPACE && code != CODE_ENTER) {
                mSymbolTyped = true;
            }
        } else if (mMode == MODE_ALPHABET && mShiftState == MANUAL_SHIFTED) {
            // One shifted letter, then back to the letters that auto-caps asks for.
            setAlphabet(UNSHIFTED);
            requestShiftUpdate();
        }
    }

    /** The editor's caps state, after requestUpdatingShiftState or a change in the editor. */
    public void onUpdateShiftState(final int autoCapsFlags, final int recapitalizeMode) {
        mAutoCapsFlags = autoCapsFlags;
        mRecapitalizeMode = recapitalizeMode;
        // While the shift key is down, its own choice stands over auto-caps.
        if (mMode == MODE_ALPHABET && !mShiftKeyHeld) {
            updateAlphabetShiftState();
        }
    }

    /** A slide input ended: after a symbol, the letters come back. */
    public void onFinishSlidingInput(final int primaryCode, final int pointerId) {
        if (mMode == MODE_SYMBOLS && mSymbolTyped) {
            setAlphabetAfterSymbols();
        }
    }

    public void onResetKeyboardStateToAlphabet(final int primaryCode, final int pointerId) {
        if (mMode != MODE_ALPHABET) {
            setAlphabet(UNSHIFTED);
        }
        requestShiftUpdate();
    }

    public void switchKeyboardToAlphaFromEmoji(
            final KeyboardSwitcher.AutoCapAndRecapitalizeStates states) {
        mAutoCapsFlags = states.getCurrentAutoCapsState();
        mRecapitalizeMode = states.getCurrentRecapitalizeState();
        setAlphabet(UNSHIFTED);
        requestShiftUpdate();
    }

    /** The switcher hands the caps state back to onUpdateShiftState. */
    private void requestShiftUpdate() {
        mSwitchActions.requestUpdatingShiftState(mAutoCapsFlags, mRecapitalizeMode);
    }

    private void updateAlphabetShiftState() {
        if (mMode == MODE_ALPHABET && (mShiftState == SHIFT_LOCKED
                || mShiftState == SHIFT_LOCK_SHIFTED || mShiftState == MANUAL_SHIFTED)) {
            return;
        }
        final int shiftState = mAutoCapsFlags > 0 ? AUTOMATIC_SHIFTED : UNSHIFTED;
        if (shiftState != mShiftState || mMode != MODE_ALPHABET) {
            setAlphabet(shiftState);
        }
    }

    private void setAlphabetAfterSymbols() {
        final boolean wasLocked = mShiftState == SHIFT_LOCKED || mShiftState == SHIFT_LOCK_SHIFTED;
        setAlphabet(wasLocked ? SHIFT_LOCKED : UNSHIFTED);
        if (!wasLocked) {
            requestShiftUpdate();
        }
    }

    private void setAlphabet(final int shiftState) {
        mMode = MODE_ALPHABET;
        mShiftState = shiftState;
        switch (shiftState) {
        case MANUAL_SHIFTED:
            mSwitchActions.setAlphabetManualShiftedKeyboard();
            break;
        case AUTOMATIC_SHIFTED:
            mSwitchActions.setAlphabetAutomaticShiftedKeyboard();
            break;
        case SHIFT_LOCKED:
            mSwitchActions.setAlphabetShiftLockedKeyboard();
            break;
        default:
            mSwitchActions.setAlphabetKeyboard();
            break;
        }
    }

    private void setSymbols(final boolean shifted) {
        if (mMode != MODE_SYMBOLS) {
            mSymbolTyped = false;
        }
        mMode = MODE_SYMBOLS;
        mSymbolsShifted = shifted;
        if (shifted) {
            mSwitchActions.setSymbolsShiftedKeyboard();
        } else {
            mSwitchActions.setSymbolsKeyboard();
        }
    }

    @Override
    public String toString() {
        return "KeyboardState[mode=" + mMode + " shift=" + mShiftState + " symbolsShifted="
                + mSymbolsShifted + "]";
    }
}
