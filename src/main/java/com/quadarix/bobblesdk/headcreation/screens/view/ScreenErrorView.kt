/*
 * Error screen view that inflates its layout, sends debounced taps on its try-again and later
 * buttons to an ErrorActionListener, and recolors the error text for a dark or light theme.
 */
package com.quadarix.bobblesdk.headcreation.screens.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.quadarix.bobblesdk.headcreation.R
import com.quadarix.bobblesdk.headcreation.databinding.ErrorScreenBinding
import com.quadarix.bobblesdk.headcreation.utils.DebouncedClickListener

internal class ScreenErrorView : ConstraintLayout {

    /**
     * Inflated with this view as parent during construction, before the constructor body runs.
     */
    var binding: ErrorScreenBinding = ErrorScreenBinding.inflate(LayoutInflater.from(context), this)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context, attrs, defStyleAttr
    ) {

    }

    fun setErrorActionListener(errorActionListener: ErrorActionListener) {
        // One listener serves both buttons and picks the callback by comparing the tapped view;
        // calling this again replaces the listener on both buttons.
        val onClickListener = object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                if(view == binding.tryAgainButton){
                    errorActionListener.onRetryClick()
                }else if(view == binding.laterButton){
                    errorActionListener.onCancelClick()
                }
            }
        }
        binding.tryAgainButton.setOnClickListener(onClickListener)
        binding.laterButton.setOnClickListener(onClickListener)
    }

    /**
     * Only the error text color changes with the theme; the other views keep their layout styling.
     */
    fun setTheme(darkTheme: Boolean) {
        if(darkTheme){
            binding.errorText.setTextColor(ContextCompat.getColor(context, R.color.SeventyPercentWhite))
        }else {
            binding.errorText.setTextColor(ContextCompat.getColor(context, R.color.black))
        }
    }
}
