/*
 * Draws the clipboard panel's bottom bar and tracks which of its two tabs, clipboard or shortcuts,
 * is selected. Construction inflates the binding, applies light or dark icons and background,
 * wires the click handlers and then selects the tab stored in
 * KeyboardConstant.LAST_SELECTED_TAB_CLIPBOARD. That shared static value outlives each menu
 * instance, so a new menu reopens on the last chosen tab. Tab and switch changes are passed to the
 * listener set through initListener, which the host can only call after construction.
 */
package com.android.inputmethod.keyboard.clipboard.content

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import app.analytics.ThemeManager
import com.android.inputmethod.keyboard.KeyboardConstant
import com.android.inputmethod.keyboard.clipboard.ClipboardEventUtil
import com.android.inputmethod.keyboard.clipboard.interfaces.ClipboardSwitchButtonInterface
import com.android.inputmethod.keyboard.clipboard.prefs.ClipboardPrefs
import com.quadarix.bobbleapp.R
import com.quadarix.bobbleapp.model.Theme
import databinding.ClipboardBottomMenuBinding
import org.json.JSONException
import org.json.JSONObject

class ClipboardBottomMenu : LinearLayout {
    private val mTheme: Theme = ThemeManager.getInstance().currentTheme
    private lateinit var mBinding: ClipboardBottomMenuBinding
    private lateinit var mContext: Context
    /**
     * Highlight colour for the active tab's label, read from primary_color in initMenu.
     */
    private var selectedColor: Int = 0
    /**
     * Stays null until initListener runs, so every callback raised during construction is skipped.
     */
    private var clipboardAndPhraseInterface: ClipboardSwitchButtonInterface? = null

    constructor(context: Context) : super(context) {
        mContext = context
        initMenu()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mContext = context
        initMenu()
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        mContext = context
        initMenu()
    }

    /**
     * Call this right after construction; clicks made before it notify no one.
     */
    fun initListener(clipboardAndPhraseInterface: ClipboardSwitchButtonInterface) {
        this.clipboardAndPhraseInterface = clipboardAndPhraseInterface
    }

    /**
     * Bolds and colours the clipboard label and resets the shortcuts label to black on light
     * themes or white on dark ones. It also shows the enable switch and the clipboard underline,
     * records the choice in the shared static, and tells the listener "clipboard".
     */
    private fun enableClipboardTab(isLightTheme: Boolean) {
        mBinding.bottomMenuClipboard.setTextColor(selectedColor)
        mBinding.bottomMenuShortcut.setTextColor(if (isLightTheme) Color.BLACK else Color.WHITE)
        mBinding.bottomMenuClipboard.setTypeface(null, Typeface.BOLD)
        mBinding.bottomMenuShortcut.setTypeface(null, Typeface.NORMAL)
        clipboardAndPhraseInterface?.onClickOnClipboardMenu("clipboard")
        mBinding.switchClipboardSetting.setVisibility(View.VISIBLE)
        KeyboardConstant.LAST_SELECTED_TAB_CLIPBOARD = "clipboard"
        mBinding.viewSelectionShortcut.setVisibility(View.INVISIBLE)
        mBinding.viewSelectionClipboard.setVisibility(View.VISIBLE)
    }

    /**
     * Mirror of enableClipboardTab for shortcuts, except that it hides the enable switch, because
     * that switch only applies to the clipboard tab.
     */
    private fun enableShortcutTab(isLightTheme: Boolean) {
        mBinding.bottomMenuShortcut.setTextColor(selectedColor)
        mBinding.bottomMenuClipboard.setTextColor(if (isLightTheme) Color.BLACK else Color.WHITE)
        mBinding.bottomMenuClipboard.setTypeface(null, Typeface.NORMAL)
        mBinding.bottomMenuShortcut.setTypeface(null, Typeface.BOLD)
        clipboardAndPhraseInterface?.onClickOnClipboardMenu("shortcuts")
        mBinding.switchClipboardSetting.setVisibility(View.INVISIBLE)
        KeyboardConstant.LAST_SELECTED_TAB_CLIPBOARD = "shortcuts"
        mBinding.viewSelectionShortcut.setVisibility(View.VISIBLE)
        mBinding.viewSelectionClipboard.setVisibility(View.INVISIBLE)
    }

    private fun initMenu() {
        // The binding must exist before anything else here, because every later step reaches views
        // through it or through findViewById.
        mBinding = ClipboardBottomMenuBinding.inflate(LayoutInflater.from(context), this, true)
        // The theme is read once at this point, and the tab handlers below keep using this
        // captured value for their text colours.
        val theme = ThemeManager.getInstance().currentTheme
        if (theme.isLightTheme) {
            findViewById<ImageView>(R.id.iv_keyboard).setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_mic_keyboard_dark
                )
            )
            findViewById<RelativeLayout>(R.id.bottom_menu_container).setBackground(
                ContextCompat.getDrawable(
                    context,
                    R.color.bobble_bar_light
                )
            )
        } else {
            findViewById<ImageView>(R.id.iv_keyboard).setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_mic_keyboard_white
                )
            )
            findViewById<RelativeLayout>(R.id.bottom_menu_container).setBackground(
                ContextCompat.getDrawable(
                    context,
                    R.color.bobble_bar_dark
                )
            )
        }
        selectedColor = ContextCompat.getColor(context, R.color.primary_color);
        mBinding.ivKeyboard.setOnClickListener {
            clipboardAndPhraseInterface?.onClickOnClipboardMenu("keyboard")
        }
        mBinding.bottomMenuClipboard.setOnClickListener {
            // Tapping the tab that is already active does nothing, so the listener is not notified
            // twice for the same tab.
            if (KeyboardConstant.LAST_SELECTED_TAB_CLIPBOARD != "clipboard") {
                enableClipboardTab(theme.isLightTheme)
            }
        }
        mBinding.bottomMenuShortcut.setOnClickListener {
            if (KeyboardConstant.LAST_SELECTED_TAB_CLIPBOARD != "shortcuts") {
                enableShortcutTab(theme.isLightTheme)
            }
        }
        // The switch is seeded from the stored preference before its listener is attached, so this
        // initial setChecked reports no change event.
        val isEnabled = ClipboardPrefs.instance.isClipboardEnabled()
        findViewById<SwitchCompat>(R.id.switch_clipboardSetting).setChecked(isEnabled)
        findViewById<SwitchCompat>(R.id.switch_clipboardSetting).setOnCheckedChangeListener { _, isChecked ->
            // Report the switch change as a from/to state pair
            val eventJson = JSONObject()
            val toText = if (isChecked) "on" else "off"
            try {
                // from is always the opposite of to: turning the switch on logs from off to on,
                // and turning it off logs from on to off.
                eventJson.put("from", if (toText == "on") "off" else "on")
                eventJson.put("to", toText)
                ClipboardEventUtil.onClipbordEnableDisableClick(eventJson.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // The new state is saved before the listener is told "clipboard", so the listener can
            // read the updated preference.
            ClipboardPrefs.instance.putClipboardEnabled(isChecked)
            ClipboardPrefs.instance.apply()
            clipboardAndPhraseInterface?.onClickOnClipboardMenu("clipboard")
        }
        // Any stored value other than "clipboard" selects the shortcuts tab. While the menu is
        // being built, the listener is still null, so neither branch triggers a callback.
        if (KeyboardConstant.LAST_SELECTED_TAB_CLIPBOARD == "clipboard") {
            enableClipboardTab(theme.isLightTheme)
        } else {
            enableShortcutTab(theme.isLightTheme)
        }
    }
}
