package ads.style

/**
 * Sizes of the suggestion icons in dp (text in sp): the icon, the space between icons, the margin
 * of the subtype badge, the badge itself, the placeholder letter and the icon's corner.
 */
data class IconSize(
    val size: Int,
    val spacing: Float,
    val margin: Int = 4,
    val imageSize: Int = 14,
    val textSize: Int = 16,
    val cornerRadius: Int = 8,
)
