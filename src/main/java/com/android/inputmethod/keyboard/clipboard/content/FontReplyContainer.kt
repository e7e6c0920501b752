/*
 * A bottom-anchored panel that sizes itself to a given height, logs which screen it was opened
 * from and fills its switch container with a QuickReplyView. It also acts as a
 * FontsViewLoader.FontChangedListener and passes each callback on to the listener given to its
 * constructor. Only the eight-argument constructor stores the inputs and calls init. selfDestroy
 * later detaches the panel from the keyboard frame.
 */
package com.android.inputmethod.keyboard.clipboard.content

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.android.inputmethod.keyboard.clipboard.QuickReplyEventUtil
import com.android.inputmethod.keyboard.clipboard.interfaces.ShortcutsInterface
import com.android.inputmethod.keyboard.fonts.FontsViewLoader
import com.quadarix.bobbleapp.R

class FontReplyContainer : RelativeLayout, FontsViewLoader.FontChangedListener {

    /**
     * Each listener override forwards to fontListener when one is set and does nothing when it is
     * null.
     */
    override fun onFontChanged(font: CharSequence?) {
        if (fontListener != null)
            fontListener!!.onFontChanged(font)
    }

    override fun onKeyboardClickFromFontAndGif() {
        if (fontListener != null) {
            fontListener!!.onKeyboardClickFromFontAndGif()
        }
    }

    override fun onTellAFriend() {
        if (fontListener != null) {
            fontListener!!.onTellAFriend()
        }
    }

    override fun updateFont() {
        if (fontListener != null) {
            fontListener!!.updateFont()
        }
    }

    private var mContext: Context? = null
    private var fontListener: FontsViewLoader.FontChangedListener? = null
    /**
     * 0 means opened from the keyboard home, 1 from the add quick reply popup, and any other value
     * from the edit popup.
     */
    private var previousScreen: Int = 0
    private var allTextForFont: CharSequence? = null
    /**
     * Height applied to the panel's layout params, and also used when those params are created.
     */
    private var heightSpan: Int = 0


    private var selectionKey: String? = null
    private var showFontDefault: Boolean = false
    private lateinit var mQuickReplyView: QuickReplyView
    private var mIsLightTheme: Boolean = false
    private var mFontsViewLoader: FontsViewLoader? = null
    private var mShortcutsInterface: ShortcutsInterface? = null

    constructor(context: Context, showFontDefault: Boolean, previousScreen: Int, totalHeight: Int,
                fontListener: FontsViewLoader.FontChangedListener, allTextForFont: CharSequence, mShortcutsInterface: ShortcutsInterface, isLightTheme: Boolean) : super(context) {
        this.mContext = context
        this.showFontDefault = showFontDefault
        this.previousScreen = previousScreen
        this.heightSpan = totalHeight
        this.fontListener = fontListener
        this.allTextForFont = allTextForFont
        this.mShortcutsInterface = mShortcutsInterface
        this.mIsLightTheme = isLightTheme
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Relies on mContext from the full constructor; after either attribute constructor mContext is
     * null and the !! throws.
     */
    fun init() {
        initView(mContext!!, showFontDefault, previousScreen)
    }

    private fun initView(context: Context, showFontDefault: Boolean, previousScreen: Int) {
        val mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val mainContainer = mInflater.inflate(R.layout.font_reply_container, this)
        // Inflating with root this returns this view. Height and gravity are applied to its
        // FrameLayout params, created here if it has none yet; other param types are skipped.
        val mainLevelParams = (mainContainer as RelativeLayout).layoutParams as? FrameLayout.LayoutParams
                ?: if (mainContainer.layoutParams == null) FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightSpan).also { mainContainer.layoutParams = it } else null
        mainLevelParams?.gravity = Gravity.BOTTOM
        mainLevelParams?.height = heightSpan

        // The icon click is logged only when the panel is opened from the keyboard home.
        // showFontDefault only picks the logged label, and the replies view is shown in either
        // case. For example, previousScreen 2 lands with screen "edit_quick_reply_popup" and logs
        // no icon click.
        if (previousScreen == 0) {
            val uiScreen = if (showFontDefault) "font" else "quick_reply"
            QuickReplyEventUtil.onFontIconClick(uiScreen, allTextForFont.toString())
        }
        val screen = when (previousScreen) {
            0 -> "kb_home"
            1 -> "add_quick_reply_popup"
            else -> "edit_quick_reply_popup"
        }
        showFontReplyView(screen)
    }


    // shows the quick reply view in the switch container
    private fun showFontReplyView(screen: String) {
        // Clearing the container first stops repeated calls from stacking views. The !! on the
        // stored inputs throws if the panel was not built with the full constructor.
        selectionKey = REPLIES
        //add and select quick reply view
        findViewById<FrameLayout>(R.id.font_reply_switch_container).removeAllViews()
        mQuickReplyView = QuickReplyView(mContext, mIsLightTheme, allTextForFont!!, fontListener!!, mShortcutsInterface!!, "")
        findViewById<FrameLayout>(R.id.font_reply_switch_container).addView(mQuickReplyView)
        if (mFontsViewLoader != null) mFontsViewLoader!!.selfDestroy(findViewById<FrameLayout>(R.id.font_reply_switch_container))
        QuickReplyEventUtil.onLandOnReply(screen)
    }

    /**
     * Removes main_container from the given frame, which must be a FrameLayout or the cast throws.
     * Any fonts loader then removes its views from the switch container.
     */
    fun selfDestroy(mMainKeyboardFrame: View) {
        (mMainKeyboardFrame as FrameLayout).removeView(findViewById<RelativeLayout>(R.id.main_container))
        if (mFontsViewLoader != null) mFontsViewLoader!!.selfDestroy(findViewById<FrameLayout>(R.id.font_reply_switch_container))
    }

    /**
     * Panel keys: FontReplyBottomAction passes FONTS, REPLIES and KEYBOARD to
     * onClickOnClipboardMenu, and REPLIES is stored as selectionKey when the replies view is
     * shown.
     */
    companion object {

        var FONTS = "font"
        var REPLIES = "reply"
        var KEYBOARD = "keyboard"
    }


}
