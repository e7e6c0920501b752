/*
 * Lists the kinds of icons the top strips can hold; RightStripView finds icons by these constants
 * and checks STICKERS on its own.
 */
package com.quadarix.bobbleapp.topbar;

public enum IconType {
    SETTINGS,
    VOICE,
    YOU_MOJI,
    THEME,
    CAMPAIGN,
    CLIPBOARD,
    UPDATE_KEYBOARD,
    CANCEL_RATING,
    RATING_STAR,
    FONT,
    STICKERS,
    GIFS,
    SECURE_VIEW,
    BRAND,
    JOKES,
    SHAYARIS,
    SHORTCUTS,
    LANGUAGE_SWITCH,
    QUOTES,
    EMOJIS,
    CUSTOMISE,
    SEE_MORE,
    DUMMY,
    SOTD,
    LOCATION,
    MORE,
    SUPER_APP,
    MEME_CHAT
}
