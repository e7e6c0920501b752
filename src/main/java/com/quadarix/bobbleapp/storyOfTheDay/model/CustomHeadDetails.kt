/*
 * Immutable record of expression, wig and accessory IDs, three color strings, original dimensions
 * and a HeadPosition placement.
 */
package com.quadarix.bobbleapp.storyOfTheDay.model

data class CustomHeadDetails(
    val accessoryIds: List<Int>,
    val expressionId: Long,
    val headType: Int,
    val hightlightColor: String,
    val mainColor: String,
    val originalHeight: Int,
    val originalWidth: Int,
    val position: HeadPosition,
    val shadeColor: String,
    val wigId: Long,
)
