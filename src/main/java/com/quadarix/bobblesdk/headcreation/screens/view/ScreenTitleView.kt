/*
 * Processing screen view that recolors its text for the theme. Once the carousel first has a
 * width, it hides the carousel if it spans under 60 percent of the screen width.
 */
package com.quadarix.bobblesdk.headcreation.screens.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.bobblesdk.headcreation.R
import com.quadarix.bobblesdk.headcreation.databinding.ProcessingScreenBinding
import kotlin.math.ceil

internal class ScreenTitleView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    var binding: ProcessingScreenBinding = ProcessingScreenBinding.inflate(LayoutInflater.from(context), this)

    init {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                try {
                    val width = binding.carousel.width
                    // Zero width means the carousel is not yet measured, so the listener stays
                    // registered and retries on the next layout pass; the first nonzero width
                    // removes it, so the check runs once.
                    if (width != 0) {
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        val screenWidth = resources.displayMetrics.widthPixels
                        val percentage = width * 100f / screenWidth
                        // The percentage is rounded up before the comparison: 590 px on a 1000 px
                        // screen gives 59 and hides the carousel, while 595 gives 59.5, rounded up
                        // to 60, and keeps it.
                        val ceiledPerecntage = ceil(percentage.toDouble()).toFloat()
                        if (ceiledPerecntage < 60f) {
                            binding.carousel.visibility = View.GONE
                        }
                    }
                } catch (e: Exception) {
                    BLog.printStackTrace(e)
                }
            }
        })
    }

    fun setTheme(darkTheme: Boolean) {
        if (darkTheme) {
            binding.processingText.setTextColor(ContextCompat.getColor(context, R.color.SeventyPercentWhite))
        } else {
            binding.processingText.setTextColor(ContextCompat.getColor(context, R.color.black))

        }
    }
}
