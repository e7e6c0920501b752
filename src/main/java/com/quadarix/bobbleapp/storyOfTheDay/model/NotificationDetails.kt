/*
 * Keeps a notification's title and message as raw Gson JSON elements, both nullable.
 */
package com.quadarix.bobbleapp.storyOfTheDay.model

import com.google.gson.JsonElement

data class NotificationDetails(
    val title: JsonElement?,
    val message: JsonElement?,
)
