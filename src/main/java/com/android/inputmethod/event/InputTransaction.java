package com.android.inputmethod.event;

import com.android.inputmethod.indic.settings.SettingsValues;

/**
 * The state of one input action (a key, a text, a picked suggestion) while InputLogic handles
 * it, and what the service must do afterwards.
 */
public class InputTransaction {
    // Shift update kinds
    public static final int SHIFT_NO_UPDATE = 0;
    public static final int SHIFT_UPDATE_NOW = 1;
    public static final int SHIFT_UPDATE_LATER = 2;

    // Initial conditions
    public final SettingsValues mSettingsValues;
    public final Event mEvent;
    public final long mTimestamp;
    public final int mSpaceState;
    public final int mShiftState;

    // Outputs
    private int mRequiredShiftUpdate = SHIFT_NO_UPDATE;
    private boolean mRequiresUpdateSuggestions = false;
    private boolean mDidAffectContents = false;
    private boolean mDidAutoCorrect = false;

    public InputTransaction(final SettingsValues settingsValues, final Event event,
            final long timestamp, final int spaceState, final int shiftState) {
        mSettingsValues = settingsValues;
        mEvent = event;
        mTimestamp = timestamp;
        mSpaceState = spaceState;
        mShiftState = shiftState;
    }

    /** Keeps the strongest update asked for: later (2) wins over now (1). */
    public void requireShiftUpdate(final int updateType) {
        mRequiredShiftUpdate = Math.max(mRequiredShiftUpdate, updateType);
    }

    public int getRequiredShiftUpdate() {
        return mRequiredShiftUpdate;
    }

    public void setRequiresUpdateSuggestions() {
        mRequiresUpdateSuggestions = true;
    }

    public boolean requiresUpdateSuggestions() {
        return mRequiresUpdateSuggestions;
    }

    public void setDidAffectContents() {
        mDidAffectContents = true;
    }

    public boolean didAffectContents() {
        return mDidAffectContents;
    }

    public void setDidAutoCorrect() {
        mDidAutoCorrect = true;
    }

    public boolean didAutoCorrect() {
        return mDidAutoCorrect;
    }
}
