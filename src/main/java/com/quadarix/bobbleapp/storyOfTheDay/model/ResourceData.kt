/*
 * Wraps one resource URL as a non-null string.
 */
package com.quadarix.bobbleapp.storyOfTheDay.model

data class ResourceData(
    val url: String
)
