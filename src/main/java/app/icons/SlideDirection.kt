package app.icons

/**
 * Which strip of the top bar an icon sits in: the left strip, the right strip, or neither (the
 * customisation grid).
 */
enum class SlideDirection {
    LEFT,
    RIGHT,
    None
}
