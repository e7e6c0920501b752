/*
 * Holds one sticker pack as decoded from the API. The two getters follow the optional banner and
 * icon chains and return null when any link in the chain is null.
 */
package com.quadarix.bobblesdk.content.model.api

import com.squareup.moshi.JsonClass
import com.quadarix.bobblesdk.content_core.model.accessory.Accessory
import com.quadarix.bobblesdk.content_core.model.expression.Expression
import com.quadarix.bobblesdk.content_core.model.wig.Wig

/**
 * Each parameter from banner onward has a default, so the generated adapter can fill keys that are
 * absent from the JSON.
 */
@JsonClass(generateAdapter = true)
data class ApiStickerPack(
    var id: Int,
    var name: String?,
    var description: String?,
    var sku: String?,
    var banner: Banner? = null,
    var icon: Icon? = null,
    var shareURL: String? = null,
    var isHeadSupported: Boolean = false,
    var requireUserHead: Boolean = false,
    var accessories: List<Accessory>? = null,
    var wigs: List<Wig>? = null,
    var expressions: List<Expression>? = null,
    var allowUserDelete: Boolean? = null
) {


    /**
     * @return banner url
     */
    fun getBannerUri() = banner?.jpg?.url

    /**
     * @return icon image url
     */
    fun getIconUri() = icon?.png?.url


}
