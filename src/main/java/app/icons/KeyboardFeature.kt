/*
 * Lists keyboard features as a plain enum with no extra data.
 */
package app.icons

enum class KeyboardFeature {
    BIGMOJI,

    STICKERS,

    LOCATION_SHARE,

    POPTEXT,

    LANGUAGE_SWITCH
}
