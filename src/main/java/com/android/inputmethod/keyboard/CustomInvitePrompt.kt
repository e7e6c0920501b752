/*
 * Inflates an invite-friends prompt layout into this LinearLayout. A caller then colors it, sets
 * its texts and attaches a click handler through setValues. A click first notifies the listener
 * given to initListener with the prompt type, then logs an analytics event whose name depends on
 * that type and whose JSON payload repeats every value passed to setValues. Font prompts show
 * their text through FontsMapper in the current font, and other types show it as given.
 * initListener must run before the button is clicked.
 */
package com.android.inputmethod.keyboard

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.analytics.AnalyticsLogger
import app.util.Constants
import app.icons.InvitePromptType
import com.android.inputmethod.keyboard.fonts.FontsMapper
import com.quadarix.bobbleapp.R
import org.json.JSONObject

class CustomInvitePrompt : LinearLayout {

    private lateinit var rootLayout: LinearLayout
    private lateinit var mContext: Context
    private lateinit var inviteButton: TextView
    private lateinit var inviteText: TextView
    /**
     * Set only by initListener; because it is lateinit, reading it in the click handler before
     * that call throws.
     */
    private lateinit var invitePromptButtonListener: InvitePromptButtonListener

    interface InvitePromptButtonListener {
        fun onInviteFriendClick(invitePromptType: InvitePromptType)
    }

    fun initListener(invitePromptButtonListener: InvitePromptButtonListener) {
        this.invitePromptButtonListener = invitePromptButtonListener
    }

    constructor(context: Context) : super(context) {
        mContext = context
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mContext = context
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mContext = context
        init()
    }

    /**
     * All three constructors call this. The views found here are the ones setValues later writes
     * to.
     */
    private fun init() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.invite_friends_prompt, this)
        rootLayout = findViewById<LinearLayout>(R.id.root_layout)
        inviteButton = findViewById<TextView>(R.id.customPrompt_inviteButton)
        inviteText = findViewById<TextView>(R.id.customPrompt_inviteText)
        // setValues casts this background to GradientDrawable, so this resource must inflate to
        // one.
        inviteButton.setBackgroundResource(R.drawable.background_transparent_rounded_corners)
    }

    /**
     * Every color argument goes through Color.parseColor, so strings like "#RRGGBB" or "#AARRGGBB"
     * work and an unparsable one throws IllegalArgumentException. Each call replaces the previous
     * click listener.
     */
    fun setValues(
        invText: String,
        butText: String,
        bkgColor: String,
        invTextColor: String,
        bkgColorButton: String,
        invTextColorButton: String,
        promptType: InvitePromptType,
        attemptNumber: Int,
        sessionId: String,
        lanCode: String
    ) {
        val buttonBackground: GradientDrawable = inviteButton.background as GradientDrawable
        this.inviteText.setTextColor(Color.parseColor(invTextColor))
        this.rootLayout.setBackgroundColor(Color.parseColor(bkgColor))
        buttonBackground.setColor(Color.parseColor(bkgColorButton))
        this.inviteButton.setTextColor(Color.parseColor(invTextColorButton))
        this.inviteButton.text = butText
        // The lambda captures this call's arguments, so a click logs the values from the latest
        // setValues call.
        this.inviteButton.setOnClickListener {
            invitePromptButtonListener.onInviteFriendClick(promptType)
            var data = JSONObject()
            data.put("attempt_number", attemptNumber)
            data.put("session_id", sessionId)
            data.put("prompt_language", lanCode)
            data.put("prompt_text", invText)
            data.put("prompt_background_color", bkgColor)
            data.put("prompt_text_color", invTextColor)
            data.put("button_background_color", bkgColorButton)
            data.put("button_text_color", invTextColorButton)
            data.put("button_text", butText)
            lateinit var eventName: String
            when (promptType) {
                InvitePromptType.FONT_INVITE_PROMPT -> eventName = "clicked_invite_prompt_font"
                InvitePromptType.LANGUAGE_INVITE_PROMPT -> eventName = "clicked_invite_prompt_language"
                InvitePromptType.THEME_INVITE_PROMPT -> eventName = "clicked_invite_prompt_theme"
                InvitePromptType.CONTENT_INVITE_PROMPT -> eventName = "clicked_invite_prompt_content"
                else -> {}
            }
            // Integer division turns milliseconds into whole seconds, so 1999 ms becomes 1.
            AnalyticsLogger.getInstance().logEvent("kb_home", "feature", eventName, data.toString(), System.currentTimeMillis()/1000, Constants.StepCount.THREE)
        }
        if (promptType == InvitePromptType.FONT_INVITE_PROMPT){
            this.inviteText.text = FontsMapper.getInstance().getNameWithFont(invText, FontsMapper.getInstance().currentFont)
        }
        else{
            this.inviteText.text = invText
        }
    }


}
