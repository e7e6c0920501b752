package com.quadarix.bobblesdk.core.interfaces.promotional_offers

import io.reactivex.Single

interface PromotionalOffersModule {
    fun getIsEnabled(): Single<Boolean>
    /**
     * Each check returns a Single of Boolean, keyed by id and the caller's lastUpdated value.
     */
    fun isUpdated(id: String, lastUpdated: Long): Single<Boolean>
}
