package share

/**
 * A chatbot share queued for the keyboard: the text to send to one of the packages, when it was
 * tapped, how long it stays valid, and the ad and deeplink it came from.
 */
data class ShareRequest(
    val packages: List<String>,
    val textTobeShared: String?,
    val timeOfTapping: Long,
    val timeOutInMillis: Long,
    val internalAdId: Int?,
    val deeplinkId: String?,
    val sourcePackage: String?
)
