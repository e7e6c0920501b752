/*
 * Reads JSON text either from the app's bundled assets or from a file-system path, choosing
 * between them by whether the name contains a slash. loadJson is the only public entry point. Both
 * private readers print the stack trace and return null on failure instead of throwing.
 */
package com.quadarix.bobblesdk.core.utils

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.nio.charset.Charset

class FileUtilKotlin {

    companion object {

        private fun loadJsonFromAsset(
            context: Context,
            assetName: String,
        ): String? {
            return try {
                context.assets.open(assetName).use { inputStream ->
                    val size = inputStream.available()
                    val buffer = ByteArray(size)
                    inputStream.read(buffer)
                    String(buffer, charset = Charsets.UTF_8)
                }
            } catch (ex: IOException) {
                ex.printStackTrace()
                null
            }
        }

        private fun loadJsonFromFile(fileName: String): String? {
            return try {
                val file = File(fileName)
                FileInputStream(file).use { stream ->
                    val fc = stream.channel
                    // The whole file is memory-mapped read-only and decoded with the platform
                    // default charset, whereas the asset reader always decodes UTF-8.
                    val bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size())
                    Charset.defaultCharset().decode(bb).toString()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun loadJson(
            fileName: String,
            context: Context,
        ): String? {
            // A bare name such as "config.json" is opened from assets, while "data/config.json" or
            // any absolute path is read from disk.
            return if (!fileName.contains("/")) {
                loadJsonFromAsset(context, fileName)
            } else {
                loadJsonFromFile(fileName)
            }
        }
    }
}
