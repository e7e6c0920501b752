package com.android.inputmethod.keyboard;

import com.android.inputmethod.compat.CursorAnchorInfoCompatWrapper;

/**
 * Decorates the composing text of the editor with a small view (TextDecoratorUiOperator) that lets
 * the user add the composing word to the dictionary. It needs the cursor anchor info of the
 * editor, and stays hidden in full screen mode, where the editor is the keyboard's own.
 */
public class TextDecorator {
    public interface Listener {
        void onClickComposingTextToAddToDictionary(String word);
    }

    private static final TextDecoratorUiOperator EMPTY_UI_OPERATOR = new TextDecoratorUiOperator() {
        @Override
        public void disposeUi() {
        }

        @Override
        public void setVisibility(boolean visible) {
        }

        @Override
        public void setOnClickListener(Runnable listener) {
        }
    };

    private final Listener mListener;
    private TextDecoratorUiOperator mUiOperator = EMPTY_UI_OPERATOR;
    private CursorAnchorInfoCompatWrapper mCursorAnchorInfo;
    private boolean mIsFullScreenMode;
    private String mComposingWord;

    public TextDecorator(final Listener listener) {
        mListener = listener;
    }

    public void setUiOperator(final TextDecoratorUiOperator uiOperator) {
        mUiOperator.disposeUi();
        mUiOperator = uiOperator != null ? uiOperator : EMPTY_UI_OPERATOR;
        mUiOperator.setOnClickListener(this::onClickIndicator);
    }

    /** Hides the decoration and forgets the word it was shown for. */
    public void reset() {
        mComposingWord = null;
        mUiOperator.setVisibility(false);
    }

    public void notifyFullScreenMode(final boolean isFullScreenMode) {
        mIsFullScreenMode = isFullScreenMode;
        if (isFullScreenMode) {
            reset();
        }
    }

    public void onUpdateCursorAnchorInfo(final CursorAnchorInfoCompatWrapper info) {
        mCursorAnchorInfo = info;
        if (info == null || mIsFullScreenMode) {
            reset();
        }
    }

    private void onClickIndicator() {
        final String word = mComposingWord;
        reset();
        if (word != null && mListener != null) {
            mListener.onClickComposingTextToAddToDictionary(word);
        }
    }
}
