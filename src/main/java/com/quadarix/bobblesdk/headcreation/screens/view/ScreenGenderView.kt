/*
 * Gender choice screen that inflates its layout and reports a debounced tap through a single
 * callback: true for the male option and false for the female option. It also swaps icons, card
 * backgrounds and subheading colors between the dark and light themes. The click callback and the
 * theme are set independently, in any order, after construction.
 */
package com.quadarix.bobblesdk.headcreation.screens.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.quadarix.bobblesdk.headcreation.R
import com.quadarix.bobblesdk.headcreation.databinding.GenderScreenBinding
import com.quadarix.bobblesdk.headcreation.utils.DebouncedClickListener

internal class ScreenGenderView : ConstraintLayout {

    /**
     * Inflated into this view during construction, so the binding views exist before either setter
     * is called.
     */
    var binding: GenderScreenBinding = GenderScreenBinding.inflate(LayoutInflater.from(context), this)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context, attrs, defStyleAttr
    ) {

    }

    fun setGenderClickListener(genderClickListener: Function1<Boolean, Unit>) {
        // Shared by both option cards; comparing the tapped view with the binding views decides
        // which Boolean is passed on.
        val onClickListener = object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                if(view == binding.s2Male){
                    genderClickListener(true)
                }else if(view == binding.s2Female){
                    genderClickListener(false)
                }
            }
        }
        binding.s2Male.setOnClickListener(onClickListener)
        binding.s2Female.setOnClickListener(onClickListener)
    }

    fun setTheme(darkTheme: Boolean) {
        // Both branches set the same six properties, so switching the theme back and forth leaves
        // no stale dark or light resource.
        if(darkTheme){
            binding.s2MaleIcon.setImageResource(R.drawable.ic_s2_male_dark)
            binding.s2FemaleIcon.setImageResource(R.drawable.ic_s2_female_dark)
            binding.s2Male.setBackgroundResource(R.drawable.rectangle_8_dp_dark)
            binding.s2Female.setBackgroundResource(R.drawable.rectangle_8_dp_dark)
            binding.femaleSubheading.setTextColor(ContextCompat.getColor(context, R.color.EightyPercentWhite))
            binding.maleSubheading.setTextColor(ContextCompat.getColor(context, R.color.EightyPercentWhite))
        }else {
            binding.s2MaleIcon.setImageResource(R.drawable.ic_s2_male_light)
            binding.s2FemaleIcon.setImageResource(R.drawable.ic_s2_female_light)
            binding.s2Male.setBackgroundResource(R.drawable.rectangle_8_dp)
            binding.s2Female.setBackgroundResource(R.drawable.rectangle_8_dp)
            binding.femaleSubheading.setTextColor(ContextCompat.getColor(context, R.color.black))
            binding.maleSubheading.setTextColor(ContextCompat.getColor(context, R.color.black))
        }
    }
}
