/*
 * Wraps layout_setting_item as a reusable settings row: each constructor inflates the layout into
 * this ConstraintLayout and caches the icon, title, description and switch views, and the setters
 * push values into them. Owners such as SmartServicesSettingView reach the switch directly through
 * toggleSwitch to attach their own change listener.
 */
package com.quadarix.bobbleapp.views.settingViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.quadarix.bobbleapp.R

class SettingItemView : ConstraintLayout {
    var settingIcon: ImageView
    var titleTextView: TextView
    var descriptionTextView: TextView
    /**
     * Public so owners can attach an OnCheckedChangeListener; any listener already attached also
     * fires when setButtonChecked changes the state.
     */
    var toggleSwitch: SwitchCompat

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot true makes this view the parent, so the findViewById calls below search the
        // inflated children.
        val view = inflater.inflate(R.layout.layout_setting_item, this, true)

        settingIcon = view.findViewById(R.id.settingIcon)
        titleTextView = view.findViewById(R.id.titleTextView)
        descriptionTextView = view.findViewById(R.id.descriptionTextView)
        toggleSwitch = view.findViewById(R.id.toggleSwitch)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.layout_setting_item, this, true)

        settingIcon = view.findViewById(R.id.settingIcon)
        titleTextView = view.findViewById(R.id.titleTextView)
        descriptionTextView = view.findViewById(R.id.descriptionTextView)
        toggleSwitch = view.findViewById(R.id.toggleSwitch)
    }

    fun setTitle(title: String) {
        titleTextView.text = title
    }

    /**
     * A null description hides the text view with GONE so it takes no space; a non-null value only
     * sets the text and leaves the current visibility as it is.
     */
    fun setDescription(description: String?) {
        if (description != null) {
            descriptionTextView.text = description
        } else {
            descriptionTextView.visibility = View.GONE
        }
    }

    fun setButtonChecked(checked: Boolean) {
        toggleSwitch.isChecked = checked
    }

    fun setIconVisible(visible: Boolean) {
        if (visible) {
            settingIcon.visibility = View.VISIBLE
        } else {
            settingIcon.visibility = View.GONE
        }
    }
}
