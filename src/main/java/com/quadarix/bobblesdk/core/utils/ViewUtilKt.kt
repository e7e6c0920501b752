package com.quadarix.bobblesdk.core.utils

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewParent
import androidx.core.view.doOnAttach
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.quadarix.bobblesdk.core.BobbleCoreSDK

/**
 * Fits content of this width-to-height ratio inside maxDimension. A landscape ratio keeps the full
 * width and derives the height, so ratio 2 in 400x300 gives 400x200. A portrait ratio keeps the
 * full height and derives the width, so ratio 0.5 in 400x300 gives 150x300. A square ratio returns
 * maxDimension unchanged.
 */
fun Float.getNewDimensionBasedOnAspectRatio(
    maxDimension: Dimension
): Dimension {
    return when (this.orientationType) {
        ContentOrientationType.LANDSCAPE -> Dimension(maxDimension.width, maxDimension.width / this)
        ContentOrientationType.PORTRAIT -> Dimension(maxDimension.height * this, maxDimension.height)
        else -> maxDimension
    }
}

/**
 * Same fitting as getNewDimensionBasedOnAspectRatio, but the branch comes from
 * biasedOrientationType instead of the ratio's own orientation. So ratio 0.5 forced to LANDSCAPE
 * in 400x300 gives 400x800.
 */
fun Float.getBiasedNewDimensionBasedOnAspectRatio(
    maxDimension: Dimension, biasedOrientationType: ContentOrientationType
): Dimension {
    return when (biasedOrientationType) {
        ContentOrientationType.LANDSCAPE -> Dimension(maxDimension.width, maxDimension.width / this)
        ContentOrientationType.PORTRAIT -> Dimension(maxDimension.height * this, maxDimension.height)
        else -> maxDimension
    }
}

/**
 * Only exactly 1F counts as square. NaN also ends up SQUARE, because both comparisons are false.
 */
val Float.orientationType: ContentOrientationType
    get() {
        return when {
            this > 1F -> ContentOrientationType.LANDSCAPE
            this < 1F -> ContentOrientationType.PORTRAIT
            else -> ContentOrientationType.SQUARE
        }
    }

val Int.dp: Int
    get() {
        return ViewUtil.dpToPx(this, BobbleCoreSDK.applicationContext)
    }

val Float.dp: Int
    get() {
        return ViewUtil.dpToPx(this, BobbleCoreSDK.applicationContext)
    }

fun String.parseColor(): Int {
    return Color.parseColor(this)
}

fun String.parseColor(defaultColor: Int): Int {
    // Any parse failure, such as an unknown color name or a malformed hex string, yields
    // defaultColor instead of throwing.
    return try {
        Color.parseColor(this)
    } catch (ex: Throwable) {
        defaultColor
    }
}

fun String.parseColor(defaultColor: Int? = null): Int? {
    return try {
        Color.parseColor(this)
    } catch (ex: Throwable) {
        defaultColor
    }
}

fun String.resolveAspectRatio(delimiter: Char = ':'): Float? {
    try {
        // The delimiter is backslash-escaped into the pattern. The whole string must be one
        // number, the delimiter, and another number, with digits and the dot each optional.
        val regexMatches = "(^\\d*\\.?\\d*\\$delimiter\\d*\\.?\\d*$)".toRegex().find(this)
        if (regexMatches?.value == null) return null
        val seperatedValues = this.split(delimiter)
        if (seperatedValues.size != 2) return null
        // Even after the regex passes, a side can be empty (for example ":"), which toFloatOrNull
        // turns into null. A zero divisor gives Infinity or NaN rather than an exception, so
        // "16:9" yields about 1.778 but "4:0" yields Infinity.
        val divider = seperatedValues[0].toFloatOrNull() ?: return null
        val divisor = seperatedValues[1].toFloatOrNull() ?: return null
        return divider.div(divisor)
    } catch (e: Throwable) {
        return null
    }
}

fun Float.getFormattedAspectRatio(delimiter: String = ":"): String {
    // Writes the ratio over 1, so 1.5 becomes "1.5:1".
    return "$this$delimiter${1}"
}

@SuppressLint("ClickableViewAccessibility")
fun View.setClickListenerWithPosition(
    listener: (Float, Float) -> Unit
) {
    // Shared between the two listeners. The touch listener writes the ACTION_DOWN position in
    // view-local coordinates, and the click listener later reads it.
    val positionOnTouch = FloatArray(2)
    this.setOnTouchListener { _, event ->
        val actionType = event.actionMasked
        if (actionType == MotionEvent.ACTION_DOWN) {
            val x = event.x
            val y = event.y
            positionOnTouch[0] = x
            positionOnTouch[1] = y
        }
        // Returning false leaves the event unconsumed, so normal click detection still runs and
        // fires the click listener below. Both setters replace any touch or click listener set
        // earlier.
        false
    }
    this.setOnClickListener {
        val (x, y) = positionOnTouch
        listener(x, y)
    }
}

val View.layoutInflater: LayoutInflater
    get() {
        return LayoutInflater.from(this.context)
    }

val View.locale: String
    get() {
        return ContextUtils.getLocale(this.context).toString()
    }

/**
 * Uses the parent activity when the context resolves to one. Otherwise it builds an owner that is
 * created immediately and started on attach; doOnAttach runs at once if the view is already
 * attached. It is destroyed by the nearest OnDestroyListener (the view itself or an ancestor), or
 * else on the first detach. Ancestors are looked up when the lazy value is first read.
 */
public fun View.lifecycleOwner(): Lazy<LifecycleOwner> = lazy {
    // If View is in Activity context, use the activity
    val parentActivity = this.context.getParentActivity()
    if (parentActivity != null) return@lazy parentActivity

    val fakeOwner = object : LifecycleOwner {
        val registry by lazy { LifecycleRegistry(this) }
        override val lifecycle get() = registry
    }

    // ON_CREATE
    fakeOwner.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    // ON_START
    doOnAttach {
        fakeOwner.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    // DESTROY
    val parentListener = getParentOnDestroyListener()
    if (parentListener != null) {
        parentListener.addOnDestroyListener {
            fakeOwner.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        }
    } else {
        val view = this
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) = Unit
            override fun onViewDetachedFromWindow(view: View) {
                // Unregistering ensures ON_DESTROY is sent only once, even if the view is
                // re-attached and detached again.
                this@lifecycleOwner.removeOnAttachStateChangeListener(this)
                fakeOwner.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            }
        })
    }

    fakeOwner
}

/**
 * The store owner is chosen in this order: the nearest ancestor ViewModelStoreOwner, then the
 * parent activity, then a private store. The key is the explicit key, otherwise the view's tag as
 * a string, otherwise the provider's default class-based key.
 */
inline fun <reified VM : ViewModel> View.viewModels(key: String? = null): Lazy<VM> = lazy {
    val parentActivity = context.getParentActivity()
    val viewProvider = this.getParentViewModelStoreOwner() ?: if (parentActivity == null) {
        val store = ViewModelStore()
        // Clear the view models once the view leaves the window
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = Unit
            override fun onViewDetachedFromWindow(v: View) {
                // Clearing the private store on every detach means a re-attached view gets fresh
                // view models.
                store.clear()
            }
        })
        object : ViewModelStoreOwner {
            override val viewModelStore: ViewModelStore
                get() = store
        }
    } else parentActivity
    val viewModelProvider = ViewModelProvider(viewProvider)
    val viewModelKey = key ?: tag?.toString()
    (if (viewModelKey != null) viewModelProvider[viewModelKey, VM::class.java] else null)
        ?: viewModelProvider[VM::class.java]
}

/**
 * Starts at the parent, so the view itself is never returned, unlike getParentOnDestroyListener.
 */
fun View.getParentViewModelStoreOwner(): ViewModelStoreOwner? {
    var parent: ViewParent? = this.parent
    while (parent != null) {
        if (parent is ViewModelStoreOwner) return parent
        parent = parent.parent
    }
    return null
}

private fun View.getParentOnDestroyListener(): OnDestroyListener? {
    if (this is OnDestroyListener) return this
    var parent: ViewParent? = this.parent
    while (parent != null) {
        if (parent is OnDestroyListener) return parent
        parent = parent.parent
    }
    return null
}
