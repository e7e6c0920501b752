/*
 * Copies a content file into the SDK's "recent" directory, keeping its file name.
 */
package com.quadarix.bobblesdk.content.utils

import com.quadarix.bobblesdk.content.sdk.BobbleStaticContentSDK
import com.quadarix.bobblesdk.core.utils.FileUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ContentFileUtil {

    /**
     * Runs on the IO dispatcher and returns the new path, or null when FileUtil.copy does not
     * report true.
     */
    suspend fun copyToRecent(path: String): String? {
        return withContext(Dispatchers.IO) {
            val file = File(path)
            val returnValue = FileUtil.join(getRecentPath(), file.name)
            when (FileUtil.copy(file.absolutePath, returnValue)) {
                true -> returnValue
                else -> null
            }
        }
    }

    /**
     * Creates the "recent" folder under rootDir on demand.
     */
    fun getRecentPath(): String {
        return FileUtil.createDirAndGetPath(BobbleStaticContentSDK.rootDir, "recent")
    }
}
