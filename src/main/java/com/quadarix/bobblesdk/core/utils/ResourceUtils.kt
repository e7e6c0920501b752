package com.quadarix.bobblesdk.core.utils

import android.content.Context
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.StringWriter

object ResourceUtils {

    /**
     * Fetches a raw resource as a String. Can be utilized for loading json files
     * and other similar generic files from the raw folder as well.
     *
     * Should not be utilized for loading bitmaps.
     *
     * @param context The context used to access resources
     * @param resId The id of the raw resource (typically raw.file_name)
     * @return The contents of the required file as a string on success,
     * an empty string on failure (error is also logged)
     */
    fun getResourceString(context: Context, resId: Int): String {
        // An unknown resId throws here, outside the try, so the caller gets the exception instead
        // of an empty string.
        val inputStream = context.resources.openRawResource(resId)
        val writer = StringWriter()
        val buffer = CharArray(1024)

        try {
            val reader = BufferedReader(InputStreamReader(inputStream, "UTF-8"))
            var n: Int
            // read returns -1 at end of stream. Otherwise the first n chars of the buffer are
            // copied.
            while (reader.read(buffer).also { n = it } != -1) {
                writer.write(buffer, 0, n)
            }
        } catch (e: IOException) {
            // After a read error, the text already copied is still returned.
            e.printStackTrace()
        } finally {
            try {
                inputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        return writer.toString()
    }
}
