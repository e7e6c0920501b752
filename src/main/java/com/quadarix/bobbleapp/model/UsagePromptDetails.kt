/*
 * Groups a usage prompt's non-null display strings, keyword list and count limits.
 */
package com.quadarix.bobbleapp.model

data class UsagePromptDetails(
    val backgroundColor: String,
    val bannerImageURL: String,
    val dailyMaxCount: Int,
    val keywords: List<String>,
    val maxCount: Int,
    val repeatSessionCount: Int,
    val type: String
)
