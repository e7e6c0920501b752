/*
 * A load outcome, either Success with one element or Empty; out T lets Empty fit any type.
 */
package app.util

sealed class LoadResult<out T> {
    class Success<T>(val element: T) : LoadResult<T>()
    object Empty : LoadResult<Nothing>()
}
