/*
 * Places on a source screen where a deeplink was applied.
 */
package com.quadarix.bobblesdk.core.deeplink

enum class DeepLinkSourcePlacement {
    PROMPT,
    SUGGESTION_PILL,
    NOTIFICATION,
    REWARDS,
    SUPERAPP,
    CRE_CAROUSEL,
    SMART_SUGGESTION,
    STORY_OF_THE_DAY,
    VERTICAL_STORY,
    SUGGESTION_DRAWER,
    BUBBLY,
    QUICK_REPLY,
    CONTENT_ICON,
    TOP_BAR_ICONS;

    /**
     * Lowercases the constant name, so TOP_BAR_ICONS gives top_bar_icons.
     */
    fun getPlacement() = name.lowercase()
}
