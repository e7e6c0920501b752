package calsaren.enums

/** The kind of app the keyboard is typing in, which picks the quick search placement. */
enum class SourceType {
    PLAY_STORE, APP_STORE, BROWSER, LAUNCHER, CONTACT
}
