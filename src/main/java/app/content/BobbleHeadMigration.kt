/*
 * Converts stored characters in categories 1 and 2 into SDK BobbleHead records. It then deletes
 * the old character and face rows and points template actors at the new head id. seedContent first
 * removes mascot characters (category 1000) with their files. For each remaining character,
 * buildBobbleHeads makes one primary head plus one head per S2 variant tag, and the compatibility
 * manager's addBobbleHeads stores them and returns an id. Old rows are deleted only after that
 * call succeeds. deleteOldFiles separately removes one folder under the private file path.
 */
package app.content

import app.dao.CharacterRepository
import app.dao.FaceRepository
import app.dao.TemplateActorRepository
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.database.Character
import com.quadarix.bobbleapp.database.CharacterDao
import com.quadarix.bobbleapp.database.TemplateActorDao
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.model.BobbleHead
import com.quadarix.bobblesdk.core.model.HeadSource
import com.quadarix.bobblesdk.core.utils.BitmapUtils
import com.quadarix.bobblesdk.core.utils.FileUtil
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK
import app.prefs.AppPrefs
import app.util.ColorUtils
import app.util.DebugLog
import java.io.File
import java.util.ArrayList

class BobbleHeadMigration : SeedTask() {
    /**
     * Shared by buildBobbleHeads, which rescales feature points with it, and by seedContent, which
     * stores the built heads through it.
     */
    private val compatibilityManager = BobbleHeadSDK.compatibilityManager

    /**
     * The primary head and the S2 variants are built in two separate try blocks. A failure in one
     * still lets the other add its heads, and the exception is only logged. The returned list can
     * therefore be empty, hold only variants, or stop partway through the variants.
     */
    private fun buildBobbleHeads(character: Character): List<BobbleHead> {
        val face = character.face
        var originalImage = face.originalImage
        // The fallback URL is used for the primary head and for every variant.
        if (originalImage == null) {
            originalImage = face.originalImageUrl
        }
        val list = ArrayList<BobbleHead>()

        try {
            val localImage = face.localImage
            // The measured size of the local image feeds both the feature-point rescaling and the
            // primary head's width and height.
            val widthAndHeightFromFile = BitmapUtils.getWidthAndHeightFromFile(localImage)
            val faceType = face.faceType
            var faceFeaturesPoints: String
            // A faceType that is not numeric, or is below 1000, takes the rescaling branch. For
            // example, "1001" keeps its points, while "10" or "abc" are rescaled against the image
            // size and the face-over-neck offset.
            val intFaceType = faceType.toIntOrNull()
            if (intFaceType != null && intFaceType >= 1000) {
                faceFeaturesPoints = face.faceFeaturesPoints
            } else {
                // older heads (faceType < 1000) need their feature points rescaled
                faceFeaturesPoints = compatibilityManager.scaleFaceFeaturePointsForDeprecatedRTHeads(
                    face.faceFeaturesPoints,
                    widthAndHeightFromFile,
                    face.faceOverNeckX to face.faceOverNeckY
                )
            }

            val faceColor = face.faceColor
            // faceType is compared here as a string. Only for "10" or "3", with a colour longer
            // than 6 characters whose character at index 1 sorts before the one at index 5, is the
            // colour passed through reverseColorHexWithAlpha and given a "#" prefix. For
            // "#11223344", '1' sorts before '3', so that colour is converted. Any other colour is
            // kept as it is.
            val hexWithAlpha =
                if ((face.faceType == "10" || face.faceType == "3")
                    && faceColor != null && faceColor.length > 6 && faceColor[1] < faceColor[5]
                )
                    "#" + ColorUtils.reverseColorHexWithAlpha(faceColor)
                else faceColor
            // Created with id -1L and "-1". The width and height are the measured pair truncated
            // to Int.
            val bobbleHead = BobbleHead(
                -1L,
                "-1",
                faceFeaturesPoints,
                localImage,
                originalImage,
                widthAndHeightFromFile.first.toInt(),
                widthAndHeightFromFile.second.toInt()
            )
            bobbleHead.name = character.name
            bobbleHead.gender = character.gender
            bobbleHead.headCreationTime = face.modifiedAt?.time ?: System.currentTimeMillis()
            bobbleHead.variantCreationTime = face.modifiedAt?.time ?: System.currentTimeMillis()
            // Category 1 always gets "me". For other categories, a keywords value of "me" becomes
            // null and any other keywords value is copied over.
            bobbleHead.relation = (
                when {
                    character.categoryId == 1L -> "me"
                    character.keywords == "me" -> null
                    else -> character.keywords
                }
            )
            bobbleHead.ageGroup = character.behaviour
            bobbleHead.headSource = HeadSource.UNKNOWN
            // A non-numeric faceType falls back to 999, which then takes the syncStatus and
            // sharedId branches below.
            bobbleHead.bobbleType = face.faceType.toIntOrNull() ?: 999
            bobbleHead.faceTone = hexWithAlpha
            // Types below 999 count as synced no matter what. Type 999 and above are synced only
            // when syncStatus is "sent".
            bobbleHead.isSynced = (
                if (bobbleHead.bobbleType < 999) true else face.syncStatus == "sent"
            )
            // A server sync id is set only for types 999 and above, from sharedId when present.
            bobbleHead.serverSyncId = if (bobbleHead.bobbleType >= 999) character.sharedId?.toString() else null
            list.add(bobbleHead)
        } catch (e: Exception) {
            DebugLog.printStackTrace(e)
        }

        try {
            // S2 variants
            val localS2Image = face.localS2Image ?: return  list
            val s2FaceColor = face.s2FaceColor ?: return  list
            val s2HeadFeaturePoints = face.s2HeadFeaturePoints ?: return  list
            val s2Images = localS2Image
            for ((tag, image) in s2Images) {
                // A tag missing from the feature-point map is serialised as JSON null rather than
                // skipped.
                val featurePointMap = BobbleCoreSDK.getGson().toJson(s2HeadFeaturePoints[tag])
                // Variants without a tone for their tag are skipped.
                val tone = s2FaceColor[tag] ?: continue
                // Variants are given a width and height of 0, unlike the measured primary head.
                val head = BobbleHead(
                    -1L,
                    "-1",
                    featurePointMap,
                    image,
                    originalImage,
                    0,
                    0
                )
                head.name = character.name
                // Variants take their times from createdAt, while the primary head uses
                // modifiedAt.
                head.headCreationTime = face.createdAt?.time ?: System.currentTimeMillis()
                head.variantCreationTime = face.createdAt?.time ?: System.currentTimeMillis()
                head.relation = character.keywords
                head.ageGroup = character.behaviour
                head.headSource = HeadSource.UNKNOWN
                // A non-numeric tag throws here. The catch below then ends the loop, keeping the
                // variants already added.
                head.bobbleType = tag.toInt()
                head.faceTone = tone
                // Unlike the primary head, variants never count as synced by type alone.
                head.isSynced = face.syncStatus == "sent"
                head.serverSyncId = character.sharedId?.toString()
                list.add(head)
            }
        } catch (e: Exception) {
            DebugLog.printStackTrace(e)
        }
        return  list
    }

    /**
     * For each category-1000 character, deletes its imageUrl and tag paths, the face's local and
     * S2 images, and then the character and face rows. One exception stops the loop and is logged,
     * so later mascots keep their files and rows.
     */
    private fun deleteMascotFiles() {
        try {

            val mascotHeads: List<Character> = CharacterRepository.getCharacterDao()
                .queryBuilder()
                .where(CharacterDao.Properties.characterCategoryIdProperty.eq(1000L))
                .list()
            for (mascot in mascotHeads) {
                FileUtil.delete(mascot.imageUrl)
                FileUtil.delete(mascot.tag)
                if (mascot.face != null) {
                    FileUtil.delete(mascot.face.localImage)
                    val s2Image = mascot.face.localS2Image
                    if (s2Image != null) {
                        for (image in s2Image.values) {
                            FileUtil.delete(image)
                        }
                    }
                }
                mascot.face?.localImage?.let { FileUtil.delete(it) }
                CharacterRepository.getCharacterDao().deleteByKey(mascot.id)
                // The face row is deleted by faceId even when the character had no loaded face.
                FaceRepository.getFaceDao().deleteByKey(mascot.faceId)
            }
        } catch (e: java.lang.Exception) {
            DebugLog.logException("BobbleHeadMigration", e)
        }
    }

    /**
     * Deletes the resources/face/imageType path under the app's private file directory.
     */
    override fun deleteOldFiles() {
        FileUtil.delete(AppPrefs.getInstance().getPrivateFilePath(File.separator + "resources" + File.separator + "face" + File.separator + "imageType"))
    }

    override fun seedContent() {
        val characterDao = CharacterRepository.getCharacterDao()
        val faceDao = FaceRepository.getFaceDao()
        val actorDao = TemplateActorRepository.getTemplateActorDao()
        // Queried before deleteMascotFiles runs. Only categories 1 and 2 are migrated.
        val heads = characterDao.queryBuilder()
            .whereOr(
                CharacterDao.Properties.characterCategoryIdProperty.eq(2L),
                CharacterDao.Properties.characterCategoryIdProperty.eq(1L)
            )
            .list()
        deleteMascotFiles()
        // Compared with each character id, so only the character matching this stored id is marked
        // selected when its heads are added.
        val selectedHead: Long? = BobbleApp.getInstance().prefs.mBobbleHeadId.get()
        for (head in heads) {
            // If building or adding the heads throws, this character is skipped and its rows and
            // actors are left as they are.
            var headId: Any? = null
            try {
                val bobbleHeads = buildBobbleHeads(head)
                val selected = selectedHead == head.id
                // blockingGet holds this thread until the heads are stored. If this step throws,
                // the character is skipped and its old rows stay in place.
                headId = compatibilityManager
                    .addBobbleHeads(bobbleHeads, selected, head.face.defaultHead?.toInt())
                    .blockingGet()
            } catch (e: Exception) {
                DebugLog.logException("BobbleHeadMigration", e)
                continue
            }
            // Reached only after a successful add, so a failed character is never left without
            // either the old or the new record.
            characterDao.deleteByKey(head.id)
            faceDao.deleteByKey(head.faceId)
            // point the template actors of this character at the new head
            val actors = actorDao.queryBuilder()
                .where(TemplateActorDao.Properties.characterId.eq(head.id))
                .list()
            // Each actor's bubble text is cleared and its head id set before the actor is saved.
            for (actor in actors) {
                actor.setBubbleText(null)
                actor.setBobbleHeadId(headId as Long?)
                TemplateActorRepository.saveTemplateActor(actor)
            }
        }
    }

    /**
     * Fixed key identifying this task.
     */
    override val key: String
        get() = "bobble_head"
}
