/*
 * Singleton that inherits the top bar analytics calls and adds helpers that build Gson arrays of
 * icon names for them.
 */
package app.topbar2

import com.google.gson.JsonArray
import com.quadarix.bobbleapp.topbar.IconType
import org.json.JSONArray
import java.util.Locale

object TopBarIconJsonMapper : TopBarAnalytics() {

    /**
     * For current [a, b] and previous [c, d] the result is ["a", "b", "d", "c"]; a null array adds
     * nothing.
     */
    fun JSONArray?.mergeToJsonArray(previousIcons: JSONArray?): JsonArray {
        return JsonArray().apply {
            for (i in 0 until (this@mergeToJsonArray?.length() ?: 0)) {
                add(this@mergeToJsonArray?.get(i)?.toString())
            }
            // previous icons are appended in reverse order
            for (i in (previousIcons?.length() ?: 0) - 1 downTo 0) {
                add(previousIcons?.get(i)?.toString())
            }
        }
    }

    fun toJsonArray(icons: List<IconType>): JsonArray {
        return JsonArray().apply {
            // Names are lowercased with the default locale, so ICON_X becomes "icon_x".
            icons.forEach { icon ->
                add(icon.name.lowercase(Locale.getDefault()))
            }
        }
    }
}
