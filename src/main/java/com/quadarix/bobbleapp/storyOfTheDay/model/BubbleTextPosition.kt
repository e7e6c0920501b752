/*
 * Immutable float values for angle, original size, width and x/y position.
 */
package com.quadarix.bobbleapp.storyOfTheDay.model

data class BubbleTextPosition(
    val angle: Float,
    val originalHeight: Float,
    val originalWidth: Float,
    val width: Float,
    val x: Float,
    val y: Float,
)
