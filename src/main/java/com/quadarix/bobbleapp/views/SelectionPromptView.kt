/*
 * A padded view that inflates a text-and-icon layout into itself and fills it from
 * SelectionPromptDetails. It sets text in the current keyboard layout's language, a clamped line
 * count, colors and a Glide-loaded icon. Impressions are logged only once the icon drawable
 * arrives.
 */
package com.quadarix.bobbleapp.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.quadarix.bobbleapp.R
import com.quadarix.bobbleapp.model.SelectionPromptDetails
import app.language.ActiveLanguages
import app.util.AppUtils2
import app.util.ViewUtils
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class SelectionPromptView : ConstraintLayout {
    private lateinit var textView: TextView
    private lateinit var iconView: AppCompatImageView

    /**
     * Delegates to the three-argument constructor, so init runs exactly once.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    fun init() {
        val inflater = LayoutInflater.from(context)
        // Attaching to this view makes the inflated children direct content, so findViewById below
        // can reach them.
        inflater.inflate(R.layout.prompt_theme_selection, this, true)

        textView = findViewById(R.id.text)
        iconView = findViewById(R.id.icon)

        val padding = ViewUtils.dpToPx(10f, context)
        setPadding(padding, padding, padding, padding)
    }

    fun setSelectionPromptDetails(selectionPrompt: SelectionPromptDetails) {
        val languageCode = ActiveLanguages.getInstance().currentLayout.languageCode
        var maxLines = selectionPrompt.maxTextLines
        // Values outside 1 to 3 fall back to 1: 0 and 4 both become 1, while 3 stays 3.
        if (maxLines < 1 || maxLines >= 4) {
            maxLines = 1
        }

        textView.text = selectionPrompt.getTextBasedOnLanguage(languageCode)
        textView.maxLines = maxLines
        textView.setTextColor(selectionPrompt.normalisedTextColor)
        setBackgroundColor(selectionPrompt.normalisedBackgroundColor)

        // Glide is only started when the view's context is still alive.
        if (AppUtils2.isContextAlive(context)) {
            Glide.with(context).load(selectionPrompt.logoURL).into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    iconView.setImageDrawable(resource)
                    // Each successful load logs again, so every call to setSelectionPromptDetails
                    // that loads its logo counts one impression.
                    selectionPrompt.logImpressions()
                }

                // Nothing is done on clear, so the icon keeps its last drawable.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        }
    }
}
