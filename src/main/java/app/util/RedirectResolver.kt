/*
 * Opens a URL in a given package. When the type marks it as a redirect, it first resolves the URL
 * through a network request.
 */
package app.util

import android.content.Context
import app.network.ApiClientProvider
import com.quadarix.bobblesdk.core.executor.BobbleSchedulers
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import retrofit2.Response

object RedirectResolver {

    @JvmStatic
    fun handleRedirect(
        packageName: String?,
        type: String?,
        url: String?,
        context: Context
    ) {
        // A null type gives null here, which is treated as not a redirect.
        val redirect = type?.contains("_redirect")
        // Example: type "deal_redirect" with a non-empty url is resolved first. Every other case
        // opens the url as given, even when it is null or empty.
        if (!url.isNullOrEmpty() && redirect == true) {
            resolveRedirect(url) { dynamicUrl ->
                AppUtils2.openUriInPackage(packageName, context, dynamicUrl)
            }
        } else {
            AppUtils2.openUriInPackage(packageName, context, url)
        }
    }

    private fun resolveRedirect(url: String, callback: (String) -> Unit) {
        val apiService = ApiClientProvider.fetchUrl(url)
        // The request runs on io and the result is observed on main, so the callback opens the URI
        // on the main thread.
        apiService.subscribeOn(BobbleSchedulers.io())
            .observeOn(BobbleSchedulers.main())
            .subscribe(object : SingleObserver<Response<Unit>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                    AppUtils2.logError("Network call failed: message", e)
                }

                override fun onSuccess(response: Response<Unit>) {
                    // Only status 308 opens anything. Other statuses and network errors open
                    // nothing, and errors are only logged.
                    if (response.code() == 308) {
                        // If the location header is missing, the original url is opened instead.
                        val location = response.headers()["location"] ?: url
                        callback(location)
                    }
                }
            })
    }
}
