package com.android.inputmethod.indic.inputlogic;

import com.android.inputmethod.indic.InputPointers;
import com.android.inputmethod.indic.Suggest;
import com.android.inputmethod.indic.SuggestedWords;
import com.android.inputmethod.keyboard.Keyboard;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.keyboard.ProximityInfo;
import com.quadarix.bobbleapp.services.BrireRa;

/**
 * Asks InputLogic for suggestions with the current settings, keyboard and shift state, and
 * keeps the state of a gesture (batch input) while it runs.
 */
class InputLogicHandler {
    /** Does nothing: used until input starts and after the handler is destroyed. */
    public static final InputLogicHandler NULL_HANDLER = new InputLogicHandler() {
        @Override
        public void reset() {}

        @Override
        public void destroy() {}

        @Override
        public void onStartBatchInput() {}

        @Override
        public void onUpdateBatchInput(final InputPointers batchPointers,
                final int sequenceNumber) {}

        @Override
        public void onCancelBatchInput() {}

        @Override
        public void updateTailBatchInput(final InputPointers batchPointers,
                final int sequenceNumber) {}

        @Override
        public void getSuggestedWords(final int sessionId, final int sequenceNumber,
                final Suggest.OnGetSuggestedWordsCallback callback) {}
    };

    private final BrireRa mLatinIME;
    private final InputLogic mInputLogic;
    private final Object mLock = new Object();
    private boolean mInBatchInput; // synchronized using {@link #mLock}.

    private InputLogicHandler() {
        mLatinIME = null;
        mInputLogic = null;
    }

    public InputLogicHandler(final BrireRa latinIME, final InputLogic inputLogic) {
        mLatinIME = latinIME;
        mInputLogic = inputLogic;
    }

    public void reset() {
        synchronized (mLock) {
            mInBatchInput = false;
        }
    }

    public void destroy() {
        reset();
    }

    public boolean isInBatchInput() {
        return mInBatchInput;
    }

    public void onStartBatchInput() {
        synchronized (mLock) {
            mInBatchInput = true;
        }
    }

    public void onUpdateBatchInput(final InputPointers batchPointers, final int sequenceNumber) {
        updateBatchInput(batchPointers, sequenceNumber, false);
    }

    public void onCancelBatchInput() {
        synchronized (mLock) {
            mInBatchInput = false;
        }
    }

    /** The gesture ended: its final suggestions go to the input logic. */
    public void updateTailBatchInput(final InputPointers batchPointers, final int sequenceNumber) {
        updateBatchInput(batchPointers, sequenceNumber, true);
    }

    private void updateBatchInput(final InputPointers batchPointers, final int sequenceNumber,
            final boolean isTailBatchInput) {
        synchronized (mLock) {
            if (!mInBatchInput) {
                // Batch input has ended or canceled while the message was being delivered.
                return;
            }
            mInputLogic.mWordComposer.setBatchInputPointers(batchPointers);
            getSuggestedWords(isTailBatchInput ? SuggestedWords.INPUT_STYLE_TAIL_BATCH
                    : SuggestedWords.INPUT_STYLE_UPDATE_BATCH, sequenceNumber,
                    new Suggest.OnGetSuggestedWordsCallback() {
                        @Override
                        public void onGetSuggestedWords(final SuggestedWords suggestedWords) {
                            if (isTailBatchInput) {
                                mInBatchInput = false;
                                mInputLogic.onUpdateTailBatchInputCompleted(
                                        mLatinIME.getSettingsHolder().getCurrent(),
                                        suggestedWords, KeyboardSwitcher.getInstance(),
                                        0, null, null);
                            } else {
                                mLatinIME.showSuggestionStrip(suggestedWords);
                            }
                        }
                    });
        }
    }

    public void getSuggestedWords(final int inputStyle, final int sequenceNumber,
            final Suggest.OnGetSuggestedWordsCallback callback) {
        final KeyboardSwitcher keyboardSwitcher = KeyboardSwitcher.getInstance();
        final Keyboard keyboard = keyboardSwitcher.getKeyboard();
        final ProximityInfo proximityInfo = keyboard == null ? null : keyboard.getProximityInfo();
        mInputLogic.getSuggestedWords(mLatinIME.getSettingsHolder().getCurrent(), proximityInfo,
                keyboardSwitcher.getKeyboardShiftMode(), inputStyle, sequenceNumber, callback);
    }
}
