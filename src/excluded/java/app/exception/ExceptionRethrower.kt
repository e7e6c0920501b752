/*
 * A DataStore corruption handler that rethrows the CorruptionException instead of supplying a
 * replacement value.
 */
package app.exception

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

class ExceptionRethrower<T> : CorruptionHandler<T> {
    override suspend fun handleCorruption(ex: CorruptionException): T = throw ex
}
