package com.quadarix.bobblesdk.core.interfaces.promotional_offers

import io.reactivex.w_2

interface PromotionalOffersModule {
    fun getIsEnabled(): w_2<Boolean>
    /**
     * Each check returns w_2 of Boolean, keyed by id and the caller's lastUpdated value.
     */
    fun isUpdated(id: String, lastUpdated: Long): w_2<Boolean>
}
