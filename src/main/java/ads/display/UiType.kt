package ads.display

/** The tile style of the quick search strip. */
enum class UiType {
    NEW_UI, OLD_UI, BROWSER_UI
}
