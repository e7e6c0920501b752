/*
 * Matches intent results against a cached list of super apps that is kept current in the
 * background. On construction, two coroutines on a Default-dispatcher scope collect apps from the
 * repository's fetchApps and getAppsFlow streams, and each emission replaces the cached list; an
 * error is logged and ends that stream. process scans intents in order, then apps in order, and
 * returns the first pair whose app has an intent with the same id and has not expired. close
 * cancels both collectors.
 */
package com.quadarix.super_app_module.sdk

import androidx.annotation.VisibleForTesting
import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.bobblesdk.intent.sdk.model.IntentOutput
import com.quadarix.bobblesdk.intent.sdk.processor.IntentStream
import com.quadarix.super_app_module.data.models.App
import superapp.viewrepo.SuperAppViewRepositoryImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

private const val TAG = "SuperAppProcessor"

class SuperAppProcessor {
    /**
     * Swapped wholesale by whichever collector emits last; it is empty until the first emission,
     * so process returns null before then.
     */
    private var appList: List<App> = listOf()
    private val coroutineScope = CoroutineScope(Dispatchers.Default)

    init {
        updateAppList()
    }

    @VisibleForTesting
    internal fun setAppList(appList: List<App>) {
        BLog.d(TAG, "Super app list updated: $appList")
        this.appList = appList
    }

    private fun updateAppList() {
        coroutineScope.launch {
            val repository = SuperAppViewRepositoryImpl()
            repository.fetchApps()
                .catch {
                    BLog.printStackTrace(it)
                }.collect {
                    setAppList(it)
                }
        }
        coroutineScope.launch {
            val repository = SuperAppViewRepositoryImpl()
            repository.getAppsFlow()
                .catch {
                    BLog.printStackTrace(it)
                }.collect {
                    setAppList(it)
                }
        }
    }

    fun process(intentOutput: List<IntentOutput>): Pair<IntentOutput, App>? {
        BLog.d(TAG, "process called on thread: ${Thread.currentThread().name}")
        BLog.d(TAG, "process called: ${intentOutput}")
        intentOutput.forEach { intentOutputItem ->
            appList.forEach { app ->
                val appAvailable = if (app.expiresAt == null) {
                    true
                } else {
                    app.expiresAt!! > System.currentTimeMillis()
                }
                val intent = app.intents?.firstOrNull { intent ->
                    intent.id == intentOutputItem.id
                }
                if (intent != null && appAvailable) {
                    return Pair(intentOutputItem, app)
                }
            }
        }
        return null
    }

    fun bind(intentStream: IntentStream): SuperAppStream {
        return SuperAppStream(this, intentStream)
    }

    /**
     * After cancellation the list stops updating, but process keeps matching against the last list
     * set.
     */
    fun close() {
        coroutineScope.cancel()
    }

}
