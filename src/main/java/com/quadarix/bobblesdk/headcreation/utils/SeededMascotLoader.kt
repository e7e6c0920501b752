/*
 * Seeds the mascot heads once from a JSON raw resource. The work runs only when the returned
 * Completable is subscribed: it parses the JSON with Gson and hands the result to
 * MascotHeadUpdater.
 */
package com.quadarix.bobblesdk.headcreation.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.utils.FileUtil
import com.quadarix.bobblesdk.headcreation.R
import com.quadarix.bobblesdk.headcreation.api.MascotHeadUpdater
import com.quadarix.bobblesdk.headcreation.model.api.MascotHeadApiResponse
import com.quadarix.bobblesdk.headcreation.prefrences.HeadCreationPreferences
import io.reactivex.Completable

object SeededMascotLoader {

    fun seedMascotHeads(): Completable {
        return Completable.fromAction { seedMascotHeadsInternal() }
    }

    private fun seedMascotHeadsInternal() {
        if (!HeadCreationPreferences.isMascotHeadSeeded()) {
            val seededMascotData =
                BobbleCoreSDK.config.headConfig?.seededMascotHeads ?: R.raw.seeded_mascots
            val seededMascotJson =
                FileUtil.getRawFileContents(seededMascotData)
            val seededMascotHeads: MascotHeadApiResponse = Gson().fromJson(
                seededMascotJson,
                TypeToken.get(MascotHeadApiResponse::class.java).type
            )
            MascotHeadUpdater.saveMascotHeads(seededMascotHeads)
            // The flag is set only after saving succeeds, so an exception leaves it unset and the
            // next subscription tries again.
            HeadCreationPreferences.setMascotHeadSeeded(true)
        }
    }

}
