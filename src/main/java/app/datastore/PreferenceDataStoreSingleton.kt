/*
 * Lazily creates one preferences DataStore per delegate instance and reuses it for every later
 * read. getValue builds the store from the application context of whichever Context reads it
 * first, using migrations produced at that moment. The file path comes from preferencesFile.
 */
package app.datastore

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Property delegate that creates the preferences [DataStore] only once, using the application
 * context. The given corruption handler is applied to the created store.
 */
class PreferenceDataStoreSingleton(
    private val name: String,
    private val corruptionHandler: ReplaceFileCorruptionHandler<Preferences>?,
    private val produceMigrations: (Context) -> List<DataMigration<Preferences>>,
    private val scope: CoroutineScope
) : ReadOnlyProperty<Context, DataStore<Preferences>> {
    /**
     * Volatile so that a store published by one thread is seen by the unlocked first read on other
     * threads.
     */
    @Volatile
    private var cachedStore: DataStore<Preferences>? = null
    private val lock = Any()

    override fun getValue(thisRef: Context, property: KProperty<*>): DataStore<Preferences> {
        // Double-checked: the cached store is returned without locking, and the second check
        // inside the lock stops two threads from each creating a store for the same file.
        return cachedStore ?: synchronized(lock) {
            // Using applicationContext keeps the store from holding on to a short-lived Context
            // such as an Activity.
            cachedStore ?: thisRef.applicationContext.let { applicationContext ->
                applicationContext.createDataStore(
                    name = name,
                    corruptionHandler = corruptionHandler,
                    migrations = produceMigrations(applicationContext),
                    scope = scope
                )
            }.also {
                cachedStore = it
            }
        }
    }

    private fun Context.createDataStore(
        name: String,
        corruptionHandler: ReplaceFileCorruptionHandler<Preferences>? = null,
        migrations: List<DataMigration<Preferences>>,
        scope: CoroutineScope
    ) = PreferenceDataStoreFactory.create(
        corruptionHandler = corruptionHandler,
        migrations = migrations,
        scope = scope,
        produceFile = { preferencesFile(name) },
    )
}
