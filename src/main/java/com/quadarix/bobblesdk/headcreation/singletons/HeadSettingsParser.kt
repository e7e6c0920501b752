/*
 * Copies selected values from a server JSON response into HeadCreationPreferences. updateSettings
 * checks four top-level keys and hands a nested settings object to applyHeadSettings, which reads
 * three more. Each key is read in its own try block, so a missing, wrongly typed or failing value
 * is logged and skipped without stopping the others. An absent key leaves its stored preference
 * untouched.
 */
package com.quadarix.bobblesdk.headcreation.singletons

import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.bobblesdk.headcreation.prefrences.HeadCreationPreferences
import com.quadarix.bobblesdk.headcreation.utils.HeadCharacterUtils
import org.json.JSONObject

internal object HeadSettingsParser {

    fun updateSettings(response: JSONObject) {
        if (response.has("createBobbleHeadSettings")) {
            try {
                val createBobbleSettings = response.getJSONObject("createBobbleHeadSettings")
                // If the nested value is not a JSON object, the whole block is skipped and logged,
                // but the top-level keys below are still processed.
                applyHeadSettings(createBobbleSettings)
            } catch (e: Exception) {
                BLog.printStackTrace(e)
            }
        }

        if (response.has("enableHeadCreation")) {
            try {
                HeadCreationPreferences.setKillSwitch(response.getBoolean("enableHeadCreation"))
            } catch (e: Exception) {
                BLog.printStackTrace(e)
            }
        }

        // getInt fails for values that cannot be read as an integer, and that leaves both the
        // stored type and the variant work unchanged.
        if (response.has("defaultServerHeadType")) {
            try {
                updateDefaultHeadType(response.getInt("defaultServerHeadType"))
            } catch (e: Exception) {
                BLog.printStackTrace(e)
            }
        }

        if (response.has("defaultMascotsAPIInterval")) {
            try {
                HeadCreationPreferences.setMascotHeadApiInterval(response.getLong("defaultMascotsAPIInterval"))
            } catch (e: Exception) {
                BLog.printStackTrace(e)
            }
        }
    }

    /**
     * The new type is stored and variant work is enqueued only when it differs from the stored
     * one, so repeating the same response schedules no extra work.
     */
    private fun updateDefaultHeadType(defaultHeadType: Int) {
        if (HeadCreationPreferences.getDefaultHeadType() != defaultHeadType) {
            HeadCreationPreferences.setDefaultHeadType(defaultHeadType)
            HeadCharacterUtils.enqueueVariantWork(defaultHeadType)
        }
    }

    private fun applyHeadSettings(settings: JSONObject) {

        // The timeout is stored exactly as received, with no check on its range or unit.
        if (settings.has("loadingScreenTimeout")) {
            try {
                HeadCreationPreferences.setLoadingScreenTimeout(settings.getLong("loadingScreenTimeout"))
            } catch (e: Exception) {
                BLog.printStackTrace(e)
            }
        }

        // The app and keyboard percentages are stored as read, and no range check is applied here.
        if (settings.has("screenHeightPercentageApp")) {
            try {
                HeadCreationPreferences.setHeadCreationViewHeightApp(settings.getInt("screenHeightPercentageApp"))
            } catch (e: Exception) {
                BLog.printStackTrace(e)
            }
        }

        if (settings.has("screenHeightPercentageKB")) {
            try {
                HeadCreationPreferences.setHeadCreationViewHeightKeyboard(settings.getInt("screenHeightPercentageKB"))
            } catch (e: Exception) {
                BLog.printStackTrace(e)
            }
        }
    }
}
