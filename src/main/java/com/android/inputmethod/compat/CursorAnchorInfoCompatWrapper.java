package com.android.inputmethod.compat;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.inputmethod.CursorAnchorInfo;

/**
 * Where the editor draws the cursor and the composing text, for the decorator of the composing
 * word.
 */
public final class CursorAnchorInfoCompatWrapper {
    public static final int FLAG_HAS_VISIBLE_REGION = CursorAnchorInfo.FLAG_HAS_VISIBLE_REGION;
    public static final int FLAG_HAS_INVISIBLE_REGION = CursorAnchorInfo.FLAG_HAS_INVISIBLE_REGION;
    public static final int FLAG_IS_RTL = CursorAnchorInfo.FLAG_IS_RTL;

    private final CursorAnchorInfo mInstance;

    private CursorAnchorInfoCompatWrapper(final CursorAnchorInfo info) {
        mInstance = info;
    }

    /** null for a null info. */
    public static CursorAnchorInfoCompatWrapper wrap(final CursorAnchorInfo instance) {
        return instance == null ? null : new CursorAnchorInfoCompatWrapper(instance);
    }

    public int getSelectionStart() {
        return mInstance.getSelectionStart();
    }

    public int getSelectionEnd() {
        return mInstance.getSelectionEnd();
    }

    public CharSequence getComposingText() {
        return mInstance.getComposingText();
    }

    public int getComposingTextStart() {
        return mInstance.getComposingTextStart();
    }

    public Matrix getMatrix() {
        return mInstance.getMatrix();
    }

    public RectF getCharacterBounds(final int index) {
        return mInstance.getCharacterBounds(index);
    }

    public int getCharacterBoundsFlags(final int index) {
        return mInstance.getCharacterBoundsFlags(index);
    }

    public float getInsertionMarkerBaseline() {
        return mInstance.getInsertionMarkerBaseline();
    }

    public float getInsertionMarkerBottom() {
        return mInstance.getInsertionMarkerBottom();
    }

    public float getInsertionMarkerHorizontal() {
        return mInstance.getInsertionMarkerHorizontal();
    }

    public float getInsertionMarkerTop() {
        return mInstance.getInsertionMarkerTop();
    }

    public int getInsertionMarkerFlags() {
        return mInstance.getInsertionMarkerFlags();
    }
}
