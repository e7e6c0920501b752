/*
 * Action data parsed by a Moshi-generated adapter; absent JSON fields take the declared defaults,
 * such as initialHeight 60 and maximumHeight 80.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Action(
    val type: String,
    val url: String,
    val details: Details? = null,
    val expandable:Boolean?,
    val id:Int?,
    val packageName: String? = null,
    val initialHeight:Int=60,
    val maximumHeight:Int=80,
    val notification:Notification?,
    val orientation: String? = null,
    val toastMessage: String? = null
)
