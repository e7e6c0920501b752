package clipboard

/** The copied text offered as a suggestion, with its impression count. */
data class ClipboardData(
    val text: String,
    var shouldShow: Boolean = true,
    var impressionTracked: Boolean = false,
    var impressionCount: Int = 0,
)
