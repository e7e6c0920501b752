/*
 * Downloads story-of-the-day media with the AndroidNetworking client and records each file's local
 * path on its entity through the matching DAO. Each public download method does nothing for a null
 * entity or a blank URL, and download failures are only logged. downloadStory chains more work:
 * after the story row is saved, it fetches the thumbnail and, if the head is supported, the raw
 * archive, which is unzipped and its folder path stored. fetchStoryOfTheDay is throttled by a
 * stored interval; it calls the featured-stories API and hands the JSON to a unique WorkManager
 * job for parsing.
 */
package app.story

import android.content.Context
import android.webkit.URLUtil
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import app.data.dao.AccessoryDao
import app.data.dao.MascotDao
import app.data.dao.StoryOfTheDayDao
import app.errors.ErrorResponseParser
import app.errors.MarathiKeyboardApi
import app.model.AccessoryEntity
import app.model.MascotEntity
import app.model.StoryEntity
import app.prefs.YearlyReviewPrefs
import app.task.ThreadManager
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.storyOfTheDay.StoryOfTheDayParser
import com.androidnetworking.interfaces.DownloadListener
import io.reactivex.SingleObserver
import app.util.AppUtils2
import app.util.ConditionUtils
import app.util.FileUtils2
import app.util.ZipUtils
import java.io.File
import com.androidnetworking.common.Priority

object StoryResourceDownloader {
    /**
     * Saves the accessory preview image into storyAccessory under a file name guessed from the
     * URL, then writes the entity again with that file's path.
     */
    fun downloadAccessory(accessoryEntity: AccessoryEntity?, dao: AccessoryDao, storyAccessory: File) {
        accessoryEntity?.let {
            if (!ConditionUtils.isBlank(it.previewImageURL)) {
                // path holds the target folder and the file name; the callbacks join them with
                // File.separator to get the full local path.
                val path = arrayOf(storyAccessory.absolutePath, URLUtil.guessFileName(it.previewImageURL,  /* contentDisposition= */null,  /* mimeType= */null))
                com.androidnetworking.AndroidNetworking.download(it.previewImageURL, path[0], path[1])
                        .setTag("ResourceDownloader")
                        .setPriority(Priority.HIGH)
                        .setExecutor(ThreadManager.getSingleExecutor())
                        .build()
                        .startDownload(object : DownloadListener {
                            override fun onDownloadComplete() {
                                it.previewImageLocalPath = path[0] + File.separator + path[1]
                                // The insert is started only by subscribe(); its result is not
                                // observed.
                                dao.insertAccessory(it).subscribe()
                            }

                            override fun onError(error: com.androidnetworking.error.ANError) {
                                ErrorResponseParser.logErrorResponse(error, "")
                            }
                        })
            }
        }
    }

    /**
     * Follows the same flow as downloadAccessory for the mascot character file, storing the path
     * in characterUrlLocalPath.
     */
    fun downloadCharacter(mascotEntity: MascotEntity?, dao: MascotDao, storyCharacter: File) {
        mascotEntity?.let {
            if (!ConditionUtils.isBlank(it.characterUrl)) {
                val path = arrayOf(storyCharacter.absolutePath, URLUtil.guessFileName(it.characterUrl,  /* contentDisposition= */null,  /* mimeType= */null))
                com.androidnetworking.AndroidNetworking.download(it.characterUrl, path[0], path[1])
                        .setTag("ResourceDownloader")
                        .setPriority(Priority.HIGH)
                        .setExecutor(ThreadManager.getSingleExecutor())
                        .build()
                        .startDownload(object : DownloadListener {
                            override fun onDownloadComplete() {
                                it.characterUrlLocalPath = path[0] + File.separator + path[1]
                                dao.insertMascot(it).subscribe()
                            }

                            override fun onError(error: com.androidnetworking.error.ANError) {
                                ErrorResponseParser.logErrorResponse(error, "")
                            }
                        })
            }
        }
    }

    /**
     * Downloads the raw archive for a story and, on completion, hands the unzip step to
     * moveRawToStory.
     */
    fun downloadRaw(entity: StoryEntity?, rawFile: File, dao: StoryOfTheDayDao) {
        entity?.let {
            if (!ConditionUtils.isBlank(it.rawResourceURL)) {
                val path = arrayOf(rawFile.absolutePath, URLUtil.guessFileName(it.rawResourceURL,  /* contentDisposition= */null,  /* mimeType= */null))
                com.androidnetworking.AndroidNetworking.download(it.rawResourceURL, path[0], path[1])
                        .setPriority(Priority.HIGH)
                        .setExecutor(ThreadManager.getSingleExecutor())
                        .build()
                        .startDownload(object : DownloadListener {
                            override fun onDownloadComplete() {
                                // Completable.fromAction with no scheduler runs the unzip on the
                                // thread that calls subscribe.
                                io.reactivex.Completable.fromAction { moveRawToStory(path, it, dao) }.subscribe()
                            }

                            override fun onError(error: com.androidnetworking.error.ANError) {
                                ErrorResponseParser.logErrorResponse(error, "")
                            }
                        })
            }
        }
    }

    // Extracts the downloaded archive and stores the extracted story folder on the entity.
    private fun moveRawToStory(path: Array<String>, it: StoryEntity, dao: StoryOfTheDayDao) {
        val raw: String = path[0] + File.separator + path[1]
        // The archive is extracted into the same folder it was downloaded to.
        val extracted = ZipUtils.unzip(raw, path[0])
        if (extracted) {
            // The path is saved only when extraction succeeded and the archive can no longer be
            // read at its download path.
            if (!FileUtils2.isReadable(raw)) {
                // The folder name is built from the server id rather than read from the archive;
                // for example, serverId 42 gives <folder>/story_42.
                it.rawResourceLocalPath = path[0] + File.separator + "story_" + it.serverId
                dao.insertStories(it).subscribe()
            }
        }
    }

    /**
     * Downloads the main story file into storyFile and saves its path. When there is no thumbnail
     * URL, the same file is used as the thumbnail. Only after the row is inserted does it start
     * the thumbnail and raw downloads.
     */
    fun downloadStory(entity: StoryEntity?, storyFile: File, dao: StoryOfTheDayDao, storyAssets: File, rawFile: File) {
        entity?.let {
            if (!ConditionUtils.isBlank(it.storyUrl)) {
                val path = arrayOf(storyFile.absolutePath, URLUtil.guessFileName(it.storyUrl,  /* contentDisposition= */null,  /* mimeType= */null))
                com.androidnetworking.AndroidNetworking.download(it.storyUrl, path[0], path[1])
                        .setPriority(Priority.HIGH)
                        .setExecutor(ThreadManager.getSingleExecutor())
                        .build()
                        .startDownload(object : DownloadListener {
                            override fun onDownloadComplete() {
                                it.storyLocalPath = path[0] + File.separator + path[1]
                                if (ConditionUtils.isBlank(it.thumbnail)) {
                                    it.thumbnailLocalPath = path[0] + File .separator + path[1]
                                }
                                // doOnComplete makes the follow-up downloads start only after this
                                // row has been written.
                                dao.insertStories(it)
                                        .doOnComplete { downloadStoryParts(it, dao, storyAssets, rawFile) }
                                        .subscribe()
                            }

                            override fun onError(error: com.androidnetworking.error.ANError) {
                                ErrorResponseParser.logErrorResponse(error, "")
                            }
                        })
            }
        }
    }

    /**
     * Each branch starts its own download. When a download finishes, it writes this same entity
     * object again, carrying whatever fields the other callbacks have already set.
     */
    private fun downloadStoryParts(it: StoryEntity, dao: StoryOfTheDayDao, storyAssets: File, rawFile: File) {
        if (ConditionUtils.isNotBlank(it.thumbnail)) {
            downloadAssets(it, dao, storyAssets)
        }
        if (it.isHeadSupported) {
            downloadRaw(it, rawFile, dao)
        }
    }

    /**
     * Downloads the thumbnail into storyAssets and sets thumbnailLocalPath to the downloaded
     * file's path, replacing any fallback set by downloadStory.
     */
    fun downloadAssets(entity: StoryEntity?, dao: StoryOfTheDayDao, storyAssets: File) {
        entity?.let {
            if (!ConditionUtils.isBlank(it.thumbnail)) {
                val path = arrayOf(storyAssets.absolutePath, URLUtil.guessFileName(it.thumbnail,  /* contentDisposition= */null,  /* mimeType= */null))
                com.androidnetworking.AndroidNetworking.download(it.thumbnail, path[0], path[1])
                        .setTag("ResourceDownloader")
                        .setPriority(Priority.HIGH)
                        .setExecutor(ThreadManager.getSingleExecutor())
                        .build()
                        .startDownload(object : DownloadListener {
                            override fun onDownloadComplete() {
                                it.thumbnailLocalPath = path[0] + File.separator + path[1]
                                dao.insertStories(it).subscribe()
                            }

                            override fun onError(error: com.androidnetworking.error.ANError) {
                                ErrorResponseParser.logErrorResponse(error, "")
                            }
                        })
            }
        }
    }

    fun fetchStoryOfTheDay(ctx: Context, isForce: Boolean) {
        // The method does nothing without storage access or when stories are disabled in the
        // prefs.
        if (!AppUtils2.canAccessStorage(ctx)) {
            return
        }
        if (!YearlyReviewPrefs.getInstance().isStoryEnabled) {
            return
        }
        val currentTime = System.currentTimeMillis()
        val lastAPICallTime = YearlyReviewPrefs.getInstance().storyLastApiTime
        // storyCallInterval is compared in seconds against a time in milliseconds, hence the *
        // 1000. For example, an interval of 3600 and a last call 1,800,000 ms ago fails the check
        // unless isForce is set. A last time of 0 means the API was never called.
        if (isForce || lastAPICallTime == 0L || (currentTime - lastAPICallTime) >= YearlyReviewPrefs.getInstance().storyCallInterval * 1000) {
            // The request runs on a new thread, and its errors are dropped in onError.
            MarathiKeyboardApi.getFeaturedStories(true)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                    .subscribe(object : SingleObserver<String> {
                        override fun onSubscribe(d: io.reactivex.disposables.Disposable) {}
                        override fun onSuccess(response: String) {
                            if (response.isNotEmpty()) {
                                // The parser worker gets its input through this json property on
                                // its class, not through WorkManager input data.
                                StoryOfTheDayParser.json = response
                                val request = OneTimeWorkRequest.Builder(StoryOfTheDayParser::class.java)
                                        .addTag("StoryOfTheDay")
                                        .build()
                                // With KEEP, a StoryOfTheDay job that is already pending or
                                // running stays, and this request is dropped, but json has already
                                // been replaced. If getWorkManager returns null, nothing is
                                // enqueued.
                                BobbleApp.getWorkManager()?.enqueueUniqueWork("StoryOfTheDay", ExistingWorkPolicy.KEEP, request)
                            }
                        }

                        override fun onError(e: Throwable) {}
                    })
        }
    }
}
