/*
 * A data class of mutable head, translation, text and cache-status fields, all defaulting to null
 * except isTranslated, which defaults to false.
 */
package com.quadarix.bobblesdk.content.model.db

import com.quadarix.bobblesdk.content.model.pojo.CacheStatus

data class ContentEventParams (
    var headId: String? = null,
    var headSource: String? = null,
    var headRelation: String? = null,
    var headGender: String? = null,
    var headType: Int? = null,
    var isTranslated: Boolean = false,
    var translationLocale: String? = null,
    var otfText: String?=null,
    @CacheStatus
    var cacheStatus: String? = null,

)
