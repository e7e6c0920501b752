/*
 * Shows a keyboard dialog that lists one contact's numbers and, for the WhatsApp case, opens a
 * chat with the chosen number. Only the five-argument constructor sets the contact and listener
 * and calls init; the XML constructors just inflate the binding and leave contact unset.
 */
package com.android.inputmethod.keyboard.veve

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks.KeyboardDialogListener
import app.util.ContactHelper
import com.quadarix.bobbleapp.R
import com.quadarix.bobbleapp.model.ContactData
import databinding.ViewSelectNumberBinding

class SelectContactView : ConstraintLayout {
    private  var mKBDialogListener: KeyboardDialogListener? = null
    var binding: ViewSelectNumberBinding
    private lateinit var contact: ContactData
    private var isWhatsapp: Boolean = false
    private var isLight: Boolean = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = ViewSelectNumberBinding.inflate(LayoutInflater.from(context),this,true)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        binding = ViewSelectNumberBinding.inflate(LayoutInflater.from(context),this,true)
    }

    constructor(context: Context, contactData: ContactData, kbDialogListener: KeyboardDialogListener?, isWhatsapp: Boolean, isLight: Boolean):super(context){
        binding = ViewSelectNumberBinding.inflate(LayoutInflater.from(context),this,true)
        contact = contactData
        mKBDialogListener = kbDialogListener
        this.isWhatsapp = isWhatsapp
        this.isLight = isLight
        init()
    }

    /**
     * Needs contact set first, as only the five-argument constructor does. Tapping the root
     * removes the dialog through the listener; choosing a number also removes it, opening a chat
     * first only when isWhatsapp is set and the number is not null.
     */
    fun init() {
        binding.root.setOnClickListener {
            mKBDialogListener?.removeKeyboardDialog()
        }

        // Only the dark theme recolours card and heading; the light theme keeps the layout's
        // colours.
        if (!isLight) {
            binding.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.theme_dark))
            binding.heading.setTextColor(ContextCompat.getColor(context, com.stories.R.color.white))
        }

        // The heading is the call_contact string formatted with the contact's name.
        binding.heading.text = context.getString(R.string.call_contact, contact.name)
        binding.numberList.layoutManager = LinearLayoutManager(context)
        binding.numberList.adapter = SelectNumberAdapter(context, contact, isLight){ number->
            if (isWhatsapp && number != null) {
                ContactHelper.openWhatsApp(context, number)
            }
            mKBDialogListener?.removeKeyboardDialog()
        }
    }
}
