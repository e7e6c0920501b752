/*
 * Implements the core head-sync interface. Connection-head downloads are delegated to
 * ConnectionCharacterLoader, and share links come either from the head itself or from uploading
 * its stored record. sync chains three WorkManager jobs under the unique name "headSync" and
 * returns a Completable that watches that work's LiveData through a forever observer registered on
 * the main thread. Disposing the Completable removes the observer on the main thread again.
 * resetSync cancels the same unique chain, so both methods must keep the "headSync" name in step.
 */
package com.quadarix.bobblesdk.headcreation.singletons

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.interfaces.head.BobbleHeadSyncManager
import com.quadarix.bobblesdk.core.model.BobbleHead
import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.bobblesdk.headcreation.database.HeadDB
import com.quadarix.bobblesdk.headcreation.utils.ConnectionCharacterLoader
import com.quadarix.bobblesdk.headcreation.utils.HeadSyncManager
import com.quadarix.bobblesdk.headcreation.worker.HeadResourcesDownloadWorker
import com.quadarix.bobblesdk.headcreation.worker.HeadSyncDownstreamWorker
import com.quadarix.bobblesdk.headcreation.worker.HeadSyncUpstreamWorker
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit

object HeadSyncManagerImpl : BobbleHeadSyncManager {

    /**
     * A null download source is passed on as an empty string, and both overloads do this.
     */
    override fun downloadConnectionHead(
        characterSyncId: Long,
        characterName: String,
        downloadSource: String?
    ): Single<BobbleHead> =
        ConnectionCharacterLoader
            .fetchCharacterBySyncId(characterSyncId, characterName, downloadSource.orEmpty())

    override fun downloadConnectionHead(
        connectionCharacterShareKey: String,
        connectionCharacterShareId: String,
        downloadSource: String?
    ): Single<BobbleHead> = ConnectionCharacterLoader.fetchCharacterByShareKey(
        connectionCharacterShareKey,
        connectionCharacterShareId,
        downloadSource.orEmpty()
    )

    /**
     * An existing share URL is emitted directly. Otherwise the database lookup and upload run
     * lazily when subscribed, on whatever scheduler the caller chooses.
     */
    override fun getShareableLink(bobbleHead: BobbleHead): Single<String?> =
        bobbleHead.shareUrl?.let { Single.just<String?>(it) }
            ?: Single.fromCallable<String?> { buildShareUrl(bobbleHead) }

    private fun buildShareUrl(bobbleHead: BobbleHead) =
        HeadDB.getInstance().headDao.getHeadById(bobbleHead.characterId).let {
            // requireNotNull throws when no stored head matches the character id, and fromCallable
            // delivers that as an onError signal.
            HeadSyncManager.uploadCharacter(requireNotNull(it))
        }

    override fun sync(): Completable {

        val upstreamRequest =
            createWorkRequest(HeadSyncUpstreamWorker::class.java)

        val downloadRequest =
            createWorkRequest(HeadResourcesDownloadWorker::class.java)

        val headSyncDownstreamRequest =
            createWorkRequest(HeadSyncDownstreamWorker::class.java)

        return BobbleCoreSDK.getWorkManager()?.run {

            // REPLACE cancels any chain already running under this name. The downstream job runs
            // first, and the upstream and resource-download jobs run in parallel only after it
            // succeeds.
            beginUniqueWork(
                "headSync",
                ExistingWorkPolicy.REPLACE,
                headSyncDownstreamRequest
            ).then(listOf(upstreamRequest, downloadRequest)).enqueue()

            // A null work manager makes this whole chain null, so the caller falls through to the
            // error Completable.
            getWorkInfosForUniqueWorkLiveData("headSync")
        }?.run {

            // Each subscriber gets its own observer on the shared LiveData.
            Completable.create { emitter -> observeWorkInfo(this, emitter) }

        } ?: Completable.error(Exception("Work manager is null"))
    }

    override fun resetSync() {
        BobbleCoreSDK.getWorkManager()?.cancelUniqueWork("headSync")
    }

    private fun createWorkRequest(workerClass: Class<out ListenableWorker>): OneTimeWorkRequest {
        // Every job waits for a network connection and, when it asks to retry, backs off linearly
        // from one hour: one hour, then two, and so on.
        return OneTimeWorkRequest.Builder(workerClass)
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .setBackoffCriteria(BackoffPolicy.LINEAR, 1L, TimeUnit.HOURS)
            .build()
    }

    private fun observeWorkInfo(
        liveData: LiveData<List<WorkInfo>>,
        emitter: CompletableEmitter
    ) {

        val observer = Observer<List<WorkInfo>> { workInfos ->
            emitDownloadResult(emitter, workInfos)
        }

        // LiveData.observeForever must be called on the main thread, so the registration is posted
        // there.
        Single.fromCallable {
            addWorkInfoObserver(liveData, observer)
        }.subscribeOn(AndroidSchedulers.mainThread()).subscribe()

        // The removal runs only when the Completable is disposed, and RxJava also disposes it once
        // the emitter terminates.
        val disposable = runAsCompletable {
            removeWorkInfoObserver(liveData, observer)
        }

        emitter.setDisposable(disposable)
    }

    private fun emitDownloadResult(emitter: CompletableEmitter, workInfos: List<WorkInfo>) {

        // The download job is found by its tag, because WorkManager tags each request with its
        // worker class name by default.
        val downloadWorkInfo =
            workInfos.find {
                it.tags.contains(
                    HeadResourcesDownloadWorker::class.java.name
                )
            }

        // A succeeded download job completes the Completable and an absent job fails it. After the
        // first terminal call, RxJava ignores any later calls on the emitter.
        downloadWorkInfo?.run {
            if (state == WorkInfo.State.SUCCEEDED) {
                emitter.onComplete()
            }
        } ?: kotlin.run {
            emitter.onError(Exception())
        }

        emitter.onComplete()

    }

    private fun addWorkInfoObserver(
        liveData: LiveData<List<WorkInfo>>,
        observer: Observer<List<WorkInfo>>
    ) {
        liveData.observeForever(observer)
    }

    private fun removeWorkInfoObserver(
        liveData: LiveData<List<WorkInfo>>,
        observer: Observer<List<WorkInfo>>
    ) {
        liveData.removeObserver(observer)
    }

    // The action runs on the main thread when the returned disposable is disposed
    private fun runAsCompletable(action: Action): Disposable =
        Disposables.fromAction { runOnMainThread(action) }

    private fun runOnMainThread(action: Action) {
        // On the main looper the action runs at once, so dispose removes the observer
        // synchronously.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            action.run()
            return
        }
        // From any other thread, a one-off main-thread worker runs the action and then disposes
        // itself.
        val worker = AndroidSchedulers.mainThread().createWorker()
        worker.schedule { runAndDispose(action, worker) }
    }

    /**
     * The worker is disposed even when the action throws an Exception, because the exception is
     * only logged here.
     */
    private fun runAndDispose(action: Action, worker: Scheduler.Worker) {
        try {
            action.run()
        } catch (e: Exception) {
            BLog.printStackTrace(e)
        }
        worker.dispose()
    }
}
