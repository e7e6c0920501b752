/*
 * Describes one layout choice; both preview image fields are typed Any and need casting.
 */
package com.quadarix.bobbleapp.model.onboarding

data class SuggestedLayout(
    val darkModePreviewImageURL: Any,
    val fullname: String,
    val id: Long,
    val identifier: String,
    val isSelected: Boolean,
    val previewImageURL: Any,
    val shortname: String,
    val type: String
)
