package com.quadarix.bobblesdk.content.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import com.quadarix.bobblesdk.content.sdk.BobbleStaticContentSDK
import com.quadarix.bobblesdk.core.utils.FileUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * Utility class for handling app migrations.
 */
object Migrations {
    /**
     * The data store instance for managing migration-related preferences,
     * named after the SDK's code name.
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = BobbleStaticContentSDK.codeName)

    /**
     * Starts the migration process. Runs the content-core migration unless it is recorded as completed.
     */
    suspend fun start() {

        // A missing key reads as false, so the deletion runs on every call until
        // "migration_content-core" is stored as true in this store.
        if (isMigrated("content-core")) return

        deleteLegacyFiles()
        BobbleStaticContentSDK.applicationContext.dataStore.edit { it["content-core".migrationKey()] = true }

    }

    /**
     * Deletes legacy files from previous implementations on the IO dispatcher.
     *
     * @return A boolean indicating whether the deletion of the resources directory was successful.
     */
    private suspend fun deleteLegacyFiles(): Boolean = withContext(Dispatchers.IO) {
        // Both directories are deleted independently of each other's outcome; only the result of
        // the second call is returned.
        FileUtil.delete(File(BobbleStaticContentSDK.cacheDir, "sticker_raw_resources"))
        FileUtil.delete(File(BobbleStaticContentSDK.rootDir, "resources"))
    }


    /**
     * Checks if a specific migration has been completed.
     *
     * @param migrationKey The key associated with the migration.
     * @return `true` if the migration has been completed, `false` otherwise.
     */
    private suspend fun isMigrated(migrationKey: String): Boolean {
        // first() takes the current snapshot and stops collecting, so this suspends only until
        // DataStore has read its stored values.
        return BobbleStaticContentSDK.applicationContext.dataStore.data
            .map { it[migrationKey.migrationKey()] ?: false }
            .first()
    }

    /**
     * Converts a `String` to a `Preferences.Key<Boolean>` for use with DataStore.
     *
     * @return A `Preferences.Key<Boolean>` representing the migration state.
     */
    private fun String.migrationKey() = booleanPreferencesKey("migration_$this")
}
