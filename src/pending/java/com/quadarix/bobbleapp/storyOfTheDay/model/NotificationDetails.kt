package com.quadarix.bobbleapp.storyOfTheDay.model

import com.google.gson.k_2

/**
 * Both fields are nullable, so either title or message may be absent.
 */
data class NotificationDetails(
    val title: k_2?,
    val message: k_2?,
)
