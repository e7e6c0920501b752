/*
 * Pairs integer original dimensions with a BubbleTextPosition placement.
 */
package com.quadarix.bobbleapp.storyOfTheDay.model

data class CustomTextDetails(
    val originalHeight: Int,
    val originalWidth: Int,
    val position: BubbleTextPosition,
)
