/*
 * String extensions that treat the receiver as a file path and delegate to FileUtil; directory
 * creation runs on the IO dispatcher, so callers suspend instead of blocking their thread.
 */
package com.quadarix.bobblesdk.core.utils

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

inline suspend fun String.createAndGetDirectory(): String {
    return withContext(Dispatchers.IO) {
        FileUtil.createDirAndGetPath(this@createAndGetDirectory)
    }
}

val String.exists: Boolean
    get() = FileUtil.exists(this)

inline fun String.filePathWithNewExtension(extension: String): String? {
    val file = File(this)
    val parentPath = file.parent
    return if (parentPath != null) {
        // For "/a/b.png" with "jpg" or ".jpg" the new name is "b.jpg", which is joined to the
        // parent "/a"; a bare name with no parent gives null.
        joinPath(parentPath, "${file.nameWithoutExtension}.${extension.removePrefix(".")}")
    } else {
        null
    }
}

inline fun String.joinPath(vararg paths: String): String {
    return FileUtil.join(this, *paths)
}
