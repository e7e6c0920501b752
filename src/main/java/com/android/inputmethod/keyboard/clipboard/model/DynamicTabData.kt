/*
 * Holds a text item with its attribution and builds the display text and attribution line,
 * embedding the share url when asked. Call editEmbedShareUrl before reading the author getters,
 * because they read only the derived attribution, which starts empty.
 */
package com.android.inputmethod.keyboard.clipboard.model

import android.graphics.Color
import com.google.gson.annotations.SerializedName
import app.analytics.ThemeManager
import app.util.ConditionUtils
import java.util.Random

/**
 * Text item of a dynamic tab, with an optional attribution and a share url.
 */
data class DynamicTabData(
    @SerializedName("attributionText") var attributionText: String,
    @SerializedName("id") val id: Int,
    @SerializedName("text") var text: String,
    @SerializedName("shareURL") val shareUrl: String
) {

    var finalText: String = ""
    var attributionTextFinal: String = ""

    /**
     * Averages each channel of black (light theme) or white with a random draw, so a channel of
     * 255 and a draw of 100 gives 177. The seed is the current time, so calls within one
     * millisecond repeat the colour.
     */
    private fun generateRandomColor(): Int {
        val random = Random(System.currentTimeMillis())
        val theme = ThemeManager.getInstance().getCurrentTheme();
        val backgroundColor = if (theme?.isLightTheme == true) Color.BLACK else Color.WHITE
        val red = Color.red(backgroundColor)
        val green = Color.green(backgroundColor)
        val blue = Color.blue(backgroundColor)
        return Color.rgb((red + random.nextInt(256)) / 2, (green + random.nextInt(256)) / 2, (blue + random.nextInt(256)) / 2)
    }

    /**
     * With a non-blank attribution, the url joins the attribution line. Otherwise it is added to
     * the text after a blank line. Without embed, both values stay raw.
     */
    fun editEmbedShareUrl(embed: Boolean) {
        if (isNameAvailable() && embed) {
            finalText = text
            attributionTextFinal = "$attributionText via $shareUrl"
        } else {
            finalText = if (embed) "$text\n\n- via $shareUrl" else text
            attributionTextFinal = attributionText
        }
    }

    val getAuthorName: String
        get() = if (ConditionUtils.isNotBlank(attributionTextFinal)) attributionTextFinal else ""

    val getAuthorNameForShare: String
        get() = if (ConditionUtils.isNotBlank(attributionTextFinal)) "\n\n$attributionTextFinal" else ""

    fun isNameAvailable() = ConditionUtils.isNotBlank(attributionText)

    fun getSafeColor() = generateRandomColor()
}
