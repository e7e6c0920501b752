package com.quadarix.bobblesdk.intent.data.source

import io.reactivex.subjects.PublishSubject
import com.quadarix.bobblesdk.core.utils.FileUtil
import com.quadarix.bobblesdk.intent.model.api.IntentApiResponse
import com.quadarix.bobblesdk.intent.sdk.BobbleIntentSDK
import io.reactivex.Observable

/**
 * Local source for intent data. Handles reading and writing intents to disk cache.
 */
internal class LocalIntentSource {

    /**
     * Every successful write is pushed to this subject, which getIntentsStream exposes.
     */
    private val intentsSubject: PublishSubject<IntentApiResponse> =
        PublishSubject.create<IntentApiResponse>()

    /**
     * Returns the file path for storing intents
     */
    private fun getIntentsFilePath(): String {
        // The path is "<rootDir>/intents". The directory is created if it is missing.
        return FileUtil.join(
            FileUtil.createDirAndGetPath(BobbleIntentSDK.rootDir),
            "intents"
        )
    }

    /**
     * Reads cached intents from disk
     */
    fun readIntents(): IntentApiResponse {
        // A missing file throws instead of returning an empty response.
        val content = FileUtil.readFile(getIntentsFilePath())
            ?: throw Exception("No intent file found")
        // Parse exceptions and a null parse result both become the same exception.
        return runCatching {
            BobbleIntentSDK.moshi.adapter(IntentApiResponse::class.java).fromJson(content)
        }.getOrNull() ?: throw Exception("Failed to parse intent file")
    }

    /**
     * Saves intents to disk cache and notifies observers
     */
    fun writeIntents(intents: IntentApiResponse) {
        val json = BobbleIntentSDK.moshi.adapter(IntentApiResponse::class.java).toJson(intents)
        // The file is written before observers are notified. If the write throws, no update is
        // emitted.
        FileUtil.write(getIntentsFilePath(), json)
        intentsSubject.onNext(intents)
    }

    /**
     * Returns a stream of intent updates
     */
    fun getIntentsStream(): Observable<IntentApiResponse> = intentsSubject
}
