package sharing

/**
 * What a direct share carries: the app it is meant for, the shared content's type and id, and
 * the package it was started from.
 */
class DirectSharingAttributes(
    val packageName: String?,
    val type: Int?,
    val id: String?,
    val source: String?,
)
