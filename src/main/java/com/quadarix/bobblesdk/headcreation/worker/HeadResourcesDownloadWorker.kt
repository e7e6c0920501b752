/*
 * Walks every head the DAO returns from getRemoteHeadData and syncs each one through
 * HeadSyncManager. After each head it also rechecks whether the stored default male and female
 * heads are mascots, so they can be replaced. A failure on one head is logged and does not stop
 * the loop, but it makes the run return retry. An empty head list returns success.
 */
package com.quadarix.bobblesdk.headcreation.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.quadarix.bobblesdk.core.enums.Gender
import com.quadarix.bobblesdk.core.model.HeadSource
import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.bobblesdk.headcreation.database.HeadDB
import com.quadarix.bobblesdk.headcreation.prefrences.HeadCreationPreferences
import com.quadarix.bobblesdk.headcreation.utils.HeadCharacterUtils
import com.quadarix.bobblesdk.headcreation.utils.HeadSyncManager

/**
 * This invokes head sync manager for every stored head and replaces default heads that are mascots
 */
internal class HeadResourcesDownloadWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): Result {
        var allSuccessful = true
        val allHeads = HeadDB.getInstance().headDao.getRemoteHeadData()
        allHeads.forEach { headToDownload ->
            runCatching {
                HeadSyncManager.syncHead(headToDownload)
                checkMascotSources()
            }.onFailure {
                BLog.printStackTrace(it)
                allSuccessful = false
            }
        }
        return if (allSuccessful) {
            Result.success()
        } else {
            Result.retry()
        }
    }

    private fun checkMascotSources() {
        val maleHeadId = HeadCreationPreferences.getDefaultHeadCharacterId(Gender.MALE)
        val femaleHeadId = HeadCreationPreferences.getDefaultHeadCharacterId(Gender.FEMALE)
        val defaultMaleHead = HeadDB.getInstance().headDao.getHeadCharacterById(maleHeadId)
        // A null lookup, meaning no head is stored under the default id, compares unequal to
        // MASCOT, so nothing is replaced.
        if (defaultMaleHead?.headSource == HeadSource.MASCOT) {
            HeadCharacterUtils.updateDefaultHead(Gender.MALE)
        }
        val defaultFemaleHead = HeadDB.getInstance().headDao.getHeadCharacterById(femaleHeadId)
        if (defaultFemaleHead?.headSource == HeadSource.MASCOT) {
            HeadCharacterUtils.updateDefaultHead(Gender.FEMALE)
        }
    }
}
