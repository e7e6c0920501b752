package com.quadarix.bobblesdk.intent.sdk.processor

import com.quadarix.bobblesdk.core.executor.BobbleSchedulers
import com.quadarix.bobblesdk.core.interfaces.ai_intent.AiIntentEngine
import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.bobblesdk.intent.data.IntentRepository
import com.quadarix.bobblesdk.intent.model.api.BobbleIntent
import com.quadarix.bobblesdk.intent.model.api.IntentApiResponse
import com.quadarix.bobblesdk.intent.prefs.IntentPrefs
import com.quadarix.bobblesdk.intent.processor.InputFilter
import com.quadarix.bobblesdk.intent.processor.PackageInstallFilter
import com.quadarix.bobblesdk.intent.processor.PackageSetFilter
import com.quadarix.bobblesdk.intent.processor.RegexMatchFilter
import com.quadarix.bobblesdk.intent.sdk.BobbleIntentSDK
import com.quadarix.bobblesdk.intent.sdk.model.IntentInput
import com.quadarix.bobblesdk.intent.sdk.model.IntentOutput
import com.quadarix.bobblesdk.intent.singletons.RecentIntentCache
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Runs [IntentInput]s through the chain of intent filters.
 * This class is meant to be used through IntentStream, which calls [process] on a background thread.
 */

private const val TAG = "BobbleIntentProcessor"

/**
 * Holds the filter chain and the latest intent definitions, and records every match in
 * RecentIntentCache.
 */
internal class BobbleIntentProcessor(
    private val resourceFolder: File?
) {

    private var aiModel: AiIntentEngine? = null

    /**
     * The filters run in the order they are added. process stops at the first filter that fails,
     * so later filters only see intents that passed the earlier ones.
     */
    private val processorChain = CopyOnWriteArrayList<InputFilter<BobbleIntent>>()

    private val packageNameFilterProcessor = PackageSetFilter(null)

    val intentStream: IntentStream by lazy {
        IntentStream(this)
    }

    private var intentDefinitions: List<BobbleIntent>? = null

    /**
     * Shared scratch list for comparePackageNameCompatibility. It is cleared after each use, so it
     * never carries results from one call to the next.
     */
    private val emptyMutableList: MutableList<IntentOutput> = arrayListOf()

    /**
     * A disposable container.
     */
    private val disposable = CompositeDisposable()

    /**
     * Flag to indicate whether the module is enabled or not.
     */
    private var isEnabled = true

    init {
        processorChain.add(packageNameFilterProcessor)
        val packageInstallFilter = PackageInstallFilter(
            BobbleIntentSDK.applicationContext.packageManager
        )
        processorChain.add(packageInstallFilter)
        processorChain.add(RegexMatchFilter())
        initAiModel(resourceFolder)

        // This runs after the package filter exists, because setUpdatedIntents writes package sets
        // into it.
        updateIntents()

        disposable.add(IntentPrefs.getEnabledSubject().subscribe {
            isEnabled = it
        })
    }

    private fun setUpdatedIntents(response: IntentApiResponse) {
        // The list is replaced as a whole, never changed in place. Readers keep whichever list
        // they read through let.
        intentDefinitions = response.bobbleIntents
        packageNameFilterProcessor.packageSets = response.packageSets
    }

    private fun updateIntents() {
        // Cached definitions load on the io scheduler, and later updates come from observeIntents.
        // Whichever response arrives last wins.
        disposable.add(IntentRepository.getLocalIntents()
            .subscribeOn(BobbleSchedulers.io())
            .subscribe {
                setUpdatedIntents(it)
            })

        disposable.add(IntentRepository.observeIntents().subscribe {
            setUpdatedIntents(it)
        })
    }

    /**
     * Cleanly close the processor.
     */
    fun close() {
        // The stream is closed before the subscriptions are disposed, so no new input reaches
        // process.
        aiModel?.close()
        intentStream.close()

        disposable.dispose()
    }

    /**
     * Verifies whether the intent definition of [intentOutput] passes the package name filter for [intentInput].
     * No output models are returned.
     *
     * @param intentOutput is passed from the Intent callback which needs to be verified for package name
     */
    fun comparePackageNameCompatibility(intentInput: IntentInput, intentOutput: IntentOutput): Boolean {
        // Returns false while definitions are not loaded yet, or when no definition has the
        // output's id.
        return intentDefinitions?.let { intents ->
            val intent = intents.firstOrNull { it.id == intentOutput.id }
            if (intent != null) {
                val result = packageNameFilterProcessor.matches(intent, intentInput, emptyMutableList)
                emptyMutableList.clear()
                result
            } else {
                false
            }
        } ?: false
    }

    /**
     * Do not call this directly, IntentStream should be used as the wrapper to call this method.
     *
     * @see IntentStream.processIntent
     */
    fun process(input: IntentInput): List<IntentOutput> {
        // When disabled, nothing is matched and RecentIntentCache is left untouched.
        if (!isEnabled) {
            return emptyList()
        }

        BLog.d(TAG, "process called on thread ${Thread.currentThread().name}")
        BLog.d(TAG, "process called for $input")
        val matches = mutableListOf<IntentOutput>()
        // Matches stay empty until definitions have loaded.
        intentDefinitions?.let { intents ->
            for (intent in intents) {
                for (processor in processorChain) {
                    if (!processor.matches(intent, input, matches)) {
                        // If any processor in the chain fails to match, skip to the next intent
                        break
                    }
                }
            }
        }

        matches.forEach {
            RecentIntentCache.addRecentIntent(input, it)
        }
        return matches
    }

    fun updateAiResourceModel(model: File?) {
        aiModel?.close()
        initAiModel(model)
    }

    private fun initAiModel(model: File?) {
    }

}
