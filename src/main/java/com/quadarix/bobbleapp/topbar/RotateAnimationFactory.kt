/*
 * Supplies a linear, endlessly repeating 700 ms rotation from 0 to 350 degrees about a fixed pivot
 * point, newly built on each invoke.
 */
package com.quadarix.bobbleapp.topbar

import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

internal object RotateAnimationFactory : () -> RotateAnimation {
    override fun invoke(): RotateAnimation =
        RotateAnimation(0f, 350f, 15f, 15f).apply {
            interpolator = LinearInterpolator()
            repeatCount = Animation.INFINITE
            duration = 700
        }
}
