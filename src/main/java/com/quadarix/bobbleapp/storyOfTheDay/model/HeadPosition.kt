/*
 * Holds where a head sits as angle, height and x/y, each of which may be null.
 */
package com.quadarix.bobbleapp.storyOfTheDay.model

data class HeadPosition(
    val angle: Float?,
    val height: Float?,
    val x: Float?,
    val y: Float?
)
