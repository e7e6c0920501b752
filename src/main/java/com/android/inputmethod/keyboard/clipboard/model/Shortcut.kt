package com.android.inputmethod.keyboard.clipboard.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Shortcut model to hold single shortcut
 */
class Shortcut(@Expose @SerializedName("text") var text: String?, @Expose @SerializedName("usedAt") var usedAt: Long?)
