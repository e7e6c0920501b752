/*
 * Defines pop-text actions: a blocking preview, clearing, random style setup per language, and
 * building Content from a style JSON. It also has RxJava Single variants that yield a shareable
 * file or preview Content.
 */
package com.quadarix.bobblesdk.poptext.listeners

import android.content.Context
import android.graphics.Bitmap

import androidx.annotation.Keep

import com.quadarix.bobblesdk.content_core.interfaces.Content
import com.quadarix.bobblesdk.core.utils.Optional

import io.reactivex.Single

import java.io.File

@Keep
interface PopTextActionListener {
    fun getPreviewPopText(text:String, context: Context, maxWidth: Int, maxHeight: Int) : Optional<Pair<String, Bitmap>>?
    fun clearPopText()
    fun setupRandomPopText(languageCode: String):Boolean
    fun getSharablePopText(otfText: String, popTextJsonData: String): Content
    fun generateSharablePopText( otfText: String):Single<Optional<File>>
    fun generatePreviewPopText(
        text: String,
        context: Context,
        maxWidth: Int,
        maxHeight: Int
    ): Single<Content>
}
