/*
 * Describes one entry in a settings list by its kind, an icon resource id and a title. Every value
 * can be read and replaced after construction, so one instance can be changed in place instead of
 * being rebuilt.
 */
package com.android.inputmethod.keyboard.preferences;

public class Preference {

    /**
     * Each constant names one kind of settings entry. The class stores the constant but attaches
     * no behaviour to it, so callers decide how each kind is shown and handled.
     */
    public enum Type {
        CATEGORY_GENERAL,
        SETTING_LANGUAGES,
        SETTING_THEME,
        CUSTOMISE_TOPBAR,
        CATEGORY_KEYBOARD,
        SETTING_AUTO_CORRECT,
        SETTING_HEIGHT,
        SETTING_VIBRATION,
        SETTINGS_DRIVING,
        SETTING_KEY_POPUP,
        SETTING_KEY_BORDER,
        SETTING_TOP_KEYS,
        SETTING_SOUND,
        SETTING_STICKER_GIF_SUGGESTION,
        SETTING_EMOJI_NUMBER_ROW,
        SETTING_SOTD_NOTIFICATION,
        SETTING_IPL_SCORE_BAR,
        /**
         * Setting Pop text
         */
        SETTING_POP_TEXT,

        SETTING_ADDITIONAL_SETTINGS,
        SETTING_SHARING_SETTINGS,
        CATEGORY_HELP_AND_SUPPORT,
        SETTING_PROVIDE_FEEDBACK,
        SETTING_TELL_A_FRIEND,
        SETTING_INVITE_FRIEND,
        SETTING_GOOGLE_CONNECT,
        SETTING_ADS,
        VERSION_NUMBER_CATEGORY,
        CATEGORY_PERSONALISED_STICKER_AND_GIF,
        SETTING_KEYBOARD_SETTINGS,
        SETTING_ADD_FACE,
        SOCIAL_MEDIA_TAB
    }

    protected Type mType;
    protected int mIconResId;
    protected String mTitle;

    public Preference(Type type, int resId, String title) {
        mType = type;
        mTitle = title;
        mIconResId = resId;
    }

    /**
     * Leaves mIconResId at 0 and mTitle at null until the setters are called, for entries
     * identified by their type alone.
     */
    public Preference(Type type) {
        mType = type;
    }

    public int getIconResId() {
        return mIconResId;
    }

    public String getTitle() {
        return mTitle;
    }

    public Type getType() {
        return mType;
    }

    public void setIconResId(final int iconResId) {
        this.mIconResId = iconResId;
    }

    public void setTitle(final String title) {
        this.mTitle = title;
    }

    public void setType(final Type type) {
        this.mType = type;
    }
}
