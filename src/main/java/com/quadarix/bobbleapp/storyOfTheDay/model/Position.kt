/*
 * Holds a placement as x/y plus height and width, all non-null doubles.
 */
package com.quadarix.bobbleapp.storyOfTheDay.model

data class Position(
    val height: Double,
    val width: Double,
    val x: Double,
    val y: Double
)
