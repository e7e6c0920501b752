/*
 * Provides a themed form view for adding a new quick-reply phrase or editing an existing one, and
 * hands the result to a listener. Add mode is signalled by a phrase id of -1, which the XML
 * constructors always set. The id-taking constructor sets edit mode unless it is passed -1. `init`
 * inflates the layout, fills the title, hint, buttons and colours, and wires the cancel, save and
 * IME back handlers. Fields must be assigned before `init` runs, because it reads them. Save
 * rejects blank input with a toast. Otherwise it logs an add or edit event and calls
 * `onShortcutAdd` or `onShortcutEdit`. Cancel logs an event and calls `onShortcutCancel`.
 */
package com.android.inputmethod.keyboard.clipboard.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.android.inputmethod.keyboard.clipboard.QuickReplyEventUtil
import com.android.inputmethod.keyboard.clipboard.interfaces.AddOrEditShortcutListener
import com.android.inputmethod.keyboard.clipboard.utill.BobbleEditText
import com.quadarix.bobbleapp.R

import kotlin.properties.Delegates

import app.analytics.ThemeManager

import app.util.ConditionUtils
import app.util.ToastHelper

class AddOrEditPhraseDialog : RelativeLayout, BobbleEditText.EditTextImeBackListener {
    /**
     * With `Delegates.notNull`, reading before assignment throws, so every constructor assigns it
     * before calling `init`.
     */
    private var mPhraseId: Long by Delegates.notNull()
    private lateinit var mOriginalPhrase: String
    private var mListener: AddOrEditShortcutListener? = null
    /**
     * Only passed to the edit-done event. It stays -1 for views built from XML.
     */
    private var position = -1

    /**
     * A real id gives edit mode with the text prefilled; passing -1 still gives add mode.
     */
    constructor(
        context: Context,
        id: Long,
        originalPhrase: String, position: Int
    ) : super(context) {
        mPhraseId = id
        mOriginalPhrase = originalPhrase
        this.position = position
        init(context, null)
    }

    /**
     * Views built from XML always open in add mode with an empty field.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mPhraseId = -1L
        mOriginalPhrase = ""
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        mPhraseId = -1L
        mOriginalPhrase = ""
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val inflater = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.add_item_dialog, this)
        (findViewById<View>(R.id.add_new_phrase_editText) as BobbleEditText).hint =
            context.resources.getString(R.string.type_something)
        // A blank original phrase leaves the field empty, so the hint shows instead.
        if (ConditionUtils.isNotBlank(mOriginalPhrase)) {
            (findViewById<View>(R.id.add_new_phrase_editText) as BobbleEditText).setText(
                mOriginalPhrase
            )
        }
        (findViewById<View>(R.id.text_phrase) as TextView).text =
            if (mPhraseId == -1L) context.resources.getString(R.string.add_quick_reply) else context.resources.getString(
                R.string.edit_quick_reply
            )
        (findViewById<View>(R.id.add_dialog_cancel) as TextView).text =
            context.resources.getString(R.string.cancel)
        (findViewById<View>(R.id.add_dialog_ok) as Button).text =
            context.resources.getString(R.string.save)
        // Only the colours and backgrounds differ between the two branches; the text and click
        // wiring are the same for both themes.
        if (!ThemeManager.getInstance().getCurrentTheme().isLightTheme) {
            (findViewById<View>(R.id.add_new_phrase_editText) as BobbleEditText).background =
                ContextCompat.getDrawable(context, R.drawable.background_edit_text_dark)
            (findViewById<View>(R.id.add_new_phrase_editText) as BobbleEditText).setTextColor(Color.WHITE)
            (findViewById<View>(R.id.add_new_phrase_editText) as BobbleEditText).setHintTextColor(
                ContextCompat.getColor(context, R.color.light_gray)
            )
            (findViewById<View>(R.id.add_dialog_cancel) as TextView).setTextColor(Color.WHITE)
            (findViewById<View>(R.id.add_dialog_cancel) as TextView).background =
                ContextCompat.getDrawable(context, R.drawable.background_edit_text_dark)
            (findViewById<View>(R.id.text_phrase) as TextView).setTextColor(
                ContextCompat.getColor(context, R.color.light_theme_bg)
            )
            (findViewById<View>(R.id.add_phrase_dialog_parent) as LinearLayout).setBackgroundColor(
                ContextCompat.getColor(context, R.color.background_dark)
            )
        } else {
            (findViewById<View>(R.id.add_phrase_dialog_parent) as LinearLayout).setBackgroundColor(
                ContextCompat.getColor(context, R.color.light_theme_bg)
            )
            (findViewById<View>(R.id.add_new_phrase_editText) as BobbleEditText).background =
                ContextCompat.getDrawable(context, R.drawable.dialog_phases_edittext)
            (findViewById<View>(R.id.add_new_phrase_editText) as BobbleEditText).setTextColor(Color.BLACK)
            (findViewById<View>(R.id.add_new_phrase_editText) as BobbleEditText).setHintTextColor(
                ContextCompat.getColor(context, R.color.editbox_hint_color_add_phrases_light)
            )
            (findViewById<View>(R.id.add_dialog_cancel) as TextView).setTextColor(
                ContextCompat.getColor(context, R.color.dilaog_text)
            )
            (findViewById<View>(R.id.add_dialog_cancel) as TextView).background =
                ContextCompat.getDrawable(context, R.drawable.round_corner_with_lightgrey)
            (findViewById<View>(R.id.text_phrase) as TextView).setTextColor(
                ContextCompat.getColor(context, R.color.dark_theme_bg)
            )
        }
        (findViewById<View>(R.id.add_dialog_cancel) as TextView).setOnClickListener {
            // The cancel event is logged even when no listener is set, and it carries the text
            // typed so far.
            if (mPhraseId == -1L) {
                QuickReplyEventUtil.onAddShortcutCancel(text)
            } else {
                QuickReplyEventUtil.onEditShortcutCancel(text)
            }
            if (mListener != null) {
                mListener?.onShortcutCancel()
            }
        }
        (findViewById<View>(R.id.add_dialog_ok) as Button).setOnClickListener {
            val addText = text
            // Input of only spaces, such as "   ", trims to empty, so a toast is shown and no
            // event or callback follows.
            if (ConditionUtils.isBlank(addText.trim())) {
                ToastHelper.getInstance()
                    .show(context.resources.getString(R.string.invalid_shortcut))
                return@setOnClickListener
            }
            // Without a listener, a valid save does nothing at all, not even the analytics event.
            if (mListener != null) {
                if (mPhraseId == -1L) {
                    QuickReplyEventUtil.onAddShortcutDone(addText)
                    // New phrases are passed as typed, untrimmed, with no id.
                    mListener?.onShortcutAdd(addText)
                } else {
                    QuickReplyEventUtil.onEditShortcutDone(position, addText)
                    mListener?.onShortcutEdit(mPhraseId, addText)
                }
            }
        }
        (findViewById<View>(R.id.add_new_phrase_editText) as BobbleEditText).setOnEditTextImeBackListener(
            this
        )
    }

    private val text: String
        get() {
            // Returns an empty string when the edit text cannot be found, which the save handler
            // then treats as blank.
            val editText = findViewById<View>(R.id.add_new_phrase_editText) as BobbleEditText?
                ?: return ""
            return editText.text.toString()
        }

    /**
     * A back press from the edit text is received but ignored, so it neither cancels nor closes
     * the form.
     */
    override fun onImeBack(editText: BobbleEditText) {}
    /**
     * Must be called for save and cancel to reach the caller, since both handlers skip the
     * callback when no listener is set.
     */
    fun setListener(listener: AddOrEditShortcutListener) {
        mListener = listener
    }
}
