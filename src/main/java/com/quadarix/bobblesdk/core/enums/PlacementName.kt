/*
 * Names the six placements for which getPlacementId can return an identifier.
 */
package com.quadarix.bobblesdk.core.enums

enum class PlacementName {
    CONTENT_CATEGORY_CAROUSEL,
    PROMPTS_KB,
    STORY_ADS,
    CONTENT_DRAWER,
    QUICK_REPLY,
    QUICK_REPLY_BANNER
}
