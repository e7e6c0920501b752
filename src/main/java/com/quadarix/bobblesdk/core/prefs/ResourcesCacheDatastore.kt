/*
 * Records resource paths under named cache groups as string sets in the "resource_cache"
 * preference store. Adding a path reads the group's current set first, then edits only if needed,
 * so duplicate paths never change the stored set.
 */
package com.quadarix.bobblesdk.core.prefs

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

object ResourcesCacheDatastore {
    /**
     * The delegate yields a single DataStore per process for this file name.
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
        name = "resource_cache"
    )

    /**
     * Prefixing keeps group keys apart from other keys in the same store, e.g. group "img" becomes
     * "cache_group_img".
     */
    private fun resourceCacheGroupMapKey(groupKey: String): Preferences.Key<Set<String>> =
        stringSetPreferencesKey("cache_group_" + groupKey)

    suspend fun addPathToCacheGroup(groupKey: String, path: String) {
        // Skip the write when the path is already stored for this group.
        if (getCachePathMap(groupKey).contains(path)) return

        // The set is checked again inside edit because another writer may have added the path
        // after the earlier read.
        BobbleCoreSDK.applicationContext.dataStore.edit {
            val existingSet = it[resourceCacheGroupMapKey(groupKey)] ?: setOf()
            if (!existingSet.contains(path)) {
                val updatedSet = existingSet.toMutableSet().apply { add(path) }
                it[resourceCacheGroupMapKey(groupKey)] = updatedSet
            }
        }
    }

    /**
     * Takes only the first emission, so it returns one snapshot; a missing group or a read error
     * both yield an empty set.
     */
    suspend fun getCachePathMap(key: String) =
        BobbleCoreSDK.applicationContext.dataStore.data
            .map { it[resourceCacheGroupMapKey(key)] ?: setOf() }.catch { emit(setOf()) }.first()

}
