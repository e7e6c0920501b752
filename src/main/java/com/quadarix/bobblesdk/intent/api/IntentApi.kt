package com.quadarix.bobblesdk.intent.api

import com.quadarix.bobblesdk.intent.model.api.IntentApiResponse
import io.reactivex.Single
import retrofit2.http.GET

/**
 * API interface for fetching intent list from the server
 */
internal interface IntentApi {

    /**
     * Fetches the list of intents
     */
    @GET("/v1/intent/list")
    fun getIntents(): Single<IntentApiResponse>
}
