/*
 * Loads a view class named by the required odwClass XML attribute, builds it reflectively with
 * this view's context and attributes, and adds it as a full-size child. Visibility changes are
 * copied onto that child. Callers fetch it cast to an interface, getting null when it could not be
 * created or does not implement that type.
 */
package com.quadarix.bobblesdk.core.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.res.getStringOrThrow

import com.quadarix.bobblesdk.core.R

class OptionalDependencyWrapperView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var dependentView: View? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.OptionalDependencyWrapperView)
        // This throws outside the try below when the attribute is missing, so inflation fails
        // instead of silently leaving no child.
        val className = typedArray.getStringOrThrow(R.styleable.OptionalDependencyWrapperView_odwClass)
        // The wrapped view class may be absent at runtime, so it is loaded reflectively and failures are ignored
        try {
            dependentView = Class.forName(className).getConstructor(Context::class.java, AttributeSet::class.java).newInstance(context, attrs) as View
            addView(dependentView)
            // Size is set after addView because addView gives the child default layout params when
            // it has none.
            dependentView?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
            dependentView?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        } catch (e: Exception) {
        }
        typedArray.recycle()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        dependentView?.visibility = visibility
    }

    fun <T> getDependentView(interfaceType: Class<T>): T? {
        // A null or incompatible view makes cast fail or return null, and both become a null
        // result.
        return runCatching {
            interfaceType.cast(dependentView)
        }.getOrNull()
    }

    fun isDependentViewAvailable(): Boolean {
        return dependentView != null
    }
}
