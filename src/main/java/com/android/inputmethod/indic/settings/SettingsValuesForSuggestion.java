package com.android.inputmethod.indic.settings;

/**
 * The part of the settings that a dictionary looks at when it makes suggestions.
 */
public class SettingsValuesForSuggestion {
    public final boolean mBlockPotentiallyOffensive;
    public final boolean mSpaceAwareGestureEnabled;
    public final int[] mAdditionalFeaturesSettingValues;

    public SettingsValuesForSuggestion(final boolean blockPotentiallyOffensive,
            final boolean spaceAwareGestureEnabled, final int[] additionalFeaturesSettingValues) {
        mBlockPotentiallyOffensive = blockPotentiallyOffensive;
        mSpaceAwareGestureEnabled = spaceAwareGestureEnabled;
        mAdditionalFeaturesSettingValues = additionalFeaturesSettingValues;
    }
}
