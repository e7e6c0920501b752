/*
 * Wraps a result as Success with data, Error with a message and optional data, or Loading with
 * neither. The class is sealed, so the when in toString covers every case.
 */
package app.superapp

sealed class Resource<out T> (open val data: T?, val message: String?) {
    class Success<out T>(override val data: T) : Resource<T>(data, null)

    class Error<out T>(message: String, data: T? = null) : Resource<T>(data, message)

    class Loading<T> : Resource<T>(null, null)

    override fun toString(): String = when (this) {
        is Success -> "Success[data=$data]"
        is Error -> "Error[exception=${this.message}]"
        is Loading -> "Loading"
    }
}
