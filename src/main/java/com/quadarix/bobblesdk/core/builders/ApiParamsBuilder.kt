/*
 * Collects request parameters as string key/value pairs in one private map, and every with-method
 * writes into it and returns the builder so calls can be chained. Most keys come from abstract or
 * open populate hooks that a subclass fills in, while package name, locale, resolution and
 * timezone are written here directly. build adds deviceType and hands back that same map, so
 * anything added to the builder afterwards also shows up in the map already returned. Writing the
 * same key twice keeps the last value.
 */
package com.quadarix.bobblesdk.core.builders

import androidx.annotation.Keep
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.utils.ThemeUtil
import java.util.Calendar
import java.util.TimeZone

@Keep
abstract class ApiParamsBuilder {
    /**
     * The builder never clears this map, so values pile up across all calls on one instance.
     */
    private val hashMap = HashMap<String, String>()

    abstract fun populateDeviceIdParams(map: HashMap<String, String>, relKey: String?)
    abstract fun populateClientIdParams(map: HashMap<String, String>, key: String?)
    abstract fun populateVersionParams(map: HashMap<String, String>)
    abstract fun populateUtmCampaignParams(map: HashMap<String, String>)
    abstract fun populateAdvertisementId(map: HashMap<String, String>)
    abstract fun populateLimitAdTracking(map: HashMap<String, String>)
    abstract fun populateCellularData(map: HashMap<String, String>)
    abstract fun populateGPSCoordinates(map: HashMap<String, String>)
    abstract fun populateLocationPermissionStatus(map: HashMap<String, String>)

    abstract fun populateDeviceManufacturer(map: HashMap<String, String>)
    /**
     * These open hooks add nothing by default, so the matching with-call has no effect unless a
     * subclass overrides the hook.
     */
    open fun populateDeviceModel(hashMap: HashMap<String, String>) {

    }

    open fun populateDeviceLanguage(hashMap: HashMap<String, String>) {

    }

    open fun populateUserAgent(hashMap: HashMap<String, String>) {

    }

    open fun populateLanguageCodeParams(hashMap: HashMap<String, String>) {

    }

    open fun populateLanguageCodesParams(hashMap: HashMap<String, String>) {

    }

    open fun populateDownloadedLanguageCodesParams(hashMap: HashMap<String, String>) {

    }

    abstract fun populateGeoLocationParams(map: HashMap<String, String>)
    abstract fun populateLocationV2Params(map: HashMap<String, String>)

    /**
     * Takes the ID of the default time zone through a Calendar and uses an empty string if that ID
     * is null, so the timezone key is always set to a string.
     */
    private fun getTimeZone(): String {
        val calendar = Calendar.getInstance(
            TimeZone.getDefault()
        )
        val timezone: TimeZone = calendar.timeZone
        return timezone.id ?: ""
    }

    /**
     * Gives the header pair with a "Bearer " prefix only when the stored access token is non-null
     * and non-empty, and null otherwise so callers can skip the header. build does not add it to
     * the map.
     */
    open fun getAuthorisationKeyAndValue(): Pair<String, String>? {
        return BobbleCoreSDK.appController.getLoginCredentials().accessToken?.takeIf { it.isNotEmpty() }?.let {
            "Authorization" to "Bearer $it"
        }
    }

    /**
     * deviceType is written last, so it replaces any earlier value for that key, for example one
     * set through withCustomQueryParam.
     */
    fun build(): HashMap<String, String> {
        hashMap["deviceType"] = "android"
        return hashMap
    }

    /**
     * key defaults to null and is passed to the subclass hook unchanged.
     */
    fun withDeviceId(key: String? = null): ApiParamsBuilder {
        populateDeviceIdParams(hashMap, key)
        return this
    }

    fun withClientId(key: String? = null): ApiParamsBuilder {
        populateClientIdParams(hashMap, key)
        return this
    }

    fun withClientAppPackageName(): ApiParamsBuilder {
        hashMap["clientAppPackageName"] = BobbleCoreSDK.applicationContext.packageName
        return this
    }

    fun withVersion(): ApiParamsBuilder {
        populateVersionParams(hashMap)
        return this
    }

    fun withUtmCampaign(): ApiParamsBuilder {
        populateUtmCampaignParams(hashMap)
        return this
    }



    fun withLocale(): ApiParamsBuilder {
        populateLocaleParams(hashMap)
        return this
    }

    private fun populateLocaleParams(map: HashMap<String, String>) {
        // orEmpty turns a null locale into "", so after this call the locale key is always
        // present.
        map["locale"] = BobbleCoreSDK.crossAppInterface.activeLanguageLocale.orEmpty()
    }

    fun withGPSCoordinates():ApiParamsBuilder {
        populateGPSCoordinates(hashMap)
        return this
    }

    fun withLocationPermissionStatus():ApiParamsBuilder {
        populateLocationPermissionStatus(hashMap)
        return this
    }

    fun withGeoLocation(): ApiParamsBuilder {
        populateGeoLocationParams(hashMap)
        return this
    }

    fun withLocationV2(): ApiParamsBuilder {
        populateLocationV2Params(hashMap)
        return this
    }

    fun withAdvertisementId(): ApiParamsBuilder {
        populateAdvertisementId(hashMap)
        return this
    }

    fun withLimitAdTracking(): ApiParamsBuilder {
        populateLimitAdTracking(hashMap)
        return this
    }

    fun withCellularData(): ApiParamsBuilder {
        populateCellularData(hashMap)
        return this
    }



    /**
     * A null value writes nothing and leaves any earlier value for key as it was. A non-null value
     * replaces it.
     */
    fun withCustomQueryParam(key : String, value: String?) : ApiParamsBuilder{
        value?.let{
            hashMap[key] = value
        }
        return this
    }

    /**
     * Calls populateLanguageCodeParams, which is a separate hook from the
     * populateLanguageCodesParams used by withLanguageCodes.
     */
    fun withAllKbLanguageCodes(): ApiParamsBuilder {
        populateLanguageCodeParams(hashMap)
        return this
    }

    fun withResolution() : ApiParamsBuilder {
        hashMap["resolution"] = ThemeUtil.getScreenResolution(BobbleCoreSDK.applicationContext)
        return this
    }

    fun withDeviceModel() : ApiParamsBuilder {
        populateDeviceModel(hashMap)
        return this
    }

    fun withDeviceManufacturer() : ApiParamsBuilder {
        populateDeviceManufacturer(hashMap)
        return this
    }

    fun withTimeZone() : ApiParamsBuilder {
        hashMap["timezone"] = getTimeZone()
        return this
    }

    fun withDeviceLanguage(): ApiParamsBuilder {
        populateDeviceLanguage(hashMap)
        return this
    }

    /**
     * Open, so a subclass can change how language codes are added.
     */
    open fun withLanguageCodes(): ApiParamsBuilder {
        populateLanguageCodesParams(hashMap)
        return this
    }

    fun withUserAgent(): ApiParamsBuilder {
        populateUserAgent(hashMap)
        return this
    }

}
