/*
 * Describes a user character with its face variants, image and share URLs, and profile fields;
 * every field is nullable.
 */
package com.quadarix.bobblesdk.headcreation.model.api.sync

import androidx.annotation.Keep

@Keep
data class UserCharacter(
    val ageSegmentIdentifier: String?,
    val categoryId: Int?,
    val faceVariants: List<FaceVariant>?,
    val gender: String?,
    val id: Int?,
    val name: String?,
    val originalImageURL: String?,
    val relationship: String?,
    val shareURL: String?
)
