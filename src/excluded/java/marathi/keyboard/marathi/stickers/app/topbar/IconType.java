/*
 * Names each kind of icon the top strips can show; the strip views use these values to dispatch
 * clicks and find an icon's position.
 */
package marathi.keyboard.marathi.stickers.app.topbar;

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
    SEE_MORE, DUMMY, MORE
}
