/*
 * Builds the DataStore file for a store name, e.g. "user" gives "user.preferences_pb".
 */
package app.datastore

import android.content.Context
import androidx.datastore.dataStoreFile
import java.io.File

fun Context.preferencesFile(name: String): File = dataStoreFile(name + ".preferences_pb")
