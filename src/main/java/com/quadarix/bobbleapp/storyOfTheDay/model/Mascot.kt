/*
 * Describes a mascot by ids, chin point, gender and name, with three fixed-width variants.
 */
package com.quadarix.bobbleapp.storyOfTheDay.model

data class Mascot(
    val categoryId: Long,
    val chinX: Float,
    val chinY: Float,
    val fixedWidthFull: FixedWidthFull,
    val fixedWidthMedium: FixedWidthFull,
    val fixedWidthSmall: FixedWidthFull,
    val gender: String,
    val id: Long,
    val name: String
)
