package calsaren.enums

enum class AdOrientation {
    HORIZONTAL, VERTICAL;

    fun label(): String = name.lowercase()
}
