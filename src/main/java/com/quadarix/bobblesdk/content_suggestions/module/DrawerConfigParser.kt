/*
 * Reads the suggestion drawer settings from the user config JSON and stores them in
 * ContentSuggestionPrefs. Each field has its own try block, so a bad or missing value skips only
 * that field. For example, a non-numeric limit still lets the debounce interval be saved.
 */
package com.quadarix.bobblesdk.content_suggestions.module

import com.quadarix.bobblesdk.content_suggestions.data.local.ContentSuggestionPrefs
import com.quadarix.bobblesdk.core.utils.BLog
import org.json.JSONObject

internal object DrawerConfigParser {

    fun applySettings(response: JSONObject) {
        try {
            // Read the drawer's pagination limit and API debounce interval
            if (response.has("contentSuggestionDrawerSettings")) {
                try {
                    val drawerSettings = response.getJSONObject("contentSuggestionDrawerSettings")
                    if(drawerSettings.has("paginationDetails")){
                        try {
                            val paginationDetailsObject = drawerSettings.getJSONObject("paginationDetails")
                            if(paginationDetailsObject.has("limit")){
                                try{
                                    val loadCount = paginationDetailsObject.getInt("limit")
                                    // The stored page size comes from paginationDetails.limit;
                                    // org.json getInt also accepts a numeric string such as "20".
                                    ContentSuggestionPrefs.setLoadCount(loadCount)
                                }catch (e : Exception){
                                    BLog.printStackTrace(e)
                                }
                            }
                        } catch (e : Exception){
                            BLog.printStackTrace(e)
                        }
                    }

                    if (drawerSettings.has("typingStateAPITriggerDebounceInterval")) {
                        try{
                            // Read as a Long; a value that cannot be converted throws and is
                            // logged, and the stored debounce stays as it was.
                            val typingStateAPITriggerDebounceInterval = drawerSettings.getLong("typingStateAPITriggerDebounceInterval")
                            ContentSuggestionPrefs.setApiDebounce(typingStateAPITriggerDebounceInterval)
                        }
                        catch (e : Exception){
                            BLog.printStackTrace(e)
                        }

                    }
                } catch (e : Exception){
                    BLog.printStackTrace(e)
                }
            }

            // Commits whatever the setters above changed; it also runs when the settings object is
            // absent, in which case nothing new was set.
            ContentSuggestionPrefs.applyChanges()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
