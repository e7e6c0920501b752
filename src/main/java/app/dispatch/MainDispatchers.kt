/*
 * Builds a Handler on a looper, asynchronous when asked, and exposes a coroutine dispatcher over
 * the main looper. createHandler picks its path by SDK level through reflection, and main becomes
 * null if any step of that path throws.
 */
package app.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.asCoroutineDispatcher

@Volatile
private var choreographer: Choreographer? = null

fun createHandler(looper: Looper, async: Boolean): Handler {
    if (!async) return Handler(looper)

    return when {
        // From API 28 the static createAsync factory is called reflectively.
        Build.VERSION.SDK_INT >= 28 -> Handler::class.java.getDeclaredMethod(
            "createAsync",
            Looper::class.java,
        )
            .invoke(null, looper) as Handler

        else -> {
            // Older platforms expose the async flag only through a hidden constructor
            val constructor = try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
                )
            } catch (ignored: NoSuchMethodException) {
                // Without the hidden three-argument constructor, this falls back to a plain
                // Handler that is not async.
                return Handler(looper)
            }
            constructor.newInstance(looper, null, true)
        }
    }
}

val main: kotlinx.coroutines.android.HandlerDispatcher? = runCatching {
    createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher()
}.getOrNull()
