/*
 * Keeps files named by cache key in one directory and tracks each file's size and last use in an
 * EntryMapQueue. When trimmed to a byte limit, it evicts the least recently used files. Adds,
 * useCache, trims and the journal load take the write lock, and flush takes the read lock.
 * Construction starts an asynchronous load of the journal, a text file of "key lastUsed size"
 * lines that flush writes. When a journal exists, files without an entry are then deleted.
 */
package com.quadarix.bobblesdk.core.cache

import android.graphics.Bitmap
import com.quadarix.bobblesdk.core.executor.BobbleSchedulers
import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.bobblesdk.core.utils.FileUtil
import io.reactivex.Completable
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.util.concurrent.locks.ReentrantReadWriteLock

class DiskLruFileCache(
        private val path: String,
        private val maxSize: Long
) {

    private val entryMapQueue: EntryMapQueue = EntryMapQueue()
    private val journalFile = FileUtil.join(path, "journal")
    private val reentrantLock = ReentrantReadWriteLock()
    private var cacheSize = 0L

    init {
        // This runs on the io scheduler, so the constructor returns before the journal is loaded.
        runAsyncWithWriteLock {
            ensureCacheDirectoryExists()
            readJournal()
        }
    }

    /**
     * A tracked key whose file is gone is dropped from the entries and from cacheSize, so later
     * calls return false without touching the disk.
     */
    fun exists(cacheKey: String): Boolean {
        if (entryMapQueue.contains(cacheKey)) {
            ensureCacheDirectoryExists()
            val exists = FileUtil.exists(FileUtil.join(path, cacheKey))
            if (!exists) {
                entryMapQueue.get(cacheKey)?.let { cacheSize -= it.size }
                entryMapQueue.remove(cacheKey)
            }
            return exists
        }
        return false
    }


    /**
     * A ReentrantReadWriteLock cannot upgrade a read hold to a write hold. So the running thread's
     * read holds are released first and taken back before the write lock is released, leaving the
     * thread holding what it held before. When the thread already holds the write lock, nothing is
     * released.
     */
    private fun runAsyncWithWriteLock(callBack: () -> Unit) {
        Completable.fromAction {
            var readRev = 0
            if (reentrantLock.writeHoldCount == 0) {
                readRev = reentrantLock.readHoldCount
            }

            for (i in 0 until readRev) {
                reentrantLock.readLock().unlock()
            }

            reentrantLock.writeLock()?.lock()
            try {
                callBack()
            } finally {
                for (i in 0 until readRev) {
                    reentrantLock.readLock().lock()
                }
                reentrantLock.writeLock()?.unlock()
            }
        }.subscribeOn(BobbleSchedulers.io()).subscribe()
    }

    private fun <T> runWithWriteLock(callBack: () -> T): T {
        reentrantLock.writeLock().lock()
        return try {
            callBack()
        } finally {
            reentrantLock.writeLock().unlock()
        }
    }

    private fun <T> runWithReadLock(callBack: () -> T): T {
        reentrantLock.readLock()?.lock()
        return try {
            callBack()
        } finally {
            reentrantLock.readLock()?.unlock()
        }
    }

    /**
     * Keeps cacheSize equal to the sum of entry sizes: replacing a 100-byte entry with 150 bytes
     * when cacheSize is 1000 gives 900, then 1050.
     */
    private fun addOrUpdateEntry(key: String, size: Long, lastUsed: Long = System.currentTimeMillis()) {
        val entry = entryMapQueue.get(key)
        if (entry == null) {
            entryMapQueue.add(key, Entry(key, lastUsed, size))
            cacheSize += size
        } else {
            cacheSize -= entry.size
            entry.size = size
            entry.lastUsed = lastUsed
            cacheSize += size
            entryMapQueue.update(entry)
        }
    }

    /**
     * Lines without exactly three fields are skipped, and a later line for the same key overwrites
     * the earlier one. A non-numeric field throws, which readJournal handles by wiping the cache.
     */
    private fun readEntry(line: String) {
        val split = line.split(" ")
        if (split.size == 3) {
            val cacheKey = split[0]
            val lastUsed = split[1].toLong()
            val size = split[2].toLong()
            addOrUpdateEntry(cacheKey, size, lastUsed)
        }
    }

    private fun readJournal() {
        try {
            if (!FileUtil.exists(journalFile)) {
                return
            }
            BufferedReader(InputStreamReader(FileInputStream(journalFile))).use {
                var line = it.readLine()
                while (line != null) {
                    readEntry(line)
                    line = it.readLine()
                }
            }
            removeCacheNotInJournal()
        } catch (e: Exception) {
            // Any failure while loading empties the entries, resets the size and deletes the whole
            // directory, so memory and disk agree on an empty cache.
            while (entryMapQueue.poll() != null) {
            }
            cacheSize = 0L
            FileUtil.delete(path)
            BLog.printStackTrace(e)
        }
    }

    private fun removeCacheNotInJournal(){
        ensureCacheDirectoryExists()
        File(path).listFiles()?.forEach { file ->
            val name = file.name
            if(!entryMapQueue.contains(name)) {
                FileUtil.delete(file)
            }
        }
    }

    /**
     * Rewrites the journal in key order; FileOutputStream truncates the old file and throws
     * FileNotFoundException if the directory is missing.
     */
    @Throws(FileNotFoundException::class)
    fun flush() = runWithReadLock {
        FileOutputStream(journalFile).use {
            val stringBuilder = StringBuilder()
            entryMapQueue.forEach { entry ->
                stringBuilder.setLength(0)
                stringBuilder.append(entry.key).append(" ").append(entry.lastUsed).append(" ").append(entry.size).append("\n")
                it.write(stringBuilder.toString().toByteArray())
            }
        }
    }

    /**
     * With maxSize 100 and entries A (used at 1, 60 bytes) and B (used at 2, 70 bytes), A is
     * evicted first and 70 bytes remain.
     */
    fun trimToMaxSize() {
        runWithWriteLock {
            while (cacheSize > maxSize) {
                removeStaleEntry()
            }
        }
    }

    /**
     * Removes the least recently used entry and its file; it does nothing when no entries remain.
     */
    private fun removeStaleEntry() {
        val entry = entryMapQueue.poll() ?: return
        val filePath = FileUtil.join(path, entry.key)
        cacheSize -= entry.size
        FileUtil.delete(filePath)
    }

    private fun ensureCacheDirectoryExists() {
        FileUtil.mkdirs(path)
    }

    /**
     * The recorded size is the length of the written file. The quality value is ignored for PNG.
     * The file is written aside and renamed over the key's file, so a reader never sees it half written.
     */
    fun addBitmap(cacheKey: String, bitmap: Bitmap): String = runWithWriteLock {
        ensureCacheDirectoryExists()
        val filePath = FileUtil.join(path, cacheKey)
        // createTempFile needs a prefix of at least three characters, so shorter keys throw, while
        // a 40-character generated key passes. Adding does not trim; trimToMaxSize must be called
        // to stay under maxSize.
        val tempFile = File.createTempFile(cacheKey, null, File(path))
        FileOutputStream(tempFile).use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        tempFile.renameTo(File(filePath))
        val file = File(filePath)
        addOrUpdateEntry(cacheKey, file.length())
        FileUtil.join(path, cacheKey)
    }

    /**
     * Only use after ensuring that cacheKey exists.
     * Throws if the cacheKey has no entry in the cache.
     */
    fun useCache(cacheKey: String) : String = runWithWriteLock {
        val entry = entryMapQueue.get(cacheKey) ?: throw Exception("Cache key doesn't exists: $cacheKey")
        // This moves the entry to the end of the eviction order.
        updateLastUsed(entry)
        FileUtil.join(path, cacheKey)
    }

    private fun updateLastUsed(entry: Entry) {
        entry.lastUsed = System.currentTimeMillis()
        entryMapQueue.update(entry)
    }

    /**
     * Equality and hashCode use key only, while ordering uses lastUsed, then key, so entries last
     * used in the same millisecond are all kept in the eviction order.
     */
    class Entry(val key: String, var lastUsed: Long, var size: Long) : Comparable<Entry> {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || javaClass != other.javaClass) return false
            if (key != (other as Entry).key) return false
            return true
        }

        override fun compareTo(other: Entry): Int {
            return lastUsed.compareTo(other.lastUsed).takeIf { it != 0 } ?: key.compareTo(other.key)
        }

        override fun hashCode(): Int {
            return key.hashCode()
        }
    }
}
