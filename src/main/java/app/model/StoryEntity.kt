/*
 * Holds one story as a mutable bean that Gson fills by reflection, with each annotated key
 * matching its property name. Reads of storyLocalPath and thumbnailLocalPath pass the stored value
 * through ScopedStorageMigration.replaceOldPath and turn null into an empty string, while writes
 * store the value unchanged. Gson reads backing fields directly, so serialized JSON keeps the
 * unrewritten paths.
 */
package app.model

import android.graphics.Bitmap
import app.content.ScopedStorageMigration
import com.quadarix.bobblesdk.core.model.BobbleHead
import com.google.gson.annotations.SerializedName

/**
 * The implicit no-argument constructor lets Gson keep these initial values for any key missing
 * from the JSON, such as duration 10.
 */
class StoryEntity {

    @SerializedName("id")
   var id =0

    @SerializedName("serverId")
    var serverId = 0L

    @SerializedName("isShown")
    var isShown = false

    @SerializedName("isHeadSupported")
    var isHeadSupported = false

    @SerializedName("forceEnableStoryOfTheDayNotification")
    var forceEnableStoryOfTheDayNotification = false

    /**
     * Unlike the two migrated paths below, this one is returned exactly as stored.
     */
    @SerializedName("rawResourceLocalPath")
    var rawResourceLocalPath: String? = ""

    @SerializedName("watermarkPositionX")
    var watermarkPositionX: Double? = null

    @SerializedName("watermarkPositionY")
    var watermarkPositionY: Double? = null

    @SerializedName("watermarkWidth")
    var watermarkWidth: Double? = null

    @SerializedName("watermarkHeight")
    var watermarkHeight: Double? = null

    @SerializedName("title")
    var title: String? = ""

    /**
     * The getter never returns null: whenever replaceOldPath yields null, the property reads as an
     * empty string.
     */
    @SerializedName("storyLocalPath")
    var storyLocalPath: String? = ""
        get() = ScopedStorageMigration.replaceOldPath(field) ?: ""
        set(value) {
            // Stored as given; the path rewrite happens on every read, not here.
            field = value
        }

    @SerializedName("type")
    var type: String? = ""

    @SerializedName("shareText")
    var shareText: String? = ""

    @SerializedName("shareCTAText")
    var shareCTAText: String? = ""

    @SerializedName("storyUrl")
    var storyUrl: String? = ""

    @SerializedName("rawResourceURL")
    var rawResourceURL: String? = ""

    @SerializedName("thumbnail")
    var thumbnail: String? = ""

    /**
     * Has only a custom getter, so assignments store the raw path and reads apply the same rewrite
     * as storyLocalPath.
     */
    @SerializedName("thumbnailLocalPath")
    var thumbnailLocalPath: String? = ""
        get() = ScopedStorageMigration.replaceOldPath(field) ?: ""

    @SerializedName("duration")
    var duration: Long? = 10

    @SerializedName("ctaActionType")
    var ctaActionType: String? = ""

    @SerializedName("gifPackId")
    var gifPackId: Long? = 0

    @SerializedName("stickerPackId")
    var stickerPackId: Long? = 0

    @SerializedName("themeCategoryId")
    var themeCategoryId: Long? = 0

    @SerializedName("ctaUrl")
    var ctaUrl: String? = ""

    @SerializedName("actorIds")
    var actorIds: String? = ""

    @SerializedName("bubbleTextIds")
    var bubbleTextIds: String? = ""

    @SerializedName("notificationTitle")
    var notificationTitle: String? = ""

    @SerializedName("notificationMessage")
    var notificationMessage: String? = ""

    @SerializedName("watermarkUrl")
    var watermarkUrl: String? = ""

    @SerializedName("isWatermarkEnable")
    var isWatermarkEnable: Boolean? = false

    @SerializedName("displayInterval")
    var displayInterval: Int? = 10

    @SerializedName("numShares")
    var numShares: Int? = 0

    /**
     * Without SerializedName, the JSON key falls back to the field name.
     */
    var tags: ArrayList<String> = ArrayList()

    private val bobbleHeads: List<BobbleHead> = ArrayList()
    var bitmap: Bitmap? = null
    var isFetched: Boolean = false
}
