/*
 * Parses the stored preferences protobuf from a stream.
 */
package app.datastore

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.PreferencesProto
import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException
import java.io.InputStream

class PreferencesSerializer {
    companion object {
        @Throws(CorruptionException::class)
        fun readFrom(input: InputStream): PreferencesProto.PreferenceMap {
            try {
                return PreferencesProto.PreferenceMap.parseFrom(input)
            } catch (exception: InvalidProtocolBufferException) {
                // Turning parse failures into CorruptionException lets DataStore's corruption
                // handler, when one is set, replace the damaged data.
                throw CorruptionException("Unable to parse preferences proto.", exception)
            }
        }
    }
}
