package clipboard

/**
 * The copied text offered as a suggestion: when it was copied, whether it may show, whether it was
 * used, and how many times it was seen in this clipboard session.
 */
data class ClipboardData(
    val text: String,
    val timestamp: Long,
    var impressionTracked: Boolean,
    var shouldShow: Boolean,
    val sessionId: String?,
    var consumed: Boolean,
    var impressionCount: Int,
)
