/*
 * Turns a content selection's accessories, wig and expression into head attributes and asks the
 * registered head processor to render the head with them. prepare must run first: it fills a field
 * that getHeadBitmapAndPoints reads, which returns null until then.
 */
package com.quadarix.bobblesdk.content_core.head

import android.graphics.Bitmap
import android.graphics.Point
import com.quadarix.bobblesdk.content_core.interfaces.bobble_native_api.HeadProcessorProvider
import com.quadarix.bobblesdk.content_core.model.ContentSelection
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.model.BobbleHead
import com.quadarix.bobblesdk.core.model.HeadAttributes

class HeadAddOnProcessor(private val bobbleHead: BobbleHead, private val headAddOns: ContentSelection) {

    /**
     * Stays null until prepare stores the built attributes.
     */
    private var headAttributes: HeadAttributes? = null

    private suspend fun getHeadAttributes(forceCache: Boolean): HeadAttributes {

        val headAttributes = HeadAttributes()

        headAttributes.accessoryAndWigsArrayString = AccessoryAndWigsProcessor.getInfo(headAddOns.accessories, headAddOns.wig, forceCache)
        // Expression info is built only when the selection has an expression; otherwise it stays
        // null.
        headAttributes.expressionString = headAddOns.expression.let {
            if (it != null)
                ExpressionInfoProcessor.buildInfoJson(it, bobbleHead)
            else
                null
        }
        return headAttributes
    }

    fun getHeadBitmapAndPoints(): Pair<Bitmap, Map<Long, Point>>? {
        val headAttributes = this.headAttributes ?: return null
        val headProcessor = BobbleCoreSDK.getModule(HeadProcessorProvider::class.java)?.headProcessor ?: return null
        // There is nothing to apply when both strings are null or empty, so no bitmap is produced.
        if(headAttributes.accessoryAndWigsArrayString.isNullOrEmpty() && headAttributes.expressionString.isNullOrEmpty()){
            return null
        }
        return headProcessor.getHeadBitmap(bobbleHead, headAttributes)
    }

    suspend fun prepare(forceCache: Boolean){
        headAttributes = getHeadAttributes(forceCache)
    }
}
