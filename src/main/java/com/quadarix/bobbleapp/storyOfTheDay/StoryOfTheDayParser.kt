/*
 * Runs as a WorkManager job that turns the story-of-the-day JSON held in the companion's shared
 * `json` string into database rows and local files. The response is hashed, and an unchanged
 * payload is skipped when stories are already present. Otherwise the story table and the per-run
 * story folders are cleared, ad placeholder rows are spliced between stories, and each story
 * becomes a StoryEntity whose URLs are chosen by screen density. Mascots, accessories, wigs and
 * expressions from the same response are then stored or downloaded, and the hash is saved last, so
 * a run that fails midway is redone next time.
 */
package com.quadarix.bobbleapp.storyOfTheDay

import android.content.Context
import android.media.MediaMetadataRetriever
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.dao.AssetRepository
import app.dao.DeformationStore
import app.dao.FileCache
import app.errors.ResourceManager
import app.model.MediaType
import app.model.StoryEntity
import app.prefs.AppPrefs
import app.prefs.DeviceInfoPrefs
import app.prefs.YearlyReviewPrefs
import app.share.StatCardManager
import app.story.StoryResourceDownloader
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.roomDB.BobbleRoomDB
import com.quadarix.bobbleapp.storyOfTheDay.model.Story
import com.quadarix.bobbleapp.storyOfTheDay.model.StoryOfTheDayModel
import com.quadarix.bobbleapp.storyOfTheDay.model.toAccessoryEntity
import com.quadarix.bobbleapp.storyOfTheDay.model.toActorEntity
import com.quadarix.bobbleapp.storyOfTheDay.model.toEntityMascot
import com.quadarix.bobbleapp.storyOfTheDay.model.toExpressionEntity
import com.quadarix.bobbleapp.storyOfTheDay.model.toTextBubbleEntity
import com.quadarix.bobbleapp.storyOfTheDay.model.toWigEntity
import app.util.Constants
import app.util.FileUtils2
import app.util.HashUtils
import app.util.MediaUtils
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import com.androidnetworking.common.Priority

class StoryOfTheDayParser(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    /**
     * Passed as the caller tag when wig images are queued for download.
     */
    private val logTag = StoryOfTheDayParser::class.simpleName


    companion object {
        /**
         * Shared input for every run: the worker reads this companion string instead of
         * WorkManager input data, so it must hold the response before the job starts.
         */
        var json: String = ""
        /**
         * All folders below are resolved once, when the companion is first initialised, from the
         * app's private file path.
         */
        private val resourcesDir =
            File(AppPrefs.getInstance().getPrivateFilePath(File.separator + "resources"))
        private val storiesDir = File(resourcesDir.absolutePath + File.separator + "stories")
        private val storyOfTheDayDir =
            File(storiesDir.absolutePath + File.separator + "storyOfTheDay")
        private val storiesAssetsDir =
            File(storiesDir.absolutePath + File.separator + "storiesAssets")
        private val storiesCharacterDir =
            File(storiesDir.absolutePath + File.separator + "storiesCharacter")
        val storiesRawResourcesDir =
            File(storiesDir.absolutePath + File.separator + "storiesRawResouces")
        private val wigsDir = File(resourcesDir.absolutePath + File.separator + "wigsV2")
        private val accessoriesDir =
            File(resourcesDir.absolutePath + File.separator + "accessories")
    }

    override fun doWork(): Result {
        try {
            val parsedResponse = BobbleApp.getInstance().gson.fromJson(json, StoryOfTheDayModel::class.java)
            // The API time is recorded before any checks, so an empty or unchanged response still
            // counts as a fetch.
            YearlyReviewPrefs.getInstance().storyLastApiTime = System.currentTimeMillis()
            val stickerDao = BobbleRoomDB.getInstance().getStoryOfTheDayDao()
            // An empty payload means no stories: the table is emptied and storyCount is set to -1,
            // and the saved hash is left as it was.
            if (json.isEmpty()) {
                StatCardManager.storyCount = -1
                stickerDao.deleteAll()
                return Result.success()
            }
            val md5 = HashUtils.md5(json)
            // A story with id -1 clears the saved hash, so the comparison below cannot match and
            // the response is always processed again.
            if (parsedResponse.stories.any { it.id == -1L }) {
                YearlyReviewPrefs.getInstance().storyResponse = ""
            }
            // Skipping needs both an identical hash and stories already known to StatCardManager;
            // a matching hash alone does not stop a rebuild.
            if (md5 == YearlyReviewPrefs.getInstance().storyResponse && StatCardManager.hasStoryOfTheDay()) return Result.success()
            val fontDao = BobbleRoomDB.getInstance().getMascotDao()
            val textBubbleDao = BobbleRoomDB.getInstance().getTextBubbleDao()
            val moodDao = BobbleRoomDB.getInstance().getAccessoryDao()
            val storyDao = BobbleRoomDB.getInstance().getActorDao()
            // Existing rows are dropped before anything is rebuilt, so rows from an earlier
            // response never mix with new ones.
            stickerDao.deleteAll()
            // mkdir creates only one level, so the parent folders are made first, in this order,
            // before their children.
            if (!resourcesDir.exists()) {
                resourcesDir.mkdir()
            }
            if (!storiesDir.exists()) {
                storiesDir.mkdir()
            }
            // The story, asset and raw-resource folders are wiped and recreated on every run;
            // character, wig and accessory folders are only created if missing and keep their
            // files.
            if (storyOfTheDayDir.exists()) {
                FileUtils2.deleteRecursively(storyOfTheDayDir)
            }
            storyOfTheDayDir.mkdir()
            if (storiesAssetsDir.exists()) {
                FileUtils2.deleteRecursively(storiesAssetsDir)
            }
            storiesAssetsDir.mkdir()
            if (!storiesCharacterDir.exists()) {
                storiesCharacterDir.mkdir()
            }
            if (storiesRawResourcesDir.exists()) {
                FileUtils2.deleteRecursively(storiesRawResourcesDir)
            }
            storiesRawResourcesDir.mkdir()
            if (!wigsDir.exists()) {
                wigsDir.mkdir()
            }
            if (!accessoriesDir.exists()) {
                accessoriesDir.mkdir()
            }
            val stories = parsedResponse.stories

            // The count is set to 0 here after the folders were already cleared, and the hash is
            // not saved, so the next run processes the response again.
            if (stories.isNullOrEmpty()) {
                YearlyReviewPrefs.getInstance().storyOfTheDayCount = 0
                return Result.success()
            }
            YearlyReviewPrefs.getInstance().storyOfTheDayCount = stories.size
            val dpiCategory = DeviceInfoPrefs.getInstance().mobileDpiCategory

            // Sets how many stories come between two ad slots; a value of 0 or less adds no ad
            // rows.
            val para = BobbleApp.getInstance().prefs.getAdIndexInterval(
                Constants.ShareSource.KEYBOARD,
                "StoryOfTheDay"
            ).get()

            val storiesArr = stories.toMutableList()
            // Insert an ad placeholder after every `para` stories and at the end
            if (para > 0) {
                // One shared placeholder instance is inserted at every ad position; only its isAd
                // flag is read later.
                val storyOfTheDay = Story(-1L, true)

                var sub = 0
                // The range is fixed when the loop starts, while each insert shifts later stories
                // right, which `sub` makes up for. With 5 stories and para 2, the ads go in at
                // index 2 and index 5, giving s0 s1 AD s2 s3 AD s4.
                for (i in 0 until storiesArr.size + 1) {
                    if (i > 0 && i % para == 0) {

                        storiesArr.add(sub + i, storyOfTheDay)
                        sub++
                    }
                }
                // The second pass appends a trailing ad only when the last element is a story: the
                // 5-story example ends s4 AD. With 4 stories and para 2, the list already ends in
                // an ad, so nothing is added.
                if (storiesArr.size > 0) {
                    for (i in 0 until storiesArr.size) {
                        if (i == storiesArr.size - 1 && !storiesArr[i].isAd) {
                            storiesArr.add(i + 1, storyOfTheDay)
                        }
                    }
                }
            }

            for ((index, story) in storiesArr.withIndex()) {
                val dbStory = StoryEntity()

                // The row id is the position in the mixed list, ads included, so the ids give
                // display order; skipped stories leave gaps.
                dbStory.id = index

                // An ad row carries no media and is stored at once, already marked fetched and
                // shown.
                if (story.isAd) {
                    dbStory.isFetched = true
                    dbStory.isShown = true
                    dbStory.type = MediaType.AD.name

                    stickerDao.insertStories(dbStory).blockingAwait()
                    continue
                }

                //Set thumbnail and actual URL of story
                var storyUrl = ""
                dbStory.thumbnail = ""
                dbStory.serverId = story.id
                val type = story.type
                // A missing type defaults to STATIC. An unknown type makes valueOf throw, which
                // ends the whole run in the outer catch.
                val mediaType = if (type.isNullOrEmpty()) MediaType.STATIC else MediaType.valueOf(
                    type.uppercase(Locale.getDefault())
                )
                // The density bucket picks the rendition: 120 or less is small, 121 to 239 is
                // medium, and 240 or more is full, so a 160 dpi device uses fixedWidthMedium.
                if (dpiCategory <= 120) {
                    val data = story.fixedWidthSmall
                    when (mediaType) {
                        MediaType.ANIMATED -> {
                            // In the small bucket only, an animated story's thumbnail is the jpg;
                            // the medium and full buckets prefer the gif and fall back to the jpg.
                            dbStory.thumbnail = data?.jpg?.url
                            storyUrl = data?.gif?.url ?: ""
                        }
                        MediaType.VIDEO -> {

                            dbStory.thumbnail = data?.gif?.url ?: data?.jpg?.url
                            storyUrl = data?.mp4?.url ?: ""

                        }
                        else -> {
                            // Static stories keep the empty thumbnail and use the jpg as the story
                            // itself.
                            storyUrl = data?.jpg?.url ?: ""
                        }
                    }
                } else if (dpiCategory < 240) {
                    val data = story.fixedWidthMedium
                    when (mediaType) {
                        MediaType.VIDEO -> {

                            dbStory.thumbnail = data?.gif?.url ?: data?.jpg?.url
                            storyUrl = data?.mp4?.url ?: ""
                        }
                        MediaType.ANIMATED -> {

                            dbStory.thumbnail = data?.gif?.url ?: data?.jpg?.url
                            storyUrl = data?.gif?.url ?: ""
                        }
                        else -> {
                            storyUrl = data?.jpg?.url ?: ""
                        }
                    }
                } else {
                    val data = story.fixedWidthFull
                    when (mediaType) {
                        MediaType.ANIMATED -> {

                            dbStory.thumbnail = data?.gif?.url ?: data?.jpg?.url
                            storyUrl = data?.gif?.url ?: ""
                        }
                        MediaType.VIDEO -> {
                            dbStory.thumbnail = data?.gif?.url ?: data?.jpg?.url
                            storyUrl = data?.mp4?.url ?: ""

                        }
                        else -> {
                            storyUrl = data?.jpg?.url ?: ""
                        }
                    }
                }
                dbStory.storyUrl = storyUrl
                // A story with no URL for its bucket and type is dropped without a row.
                if (dbStory.storyUrl.isNullOrEmpty()) continue
                dbStory.storyLocalPath = ""
                dbStory.title = story.title
                dbStory.type = mediaType.name

                //Call to action related data
                val ctaDetails = story.ctaDetails

                dbStory.shareCTAText = ctaDetails?.text
                dbStory.shareText = story.shareText

                dbStory.isHeadSupported = story.isHeadSupported ?: false

                dbStory.ctaActionType = ctaDetails?.type
                dbStory.gifPackId = ctaDetails?.gifPackId
                dbStory.stickerPackId = ctaDetails?.stickerPackId
                dbStory.themeCategoryId = ctaDetails?.themeCategoryId
                dbStory.ctaUrl = ctaDetails?.url
                dbStory.rawResourceURL = story.rawResourceURL
                val notifcationDetails = story.notificationDetails
                dbStory.notificationTitle = notifcationDetails?.title?.toString()
                dbStory.notificationMessage = notifcationDetails?.message?.toString()
                dbStory.isWatermarkEnable = story.enableWatermark ?: false
                val watermarkDetails = story.watermarkDetails
                dbStory.watermarkUrl = watermarkDetails?.url ?: ""
                dbStory.watermarkPositionX = watermarkDetails?.position?.x
                dbStory.watermarkPositionY = watermarkDetails?.position?.y
                dbStory.watermarkHeight = watermarkDetails?.position?.height
                dbStory.watermarkWidth = watermarkDetails?.position?.width
                // Defaults used when the server leaves fields out: 5 for the display interval and
                // 0 shares.
                dbStory.displayInterval = story.displayInterval ?: 5
                dbStory.numShares = story.numShares ?: 0
                dbStory.forceEnableStoryOfTheDayNotification = story.forceEnableStoryOfTheDayNotification ?: false
                // The watermark is fetched only for head-supported stories and only when FileCache
                // reports it missing; an empty watermark URL is still passed on.
                if (dbStory.isHeadSupported) {
                    if (!FileCache.isDownloaded(applicationContext, dbStory.watermarkUrl)) {
                        ResourceManager.getInstance().downloadWatermark(
                            applicationContext,
                            dbStory.watermarkUrl,
                            "StoryOfTheDay"
                        )
                    }
                }
                if (mediaType == MediaType.VIDEO) {
                    // The duration is read from the remote stream, so this step blocks on the
                    // network for each video story.
                    val retriever = MediaMetadataRetriever()
                    // Metadata is read from the remote URL. A failure here reaches the outer catch
                    // after release() is called.
                    val timeInMillisec = try {
                        retriever.setDataSource(dbStory.storyUrl, HashMap())
                        val time =
                            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                                ?: "5000"
                        time.toLong()
                    } finally {
                        retriever.release()
                    }
                    // toSeconds truncates, so 12345 ms is stored as 12.
                    dbStory.duration = TimeUnit.MILLISECONDS.toSeconds(timeInMillisec)
                }
                // Only head-supported stories store their text bubbles and actors; their ids are
                // kept on the story as comma-joined text, for example 3 and 7 become "3,7".
                if (dbStory.isHeadSupported) {
                    // ParseActions
                    val ids = ArrayList<Long>()

                    for (text in story.textBubbles) {
                        // Each bubble row is written even when its id is null; only ids that are
                        // present are added to the list.
                        textBubbleDao.insertTextBubble(text.toTextBubbleEntity(story.id)).blockingAwait()
                        text.id?.let {
                            ids.add(it.toLong())
                        }
                    }

                    dbStory.bubbleTextIds = ids.joinToString(",")
                    // The same list is reused for actor ids, so it has to be emptied here or
                    // bubble ids would leak into actorIds.
                    ids.clear()
                    for (actor in story.actors) {
                        val actorDb = actor.toActorEntity()
                        storyDao.insertActor(actorDb).blockingAwait()
                        actor.id?.let {
                            ids.add(it.toLong())
                        }
                    }

                    dbStory.actorIds = ids.joinToString(",")
                }

                // A non-ad row is not inserted in this loop; it goes to StoryResourceDownloader
                // along with the story DAO and the target folders.
                StoryResourceDownloader.downloadStory(
                    dbStory,
                    storyOfTheDayDir,
                    stickerDao,
                    storiesAssetsDir,
                    storiesRawResourcesDir
                )
            }
            // Mascots use the same density thresholds as stories, prefer the png over the jpg, and
            // fall back to an empty URL.
            parsedResponse.mascot?.forEach { mascot ->
                val data = when {
                    dpiCategory <= 120 -> {

                        mascot.fixedWidthSmall
                    }
                    dpiCategory < 240 -> {
                        mascot.fixedWidthMedium
                    }
                    else -> {
                        mascot.fixedWidthFull
                    }
                }
                val entity = mascot.toEntityMascot(
                    data.png?.url ?: data.jpg?.url ?: "", data.height, data.width, ""
                )
                StoryResourceDownloader.downloadCharacter(entity, fontDao, storiesCharacterDir)
            }
            parsedResponse.accessories?.forEach { accessory ->
                val images = JSONObject("${accessory.images}")
                val entityAccessory = accessory.toAccessoryEntity("")
                entityAccessory.previewImageURL = images.getString("front")
                StoryResourceDownloader.downloadAccessory(
                    entityAccessory,
                    moodDao,
                    accessoriesDir
                )
            }
            // Each wig is saved first. Its info is then read as a JSON array, and every entry with
            // a "url" is downloaded at high priority unless a local resource already exists under
            // resources/wigsV2.
            parsedResponse.wigs?.forEach { wig ->
                val entityWig = wig.toWigEntity()
                AssetRepository.saveWig(entityWig)
                val infoAr = wig.info?.toString() ?: ""
                if (infoAr.isNotEmpty()) {
                    val jsonArr = JSONArray(infoAr)
                    for (j in 0 until jsonArr.length()) {
                        val wigImages = jsonArr[j] as JSONObject
                        if (wigImages.has("url")) {
                            val url = wigImages.getString("url")
                            if (!FileUtils2.hasDrawableResource(
                                    applicationContext,
                                    MediaUtils.buildPathFromFile(applicationContext, url, "resources", "wigsV2")
                                )
                            ) {
                                ResourceManager.getInstance().downloadWigs(
                                    url,
                                    applicationContext,
                                    logTag,
                                    Priority.HIGH
                                )
                            }
                        }
                    }
                }

            }
            parsedResponse.expressions?.forEach { expressionEntity ->
                DeformationStore.saveExpression(expressionEntity.toExpressionEntity())
            }
            // The hash is saved only after every step has succeeded, so any earlier exception
            // leaves the old hash and the response is processed again on the next run.
            YearlyReviewPrefs.getInstance().storyResponse = md5
            // 0 marks a completed load, as opposed to the -1 set for an empty payload.
            StatCardManager.storyCount = 0
            return Result.success()
        } catch (exception: Exception) {
            "parseResponse: ${exception.message}"
            exception.printStackTrace()
            // Failures are logged and still reported as success, so WorkManager never retries this
            // job; only a later run can redo the work.
            return Result.success()
        }
    }
}
