/*
 * Copies values from a server JSON response into SuperAppConfigPrefs, one preference per
 * recognised key under superAppSettings. The single method walks a fixed tree of nested objects
 * (superAppsPanel, api, topBar) and tests each key with has before reading it, so a missing key
 * leaves that preference as it was stored before. Nearly every read sits in its own try/catch that
 * only logs through BLog, so a wrongly typed value skips just that setting and its siblings still
 * apply. Each value is written as soon as it is read, with no rollback, so a response can be
 * partly applied.
 */
package app.superapp.config

import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.super_app_module.data.prefs.SuperAppConfigPrefs
import org.json.JSONObject

object SuperAppConfigParser {

    /**
     * Takes the whole response object, returns nothing and never rethrows, since every exception
     * ends in BLog.printStackTrace. For example,
     * {"superAppSettings":{"api":{"cacheDurations":{"superApps":3600}}}} results in exactly one
     * write, putCacheDuration(3600L), and every other preference keeps its stored value.
     */
    fun applySettings(response: JSONObject) {
        if (response.has("superAppSettings")){
            try {
                // If superAppSettings is present but not an object, getJSONObject throws and the
                // outermost catch skips every setting below.
                val superApps=response.getJSONObject("superAppSettings")
                if (superApps.has("superAppsPanel")) {
                    try {
                        val apps=superApps.getJSONObject("superAppsPanel")
                        if (apps.has("iconsPanel")) {
                            try {
                                val iconsPanel = apps.getJSONObject("iconsPanel")
                                if (iconsPanel.has("enable")) {
                                    try {
                                        // A value that cannot be read as a boolean throws here,
                                        // and the catch leaves the stored flag unchanged.
                                        val isIconPanelEnabled = iconsPanel.getBoolean("enable")
                                        SuperAppConfigPrefs.putIsIconPanelEnabled(
                                            isIconPanelEnabled
                                        )
                                    } catch (e: Exception) {
                                        BLog.printStackTrace(e)
                                    }
                                }
                                // This check runs even if the enable read above failed, because
                                // that read has its own try.
                                if (iconsPanel.has("defaultState")) {
                                    try {
                                        val defaultState = iconsPanel.getString("defaultState")
                                        SuperAppConfigPrefs.putIconPanelDefaultState(defaultState)
                                    } catch (e: Exception) {
                                        BLog.printStackTrace(e)
                                    }
                                }
                            } catch (e: Exception) {
                                BLog.printStackTrace(e)
                            }
                        }
                        // Each sibling block under superAppsPanel has its own try, so a malformed
                        // iconsPanel does not stop adsSetting, productsPanelSettings or bottomBar
                        // from being applied.
                        if (apps.has("adsSetting")){
                            try {
                                val adsSetting = apps.getJSONObject("adsSetting")

                                if(adsSetting.has("enable")){
                                    try {
                                        val isAdsEnabled = adsSetting.getBoolean("enable")
                                        SuperAppConfigPrefs.putIsAdsEnabled(isAdsEnabled)
                                    } catch (e: Exception) {
                                        BLog.printStackTrace(e)
                                    }
                                }
                                if(adsSetting.has("title")){
                                    try {
                                        val adsTitleObj = adsSetting.getJSONObject("title")
                                        // Only the default entry of the title object is read and
                                        // other keys in it are ignored. A title without default
                                        // writes nothing.
                                        if(adsTitleObj.has("default")) {
                                            val adsTitle = adsTitleObj.getString("default")
                                            SuperAppConfigPrefs.putAdsTitle(adsTitle)
                                        }
                                    } catch (e: Exception) {
                                        BLog.printStackTrace(e)
                                    }
                                }
                            } catch (e: Exception) {
                                BLog.printStackTrace(e)
                            }
                        }
                        if (apps.has("productsPanelSettings")){
                            try {
                                val productPanelSettings = apps.getJSONObject("productsPanelSettings")
                                if(productPanelSettings.has("enable")){
                                    try {
                                        val isPanelEnabled = productPanelSettings.getBoolean("enable")
                                        SuperAppConfigPrefs.putIsProductPanelEnabled(isPanelEnabled)
                                    } catch (e: Exception) {
                                        BLog.printStackTrace(e)
                                    }
                                }

                                if(productPanelSettings.has("enableProductSearch")){
                                    try {
                                        val isSearchEnabled = productPanelSettings.getBoolean("enableProductSearch")
                                        SuperAppConfigPrefs.putIsProductSearchEnabled(isSearchEnabled)
                                    } catch (e: Exception) {
                                        BLog.printStackTrace(e)
                                    }
                                }

                                // optJSONArray yields null when defaultFilters is absent or is not
                                // an array, and then an empty string is stored. So any
                                // productsPanelSettings object without a valid array replaces
                                // previously saved categories with an empty string. Otherwise the
                                // array is stored as its JSON text, e.g. ["a","b"].
                                val defaultFilters = productPanelSettings.optJSONArray("defaultFilters")
                                SuperAppConfigPrefs.putDefaultCategories(defaultFilters?.toString()?:"")
                            } catch (e: Exception) {
                                BLog.printStackTrace(e)
                            }
                        }
                        if (apps.has("bottomBar")) {
                            try {
                                val bottomBar = apps.getJSONObject("bottomBar")
                                if(bottomBar.has("text")) {
                                    try {
                                        val textObj= bottomBar.getJSONObject("text")
                                        // Same pattern as the ads title: only the default text is
                                        // stored, and a text object without it changes nothing.
                                        if(textObj.has("default")) {
                                            val text = textObj.getString("default")
                                            SuperAppConfigPrefs.putBottomBarText(text)
                                        }
                                    } catch (e: Exception) {
                                        BLog.printStackTrace(e)
                                    }
                                }
                            } catch (e: Exception) {
                                BLog.printStackTrace(e)
                            }
                        }
                        // This getJSONObject has no try of its own, so a loadingState that is not
                        // an object is caught by the superAppsPanel catch. Because this block
                        // comes last, the earlier panel settings have already been written by
                        // then.
                        if (apps.has("loadingState")){
                            val loadingState = apps.getJSONObject("loadingState")
                            if(loadingState.has("text")) {
                                try {
                                    val text = loadingState.getJSONObject("text")
                                    if(text.has("default")) {
                                        val txtDefault = text.getString("default")
                                        SuperAppConfigPrefs.putLoadingText(txtDefault)

                                    }
                                } catch (e: Exception) {
                                    BLog.printStackTrace(e)
                                }
                            }
                        }

                    } catch (e: Exception) {
                        BLog.printStackTrace(e)
                    }
                }

                if (superApps.has("api")) {
                    try {
                        val api = superApps.getJSONObject("api")
                        // The api settings are independent of superAppsPanel, so they are still
                        // applied when the panel object is missing or malformed.
                        if (api.has("defaultLimit")) {
                            try {
                                val defaultLimit = api.getJSONObject("defaultLimit")
                                if (defaultLimit.has("products")) {
                                    try {
                                        // A value that cannot be read as an int throws, and the
                                        // stored page limit stays as it was.
                                        val productsPageLimit = defaultLimit.getInt("products")
                                        SuperAppConfigPrefs.putProductsPageLimit(productsPageLimit)
                                    } catch (e: Exception) {
                                        BLog.printStackTrace(e)
                                    }
                                }
                            } catch (e: Exception) {
                                BLog.printStackTrace(e)
                            }
                        }

                        if (api.has("cacheDurations")) {
                            try {
                                val cacheDurations = api.getJSONObject("cacheDurations")
                                if (cacheDurations.has("superApps")) {
                                    try {
                                        // The number is read as a long and stored exactly as sent,
                                        // with no unit conversion, e.g. 3600 is stored as 3600.
                                        val superAppsCacheDuration = cacheDurations.getLong("superApps")
                                        SuperAppConfigPrefs.putCacheDuration(superAppsCacheDuration)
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

                // topBar sits directly under superAppSettings, beside superAppsPanel and api, so
                // it is applied even if those blocks failed.
                if(superApps.has("topBar")){
                    try {
                        val topbar = superApps.getJSONObject("topBar")
                        if(topbar.has("enable")){
                            try {
                                val isTopBarEnabled = topbar.getBoolean("enable")
                                SuperAppConfigPrefs.putIsTopBarEnabled(isTopBarEnabled)
                            } catch (e: Exception) {
                                BLog.printStackTrace(e)
                            }
                        }
                    } catch (e: Exception) {
                        BLog.printStackTrace(e)
                    }
                }

            } catch (e: Exception) {
                // Reached only when superAppSettings itself is not an object, or when an exception
                // escapes the inner catches. Settings written before the failure stay saved.
                BLog.printStackTrace(e)
            }
        }
    }
}
