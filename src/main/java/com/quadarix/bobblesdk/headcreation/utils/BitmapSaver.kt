/*
 * Writes a bitmap to disk as JPEG or PNG and returns the file through a Single. Each public method
 * wraps a private writer in Single.fromCallable, so nothing is written until the Single is
 * subscribed. The writers compress at quality 100 and return the file, or print the IOException
 * and return null, which RxJava 2 reports to the subscriber as an error rather than as a value.
 */
package com.quadarix.bobblesdk.headcreation.utils

import android.graphics.Bitmap
import android.os.SystemClock
import com.quadarix.bobblesdk.core.utils.FileUtil
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK
import io.reactivex.Single
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

object BitmapSaver {

    @JvmStatic
    fun saveJpeg(bitmap: Bitmap, path: String): Single<File?> {
        return Single.fromCallable({ writeJpeg(path, bitmap) })
    }

    @JvmStatic
    fun savePng(bitmap: Bitmap, name: String, folder: String): Single<File?> {
        return Single.fromCallable({ writePng(folder, name, bitmap) })
    }

    private fun writeJpeg(path: String, bitmap: Bitmap): File? {
        FileUtil.createDirAndGetPath(path)
        // The name is milliseconds since boot, so two saves into the same folder within one
        // millisecond write to the same file.
        val file = File(path, SystemClock.elapsedRealtime().toString() + ".jpeg")
        try {
            val os: OutputStream = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)
            os.flush()
            os.close()
            return file
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    private fun writePng(bobbleHeadFolder: String, filename: String, bitmap: Bitmap): File? {
        // PNG output goes under BobbleHeadSDK.rootDir in the given subfolder, and FileOutputStream
        // truncates any file that already has the same name.
        val dir = FileUtil.createDirAndGetPath(BobbleHeadSDK.rootDir, bobbleHeadFolder)
        val file = File(dir, "$filename.png")
        try {
            val os: OutputStream = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)
            os.flush()
            os.close()
            return file
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }
}
