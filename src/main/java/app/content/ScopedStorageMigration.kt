/*
 * Moves the app's private files from a legacy directory to the current internal directory on API
 * 30 and above, then rewrites stored paths that point into the old tree. migrateAsync wraps
 * performMigration in a Completable. performMigration copies the listed resource folders and then
 * the whole old tree, collecting copy failures in shared object state. It then rewrites SQL
 * tables, Room DAO rows and file references, and deletes the old tree only when every copy
 * succeeded. It reports the outcome through analytics, and replaceOldPath lets other code
 * translate a path once both copy passes have finished.
 */
package app.content

import android.os.Build
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.database.DatabaseManager
import com.quadarix.bobbleapp.roomDB.BobbleRoomDB
import io.reactivex.Completable
import java.io.File
import java.util.Stack
import app.util.AnalyticsKeys
import app.util.AppUtils2
import app.util.DebugLog
import app.util.FileUtils2
import app.analytics.AnalyticsLogger
import app.prefs.AppPrefs

object ScopedStorageMigration {

    /**
     * Wraps a per-file copy failure so it is logged with the failing source path in its message.
     */
    class MigrationException(msg: String, cause: Throwable) :
        Exception(msg, cause)

    private const val logCatTag = "ScopedStorageMigration"
    /**
     * Set only after both copy passes finish; until then replaceOldPath returns paths unchanged.
     */
    private var pathsUpdated = false
    /**
     * Filled at the start of performMigration and used as the search and replacement strings by
     * every path rewrite below.
     */
    private var oldPath: String = ""
    private var newPath: String = ""
    /**
     * Taken once when the object is first initialised, so every analytics event from one process
     * carries the same unique_process_identifier.
     */
    private val startTimeMillis = System.currentTimeMillis()
    /**
     * Cleared by any failed file copy and never set back, it gates deletion of the old tree and
     * chooses which failure message is sent.
     */
    private var copySucceeded: Boolean = true
    /**
     * Absolute paths of source files whose copy threw, included in the failure event text.
     */
    private var failedFiles = mutableListOf<String>()

    /**
     * Relative folders copied ahead of the full tree, each resolved against both oldPath and
     * newPath.
     */
    private val resourceFolders = arrayOf(
        "faces",
        "resources" + File.separator + "face",
        "resources" + File.separator + "customTheme",
        "resources" + File.separator + "languages",
        "resources" + File.separator + "userProfiles",
        "resources" + File.separator + "accessories",
        "resources" + File.separator + "wigsV2",
        "resources" + File.separator + "bobbleAnimationPack",
        "resources" + File.separator + "stickerPack",
        "resources" + File.separator + "bg",
        "resources" + File.separator + "template",
        "resources" + File.separator + "characterCategory",
        "resources" + File.separator + "templateTheme",
        "resources" + File.separator + "stickerBackground",
        "resources" + File.separator + "stickerText",
        "resources" + File.separator + "stickerCharacter",
        "resources" + File.separator + "others",
    )

    /**
     * Walks the tree with an explicit stack instead of recursion. Any missing parent directories
     * of a destination are created along with it.
     */
    private fun copyDirectory(source: File, dest: File) {
        // Each entry pairs a source directory with its destination; subdirectories are pushed as
        // new pairs, so deep trees do not grow the call stack.
        val stack = Stack<Pair<File, File>>()
        stack.push(source to dest)

        while (stack.isNotEmpty()) {
            val (src, dst) = stack.pop()

            // Runs even when the source is missing, so an absent folder still gets an empty
            // destination.
            if (!dst.exists()) {
                dst.mkdirs()
            }

            // list() returns null for a missing or non-directory src, which ends that branch
            // without error.
            src.list()?.forEach { item ->
                val srcFile = File(src, item)
                val dstFile = File(dst, item)

                if (srcFile.isDirectory) {
                    stack.push(srcFile to dstFile)
                } else {
                    copyFile(srcFile, dstFile)
                }
            }
        }
    }

    /**
     * Copies one file in 1 KB chunks; an unreadable or missing source is skipped without counting
     * as a failure, while any exception marks the run as failed and records the path.
     */
    private fun copyFile(source: File, dest: File) {
        try {
            if(source.canRead() && source.exists()) {
                source.inputStream().use { input ->
                    dest.outputStream().use { output ->
                        val buffer = ByteArray(1024)
                        var bytesRead: Int

                        // read returns -1 at end of stream, and the loop stops on any value not
                        // above zero.
                        while (input.read(buffer).also { bytesRead = it } > 0) {
                            output.write(buffer, 0, bytesRead)
                        }
                    }
                }
            }
        } catch (it: Exception) {
            copySucceeded = false
            failedFiles.add(source.absolutePath)
            AppUtils2.logError(
                logCatTag,
                MigrationException("Failed to copy file: $source", it)
            )
        }
    }


    /**
     * JvmStatic lets Java callers call migrateAsync() directly without going through INSTANCE.
     */
    @JvmStatic
    fun migrateAsync(): Completable {
        // Only needed for Android 11 (API 30) and above
        if (Build.VERSION.SDK_INT < 30) {
            // Below API 30 nothing is migrated and the Completable completes at once.
            return Completable.complete()
        }
        // The runnable executes only on subscription, on whatever scheduler the caller subscribes
        // on.
        return Completable.fromRunnable(::performMigration)
    }

    /**
     * Order: copy files, switch replaceOldPath to new paths, rewrite database and file references,
     * delete the old tree if every copy succeeded, check integrity, then mark done. Done is marked
     * whatever the outcome, and failures are reported only through analytics.
     */
    private fun performMigration() {
        val startTime = System.currentTimeMillis()
        // Read before the paths so the early return below also covers a previously finished run.
        val isMigrationDone = AppPrefs.getInstance().isMigrationDone

        oldPath = AppPrefs.getInstance().legacyPrivateDirectory
        newPath = AppPrefs.getInstance().getAppInternalDirectory(null)
        DebugLog.logDebug(logCatTag, "Old path: $oldPath, New path: $newPath")
        DebugLog.logDebug(logCatTag, "isMigrationDone: $isMigrationDone")

        // Only run migration if app-specific directory has moved to a new place and migration hasn't
        // been done already.
        if ((oldPath == newPath) || isMigrationDone) {
            return
        }

        DebugLog.logDebug(logCatTag, "Migrating from $oldPath to $newPath")

        // The started event is sent only when a migration actually runs.
        trackMigrationStarted()

        // First copy major extracted resources
        val copyResourcesStartTime = System.currentTimeMillis()
        // Folders absent from the old tree still yield empty destination folders.
        for (folder in resourceFolders) {
            val sourceFolder = File(oldPath, folder)
            val destinationFolder = File(newPath, folder)

            copyDirectory(sourceFolder, destinationFolder)
        }
        DebugLog.logDebug(
            logCatTag,
            "Migration phase I completed, took ${System.currentTimeMillis() - startTime} ms"
        )

        val startTime2 = System.currentTimeMillis()
        // Second copy all files
        copyDirectory(File(oldPath), File(newPath))
        // From here on replaceOldPath rewrites paths, even if some copies failed.
        pathsUpdated = true

        // Update database references
        updateDatabaseReferences()

        //Update file references
        FilePathMigrator.migratePaths(oldPath,newPath)

        //Delete old files
        if (copySucceeded) {
            // Skipped after any failed copy so no source file is removed; the old tree then stays
            // while prefs still mark the migration done.
            FileUtils2.deletePath(oldPath)
        }

        // Run integrity check
        IntegrityChecker.run()

        // Update prefs
        AppPrefs.getInstance().markMigrationDone()

        DebugLog.logDebug(
            logCatTag,
            "Migration phase II completed, took ${System.currentTimeMillis() - startTime2} ms"
        )
        // Completion is reported only when both the integrity check and every copy succeeded; a
        // copy failure takes precedence over an integrity failure when choosing the error message.
        if (IntegrityChecker.isIntegrityOk() && copySucceeded) {
            trackMigrationCompleted(System.currentTimeMillis() - copyResourcesStartTime)
        } else {
            if (!copySucceeded) {
                // With two failed files the text reads like Failed To Copy Files [pathA, pathB],
                // from List.toString.
                val exception = "Failed To Copy Files ${failedFiles.toString()}"
                trackMigrationFailed(
                    System.currentTimeMillis() - copyResourcesStartTime,
                    exception
                )
            } else {
                trackMigrationFailed(
                    System.currentTimeMillis() - copyResourcesStartTime,
                    IntegrityChecker.getLastFailedPath()
                )
            }
        }
    }

    /**
     * SQL tables and Room tables are rewritten one after the other with the same oldPath and
     * newPath.
     */
    private fun updateDatabaseReferences() {
        updateFileTablePaths()
        updateRoomDatabasePaths()
    }

    /**
     * Each call names a table followed by every column in it that holds a local file path.
     */
    private fun updateFileTablePaths() {
        replacePathsInTable("BOBBLE_ANIMATION_PACK", "LOCAL_IMAGE")
        replacePathsInTable("CHARACTER_CATEGORY", "LOCAL_IMAGE")
        replacePathsInTable(
            "FACE",
            "LOCAL_IMAGE",
            "ORIGINAL_IMAGE",
            "COMBINED_LAYER",
            "LOCAL_S2_IMAGE"
        )
        replacePathsInTable("FONT", "LOCAL_PATH")
        replacePathsInTable("MASCOT", "LOCAL_IMAGE", "ORIGINAL_IMAGE", "COMBINED_LAYER")
        replacePathsInTable("STICKER_BACKGROUND", "LOCAL_IMAGE")
        replacePathsInTable("STICKER_CATEGORY", "LOCAL_IMAGE")
        replacePathsInTable("STICKER_CHARACTER", "LOCAL_IMAGE")
        replacePathsInTable("STICKER_TEXT", "LOCAL_IMAGE")
        replacePathsInTable("WATER_MARK", "LOCAL_PATH")
        replacePathsInTable("TEMPLATE", "LOCAL_IMAGE")
        replacePathsInTable("TEMPLATE_THEME", "LOCAL_IMAGE")
    }

    /**
     * Each DAO call is given the same old and new prefix; which rows change is decided by the DAO
     * queries.
     */
    private fun updateRoomDatabasePaths() {
        val db = BobbleRoomDB.getInstance()
        val accessoryDao = db.getLayoutsDao()
        accessoryDao.replaceDictionaryPaths(oldPath, newPath)
        accessoryDao.replaceEmojiMappingPaths(oldPath, newPath)
        accessoryDao.replaceLatinEmojiMappingPaths(oldPath, newPath)
        accessoryDao.replaceTransliterationRegexMappingPaths(oldPath, newPath)
        accessoryDao.replaceTransliterationMappingPaths(oldPath, newPath)
        accessoryDao.replaceTransliterationCharacterMappingPaths(oldPath, newPath)
        accessoryDao.replaceEmojiSuggestionModelPaths(oldPath, newPath)
        accessoryDao.replaceMergedDictionaryPaths(oldPath, newPath)
        accessoryDao.replaceTelriRexModelPaths(oldPath, newPath)
        accessoryDao.replaceAppnextPlaystoreMappingPaths(oldPath, newPath)
        accessoryDao.replaceAppnextBrowserMappingPaths(oldPath, newPath)
        accessoryDao.replaceAppnextPlaystoreDictionaryPaths(oldPath, newPath)
        accessoryDao.replaceAppnextBrowserDictionaryPaths(oldPath, newPath)
        accessoryDao.replaceTransliterationModelPaths(oldPath, newPath)
        accessoryDao.replaceCombinedEmojiSuggestionModelPaths(oldPath, newPath)

        val emojiDao = db.getSelteDorRepository()
        emojiDao.replacePaths(oldPath, newPath)

        val stickerDao = db.getStoryOfTheDayDao()
        stickerDao.replaceStoryLocalPath(oldPath, newPath)
        stickerDao.replaceThumbnailPath(oldPath, newPath)
    }

    /**
     * Builds one UPDATE statement per table. For FONT with LOCAL_PATH, old /a and new /b, the text
     * is UPDATE FONT SET LOCAL_PATH = REPLACE(LOCAL_PATH, '/a', '/b'); and SQLite REPLACE swaps
     * every occurrence of the old string in each value.
     */
    private fun replacePathsInTable(tableName: String, vararg columns: String): String {
        val query = StringBuilder("UPDATE $tableName SET ")

        var firstColumn = true
        for (column in columns) {
            // A comma goes before every column except the first.
            if (!firstColumn) {
                query.append(", ")
            }
            query.append("$column = REPLACE($column, '$oldPath', '$newPath')")
            firstColumn = false
        }
        query.append(";")

        // The application's database handle is preferred; otherwise the database manager's session
        // is used, and if that chain yields null the statement is not run.
        val database = BobbleApp.getInstance().database
        if (database != null) {
            database.database.execSQL(query.toString())
        } else {
            DatabaseManager.getInstance()?.daoSession?.database?.execSQL(query.toString())
        }
        DebugLog.logDebug(logCatTag, "Query run: $query")
        return query.toString()
    }

    /**
     * All three tracking methods send the same event name, screen and action, differing in state
     * and extras; timeTaken and errorMessage may be null.
     */
    fun trackMigrationFailed(timeTaken: Long?, errorMessage: String?) {
        AnalyticsLogger.newBuilder()
            .withName("user_data_storage_migration_process")
            .withScreen("kb_in_background")
            .withAction(AnalyticsKeys.featureKey)
            .putLong("unique_process_identifier", startTimeMillis)
            .putString("state", "failed")
            .putLong("time_taken", timeTaken)
            .putString("error_message", errorMessage)
            .send()
    }

    fun trackMigrationStarted() {
        AnalyticsLogger.newBuilder()
            .withName("user_data_storage_migration_process")
            .withScreen("kb_in_background")
            .withAction(AnalyticsKeys.featureKey)
            .putLong("unique_process_identifier", startTimeMillis)
            .putString("state", "started")
            .send()
    }

    fun trackMigrationCompleted(timeTaken: Long?) {
        AnalyticsLogger.newBuilder()
            .withName("user_data_storage_migration_process")
            .withScreen("kb_in_background")
            .withAction(AnalyticsKeys.featureKey)
            .putLong("unique_process_identifier", startTimeMillis)
            .putString("state", "completed")
            .putLong("time_taken", timeTaken)
            .send()
    }

    /**
     * Before the copy passes finish the path is returned untouched; afterwards every occurrence of
     * oldPath in it is replaced by newPath, and null stays null.
     */
    fun replaceOldPath(path: String?): String? {
        return if (pathsUpdated) {
            path?.let { it.replace(oldPath, newPath) }
        } else {
            path
        }
    }

}
