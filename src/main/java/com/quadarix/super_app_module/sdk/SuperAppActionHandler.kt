/*
 * Turns a tap on an ad, partner app or product into an action by walking its action list in order
 * until one is handled. Handled means copying text, opening the in-app web view, showing an
 * internal page, launching a browser or deeplink, or opening a location picker. The list-based
 * handleClick does the work inside a Single that callers subscribe on the io scheduler. There it
 * resolves redirect URLs over the network, fills AI placeholders from the intent output and fires
 * sharing trackers, while most UI work is posted to the main scheduler. The typed overloads
 * subscribe to that Single and log a click event with the chosen action type and URL. Screens
 * owned by the host are reached through a SuperAppExternalHandler.
 */
package com.quadarix.super_app_module.sdk

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.executor.BobbleSchedulers
import com.quadarix.bobblesdk.core.model.Tracker
import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.bobblesdk.core.utils.GeneralUtils
import com.quadarix.bobblesdk.intent.sdk.model.IntentOutput
import com.quadarix.super_app_module.R
import com.quadarix.super_app_module.SuperAppSDK
import com.quadarix.super_app_module.data.models.Action
import com.quadarix.super_app_module.data.models.Ad
import com.quadarix.super_app_module.data.models.App
import com.quadarix.super_app_module.data.models.DetectedIntent
import com.quadarix.super_app_module.data.models.Product
import com.quadarix.super_app_module.domain.SuperAppEventLogger
import com.quadarix.super_app_module.presentation.web_view.CampaignWebView
import io.reactivex.Completable
import io.reactivex.Single
import java.net.URLEncoder
import app.network.ApiClientProvider
import contacts.fetch.isPackageInstalled

object SuperAppActionHandler {
    /**
     * Action types ending in this suffix get their URL resolved through a redirect first, and the
     * suffix is stripped before the type is matched, so "webUrl_redirect" runs as "webUrl".
     */
    const val REDIRECT_SUFFIX = "_redirect"
    var isDarkMode: Boolean = false

    /**
     * Where a partner-app click came from; the App overload maps it to a flow string, and
     * SMART_SHORTCUTS has no mapping there, so it becomes "unknown".
     */
    enum class Source {
        SUGGESTION_PILL, SMART_SHORTCUTS, TOP_BAR_ICON, SUPER_APP_VIEW
    }

    /**
     * Passes no flow or partnerId, so error events from the shared handler carry a null partnerId;
     * the ad click is logged with the action type, which is null when no action was handled.
     */
    fun handleClick(ad: Ad, externalHandler: SuperAppExternalHandler?, intentOutput: IntentOutput? = null, cardIndex: Int, searchText: String?) {
        handleClick(
            ad.actions,
            externalHandler,
            intentOutput,
            ad.trackers.sharing
        )
            .subscribeOn(BobbleSchedulers.io())
            .subscribe { actionAndUrl ->
                SuperAppEventLogger.logAdClicked(ad, cardIndex, searchText, actionAndUrl.first)
            }
    }

    @SuppressLint("CheckResult")
    fun handleClick(superApp: App, externalHandler: SuperAppExternalHandler? = null, intentOutput: IntentOutput? = null, source: Source? = null, stateName: String? = null, aiIntent: String? = null) {
        // Flow string handed to the location search view; for example TOP_BAR_ICON gives
        // "dynamic_icon" and a null source gives "unknown".
        val flow = when (source) {
            Source.SUGGESTION_PILL -> "suggestion_pill"
            Source.TOP_BAR_ICON -> "dynamic_icon"
            Source.SUPER_APP_VIEW -> "partner_services"
            else -> "unknown"
        }

        // Passing the app id as partnerId tags error events with it and sends it to the web view
        // as campaign_id.
        handleClick(
            superApp.actions,
            externalHandler,
            intentOutput,
            superApp.trackers?.sharing,
            flow = flow,
            partnerId = superApp.id
        )
            .subscribeOn(BobbleSchedulers.io())
            .subscribe { actionAndUrl ->
                SuperAppEventLogger.logSuperAppClick(superApp, source, actionAndUrl.first, actionAndUrl.second, stateName, aiIntent)
            }
    }

    @SuppressLint("CheckResult")
    fun handleClick(product: Product, externalHandler: SuperAppExternalHandler? = null, intentOutput: IntentOutput? = null, flow: String, position: Int, categoryId: Int?, productId: String?, categoryIndex: Int? = null, searchText: String? = null) {
        // The fifth positional argument here is flow; partnerId stays null, so product errors and
        // web views get no campaign id.
        handleClick(
            product.actions,
            externalHandler,
            intentOutput,
            product.trackers?.sharing,
            flow
        )
            .subscribeOn(BobbleSchedulers.io())
            .subscribe { actionAndUrl ->
                SuperAppEventLogger.logProductClicked(flow, categoryIndex, categoryId, position, actionAndUrl.first, actionAndUrl.second, productId, product.vendor?.vendorId, searchText)
            }
    }

    /**
     * Returns a cold Single, so nothing runs until it is subscribed. It emits the handled action
     * type paired with the URL after redirect resolution but before placeholder filling, or (null,
     * null) when no action was handled or a redirect failed. For "internalRedirection" the first
     * element is the internal page name, or null if the name is not recognized.
     */
    fun handleClick(
        actions: List<Action>,
        externalHandler: SuperAppExternalHandler?,
        intentOutput: IntentOutput? = null,
        sharingTrackers: List<Tracker>?,
        flow: String? = null,
        partnerId: Int? = null
    ): Single<Pair<String?, String?>> {
            return Single.fromCallable {
                for (action in actions) {
                    val isRedirect = action.type.endsWith(REDIRECT_SUFFIX)
                    // An action tied to an app that isn't installed is skipped, and the loop falls
                    // through to the next action.
                    if (action.packageName != null && !isPackageInstalled(action.packageName)) {
                        continue
                    }
                    // A failed redirect lookup ends the whole loop: it logs the error, shows a
                    // generic error toast and emits (null, null) without trying later actions.
                    val dynamicUrl = try {
                        resolveDynamicUrl(action.url, isRedirect)
                    } catch (e: Throwable) {
                        BLog.printStackTrace(e)
                        SuperAppEventLogger.logSuperAppErrorOccurred(action.type, e.message, action.url, "clicked", partnerId)
                        GeneralUtils.showToast(SuperAppSDK.applicationContext, SuperAppSDK.applicationContext.getString(R.string.something_went_wrong_please_try_again))
                        return@fromCallable Pair(null, null)
                    }
                    val brandList = intentOutput?.brands
                    // Keywords ["red","shoes"] fill keyword tokens as "red,shoes"; with a null
                    // intentOutput every token becomes an empty string.
                    val updatedUrl = dynamicUrl.replaceWithPlaceHolders(
                        aiKeywords = intentOutput?.keywords,
                        aiCategory = intentOutput?.category,
                        aiSubCategory = intentOutput?.subCategory,
                        aiBrands = brandList
                    )

                    // A type matching no branch, or a deeplink that can't be resolved, leaves the
                    // when without returning, so the next action is tried.
                    when (action.type.removeSuffix(REDIRECT_SUFFIX)) {
                        "copyToClipboard" -> {
                            Tracker.logMultiple(sharingTrackers)
                            // The copy runs on the subscribing thread; only the toast is posted to
                            // the main scheduler.
                            copyToClipboard("super_app", updatedUrl, action.toastMessage)
                            return@fromCallable Pair("copyToClipboard", dynamicUrl)
                        }

                        "webUrl" -> {
                            Tracker.logMultiple(sharingTrackers)
                            // The web view is started on the main scheduler and the Single emits
                            // without waiting, so a failed start never reaches the caller.
                            Completable.fromAction {
                                openBobbleWebView(updatedUrl, action, externalHandler?.getFieldId(), partnerId)
                                showToastMessage(action.toastMessage)
                            }.subscribeOn(BobbleSchedulers.main()).subscribe()
                            return@fromCallable Pair("webUrl", dynamicUrl)
                        }

                        "internalRedirection" -> {
                            Tracker.logMultiple(sharingTrackers)
                            // Trackers fire even when the page name is unrecognized and the first
                            // element of the result is null.
                            return@fromCallable Pair(
                                handleInternalRedirection(updatedUrl, action.details?.searchFilters, externalHandler),
                                dynamicUrl
                            )
                        }

                        "browser" -> {
                            Tracker.logMultiple(sharingTrackers)
                            val intent = createImplicitIntent(updatedUrl)
                            // Unlike webUrl and deeplink, this starts the activity directly on the
                            // subscribing thread. If that throws, the error is logged and the loop
                            // continues to the next action.
                            try {
                                SuperAppSDK.applicationContext.startActivity(intent)
                                showToastMessage(action.toastMessage)
                                return@fromCallable Pair("browser", dynamicUrl)
                            } catch (e: Throwable) {
                                BLog.w("SuperAppActionHandler", "Failed to launch browser", e)
                                SuperAppEventLogger.logSuperAppErrorOccurred("partner_service", e.message, dynamicUrl, "clicked", partnerId)
                                continue
                            }
                        }

                        "deeplink" -> {
                            val intent = createImplicitIntent(updatedUrl)
                            // Setting the package limits the deeplink to that app.
                            action.packageName?.let { intent.setPackage(it) }

                            // Trackers fire and the deeplink emits only when some activity can
                            // handle the intent; otherwise this action is passed over.
                            val launchable = intent.resolveActivity(SuperAppSDK.applicationContext.packageManager) != null
                            if (launchable) {
                                Tracker.logMultiple(sharingTrackers)
                                Completable.fromAction {
                                    BobbleCoreSDK.modifyActivityIntentForKeyboard(intent)
                                    SuperAppSDK.applicationContext.startActivity(intent)
                                    showToastMessage(action.toastMessage)
                                }.subscribeOn(BobbleSchedulers.main()).subscribe()
                                return@fromCallable Pair("deeplink", dynamicUrl)
                            }
                        }

                        "location" -> {
                            // Emits "location" straight away; the URL is only opened later, when
                            // the host calls onLocationChosen. If externalHandler is null, nothing
                            // opens but the result is the same.
                            Tracker.logMultiple(sharingTrackers)
                            Completable.fromAction {
                                externalHandler?.openLocationSearchView(partnerId, action, flow, object :
                                    LocationSearchActionListener {
                                    override fun onLocationChosen(lat: Double, lng: Double, address: String) {
                                        try {
                                            // Latitude, longitude and address are substituted into
                                            // the URL that already has its AI placeholders filled.
                                            val locationAdjustedUrl = updatedUrl.replaceLocationPlaceHolders(lat, lng, address)
                                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(locationAdjustedUrl))
                                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                            action.packageName?.let { intent.setPackage(it) }

                                            // The launch is posted to the main scheduler, so the
                                            // surrounding catch only covers building the intent.
                                            Completable.fromAction {
                                                BobbleCoreSDK.modifyActivityIntentForKeyboard(intent)
                                                SuperAppSDK.applicationContext.startActivity(intent)
                                                showToastMessage(action.toastMessage)
                                            }.subscribeOn(BobbleSchedulers.main()).subscribe()
                                        } catch (e: Throwable) {
                                            BLog.w("SuperAppActionHandler", "Failed to launch deeplink", e)
                                            SuperAppEventLogger.logSuperAppErrorOccurred("location", e.message, dynamicUrl, "clicked", partnerId)
                                        }
                                    }
                                }
                                )
                            }.subscribeOn(BobbleSchedulers.main()).subscribe()
                            return@fromCallable Pair("location", dynamicUrl)
                        }
                    }
                }

                // Reached for an empty list or when every action was skipped.
                return@fromCallable Pair(null, null)
            }
    }

    /**
     * Started from the application context, so FLAG_ACTIVITY_NEW_TASK is needed. The action's
     * height, expandability, orientation and notification settings travel as extras, along with
     * editor_field_id and campaign_id. The webUrl branch calls this on the main scheduler.
     */
    fun openBobbleWebView(placeHolderUrl: String, action: Action, fieldId: Int?, appId: Int?) {
        val intent = Intent(SuperAppSDK.applicationContext, CampaignWebView::class.java)
        BobbleCoreSDK.modifyActivityIntentForKeyboard(intent)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("source", 0)
        intent.putExtra("editor_field_id", fieldId)
        intent.putExtra("notification_data", action.notification)
        intent.putExtra("initial_height", action.initialHeight)
        intent.putExtra("maximum_height", action.maximumHeight)
        intent.putExtra("expandable", action.expandable)
        intent.putExtra("orientation", action.orientation)
        intent.putExtra("web_url", placeHolderUrl)
        intent.putExtra("campaign_id", appId)
        SuperAppSDK.applicationContext.startActivity(intent)
    }

    /**
     * Recognizes two page names and returns the matched name for logging, or null otherwise. The
     * host callbacks are posted to the main scheduler.
     */
    private fun handleInternalRedirection(
        internalUrl: String?,
        searchFilters: DetectedIntent?,
        externalHandler: SuperAppExternalHandler?,
    ): String? {
        return if (internalUrl == "superAppsProductPage") {
            // The product page opens only when search filters are present, but the name is still
            // returned.
            searchFilters?.let {
                Completable.fromAction { externalHandler?.openSuperAppView(it) }
                    .subscribeOn(BobbleSchedulers.main()).subscribe()
            }
            "superAppsProductPage"
        } else if(internalUrl== "locationShareModule") {
            Completable.fromAction { externalHandler?.shareCurrentLocation() }
                .subscribeOn(BobbleSchedulers.main()).subscribe()
            "locationShareModule"
        } else {
            null
        }
    }

    /**
     * A zero coordinate becomes an empty string, so (0.0, 77.5) gives latitude "" and longitude
     * "77.5". The address is form-encoded, so spaces become "+", and a null address becomes "".
     */
    private fun String?.replaceLocationPlaceHolders(latitude: Double, longitude: Double, address: String?): String? {
        val encodedLat = if (latitude == 0.0) "" else "$latitude"
        val encodedLng = if (longitude == 0.0) "" else "$longitude"
        val addressString = URLEncoder.encode(address ?: "")
        return this?.replace("__LATITUDE__", encodedLat)
            ?.replace("__LONGITUDE__", encodedLng)?.replace(
                "__ADDRESS__", addressString
            )
    }

    /**
     * Both __REGEX_MAPPED_WORD__ and __KEYWORD__ receive the comma-joined keywords. For example,
     * keywords ["red","shoes"] with null brands turn "q=__KEYWORD__&b=__BRAND__" into
     * "q=red,shoes&b=". Values are inserted without URL encoding, and no caller passes aiType, so
     * __TYPE__ always becomes empty.
     */
    private fun String.replaceWithPlaceHolders(
        aiKeywords: List<String>? = null,
        aiCategory: String? = "",
        aiSubCategory: String? = "",
        aiBrands: List<String>? = null,
        aiType: String? = ""
    ): String {
        val encodedKeywords = if (aiKeywords != null) aiKeywords.joinToString(",") else null
        val encodedBrands = if (aiBrands != null) aiBrands.joinToString(",") else null

        return replace("__REGEX_MAPPED_WORD__", encodedKeywords ?: "")
            .replace("__CATEGORY__", aiCategory ?: "")
            .replace("__SUB_CATEGORY__", aiSubCategory ?: "")
            .replace("__BRAND__", encodedBrands ?: "")
            .replace("__TYPE__", aiType ?: "")
            .replace("__KEYWORD__", encodedKeywords ?: "")
    }

    private fun createImplicitIntent(dynamicUrl: String): Intent {
        val data = Uri.parse(dynamicUrl)
        val intent = Intent(Intent.ACTION_VIEW, data)
        // NEW_TASK is needed because callers start this intent from the application context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        return intent
    }

    private fun copyToClipboard(label: String, text: String?, toastMessage: String? = null) {
        val clipboard = SuperAppSDK.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(label, text)
        clipboard.setPrimaryClip(clip)
        showToastMessage(toastMessage)
    }

    // Redirect URLs are resolved to the target found in the Location header of a 308 response
    @Throws(Exception::class)
    private fun resolveDynamicUrl(url: String, isRedirect: Boolean): String {
        // Non-redirect URLs are returned as they are, with no network call.
        if (!isRedirect) {
            return url
        }

        // Blocks the current thread until the fetch completes, which is why callers run the
        // handler on the io scheduler.
        val response = ApiClientProvider.fetchUrl(url).blockingGet()
        // Only an exact 308 counts; any other code, or a 308 with no Location header, throws, and
        // the caller turns that into the error toast.
        val resolvedUrl = if (response.code() == 308) {
            response.headers()["Location"]
        } else {
            null
        }

        return resolvedUrl ?: throw Exception("Network call failed: code ${response.code()}")
    }

    /**
     * A null message shows nothing; the toast is posted to the main scheduler because callers may
     * be on the io thread.
     */
    private fun showToastMessage(toastMessage: String?) {
        if (toastMessage != null) {
            Completable.fromAction {
                Toast.makeText(SuperAppSDK.applicationContext, toastMessage, Toast.LENGTH_SHORT).show()
            }.subscribeOn(BobbleSchedulers.main()).subscribe()
        }
    }
}
