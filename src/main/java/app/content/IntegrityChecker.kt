/*
 * Checks that files referenced by animation pack, character, font and watermark records are still
 * readable, and cleans up records whose files cannot be read. run builds four Completables on the
 * IO scheduler, merges them so they run concurrently, and blocks until all of them finish. Every
 * unreadable path goes into a shared concurrent queue. Only the character check changes
 * integrityOk and lastFailedPath, which callers read after run. None of this state is reset, so a
 * later run adds to earlier results.
 */
package app.content

import app.dao.AnimationPackRepository
import app.dao.CharacterRepository
import app.dao.FaceRepository
import app.dao.FontRepository
import app.dao.WatermarkRepository
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import app.util.AppUtils2
import app.util.DebugLog
import app.util.FileUtils2
import java.util.concurrent.ConcurrentLinkedQueue

object IntegrityChecker {

    /**
     * Starts true and is set false only by checkCharacters. Nothing sets it back to true.
     */
    private var integrityOk = true
    /**
     * A concurrent queue, because the four checks add to it from different IO threads.
     */
    private val failedPaths = ConcurrentLinkedQueue<String>()
    /**
     * Written only by the character check, and holds the most recent unreadable character or face
     * path.
     */
    private var lastFailedPath = ""
    private const val TAG = "integrityCheck"

    /**
     * Nothing runs until run subscribes to the returned Completable, and then it runs on an IO
     * thread.
     */
    private fun createAnimationCheck(): Completable {
        return Completable.fromRunnable { this.checkAnimations() }.subscribeOn(Schedulers.io())
    }

    /**
     * Packs with a non-empty, unreadable packPath are deleted by id. A null list skips the loop.
     */
    private fun checkAnimations() {
        val start = System.currentTimeMillis()

        val packList = AnimationPackRepository.getAllAnimationPacks()
        if (packList != null) {
            for (pack in packList) {
                if (!pack.packPath.isNullOrEmpty()) {
                    if (!FileUtils2.isReadable(pack.packPath)) {
                        failedPaths.add(pack.packPath)
                        AnimationPackRepository.deleteById(pack.bobbleAnimationPackId)
                    }
                }
            }
        }
        DebugLog.logDebug(TAG, "BobbleAnimation Integrity check done, took " + (System.currentTimeMillis() - start) + " ms")
    }

    private fun createCharacterCheck(): Completable {
        return Completable.fromRunnable { this.checkCharacters() }.subscribeOn(Schedulers.io())
    }

    /**
     * For each character, an unreadable localImage, combinedLayer or imageUrl marks a failure,
     * which deletes the face and character rows. Unreadable S2 images are only removed from the
     * face's map. A single exception ends the loop for all remaining characters and is logged.
     */
    private fun checkCharacters() {
        val start = System.currentTimeMillis()

        val characterList = CharacterRepository.getAllCharacters()
        if (characterList != null) {
            try {
                for (character in characterList) {
                    var hasFailure = false
                    var updateFace = false
                    val face = character.face
                    character.category
                    if (face != null) {
                        if (!face.localImage.isNullOrEmpty() && !FileUtils2.isReadable(face.localImage)) {
                            lastFailedPath = face.localImage
                            failedPaths.add(face.localImage)
                            hasFailure = true
                        }
                        if (!face.combinedLayer.isNullOrEmpty() && !FileUtils2.isReadable(face.combinedLayer)) {
                            lastFailedPath = face.combinedLayer
                            failedPaths.add(face.combinedLayer)
                            hasFailure = true
                        }
                        val images = face.localS2Image
                        if (images != null) {
                            // Removing through the iterator allows entries to be dropped from the
                            // map while it is being traversed.
                            val it = images.iterator()
                            while (it.hasNext()) {
                                if (!FileUtils2.isReadable(it.next().value)) {
                                    it.remove()
                                    updateFace = true
                                }
                            }
                        }
                        // Called only when no primary file failed, because a failure deletes the
                        // face record anyway below.
                        if (updateFace && !hasFailure) {
                            FaceRepository.removeFace(face)
                        }
                    }
                    if (!character.imageUrl.isNullOrEmpty() && !FileUtils2.isReadable(character.imageUrl)) {
                        hasFailure = true
                        lastFailedPath = character.imageUrl
                        failedPaths.add(character.imageUrl)
                    }

                    if (hasFailure) {
                        integrityOk = false
                        // if the face files are invalid then delete the face record too
                        if (face != null)
                            FaceRepository.deleteFace(face.id.toLong())
                        CharacterRepository.deleteCharacter(character.id.toLong())
                    }
                }
            } catch (e: Exception) {
                AppUtils2.logError(TAG, e)
            }
        }
        DebugLog.logDebug(TAG, "Character Integrity check done, took " + (System.currentTimeMillis() - start) + " ms")
    }

    private fun createFontCheck(): Completable {
        return Completable.fromRunnable { this.checkFonts() }.subscribeOn(Schedulers.io())
    }

    /**
     * Fonts with an unreadable local path are kept rather than deleted. Their path is cleared and
     * they are flagged for download again, then saved.
     */
    private fun checkFonts() {
        val start = System.currentTimeMillis()

        val fontList = FontRepository.getAllFonts()
        if (fontList != null) {
            for (font in fontList) {
                if (!font.localPath.isNullOrEmpty() && !FileUtils2.isReadable(font.localPath)) {
                    failedPaths.add(font.localPath)
                    font.isDownloadRequired = true
                    font.localPath = null
                    FontRepository.saveFont(font)
                }
            }
        }
        DebugLog.logDebug(TAG, "Font Integrity check done, took " + (System.currentTimeMillis() - start) + " ms")
    }

    private fun createWatermarkCheck(): Completable {
        return Completable.fromRunnable { this.checkWatermarks() }.subscribeOn(Schedulers.io())
    }

    /**
     * Watermarks whose local path cannot be read are deleted by imageUrl, not by the path that
     * failed.
     */
    private fun checkWatermarks() {
        val start = System.currentTimeMillis()

        val watermarkList = WatermarkRepository.getAllWatermarks()
        if (watermarkList != null) {
            for (watermark in watermarkList) {
                if (!watermark.localPath.isNullOrEmpty() && !FileUtils2.isReadable(watermark.localPath)) {
                    DebugLog.logDebug(TAG, "deleting watermark " + watermark.localPath)
                    failedPaths.add(watermark.localPath)
                    WatermarkRepository.deleteWatermark(watermark.imageUrl)
                }
            }
        }
        DebugLog.logDebug(TAG, "Watermark Integrity check done, took " + (System.currentTimeMillis() - start) + " ms")
    }

    /**
     * Blocks the calling thread until all four checks finish. An error from any one of them ends
     * the merge, and blockingAwait rethrows it.
     */
    fun run() {
        val start = System.currentTimeMillis()
        val animationCheck = createAnimationCheck()
        val chartacterCheck = createCharacterCheck()
        val fontCheck = createFontCheck()
        val watermarkCheck = createWatermarkCheck()
        val integrityCheck = Completable.mergeArray(animationCheck, chartacterCheck, fontCheck, watermarkCheck)
        integrityCheck.blockingAwait()
        DebugLog.logDebug(TAG, "Integrity check done, took " + (System.currentTimeMillis() - start) + " ms")
        DebugLog.logDebug(TAG, "Integrity check Failed for $failedPaths")
    }

    /**
     * Reflects only the character check. Missing animations, fonts or watermarks leave this true.
     */
    fun isIntegrityOk(): Boolean {
        return integrityOk
    }

    fun getLastFailedPath(): String {
        return lastFailedPath
    }
}
