/*
 * Periodically syncs server mascot heads into the local head database. onUpdate sends a GET with
 * device, client, version, locale, location and campaign parameters on an RxJava IO thread. A
 * successful non-304 response goes to saveMascotHeads, which downloads each mascot's images and
 * converts it to a CombinedHeadModel. It then reconciles the result with the stored mascot heads
 * by serverId: new heads are inserted, missing ones are deleted with their files, and matching
 * ones are updated. Finally, it re-points default and last-selected heads that were unset or
 * mascot-owned. Outcomes go to the inherited registerSuccess and registerFailure.
 */
package com.quadarix.bobblesdk.headcreation.api

import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.enums.Gender
import com.quadarix.bobblesdk.core.interfaces.PeriodicUpdater
import com.quadarix.bobblesdk.core.model.HeadSource
import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.bobblesdk.core.utils.FileUtil
import com.quadarix.bobblesdk.core.utils.ResourceDownloader
import com.quadarix.bobblesdk.headcreation.database.HeadDB
import com.quadarix.bobblesdk.headcreation.model.api.MascotHeadApiResponse
import com.quadarix.bobblesdk.headcreation.model.db.CombinedHeadModel
import com.quadarix.bobblesdk.headcreation.prefrences.HeadCreationPreferences
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK
import com.quadarix.bobblesdk.headcreation.utils.HeadCharacterUtils
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.ANResponse

/**
 * Periodically syncs the mascot heads from the server into the local head database.
 */
internal object MascotHeadUpdater : PeriodicUpdater() {

    override val id: String = "mascot_head"

    override suspend fun getTimeIntervalInMillis(): Long = HeadCreationPreferences.getMascotHeadApiInterval()

    override fun bypassForce(): Boolean = true

    /**
     * The function returns once the chain is subscribed, so a caller awaiting this suspend
     * function does not wait for the network call or the database work.
     */
    override suspend fun onUpdate() {
        val request = AndroidNetworking.get(ApiEndpoints.mascotsUrl)
                .addQueryParameter("deviceType", "android")
                .addQueryParameter(BobbleCoreSDK.getApiParamsBuilder().withDeviceId().withClientId().withVersion().withLocale()
                        .withGeoLocation().withUtmCampaign().build())
                .build()
        // executeForObject blocks inside the callable, which is why subscribeOn moves the whole
        // chain, including the save, onto the IO scheduler.
        Single.fromCallable {
            @Suppress("UNCHECKED_CAST")
            request.executeForObject(MascotHeadApiResponse::class.java) as ANResponse<MascotHeadApiResponse>
        }
                .map { checkResponse(it) }
                .map { handleResponse(it) }
                .doOnError { handleFailure(it) }
                .doOnSuccess { handleSuccess(it) }
                .subscribeOn(Schedulers.io())
                .subscribe()
    }





    /**
     * A null mascot, a null image URL or a failed conversion throws before the database is read,
     * so the stored heads stay unchanged even if some images were already downloaded.
     */
    internal fun saveMascotHeads(mascotHeadApiResponse: MascotHeadApiResponse) {
        mascotHeadApiResponse.validate()
        val mascotHeads = ArrayList<CombinedHeadModel>()
        val headRawDirectory = FileUtil.join(BobbleHeadSDK.rootDir, "heads_raw")
        val headsDirectory = FileUtil.join(BobbleHeadSDK.rootDir, "heads")
        FileUtil.mkdirs(headRawDirectory)
        FileUtil.mkdirs(headsDirectory)
        // A null mascots list leaves mascotHeads empty, which later makes every stored mascot head
        // stale.
        mascotHeadApiResponse.mascots?.forEach { mascot ->
            if (mascot == null) throw NullPointerException("originalImageURL cannot be null")
            val originalImageURL = mascot.originalImageURL ?: throw NullPointerException("originalImageURL cannot be null")
            // The model's URL fields are overwritten with downloadResource's results before
            // conversion, and checkCache lets earlier downloads be reused.
            mascot.originalImageURL = ResourceDownloader.downloadResource(originalImageURL, headRawDirectory, checkCache = true)
            // Inside the inline forEach, this return exits saveMascotHeads itself, so a mascot
            // without headVariants ends the whole save and skips all reconciliation.
            val headVariants = mascot.headVariants ?: return
            for (data in headVariants) {
                val faceImageURL = data.faceImageURL ?: throw NullPointerException("faceImageURL cannot be null")
                data.faceImageURL = ResourceDownloader.downloadResource(faceImageURL, headsDirectory, checkCache = true)
            }
            mascotHeads.add(HeadCharacterUtils.fromMascotHead(mascot) ?: throw IllegalArgumentException("Corrupt model received or failed to download resources"))
        }
        // The stored heads are read once before any write, so every later step compares against
        // this pre-sync snapshot.
        val storedHeadCharacters = HeadDB.getInstance().headDao.getHeadsBySource(HeadSource.MASCOT)
        insertNewHeads(mascotHeads, storedHeadCharacters)
        deleteStaleHeads(mascotHeads, storedHeadCharacters)
        updateServerIds(mascotHeads, storedHeadCharacters)
        restorePreferredHeads(mascotHeads, storedHeadCharacters, Gender.MALE)
        restorePreferredHeads(mascotHeads, storedHeadCharacters, Gender.FEMALE)
        restorePreferredHeads(mascotHeads, storedHeadCharacters, Gender.UNISEX)
    }

    /**
     * Copies the local id of the stored row with the same serverId onto the incoming head and
     * writes it, so the refreshed fields land on the existing row. For example, incoming serverId
     * 7 matching stored id 3 gets id 3. restorePreferredHeads relies on these local ids.
     */
    private fun updateServerIds(mascotHeads: List<CombinedHeadModel>, storedHeadCharacters: List<CombinedHeadModel>) {
        mascotHeads.forEach mascotHead@{ mascotHead ->
            storedHeadCharacters.forEach storedHeadCharacter@{ storedHeadCharacter ->
                if (mascotHead.headCharacter.serverId != storedHeadCharacter.headCharacter.serverId) return@storedHeadCharacter
                mascotHead.headCharacter.id = storedHeadCharacter.headCharacter.id
                HeadDB.getInstance().headDao.updateHeadCharacter(mascotHead.headCharacter)
            }
        }
    }

    /**
     * Inserts only incoming heads whose serverId is absent from the snapshot.
     */
    private fun insertNewHeads(mascotHeads: List<CombinedHeadModel>, listOfStoredHeadCharacters: List<CombinedHeadModel>) {
        mascotHeads.filter { head ->
            !listOfStoredHeadCharacters.any { savedHead -> savedHead.headCharacter.serverId == head.headCharacter.serverId }
        }.forEach { mascotHead ->
            HeadDB.getInstance().headDao.saveHeadModel(mascotHead)
        }
    }

    /**
     * Removes stored heads whose serverId is no longer in the response, together with their raw
     * image and every head image file.
     */
    private fun deleteStaleHeads(mascotHeads: List<CombinedHeadModel>, listOfStoredHeadCharacters: List<CombinedHeadModel>) {
        listOfStoredHeadCharacters.filter { head ->
            !mascotHeads.any { savedHead -> savedHead.headCharacter.serverId == head.headCharacter.serverId }
        }.forEach { headCharacter ->
            HeadDB.getInstance().headDao.deleteHeadCharacter(headCharacter.headCharacter)
            FileUtil.delete(headCharacter.headCharacter.rawImagePath)
            headCharacter.headData.forEach { headData ->
                FileUtil.delete(headData.headPath)
            }
        }
    }

    /**
     * MALE and FEMALE check the per-gender default id, and UNISEX checks the last selected head. A
     * preference is replaced only if it is negative or points at a stored mascot head; one
     * pointing at a user-created head is kept. For example, a male default of 3 that belongs to a
     * stored mascot becomes the first incoming MALE mascot.
     */
    private fun restorePreferredHeads(mascotHeads: List<CombinedHeadModel>, listOfStoredHeadCharacters: List<CombinedHeadModel>, gender: Gender) {
        val userPreferredHeadId = if (gender != Gender.UNISEX) HeadCreationPreferences.getDefaultHeadCharacterId(gender) else HeadCreationPreferences.getLastSelectedHead()
        val userPreferredHeadSource = listOfStoredHeadCharacters.firstOrNull { it.headCharacter.id == userPreferredHeadId }?.headCharacter?.headSource
        if (userPreferredHeadId < 0 || userPreferredHeadSource == HeadSource.MASCOT) {
            if (gender != Gender.UNISEX) {
                // If no incoming head has this gender, the old preference is kept.
                mascotHeads.firstOrNull { it.headCharacter.gender == gender.value }?.let { HeadCreationPreferences.setDefaultHead(gender, it.headCharacter.id) }
            } else {
                // UNISEX takes the first incoming head regardless of gender.
                mascotHeads.getOrNull(0)?.let { HeadCreationPreferences.setLastSelectedHead(it.headCharacter.id) }
            }
        }
    }



    /**
     * The library's error is logged and rethrown, which skips handleResponse and reaches
     * doOnError.
     */
    private fun checkResponse(response: ANResponse<MascotHeadApiResponse>): ANResponse<MascotHeadApiResponse> {
        if (!response.isSuccess) {
            BLog.printStackTrace(response.error)
            throw response.error
        }
        return response
    }

    private fun handleResponse(response: ANResponse<MascotHeadApiResponse>) {
        // A 304 Not Modified response skips saving but still flows on to doOnSuccess as a success.
        if (response.okHttpResponse.code == 304) {
            return
        }
        saveMascotHeads(response.result as MascotHeadApiResponse)
    }

    /**
     * The Unit value is ignored; only the inherited success registration matters.
     */
    private fun handleSuccess(o: Unit) {
        registerSuccess()
    }

    /**
     * This runs for request errors, non-success responses and any exception thrown while saving.
     */
    private fun handleFailure(throwable: Throwable) {
        registerFailure()
        BLog.printStackTrace(throwable)
    }
}
