/*
 * A RelativeLayout that inflates the bls_prompt layout into itself and turns taps on its prompt
 * text into a callback. The callback receives the survey most recently passed to bindSurvey.
 * Callers must bind a survey and register a listener for a tap to have any effect.
 */
package com.quadarix.bobbleapp.bls

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.quadarix.bobbleapp.R
import survey.Survey

class BLSPrompt : RelativeLayout {

    constructor(context: Context) : super(context) {
        promptContext = context
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        promptContext = context
        setupViews()
    }

    /**
     * Holds the context passed to either constructor; setupViews uses the View's own context
     * instead.
     */
    private var promptContext: Context? = null

    private lateinit var inviteText: TextView
    private lateinit var selectedSurvey: Survey
    private var listener: SurveyClickListener? = null

    interface SurveyClickListener {
        fun onSurveySelected(survey: Survey)
    }

    private fun setupViews() {
        // Inflating with this as the root attaches the layout's views directly to the prompt, so
        // findViewById on the next line can resolve blsPrompt.
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
         inflater.inflate(R.layout.bls_prompt, this)

        inviteText = findViewById(R.id.blsPrompt)
        inviteText.setOnClickListener {
            handlePromptClick(it)
        }
    }

    /**
     * Stores the survey that later prompt taps report to the listener, and always returns an empty
     * string.
     */
    fun bindSurvey(survey: Survey):String {
        this.selectedSurvey = survey
        survey.details
        return ""
    }

    private fun handlePromptClick( it:View?) {
        // selectedSurvey is lateinit, so a tap before bindSurvey throws instead of reaching the
        // listener.
        listener?.onSurveySelected(this.selectedSurvey)
    }


    fun setListener(listener: SurveyClickListener) {
        this.listener = listener
    }


}
