package com.android.inputmethod.keyboard.clipboard.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Clips model to hold single clipboard shortcut
 */
class Clip(@Expose @SerializedName("text") var text: String?, @Expose @SerializedName("usedAt") var usedAt: Long?)
