/*
 * Reads the onboarding config JSON, takes each known step that has an audioURL, and downloads that
 * audio under the step's name. Downloads run asynchronously at immediate priority. Only the
 * completion callback touches ConfigStore, swapping in the new path and deleting the step's
 * previous file. JSON errors stop parsing silently, and download errors leave the previously
 * stored path as it was.
 */
package onboarding

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.DownloadListener
import app.prefs.AppPrefs
import com.quadarix.bobbleapp.BobbleApp
import java.io.File
import org.json.JSONObject
import app.util.ConditionUtils
import app.util.MediaUtils

/**
 * Downloads onboarding step audio into private resources/audio and records each file's path in
 * ConfigStore under the step name.
 */
object WelcomeAudioLoader {

    /**
     * fileName is the ConfigStore key, such as "welcome"; the name on disk comes from the URL
     * through MediaUtils.getFileName. A blank URL returns before any directory or network work.
     */
    private fun downloadAudio(fileName: String, audioURL: String) {

        if (ConditionUtils.isBlank(audioURL)) {
            return
        }
        val audioFileName = MediaUtils.getFileName(audioURL)

        val context = BobbleApp.getInstance().appContext
        val folderPath: String =
            AppPrefs.getInstance().getPrivateFilePath(File.separator + "resources" + File.separator + "audio")
        val filePath = folderPath + File.separator + audioFileName
        val mediaFolder = File(folderPath)
        // The folder is created only when missing, before the download writes into it.
        if (!mediaFolder.exists()) {
            MediaUtils.createDirectory(context, "resources", "audio")
        }

        AndroidNetworking.download(audioURL, folderPath, audioFileName)
                .setPriority(Priority.IMMEDIATE).build().startDownload(object : DownloadListener {
                    override fun onDownloadComplete() {


                        // On success, the step's previously recorded file is deleted if present
                        // and not the new file, and the new path replaces it.
                        val oldLocalPath =
                            ConfigStore.getInstance().getLocalPath(fileName)
                        // The equality check matters because a re-download to the same path would
                        // otherwise delete the file that was just written.
                        if (ConditionUtils.isNotBlank(oldLocalPath) && oldLocalPath != filePath) {
                            val removeOldFile = File(oldLocalPath)
                            if (removeOldFile.exists()) {
                                removeOldFile.delete()
                            }
                        }

                        // Recorded only after a completed download, so ConfigStore never points at
                        // a file that is still downloading.
                        ConfigStore.getInstance().setLocalPath(fileName, filePath)
                    }

                    // Nothing is recorded on failure, so the step keeps whatever path it had
                    // before.
                    override fun onError(error: ANError) {

                    }

                })
    }

    /**
     * Expects a shape like {"steps":{"welcome":{"audioURL":"..."}}}. Steps without an audioURL are
     * skipped. If a step is not an object, getJSONObject throws, and the outer catch then also
     * skips every later step in the order welcome, enableKB, dataSecurityWarning, selectKB,
     * selectKBLayout, personaliseKB.
     */
    fun parseWelcomeResponse(response: String) {
        try {
            val jsonObject = JSONObject(response)
            if (jsonObject.has("steps")) {
                val stepsObject = jsonObject.getJSONObject("steps")
                if (stepsObject.has("welcome")) {
                    val welcomeObject = stepsObject.getJSONObject("welcome")
                    if (welcomeObject.has("audioURL")) {
                        val audioURL = welcomeObject.getString("audioURL")
                        downloadAudio("welcome", audioURL)
                    }
                }

                if (stepsObject.has("enableKB")) {
                    val enableKBObject = stepsObject.getJSONObject("enableKB")
                    if (enableKBObject.has("audioURL")) {
                        val audioURL = enableKBObject.getString("audioURL")
                        downloadAudio("enableKB", audioURL)
                    }
                }

                if (stepsObject.has("dataSecurityWarning")) {
                    val permissionObject = stepsObject.getJSONObject("dataSecurityWarning")
                    if (permissionObject.has("audioURL")) {
                        val audioURL = permissionObject.getString("audioURL")
                        downloadAudio("dataSecurityWarning", audioURL)
                    }
                }

                if (stepsObject.has("selectKB")) {
                    val selectKBObject = stepsObject.getJSONObject("selectKB")
                    if (selectKBObject.has("audioURL")) {
                        val audioURL = selectKBObject.getString("audioURL")
                        downloadAudio("selectKB", audioURL)
                    }
                }

                if (stepsObject.has("selectKBLayout")) {
                    val selectKBLayoutObject = stepsObject.getJSONObject("selectKBLayout")
                    if (selectKBLayoutObject.has("audioURL")) {
                        val audioURL = selectKBLayoutObject.getString("audioURL")
                        downloadAudio("selectKBLayout", audioURL)
                    }
                }

                if (stepsObject.has("personaliseKB")) {
                    val personaliseKBObject = stepsObject.getJSONObject("personaliseKB")
                    if (personaliseKBObject.has("audioURL")) {
                        val audioURL = personaliseKBObject.getString("audioURL")
                        downloadAudio("personaliseKB", audioURL)
                    }
                }
            }
        } catch (ex: Exception) {

        }
    }
}
