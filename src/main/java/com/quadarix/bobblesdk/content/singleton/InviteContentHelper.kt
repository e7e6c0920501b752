/*
 * Builds a Single that fetches the head-share sticker for a gender. Gender, locale and the stored
 * sticker id are read when the method is called, and the network fetch runs only once the Single
 * is subscribed.
 */
package com.quadarix.bobblesdk.content.singleton

import android.content.Context
import com.quadarix.bobblesdk.content.api.ContentApiHelper
import com.quadarix.bobblesdk.content.preferences.ContentPrefs
import com.quadarix.bobblesdk.core.enums.Gender
import com.quadarix.bobblesdk.core.utils.ContextUtils
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle

object InviteContentHelper {


    fun getHeadShareContent(
        context: Context,
        gender: String,
    ): Single<com.quadarix.bobblesdk.content_core.interfaces.Content> {
        val headShareGender = Gender.from(gender)
        val locale = ContextUtils.getLocale(context).toString()
        val headShareId = ContentPrefs.getInstance().getHeadShareId(headShareGender)
        return rxSingle {
            // getOrThrow turns a failed fetch into an error on the Single.
            ContentApiHelper.fetchStickerById(headShareId, true, false, locale).getOrThrow()
        }
    }
}
