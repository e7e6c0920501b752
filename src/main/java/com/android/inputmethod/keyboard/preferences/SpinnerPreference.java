/*
 * Extends a settings entry with an array of choices and the index of the chosen one, both kept as
 * passed in and replaceable later.
 */
package com.android.inputmethod.keyboard.preferences;

public class SpinnerPreference extends Preference {

    /**
     * Index into mEntryValues; neither the constructor nor the setter checks that it lies inside
     * the array.
     */
    protected int mSelectedPosition;
    protected String[] mEntryValues;

    public SpinnerPreference(Type type, int resId, String title, String[] entryValues, int selectedPosition) {
        super(type, resId, title);
        mEntryValues = entryValues;
        mSelectedPosition = selectedPosition;
    }

    public String[] getEntryValues() {
        return mEntryValues;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setEntryValues(final String[] entryValues) {
        this.mEntryValues = entryValues;
    }

    public void setSelectedPosition(final int selectedPosition) {
        this.mSelectedPosition = selectedPosition;
    }
}
