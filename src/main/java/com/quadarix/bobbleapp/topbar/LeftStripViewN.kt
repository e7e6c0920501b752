/*
 * Builds the left slot of the keyboard's top strip, which shows either a copied-clipboard chip or
 * a setting control in the same place. The constructors inflate the layout, take the clipboard row
 * and the setting view from the binding, read the current theme and wire the click listeners. The
 * setting view may be an image button or an indic layout switch, and most methods branch on that
 * runtime type, so drawable swaps run only for the button. Showing the chip hides the setting
 * view, and tapping the chip hides the chip and brings the setting view back through
 * refreshSettingIcon.
 */
package com.quadarix.bobbleapp.topbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import app.analytics.ThemeManager
import app.icons.SlideDirection
import app.icons.StripIconHelper
import com.android.inputmethod.indic.InputAttributes
import com.android.inputmethod.keyboard.KeyboardSwitcher
import com.android.inputmethod.keyboard.clipboard.ClipboardEventUtil
import com.quadarix.bobbleapp.R
import com.quadarix.bobbleapp.customisation.CustomiseState
import com.quadarix.bobbleapp.layoutswitch.indiclayout.view.IndicLayoutSwitchView
import com.quadarix.bobbleapp.services.BrireRa
import ads.viewholders.ClipBoardChecker
import databinding.ClipboardBindingHolder
import databinding.ClipboardItemBinding
import databinding.LayoutLeftStripBinding

class LeftStripViewN : ConstraintLayout {

    private val binding: ViewBinding
    private val clipboardBinding: ClipboardItemBinding
    private val settingView: View
    /**
     * Cached light or dark flag that picks the setting drawable and the clipboard colours; only
     * updateThemeState changes it after construction.
     */
    private var isLightTheme: Boolean

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Inflated with attachToRoot set to true, so the strip's children are added directly under
        // this layout.
        binding = LayoutLeftStripBinding.inflate(LayoutInflater.from(context), this, true)

        clipboardBinding = when (binding) {
            is LayoutLeftStripBinding -> binding.clipboardView
            else -> (binding as ClipboardBindingHolder).clipboardView
        }

        settingView = when (binding) {
            is LayoutLeftStripBinding -> binding.indicSwitch
            else -> (binding as ClipboardBindingHolder).imageButton
        }

        isLightTheme = ThemeManager.getInstance().isCurrentThemeLight

        // The tapped clipboard root reaches onClipboardClicked as its view parameter.
        clipboardBinding.root.setOnClickListener(::onClipboardClicked)

        // Only the image-button form gets the setting click handler and the themed drawable; an
        // indic switch gets neither here.
        if (settingView is AppCompatImageButton) {
            settingView.setOnClickListener(::onSettingClicked)
            setIconResourcesForSettingIcon(settingView)
        }
    }

    /**
     * Does the same setup as the two-argument constructor and also passes the default style
     * attribute to the superclass.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding = LayoutLeftStripBinding.inflate(LayoutInflater.from(context), this, true)

        clipboardBinding = when (binding) {
            is LayoutLeftStripBinding -> binding.clipboardView
            else -> (binding as ClipboardBindingHolder).clipboardView
        }

        settingView = when (binding) {
            is LayoutLeftStripBinding -> binding.indicSwitch
            else -> (binding as ClipboardBindingHolder).imageButton
        }

        isLightTheme = ThemeManager.getInstance().isCurrentThemeLight

        clipboardBinding.root.setOnClickListener(::onClipboardClicked)

        if (settingView is AppCompatImageButton) {
            settingView.setOnClickListener(::onSettingClicked)
            setIconResourcesForSettingIcon(settingView)
        }
    }

    // === Listeners ===

    private fun onClipboardClicked(view: View) {
        // The tag is set before the tap is forwarded, so the strip helper receives the view
        // already marked as the clipboard one.
        view.tag = "CLIPBOARD_VIEW"
        StripIconHelper.handleIconTap(
            view,
            KeyboardSwitcher.getInstance().suggestionStrip?.stripViewListsner,
            SlideDirection.LEFT
        )
        // Hiding the chip makes isClipboardVisible false, so refreshSettingIcon then shows the
        // setting view at full opacity.
        clipboardBinding.root.visibility = GONE
        refreshSettingIcon()
    }

    private fun onSettingClicked(view: View) {
        // Acts as a toggle: when customisation is already active the tap returns to the plain
        // keyboard view, otherwise it opens customisation.
        if (CustomiseState.isActive) {
            KeyboardSwitcher.getInstance().showKeyboardView(false)
        } else {
            KeyboardSwitcher.getInstance().toggleCustomisation(false)
        }
    }

    /**
     * Chooses the drawable from the cached isLightTheme rather than asking the theme manager, so
     * the flag must be updated before this is called.
     */
    private fun setIconResourcesForSettingIcon(button: AppCompatImageButton) {
        button.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                if (isLightTheme) R.drawable.ic_cust_setting_light else R.drawable.ic_cust_setting_dark
            )
        )
    }

    /**
     * The button gets the activated drawable, while an indic switch is dimmed to 60% opacity
     * instead; either way the view is made visible, even while the clipboard chip is showing.
     */
    fun activateSettingIcon() {
        when (settingView) {
            is AppCompatImageButton -> settingView.setImageDrawable(
                ContextCompat.getDrawable(context, R.drawable.ic_cust_setting_activated)
            )

            else -> settingView.alpha = 0.6f
        }
        settingView.visibility = VISIBLE
    }

    /**
     * The button is hidden, but an indic switch stays visible and is set back to the indic layout
     * type.
     */
    fun resetIndicSwitch() {
        if (settingView is AppCompatImageButton) {
            settingView.visibility = GONE
        }
        (settingView as? IndicLayoutSwitchView)?.setSwitchType(IndicLayoutSwitchView.LayoutType.INDIC)
    }

    /**
     * Shows the setting view only when the chip is off screen, and re-applies the themed drawable
     * to the button in every case, which replaces an activated drawable.
     */
    fun refreshSettingIcon() {
        if (!isClipboardVisible()) {
            settingView.visibility = VISIBLE
            settingView.alpha = 1f
        }
        if (settingView is AppCompatImageButton) {
            setIconResourcesForSettingIcon(settingView)
        }
    }

    /**
     * Only hides the view; it never shows it again, which is left to refreshSettingIcon or
     * activateSettingIcon.
     */
    fun hideForSecureField(inputAttributes: InputAttributes) {
        if (inputAttributes.isSecureField()) {
            settingView.visibility = GONE
        }
    }

    /**
     * Has no effect when the setting view is an image button.
     */
    fun setIndicSwitchType(type: IndicLayoutSwitchView.LayoutType) {
        (settingView as? IndicLayoutSwitchView)?.setSwitchType(type)
    }

    /**
     * The flag is stored first so the button drawable chosen next matches it. The indic switch
     * takes a dark flag, hence the negation, and falls back to the button drawable when the view
     * is not an indic switch.
     */
    fun updateThemeState(isLight: Boolean, themeColor: Int) {
        isLightTheme = isLight

        (settingView as? IndicLayoutSwitchView)?.updateTheme(!isLight, themeColor)
            ?: setIconResourcesForSettingIcon(settingView as AppCompatImageButton)
    }

    fun setClipboardViewVisibility(visible: Boolean) {
        val isDark = !isLightTheme
        // ClipBoardChecker decides for the current package; when it refuses, nothing changes and
        // the setting view stays as it was.
        if (visible) {
            if (ClipBoardChecker.canShowClipBoard(context, KeyboardSwitcher.getInstance().packageName)) {
                settingView.visibility = GONE
                clipboardBinding.root.visibility = VISIBLE
                // Records in the shared clipboard state that the chip was shown, and reads the
                // text to display from that same state.
                BrireRa.clipboardState.wasShown = true
                clipboardBinding.textView.text = BrireRa.clipboardState.clipboardText
                // Text and icon follow the cached flag: white on dark themes, black on light ones.
                clipboardBinding.textView.setTextColor(
                    ContextCompat.getColor(context, if (isDark) R.color.white else R.color.black)
                )
                clipboardBinding.clipboardIcon.setImageResource(
                    if (isDark) R.drawable.clipboard_icon_white else R.drawable.clipboard_icon_black
                )

                // Reports the clip each time the chip is shown, including repeated calls while it
                // is already visible.
                ClipboardEventUtil.onCopiedClipShownOnTopRow(BrireRa.clipboardState.clipboardText)
            }
        } else {
            // Hiding leaves the setting view hidden; callers bring it back with
            // refreshSettingIcon.
            clipboardBinding.root.visibility = GONE
        }
    }

    /**
     * These two accessors return null when the setting view is the other type.
     */
    fun getIndicSwitch() = settingView as? IndicLayoutSwitchView
    fun getSettingIcon() = settingView as? AppCompatImageButton
    fun isClipboardVisible() = clipboardBinding.root.visibility == VISIBLE
    fun hideSettingIcon() {
        settingView.visibility = GONE;
    }
}
