/*
 * Keeps a directory of cached content files, each paired with a metadata file that holds its last
 * access time in milliseconds. When the tracked size exceeds maxSize, the least recently accessed
 * entries are evicted. put writes both files, adjusts the running size by the change, then trims
 * the cache. get returns the content bytes and rewrites the access time.
 */
package com.quadarix.bobblesdk.core.utils

import java.io.File

class FileLruCache (
    val maxSize: Long,
    val path: String,
) {

    /**
     * Starts from FileUtil.size of the directory; put and checkSize adjust it afterwards.
     */
    var size = FileUtil.size(path)

    data class CacheEntry(val filePath: String, val lastAccessedTime: Long)

    private fun checkSize() {
        if (size <= maxSize) return
        val files = File(path).listFiles() ?: return
        val cacheList = mutableListOf<CacheEntry>()
        for (file in files) {
            // Only entries whose metadata parses as a number are eviction candidates, so content
            // files without valid metadata are never removed here.
            if (file.name.endsWith(META_DATA_EXTENSION)) {
                val metaData = FileUtil.readFile(file.absolutePath)?.toLongOrNull()
                if (metaData != null) {
                    cacheList.add(
                        CacheEntry(
                            file.absolutePath.removeSuffix(META_DATA_EXTENSION),
                            metaData
                        )
                    )
                }
            }
        }
        cacheList.sortBy { it.lastAccessedTime }

        if (cacheList.isNotEmpty()) {
            // Entries are removed oldest first until the size is within the limit. With maxSize
            // 100, size 130 and oldest pairs of 20 and 15, both are removed, leaving 95.
            while (size > maxSize && cacheList.isNotEmpty()) {
                val oldestFile = cacheList.removeFirst()
                val contentFile = oldestFile.filePath + FILE_EXTENSION
                val metaDataFile = oldestFile.filePath + META_DATA_EXTENSION
                size -= (FileUtil.size(contentFile) + FileUtil.size(metaDataFile))
                FileUtil.delete(contentFile)
                FileUtil.delete(metaDataFile)
            }
        }
    }

    fun get(cacheKey: String): ByteArray? {
        val filePath = cachePath(cacheKey)
        val contentFile = filePath + FILE_EXTENSION
        if (!FileUtil.exists(contentFile)) return null
        return runCatching {
            val contentData = FileUtil.readAllBytes(contentFile)
            val metaDataFile = filePath + META_DATA_EXTENSION
            FileUtil.write(metaDataFile, System.currentTimeMillis().toString())
            contentData
        }.onFailure {
            BLog.printStackTrace(it)
        }.getOrNull()
    }

    fun put(cacheKey: String, data: String): Result<Unit> {
        return runCatching {
            val filePath = cachePath(cacheKey)
            val contentFile = filePath + FILE_EXTENSION
            val metaDataFile = filePath + META_DATA_EXTENSION
            // Existing sizes are subtracted so overwriting a key changes size only by the
            // difference; replacing a 10-size pair with a 25-size pair adds 15.
            var oldSize = 0L
            if (FileUtil.exists(contentFile)) {
                oldSize += FileUtil.size(contentFile)
            }
            FileUtil.write(contentFile, data)
            if (FileUtil.exists(metaDataFile)) {
                oldSize += FileUtil.size(metaDataFile)
            }
            FileUtil.write(metaDataFile, System.currentTimeMillis().toString())
            size += FileUtil.size(contentFile) + FileUtil.size(metaDataFile) - oldSize
            // Failures in writing or trimming are returned in the Result and not thrown.
            checkSize()
        }
    }


    private fun cachePath(cacheKey: String): String {
        return FileUtil.join(path, cacheKey)
    }

    companion object {
        /**
         * Content and metadata files share the key path and differ only by these suffixes.
         */
        const val FILE_EXTENSION = ".1"
        const val META_DATA_EXTENSION = ".0"

    }
}
