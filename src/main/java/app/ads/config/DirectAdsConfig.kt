/*
 * Saves ad configuration from a JSON response into local data stores, working on the IO dispatcher
 * inside the application coroutine scope. handleSmartSuggestionConfig checks each known top-level
 * key on its own; a present section is written, mostly as raw JSON text or a single flag or
 * number, into a SmartSuggestionDataStore field or another store. Two keys carry data URLs, which
 * go through fetchDataUrl to DummyAdsDataStore. Every section has its own try/catch, so a
 * malformed value is logged and later sections still run, while absent keys leave stored values
 * untouched.
 */
package app.ads.config

import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.utils.BLog
import ads.datastore.DummyAdsDataStore
import ads.datastore.MintAdsPlacementIdDataStore
import ads.datastore.SmartSuggestionDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Shared by both data-URL keys below; anything it throws is caught by the caller's try block, not
 * here.
 */
private suspend fun fetchDataUrl(dataUrl: String) {
    DummyAdsDataStore.downloadAndUpdateDummyAdData(dataUrl)
}

/**
 * Returns the launched Job at once, so callers needing the stores updated must join it. Example:
 * {"browserAdsSettings":{"x":1}} stores the text {"x":1} and skips every other block.
 */
fun handleSmartSuggestionConfig(response: JSONObject) = BobbleCoreSDK.applicationScope.launch(Dispatchers.IO) {
    if (response.has("browserAdsSettings")) {
        try {
            // getJSONObject throws if the value is not an object, for example a plain string, so
            // nothing is stored for this key.
            val browserAdsSettings = response.getJSONObject("browserAdsSettings")
            // The sub-object is kept as one JSON string rather than split into separate fields.
            SmartSuggestionDataStore.browserConfig.put(browserAdsSettings.toString())
        } catch (ex: Exception) {
            BLog.printStackTrace(ex)
        }
    }
    if (response.has("launcherAppAdsSettings")) {
        try {
            val launcherAppAdsSettings = response.getJSONObject("launcherAppAdsSettings")
            SmartSuggestionDataStore.launcherConfig.put(launcherAppAdsSettings.toString())
        } catch (ex: Exception) {
            BLog.printStackTrace(ex)
        }
    }
    if (response.has("appStoreAdsSettings")) {
        try {
            val appStoreAdsSettings = response.getJSONObject("appStoreAdsSettings")
            SmartSuggestionDataStore.appStoreConfig.put(appStoreAdsSettings.toString())
        } catch (ex: Exception) {
            BLog.printStackTrace(ex)
        }
    }
    if (response.has("playStoreAdsSettings")) {
        try {
            val playStoreAdsSettings = response.getJSONObject("playStoreAdsSettings")
            SmartSuggestionDataStore.playStoreConfig.put(playStoreAdsSettings.toString())
        } catch (ex: Exception) {
            BLog.printStackTrace(ex)
        }
    }
    // Each settings key maps to its own store field, so a new key needs another block of this same
    // shape.
    if (response.has("contactsAdsSettings")) {
        try {
            val contactsAdsSettings = response.getJSONObject("contactsAdsSettings")
            SmartSuggestionDataStore.contactConfig.put(contactsAdsSettings.toString())
        } catch (ex: Exception) {
            BLog.printStackTrace(ex)
        }
    }
    if (response.has("internalAdsSettings")) {
        try {
            val internalAdConfig = response.getJSONObject("internalAdsSettings")
            // A missing flag keeps the stored value; getBoolean also accepts the strings "true"
            // and "false", and anything else throws and is logged.
            if (internalAdConfig.has("enable")) {
                try {
                    val bobbleAdsEnabled = internalAdConfig.getBoolean("enable")
                    SmartSuggestionDataStore.bobbleAdsEnabled.put(bobbleAdsEnabled)
                } catch (ex: Exception) {
                    BLog.printStackTrace(ex)
                }
            }
        } catch (ex: Exception) {
            BLog.printStackTrace(ex)
        }
    }
    if (response.has("appSearchSuggestions")) {
        try {
            val appSearchSuggestionData = response.getJSONObject("appSearchSuggestions")
            if (appSearchSuggestionData.has("suggestedAppDetails")) {
                try {
                    val appDetails = appSearchSuggestionData.getJSONArray("suggestedAppDetails")
                    // Only the first entry of suggestedAppDetails is used; an empty array does
                    // nothing.
                    if (appDetails.length() > 0) {
                        val suggestedAppDetailJsonObj = appDetails.getJSONObject(0)
                        if (suggestedAppDetailJsonObj.has("dataURL")) {
                            try {
                                val suggestedAppsConfigDataUrl = suggestedAppDetailJsonObj.getString("dataURL")
                                // Because fetchDataUrl is called directly, the later keys are
                                // examined only after it returns.
                                fetchDataUrl(suggestedAppsConfigDataUrl)
                            } catch (ex: Exception) {
                                BLog.printStackTrace(ex)
                            }
                        }
                    }
                } catch (ex: Exception) {
                    BLog.printStackTrace(ex)
                }
            }
        } catch (ex: Exception) {
            BLog.printStackTrace(ex)
        }
    }
    // A second, top-level data URL; when both this and the nested one exist, both are fetched, the
    // nested one first.
    if (response.has("suggestedAppsDataURL")) {
        try {
            val suggestedAppsConfigDataUrl = response.getString("suggestedAppsDataURL")
            fetchDataUrl(suggestedAppsConfigDataUrl)
        } catch (ex: Exception) {
            BLog.printStackTrace(ex)
        }
    }
    if (response.has("mintAdsPlacementIds")) {
        try {
            val data = response.getJSONObject("mintAdsPlacementIds")
            // A separate coroutine in the application scope, not a child of the returned Job, so
            // joining that Job does not wait for this write.
            BobbleCoreSDK.applicationScope.launch {
                MintAdsPlacementIdDataStore.getComplexData().put(data.toString())
            }
        } catch (ex: Exception) {
            BLog.printStackTrace(ex)
        }
    }
    if (response.has("miAdsSettings")) {
        try {
            val miAdsSettingData = response.getJSONObject("miAdsSettings")
            if (miAdsSettingData.has("enable")) {
                try {
                    val adsEnabled = miAdsSettingData.getBoolean("enable")
                    SmartSuggestionDataStore.miAdsEnabled.put(adsEnabled)
                } catch (ex: Exception) {
                    BLog.printStackTrace(ex)
                }
            }
            // getInt truncates numbers, so 3.9 is stored as 3; a non-numeric value throws and
            // skips only this setting, keeping the enable flag saved above.
            if (miAdsSettingData.has("maxAdsPerRequest")) {
                try {
                    val maxAdsFatchCount = miAdsSettingData.getInt("maxAdsPerRequest")
                    SmartSuggestionDataStore.maxAdsPerRequest.put(maxAdsFatchCount)
                } catch (ex: Exception) {
                    BLog.printStackTrace(ex)
                }
            }
        } catch (ex: Exception) {
            BLog.printStackTrace(ex)
        }
    }
}
