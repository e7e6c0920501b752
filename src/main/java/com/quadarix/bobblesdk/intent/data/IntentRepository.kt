package com.quadarix.bobblesdk.intent.data

import com.quadarix.bobblesdk.intent.data.source.LocalIntentSource
import com.quadarix.bobblesdk.intent.data.source.RemoteIntentSource
import com.quadarix.bobblesdk.intent.model.api.IntentApiResponse
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Repository for intent data.
 * Coordinates between remote API source and local cache.
 */
internal object IntentRepository {

    /**
     * Both sources are built lazily, so the network client and cache are created on first use.
     */
    private val apiSource by lazy { RemoteIntentSource() }
    private val localSource by lazy { LocalIntentSource() }

    /**
     * Refresh intents from the server and cache locally.
     * Completes on success, errors on failure.
     */
    fun refreshIntents(): Completable {
        // The response is saved as a side effect and only completion is emitted. Network or write
        // errors end the Completable with an error.
        return apiSource.fetchIntents()
            .map { response ->
                saveIntents(response)
                Unit
            }
            .ignoreElement()
    }

    /**
     * Load cached intents from disk.
     */
    fun getLocalIntents(): Single<IntentApiResponse> {
        // The disk read is deferred until subscription. A missing or unparsable file is delivered
        // as onError.
        return Single.fromCallable { loadLocalIntents() }
    }

    /**
     * Observe intent stream
     */
    fun observeIntents(): Observable<IntentApiResponse> = localSource.getIntentsStream()

    private fun saveIntents(response: IntentApiResponse) {
        localSource.writeIntents(response)
    }
    
    private fun loadLocalIntents(): IntentApiResponse {
        return localSource.readIntents()
    }
}
