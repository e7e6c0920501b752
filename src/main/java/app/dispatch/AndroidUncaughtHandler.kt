package app.dispatch

import android.os.Build
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * A coroutine exception handler that forwards unhandled exceptions to the thread's
 * uncaught exception pre-handler on API 26 and 27.
 */
class AndroidUncaughtHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    /**
     * Starts as this, meaning "not looked up yet"; null afterwards means the lookup ran and found
     * no usable method.
     */
    @Volatile
    private var _preHandler: Any? = this

    // Looks up Thread.getUncaughtExceptionPreHandler() once; caches null when it is missing or not public static
    private fun uncaughtExceptionPreHandler(): Method? {
        val current = _preHandler
        // Any value other than the sentinel is the cached lookup result, so reflection runs at
        // most once.
        if (current != this) return current as Method?

        val handler =
            runCatching { Thread::class.java.getDeclaredMethod("getUncaughtExceptionPreHandler") }
                .getOrNull()
                ?.takeIf { Modifier.isPublic(it.modifiers) && Modifier.isStatic(it.modifiers) }
        _preHandler = handler
        return handler
    }

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // On every other API level the exception is dropped and nothing is forwarded.
        if (Build.VERSION.SDK_INT in 26..27) {
            (uncaughtExceptionPreHandler()?.invoke(null) as? Thread.UncaughtExceptionHandler)?.uncaughtException(
                Thread.currentThread(),
                exception
            )
        }
    }
}
