package com.quadarix.bobblesdk.headcreation.utils

import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File

object HeadFileUtils {

    /**
     * Returns filesDir/type/subFolder. mkdirs results are ignored, so directories that already
     * exist are fine.
     */
    @JvmStatic
    fun createAppDirectory(type: String, subFolder: String): String {
        val rootDirectory = BobbleHeadSDK.applicationContext.filesDir.toString()
        val folderDirectory =
            rootDirectory +  File.separator + type
        File(folderDirectory).mkdirs()
        val idDirectory =
            folderDirectory + File.separator + subFolder
        File(idDirectory).mkdirs()
        return idDirectory
    }

    /**
     * Deletes every file under [path], or [path] itself if it is a file.
     * Directories are left in place.
     */
    @JvmStatic
    fun deleteRecursive(path: File) {
        if (path.isDirectory) {
            // listFiles returns null on an I/O error, in which case nothing is deleted.
            path.listFiles()?.forEach { child ->
                deleteRecursive(child)
            }
        } else {
            path.delete()
        }
    }

    /**
     * A missing file is a no-op. The delete result is not checked.
     */
    fun deleteFile(file: File) {
        if (file.exists()) {
            file.delete()
        }
    }

    /** Deletes the files under [faceEdits] on the io scheduler. */
    fun deleteFaceEditsAsync(faceEdits: String) {
        Single.fromCallable { deletePath(faceEdits) }.subscribeOn(Schedulers.io()).subscribe()
    }

    @JvmStatic
    fun deletePath(path: String) {
        deleteRecursive(File(path))
    }

}
