/*
 * Pulls the two prompt settings objects out of a user-config JSON response and stores each one's
 * JSON text for SuperAppPromptPrefs to parse later.
 */
package com.android.inputmethod.keyboard.intent

import com.quadarix.bobblesdk.core.utils.BLog

import org.json.JSONObject

internal object SuperAppPrompts {

    fun handleUserConfig(response: JSONObject) {
        if (response.has("smartShortcutsPromptSettings")) {
            // getJSONObject throws when the value is not an object; the error is logged, and the
            // other key is still handled.
            try {
                val promptObject = response.getJSONObject("smartShortcutsPromptSettings")
                SuperAppPromptPrefs.setSmartShortcutPrompt(promptObject.toString())
            } catch (e: Exception) {
                BLog.printStackTrace(e)
            }
        }

        if (response.has("superAppsPromptSettings")) {
            try {
                val promptObject = response.getJSONObject("superAppsPromptSettings")
                SuperAppPromptPrefs.setSuperAppPrompt(promptObject.toString())
            } catch (e: Exception) {
                BLog.printStackTrace(e)
            }
        }
        // Commits both staged strings together; a key missing from the response leaves the
        // previously stored value untouched.
        SuperAppPromptPrefs.apply()
    }


}
