package com.quadarix.bobblesdk.core.deeplink

/**
 * Holds information of how deeplink was opened
 * @param sourceType Source from which deeplink came
 * @param placementLocation Location on the given source screen where deeplink was applied
 */
data class DeepLinkHandleSource(
    val sourceType: DeepLinkHandleSourceType,
    val placementLocation: DeepLinkSourcePlacement? = null,
)
