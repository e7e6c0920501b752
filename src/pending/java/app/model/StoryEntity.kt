package app.model

import android.graphics.Bitmap
import app.content.ScopedStorageMigration
import com.quadarix.bobblesdk.core.model.BobbleHead
import fb.c_2

/**
 * Every field has a default, so an instance can always be made with no arguments.
 */
class StoryEntity {

    @c_2("id")
   var id =0

    @c_2("serverId")
    var serverId = 0L

    @c_2("isShown")
    var isShown = false

    @c_2("isHeadSupported")
    var isHeadSupported = false

    @c_2("forceEnableStoryOfTheDayNotification")
    var forceEnableStoryOfTheDayNotification = false

    @c_2("rawResourceLocalPath")
    var rawResourceLocalPath: String? = ""

    @c_2("watermarkPositionX")
    var watermarkPositionX: Double? = null

    @c_2("watermarkPositionY")
    var watermarkPositionY: Double? = null

    @c_2("watermarkWidth")
    var watermarkWidth: Double? = null

    @c_2("watermarkHeight")
    var watermarkHeight: Double? = null

    @c_2("title")
    var title: String? = ""

    /**
     * Reads pass the stored value through replaceOldPath and return "" when that gives null, so a
     * read never yields null. Writes store the value unchanged.
     */
    @c_2("storyLocalPath")
    var storyLocalPath: String? = ""
        get() = ScopedStorageMigration.replaceOldPath(field) ?: ""
        set(value) {
            field = value
        }

    @c_2("type")
    var type: String? = ""

    @c_2("shareText")
    var shareText: String? = ""

    @c_2("shareCTAText")
    var shareCTAText: String? = ""

    @c_2("storyUrl")
    var storyUrl: String? = ""

    @c_2("rawResourceURL")
    var rawResourceURL: String? = ""

    @c_2("thumbnail")
    var thumbnail: String? = ""

    /**
     * Reads are rewritten the same way as storyLocalPath, while the default setter stores the raw
     * value.
     */
    @c_2("thumbnailLocalPath")
    var thumbnailLocalPath: String? = ""
        get() = ScopedStorageMigration.replaceOldPath(field) ?: ""

    @c_2("duration")
    var duration: Long? = 10

    @c_2("ctaActionType")
    var ctaActionType: String? = ""

    @c_2("gifPackId")
    var gifPackId: Long? = 0

    @c_2("stickerPackId")
    var stickerPackId: Long? = 0

    @c_2("themeCategoryId")
    var themeCategoryId: Long? = 0

    @c_2("ctaUrl")
    var ctaUrl: String? = ""

    @c_2("actorIds")
    var actorIds: String? = ""

    @c_2("bubbleTextIds")
    var bubbleTextIds: String? = ""

    @c_2("notificationTitle")
    var notificationTitle: String? = ""

    @c_2("notificationMessage")
    var notificationMessage: String? = ""

    @c_2("watermarkUrl")
    var watermarkUrl: String? = ""

    @c_2("isWatermarkEnable")
    var isWatermarkEnable: Boolean? = false

    @c_2("displayInterval")
    var displayInterval: Int? = 10

    @c_2("numShares")
    var numShares: Int? = 0

    /**
     * Unlike the fields above, tags and the fields after it carry no annotation.
     */
    var tags: ArrayList<String> = ArrayList()

    private val bobbleHeads: List<BobbleHead> = ArrayList()
    var bitmap: Bitmap? = null
    var isFetched: Boolean = false
}
