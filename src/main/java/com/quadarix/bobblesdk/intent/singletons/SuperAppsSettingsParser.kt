/*
 * Copies the superAppsIntentDetectionSettings block of a remote JSON response into IntentPrefs,
 * namely the enable flag and the api.cacheDurations.intents refresh interval, then flushes the
 * preferences.
 */
package com.quadarix.bobblesdk.intent.singletons

import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.bobblesdk.intent.prefs.IntentPrefs
import org.json.JSONObject

object SuperAppsSettingsParser {
    /**
     * Each level has its own try, so a bad value for one setting, such as a non-boolean enable, is
     * logged and skipped without blocking the other; absent keys leave stored values unchanged.
     */
    fun applyRemoteSettings(response: JSONObject) {
        if (response.has("superAppsIntentDetectionSettings")) {
            try {
                val superAppsIntentDetectionSettings: JSONObject =
                    response.getJSONObject("superAppsIntentDetectionSettings")
                if (superAppsIntentDetectionSettings.has("enable")) {
                    try {
                        val enabled: Boolean = superAppsIntentDetectionSettings.getBoolean("enable")
                        IntentPrefs.setEnabled(enabled)
                    } catch (e: Exception) {
                        BLog.printStackTrace(e)
                    }
                }

                if (superAppsIntentDetectionSettings.has("api")) {
                    try {
                        val api: JSONObject = superAppsIntentDetectionSettings.getJSONObject("api")
                        if (api.has("cacheDurations")) {
                            try {
                                val cacheDurations: JSONObject = api.getJSONObject("cacheDurations")
                                if (cacheDurations.has("intents")) {
                                    try {
                                        // getLong also accepts numeric strings and truncates
                                        // decimals; IntentDefinitionUpdater multiplies this value
                                        // by 1000 to get milliseconds.
                                        val intents: Long = cacheDurations.getLong("intents")
                                        IntentPrefs.setApiInterval(intents)
                                    } catch (e: Exception) {
                                        BLog.printStackTrace(e)
                                    }
                                }
                            } catch (e: Exception) {
                                BLog.printStackTrace(e)
                            }
                        }
                    } catch (e: Exception) {
                        BLog.printStackTrace(e)
                    }
                }
            } catch (e: Exception) {
                BLog.printStackTrace(e)
            }
        }
        // Runs even when the settings block is missing or malformed, flushing whatever was set.
        IntentPrefs.flush()
    }
}
