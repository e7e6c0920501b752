package calsaren.enums

/** How the smart suggestions are laid out. */
enum class AdVariant(val value: Int) {
    VERTICAL(1), HORIZONTAL(2)
}
